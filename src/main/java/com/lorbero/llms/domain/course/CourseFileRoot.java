/*
 * Serializable bean linking a Course to one FileInfo used as a root directory, tagged with an
 * integer type. One course can own several of these, one per type.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.file.FileInfo;

import java.io.Serializable;

/**
 * Links a course to one of its file roots. Types: 0 = course root, 1 = resource, 2 = schoolwork.
 */
public class CourseFileRoot implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 课程
	 */
	private Course course;

	/**
	 * 根目录
	 */
	private FileInfo fileRoot;

	/**
	 * 目录类型（0：课程根目录；1：资源目录；2：作业目录）
	 */
	private Integer type;

	public CourseFileRoot() {
	}

	/**
	 * Sets the three links in one call but leaves the id null.
	 */
	public CourseFileRoot(Course course, FileInfo fileRoot, Integer type) {
		this.course = course;
		this.fileRoot = fileRoot;
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public FileInfo getFileRoot() {
		return fileRoot;
	}

	/**
	 * The FileInfo is stored as given; nothing checks that it is a directory.
	 */
	public void setFileRoot(FileInfo fileRoot) {
		this.fileRoot = fileRoot;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Any Integer is accepted; nothing checks it against 0, 1 or 2.
	 */
	public void setType(Integer type) {
		this.type = type;
	}
}
