package com.lorbero.llms.domain.discuss;

import java.io.Serializable;

/**
 * A discussion board. Boards form a tree through parent; a board without a parent is a top-level
 * board. The type tells general boards from course boards (1) and recommended-topic boards (2).
 * The role and master lists are stored as they are given, one array each.
 */
public class Board implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 版块ID
	 */
	private Long id;

	/**
	 * 版块名称
	 */
	private String name;

	/**
	 * 版块类型（1：课程讨论版块；2：精华推荐版块；其他：普通版块）
	 */
	private Integer type;

	/**
	 * 上级版块，为空时为顶层版块
	 */
	private Board parent;

	/**
	 * 是否允许发帖
	 */
	private Boolean publishable;

	/**
	 * 可见的角色
	 */
	private String[] visibleRoles;

	/**
	 * 可发帖的角色
	 */
	private String[] publishableRoles;

	/**
	 * 可回帖的角色
	 */
	private String[] replyableRoles;

	/**
	 * 版主帐号
	 */
	private String[] masters;

	public Board() {

	}

	public Board(Long id) {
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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Board getParent() {
		return parent;
	}

	public void setParent(Board parent) {
		this.parent = parent;
	}

	public Boolean getPublishable() {
		return publishable;
	}

	public void setPublishable(Boolean publishable) {
		this.publishable = publishable;
	}

	public String[] getVisibleRoles() {
		return visibleRoles;
	}

	public void setVisibleRoles(String[] visibleRoles) {
		this.visibleRoles = visibleRoles;
	}

	public String[] getPublishableRoles() {
		return publishableRoles;
	}

	public void setPublishableRoles(String[] publishableRoles) {
		this.publishableRoles = publishableRoles;
	}

	public String[] getReplyableRoles() {
		return replyableRoles;
	}

	public void setReplyableRoles(String[] replyableRoles) {
		this.replyableRoles = replyableRoles;
	}

	public String[] getMasters() {
		return masters;
	}

	public void setMasters(String[] masters) {
		this.masters = masters;
	}

}
