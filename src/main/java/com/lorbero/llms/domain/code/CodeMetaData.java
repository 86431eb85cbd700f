package com.lorbero.llms.domain.code;

import java.io.Serializable;

/**
 * Describes one code type, found by the name of its Code subclass.
 */
public class CodeMetaData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 类名
	 */
	private String className;

	public CodeMetaData() {
	}

	public CodeMetaData(long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

}
