/*
 * Serializable bean that pairs a User with the Department that user manages.
 */
package com.lorbero.llms.domain.school;

import com.lorbero.llms.domain.user.User;

import java.io.Serializable;

/**
 * 院系管理员: a user who manages one department.
 */
public class DepartmentManager implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 用户
	 */
	private User user;

	/**
	 * 院系
	 */
	private Department department;

	public DepartmentManager() {
	}

	/**
	 * Sets the user and department only; id stays null until it is set.
	 */
	public DepartmentManager(User user, Department department) {
		this.user = user;
		this.department = department;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

}
