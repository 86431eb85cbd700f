/*
 * Integer status codes that SendMail appends as the status query parameter when it redirects to
 * its forward URL; zero means the mail was sent.
 */
package com.lorbero.llms.webapp.servlet.email;

import java.io.Serializable;

public class SendEmailStatus implements Serializable {
	private static final long serialVersionUID = -3568309514849494181L;
	
	public static final int SEND_SUCCESS = 0;
	public static final int SEND_FAILURE_BY_NO_PARAM = 1;
	public static final int SEND_FAILURE_BY_NO_OBJECT = 2;
	public static final int SEND_FAILURE_BY_SEND = 3;
	public static final int SEND_FAILURE_BY_NO_EMAIL = 4;
}
