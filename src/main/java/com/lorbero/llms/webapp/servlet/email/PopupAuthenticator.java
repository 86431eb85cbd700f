package com.lorbero.llms.webapp.servlet.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Hands the mail account's user name and password to the mail session when the SMTP server asks
 * for them.
 */
public class PopupAuthenticator extends Authenticator {
	private String userName;
	private String password;

	public void performCheck(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(userName, password);
	}
}
