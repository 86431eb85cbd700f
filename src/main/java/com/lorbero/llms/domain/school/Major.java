/*
 * Serializable bean for a major, keyed by an Integer id and linked to a Department, with a type
 * and an enabled flag.
 */
package com.lorbero.llms.domain.school;

import java.io.Serializable;

/**
 * 专业, belonging to a department.
 */
public class Major implements Serializable {

	/**
	 * Unlike Department's String id, the id here is an Integer.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 专业ID
	 */
	private Integer id;

	/**
	 * 专业名称
	 */
	private String name;

	/**
	 * 院系
	 */
	private Department department;

	/**
	 * 专业类型
	 */
	private int majorType;

	/**
	 * 是否启用
	 */
	private Boolean enabled;

	/**
	 * majorType is an int, so it starts at 0, while enabled starts null.
	 */
	public Major() {
	}

	public Major(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public int getMajorType() {
		return majorType;
	}

	public void setMajorType(int majorType) {
		this.majorType = majorType;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

}
