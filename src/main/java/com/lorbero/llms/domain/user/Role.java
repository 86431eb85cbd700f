package com.lorbero.llms.domain.user;

import java.io.Serializable;

/**
 * A security role. The id is assigned, not generated: it is the authority name itself, such as
 * ROLE_ADMIN.
 */
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 角色ID（权限名）
	 */
	private String id;

	public Role() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
