/*
 * Drives the security configuration's beans directly against the test database: the authentication
 * manager for form credentials, the form-login filter for a failed sign-in, and the CAS
 * pre-authentication filter that reads an account from the session. Each test saves its own users,
 * and the roles granted are compared as sets of authority names, so their order never matters.
 */
package com.lorbero.llms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.user.User;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.Filter;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.security.Authentication;
import org.springframework.security.AuthenticationManager;
import org.springframework.security.BadCredentialsException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

/** Sign-in as the security configuration joins it: form login and CAS pre-authentication. */
public class SignInTest extends TestSupport {
	/**
	 * Built on first use and then shared by every test in the class; its parent is the application
	 * context, so the security beans can refer to the application's services.
	 */
	private static ClassPathXmlApplicationContext security;

	private ClassPathXmlApplicationContext security() {
		if (security == null) {
			security = new ClassPathXmlApplicationContext(new String[] {"applicationContext-security.xml"}, context);
		}
		return security;
	}

	/**
	 * Drops order and duplicates, so assertions compare only which role names were granted.
	 */
	private static Set<String> names(Authentication authentication) {
		Set<String> names = new HashSet<String>();
		for (GrantedAuthority authority : authentication.getAuthorities()) {
			names.add(authority.getAuthority());
		}
		return names;
	}

	@Test
	public void formLoginGivesTheRolesOfTheUser() {
		User student = saveUser(unique("assistant"), false, true);
		Course course = new Course();
		genericService.saveOrUpdate(course);
		CourseTeacher courseTeacher = new CourseTeacher();
		courseTeacher.setCourse(course);
		courseTeacher.setUser(student);
		genericService.saveOrUpdate(courseTeacher);
		AuthenticationManager manager = (AuthenticationManager) security().getBean("authenticationManager");

		Authentication authentication = manager.authenticate(
			new UsernamePasswordAuthenticationToken(student.getAccount(), "secret"));
		Set<String> roles = names(authentication);
		assertTrue(roles.contains("ROLE_USER") && roles.contains("ROLE_STUDENT") && roles.contains("ROLE_ASSISTANT"));
		// The count rules out any role beyond the three named, ROLE_TEACHER among them: the user
		// saved here, who also teaches a course, gets exactly ROLE_USER, ROLE_STUDENT and
		// ROLE_ASSISTANT.
		assertEquals(3, roles.size());

		User teacher = saveUser(unique("teacher"), true, false);
		assertEquals(new HashSet<String>(java.util.Arrays.asList("ROLE_USER", "ROLE_TEACHER")), names(manager.authenticate(
			new UsernamePasswordAuthenticationToken(teacher.getAccount(), "secret"))));
	}

	@Test
	public void wrongPasswordAndUnknownAccountAreRefused() {
		User user = saveUser(unique("user"), true, false);
		AuthenticationManager manager = (AuthenticationManager) security().getBean("authenticationManager");
		// Two cases, a known account with a wrong password and an unknown account with the right
		// one, must both raise BadCredentialsException; fail() throws an AssertionError that the
		// catch does not take, so a successful sign-in still breaks the test.
		for (String[] attempt : new String[][] {{user.getAccount(), "wrong"}, {"nobody-" + user.getAccount(), "secret"}}) {
			try {
				manager.authenticate(new UsernamePasswordAuthenticationToken(attempt[0], attempt[1]));
				fail("signed in as " + attempt[0] + " with " + attempt[1]);
			} catch (BadCredentialsException expected) {
			}
		}
	}

	@Test
	public void accountWithoutPasswordEndsOnTheFormFailureAndIsNotPreAuthenticated() throws Exception {
		User user = saveUser(unique("nopass"), false, true);
		// With no stored password even an empty submitted one is refused, and the form filter
		// redirects to its failure URL.
		user.setPassword(null);
		genericService.saveOrUpdate(user);
		request.setMethod("POST");
		request.setRequestURI("/j_spring_security_check");
		request.addParameter("j_username", user.getAccount());
		request.addParameter("j_password", "");
		((Filter) security().getBean("_formLoginFilter")).doFilter(request, response, new MockFilterChain());
		assertEquals("/login.jsp?error=1", response.getRedirectedUrl());

		nextRequest();
		// The same account arriving through the CAS session attribute is not signed in either, so
		// the security context stays without an authentication.
		request.getSession().setAttribute("casUser", user.getAccount());
		((Filter) security().getBean("casPreAuthenticatedProcessingFilter")).doFilter(request, response, new MockFilterChain());
		assertNull(SecurityContextHolder.getContext().getAuthentication());
	}

	@Test
	public void casFilterTakesTheAccountFromItsSessionAttribute() throws Exception {
		User user = saveUser(unique("cas"), false, true);
		Filter filter = (Filter) security().getBean("casPreAuthenticatedProcessingFilter");
		// The filter reads the account name from the session attribute casUser and signs that user
		// in with the user's roles.
		request.getSession().setAttribute("casUser", user.getAccount());

		filter.doFilter(request, response, new MockFilterChain());

		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		assertEquals(user.getAccount(), authentication.getName());
		assertTrue(names(authentication).contains("ROLE_STUDENT"));
	}
}
