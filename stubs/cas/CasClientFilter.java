/*
 * Stand-in for the CAS client, the part of the CAS single sign-on service that runs inside this
 * web application. The CAS sign-in service is not rebuilt here: this filter only plays the client's
 * last step, putting the account name of a user whom the servlet container has already
 * authenticated (request.getRemoteUser()) into the session attribute that
 * CasPreAuthenticatedProcessingFilter reads. With no container sign-in it does nothing, and users
 * sign in through the application's own form.
 */
package cas;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class CasClientFilter implements Filter {

	/** The session attribute that CasPreAuthenticatedProcessingFilter is configured to read. */
	public static final String PRINCIPAL_SESSION_ATTRIBUTE = "casUser";

	public void init(FilterConfig filterConfig) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		String account = ((HttpServletRequest) request).getRemoteUser();
		if (account != null) {
			((HttpServletRequest) request).getSession().setAttribute(PRINCIPAL_SESSION_ATTRIBUTE, account);
		}
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}
