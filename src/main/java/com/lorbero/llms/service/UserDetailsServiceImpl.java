/*
 * Supplies Spring Security with a login principal: it loads a User by account name through
 * UserService, rejects unknown accounts and accounts without a password, and builds the list of
 * granted authorities. Authorities come from the user's flags, from CourseService's count of
 * courses the user teaches, and from the ids of the user's assigned roles. Both services must be
 * injected through their setters before loadUserByUsername is called.
 */
package com.lorbero.llms.service;

import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserRole;

import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;
import org.springframework.security.userdetails.UsernameNotFoundException;

public class UserDetailsServiceImpl implements UserDetailsService {

	private UserService userService;
	private CourseService courseService;
	public UserDetails loadUserByUsername(String username)
            throws UsernameNotFoundException, DataAccessException {          
		User user = userService.getUserByAccount(username);

		if (user == null) {
			throw new UsernameNotFoundException("User not found: "
					+ username);
		}
		// A missing or empty password is reported with the same exception type as an unknown
		// account, so the login fails the same way.
		if (user.getPassword() == null || user.getPassword().length() == 0) {
			throw new UsernameNotFoundException("User has no password: " + username);
		}
		List<GrantedAuthority> authList = new ArrayList<GrantedAuthority>();
		// Every user who gets this far receives ROLE_USER, whatever flags follow.
		authList.add(new GrantedAuthorityImpl("ROLE_USER"));
		if (user.isAdmin()) {
			authList.add(new GrantedAuthorityImpl("ROLE_ADMIN"));
		}
		if (user.isManager()) {
			authList.add(new GrantedAuthorityImpl("ROLE_MANAGER"));
		}
		if (user.isTeacher()) {
			authList.add(new GrantedAuthorityImpl("ROLE_TEACHER"));
		}
		// CourseService is queried only for students; a student who teaches at least one course
		// also gets ROLE_ASSISTANT.
		if (user.isStudent()) {
			authList.add(new GrantedAuthorityImpl("ROLE_STUDENT"));
			//check is assistant
			int courseCount = courseService
				.getCourseCountAsTeacher(user.getId());
			if(courseCount > 0){
				authList.add(new GrantedAuthorityImpl("ROLE_ASSISTANT"));
			}
		}
		// Role ids are added exactly as stored and are not de-duplicated, so one authority may
		// appear twice.
		for (UserRole userRole: user.getRoles()) {
			authList.add(new GrantedAuthorityImpl(userRole.getRole().getId()));
		}
		
		GrantedAuthority[] auths = authList.toArray(new GrantedAuthority[0]);
		
		// The four true values set enabled, account-not-expired, credentials-not-expired and
		// account-not-locked, so this loader never marks an account as disabled or locked.
		return new org.springframework.security.userdetails.User(
					user.getAccount(), user.getPassword(), true, true, true, true, auths);
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

}
