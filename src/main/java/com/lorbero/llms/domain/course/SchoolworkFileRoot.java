/*
 * Serializable bean that links a library Schoolwork to the FileInfo directory under which its
 * attachment files sit.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.file.FileInfo;

import java.io.Serializable;

/**
 * Links a schoolwork to the directory holding its attachment files.
 */
public class SchoolworkFileRoot implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 作业
	 */
	private Schoolwork schoolwork;

	/**
	 * 根目录
	 */
	private FileInfo fileInfo;

	public SchoolworkFileRoot() {
	}

	/**
	 * Sets both links and leaves the id null.
	 */
	public SchoolworkFileRoot(Schoolwork schoolwork, FileInfo fileInfo) {
		this.schoolwork = schoolwork;
		this.fileInfo = fileInfo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Schoolwork getSchoolwork() {
		return schoolwork;
	}

	public void setSchoolwork(Schoolwork schoolwork) {
		this.schoolwork = schoolwork;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	/**
	 * Stores the FileInfo as given; nothing checks that it is a directory.
	 */
	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}
}
