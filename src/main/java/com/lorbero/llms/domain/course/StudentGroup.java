/*
 * Serializable bean for a named group of students inside one Course, with plain field accessors.
 */
package com.lorbero.llms.domain.course;

import java.io.Serializable;

/**
 * A group of students within a course.
 */
public class StudentGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 分组ID
	 */
	private Long id;

	/**
	 * 分组名称
	 */
	private String name;

	/**
	 * 课程
	 */
	private Course course;

	public StudentGroup() {
	}

	/**
	 * Sets only the id and leaves name and course null.
	 */
	public StudentGroup(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}
}
