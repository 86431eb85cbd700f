/*
 * Serializable bean that joins a SchoolworkAnswer to one FileInfo; an answer with several files
 * has one of these per file.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.file.FileInfo;

import java.io.Serializable;

/**
 * A file attached to a schoolwork answer.
 */
public class AnswerAttach implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 所属答案
	 */
	private SchoolworkAnswer answer;

	/**
	 * 附件文件
	 */
	private FileInfo fileInfo;

	public AnswerAttach() {
	}

	/**
	 * Sets only the key; the answer and file links stay null.
	 */
	public AnswerAttach(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SchoolworkAnswer getAnswer() {
		return answer;
	}

	/**
	 * Does not add this attachment to SchoolworkAnswer.getAttachs(); that set is kept separately.
	 */
	public void setAnswer(SchoolworkAnswer answer) {
		this.answer = answer;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}
}
