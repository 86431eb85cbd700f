package com.lorbero.llms.domain.code;

import java.io.Serializable;

/**
 * Base of the code tables. Each subclass is one code type; all types share one table and are told
 * apart by a discriminator, so a type can be queried on its own or through this class.
 */
public abstract class Code implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 排序
	 */
	private int sequence;

	/**
	 * 是否启用
	 */
	private Boolean enable;

	public Code() {
	}

	public Code(long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public Boolean getEnable() {
		return enable;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

}
