package com.lorbero.llms.domain.user;

import java.io.Serializable;

/**
 * A user's short self-introduction. Its id is the user's id, which callers assign themselves.
 */
public class UserBriefIntro implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 用户。Read from the id; saving writes the id, not this property.
	 */
	private User user;

	/**
	 * 简介
	 */
	private String content;

	public UserBriefIntro() {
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
