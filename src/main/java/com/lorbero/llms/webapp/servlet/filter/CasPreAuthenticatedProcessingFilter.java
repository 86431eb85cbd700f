/*
 * A Spring Security pre-authentication filter that takes the principal from an HTTP session
 * attribute whose name is injected through the setter, and reports the fixed string "N/A" as
 * credentials.
 */
package com.lorbero.llms.webapp.servlet.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.security.ui.FilterChainOrder;
import org.springframework.security.ui.preauth.AbstractPreAuthenticatedProcessingFilter;
import org.springframework.util.Assert;

public class CasPreAuthenticatedProcessingFilter extends
	AbstractPreAuthenticatedProcessingFilter {

	private String principalSessionAttribute;

	protected Object getPreAuthenticatedCredentials(HttpServletRequest request) {
		return "N/A";
	}

	protected Object getPreAuthenticatedPrincipal(HttpServletRequest request) {

		// getSession() creates a session when none exists, so a new visitor gets a null principal
		// rather than an exception.
		HttpSession session = request.getSession();

		return (String) session.getAttribute(principalSessionAttribute);

	}

	public int getOrder() {
		return FilterChainOrder.PRE_AUTH_FILTER;
	}

	/**
	 * @param principalSessionAttribute The principalSessionAttribute to set.
	 */
	public void setPrincipalSessionAttribute(String principalSessionAttribute) {
		// Assert.hasText throws IllegalArgumentException for null, empty or whitespace-only names.
		Assert.hasText(principalSessionAttribute,"principalSessionAttribute must not be null or empty");

		this.principalSessionAttribute = principalSessionAttribute;
	}
}
