/*
 * Serializable bean for a bulletin district. It holds a name, a numeric type, and two sets on the
 * far side of the DistrictAdmin and Bulletin links. Both sets start empty, so a fresh district
 * returns empty sets, not null.
 */
package com.lorbero.llms.domain.bulletin;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A bulletin district (公告区), holding bulletins and the users who administer it.
 */
public class District implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 类型（1：课程公告区；2：系统公告区）
	 */
	private Integer type;

	/**
	 * 管理员
	 */
	private Set<DistrictAdmin> admins = new HashSet<DistrictAdmin>();

	/**
	 * 公告
	 */
	private Set<Bulletin> bulletins = new HashSet<Bulletin>();

	public District() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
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

	/**
	 * Returns the live set, so callers add to or remove from it in place. Membership uses equals
	 * and hashCode, which DistrictAdmin does not override, so two distinct objects for the same
	 * row both count.
	 */
	public Set<DistrictAdmin> getAdmins() {
		return admins;
	}

	public void setAdmins(Set<DistrictAdmin> admins) {
		this.admins = admins;
	}

	public Set<Bulletin> getBulletins() {
		return bulletins;
	}

	/**
	 * Replaces the set reference without copying; passing null makes getBulletins return null.
	 */
	public void setBulletins(Set<Bulletin> bulletins) {
		this.bulletins = bulletins;
	}

}
