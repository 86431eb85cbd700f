/*
 * Serializable bean that attaches one FileInfo to a SchoolworkAssign. An integer purpose tells
 * task files from reference answer files.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.file.FileInfo;

import java.io.Serializable;

/**
 * A file attached to an assigned schoolwork. attachPurpose 0 = task, 1 = keys.
 */
public class SchoolworkAssignAttach implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 所属作业
	 */
	private SchoolworkAssign schoolworkAssign;

	/**
	 * 附件文件
	 */
	private FileInfo fileInfo;

	/**
	 * 附件用途（0：作业内容；1：参考答案）
	 */
	private Integer attachPurpose;

	public SchoolworkAssignAttach() {
	}

	public SchoolworkAssignAttach(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SchoolworkAssign getSchoolworkAssign() {
		return schoolworkAssign;
	}

	/**
	 * Does not add this attachment to SchoolworkAssign.getAttachs().
	 */
	public void setSchoolworkAssign(SchoolworkAssign schoolworkAssign) {
		this.schoolworkAssign = schoolworkAssign;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public Integer getAttachPurpose() {
		return attachPurpose;
	}

	/**
	 * Any Integer is accepted; nothing checks it against 0 or 1.
	 */
	public void setAttachPurpose(Integer attachPurpose) {
		this.attachPurpose = attachPurpose;
	}
}
