/*
 * Serializable bean for a department, keyed by a String id and holding a name, a type and an
 * enabled flag.
 */
package com.lorbero.llms.domain.school;

import java.io.Serializable;

/**
 * 院系。The id is a department code assigned by the school, not generated.
 */
public class Department implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 院系代码
	 */
	private String id;

	/**
	 * 院系名称
	 */
	private String name;

	/**
	 * 类型
	 */
	private Integer type;

	/**
	 * 是否启用
	 */
	private Boolean enabled;

	public Department() {
	}

	/**
	 * The caller supplies the department code as the id.
	 */
	public Department(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	/**
	 * enabled is a Boolean, so null is a third state apart from true and false.
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

}
