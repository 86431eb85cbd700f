package com.lorbero.llms.domain.user;

import java.io.Serializable;

/**
 * Links a user to one role; a user holds any number of these.
 */
public class UserRole implements Serializable {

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
	 * 角色
	 */
	private Role role;

	public UserRole() {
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

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

}
