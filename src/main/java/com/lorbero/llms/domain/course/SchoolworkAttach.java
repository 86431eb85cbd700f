/*
 * Serializable bean that attaches one FileInfo to a library Schoolwork. It uses the same integer
 * purpose codes as SchoolworkAssignAttach, so the two kinds of attachment can be handled the same
 * way.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.file.FileInfo;

import java.io.Serializable;

/**
 * A file attached to a schoolwork in an owner's library. attachPurpose 0 = task, 1 = keys.
 */
public class SchoolworkAttach implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 所属作业
	 */
	private Schoolwork schoolwork;

	/**
	 * 附件文件
	 */
	private FileInfo fileInfo;

	/**
	 * 附件用途（0：作业内容；1：参考答案）
	 */
	private Integer attachPurpose;

	public SchoolworkAttach() {
	}

	public SchoolworkAttach(Long id) {
		this.id = id;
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

	/**
	 * Does not add this attachment to Schoolwork.getAttachs(); the set is kept separately.
	 */
	public void setSchoolwork(Schoolwork schoolwork) {
		this.schoolwork = schoolwork;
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
