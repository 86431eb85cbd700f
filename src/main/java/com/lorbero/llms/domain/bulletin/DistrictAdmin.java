/*
 * Serializable bean that ties one User to one District as its administrator. It is the other side
 * of District's admins set.
 */
package com.lorbero.llms.domain.bulletin;

import com.lorbero.llms.domain.user.User;

import java.io.Serializable;

/**
 * A user who administers one bulletin district.
 */
public class DistrictAdmin implements Serializable {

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
	 * 版块
	 */
	private District district;

	public DistrictAdmin() {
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

	public District getDistrict() {
		return district;
	}

	/**
	 * Stores the reference only; District.getAdmins() is not updated here.
	 */
	public void setDistrict(District district) {
		this.district = district;
	}

}
