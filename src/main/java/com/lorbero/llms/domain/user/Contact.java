package com.lorbero.llms.domain.user;

import java.io.Serializable;

/**
 * A user's contact details, stored with the user record rather than in a table of its own.
 */
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 电子邮件
	 */
	private String email;

	public Contact() {
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
