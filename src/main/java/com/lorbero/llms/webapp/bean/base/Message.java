package com.lorbero.llms.webapp.bean.base;

import java.io.Serializable;

/**
 * A message for the page, with its severity: 0 success or information, 1 warning, 2 error.
 */
public class Message implements Serializable {
	private static final long serialVersionUID = 1L;

	private String text;
	private int severity;

	public Message(String text, int severity) {
		this.text = text;
		this.severity = severity;
	}

	public String getText() {
		return text;
	}

	public int getSeverity() {
		return severity;
	}

	public String toString() {
		return text;
	}
}
