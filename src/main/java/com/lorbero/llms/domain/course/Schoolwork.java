/*
 * Serializable bean for a schoolwork kept in an owner's own library. It has text fields and
 * reference keys, an owner User and a SchoolworkCategory. Its attachments are a set of
 * SchoolworkAttach that starts empty. SchoolworkAssign has the same name, description and keys
 * fields, but nothing in this bean copies between the two.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.user.User;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A piece of schoolwork in an owner's own library, filed under one of the owner's categories.
 */
public class Schoolwork implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 一次作业ID
	 */
	private Long id;

	/**
	 * 作业名称
	 */
	private String name;

	/**
	 * 作业描述
	 */
	private String description;

	/**
	 * 参考答案
	 */
	private String keys;

	/**
	 * 所有者
	 */
	private User owner;

	/**
	 * 作业分类
	 */
	private SchoolworkCategory category;

	/**
	 * 作业附件
	 */
	private Set<SchoolworkAttach> attachs = new HashSet<SchoolworkAttach>();

	public Schoolwork() {
	}

	/**
	 * Sets only the key; the attachment set is still the empty set from the field initialiser.
	 */
	public Schoolwork(Long id) {
		this.id = id;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeys() {
		return keys;
	}

	/**
	 * Reference answers are held as plain text; attached answer files are in attachs, marked by
	 * attachPurpose.
	 */
	public void setKeys(String keys) {
		this.keys = keys;
	}

	public User getOwner() {
		return owner;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public SchoolworkCategory getCategory() {
		return category;
	}

	/**
	 * Nothing checks that the category's owner is this schoolwork's owner.
	 */
	public void setCategory(SchoolworkCategory category) {
		this.category = category;
	}

	public Set<SchoolworkAttach> getAttachs() {
		return attachs;
	}

	/**
	 * Replaces the set without copying, so later changes to the given set show here; null makes
	 * getAttachs return null.
	 */
	public void setAttachs(Set<SchoolworkAttach> attachs) {
		this.attachs = attachs;
	}
}
