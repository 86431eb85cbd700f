package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.user.User;

import java.io.Serializable;

/**
 * A category an owner files schoolworks under. Its id is an Integer.
 */
public class SchoolworkCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 分类ID
	 */
	private Integer id;

	/**
	 * 分类名称
	 */
	private String name;

	/**
	 * 所有者
	 */
	private User owner;

	public SchoolworkCategory() {
	}

	public SchoolworkCategory(Integer id) {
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

	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}
}
