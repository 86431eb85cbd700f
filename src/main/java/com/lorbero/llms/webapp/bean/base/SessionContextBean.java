package com.lorbero.llms.webapp.bean.base;

import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.service.UserService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.userdetails.UserDetails;

/**
 * A session scope bean used for holding the utility methods and providing all
 * session scope data.
 * 
 * @see UserService
 * @see SchoolService
 */
public class SessionContextBean implements Serializable {

	private static final long serialVersionUID = 6289908956102360136L;

	private UserService userService;

	private SchoolService schoolService;

	private String userAccount;

	private User user;

	/**
	 * Any session-wide data.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>();

	private Teacher asTeacher;

	private Student asStudent;

	private Boolean isTeacher;

	private Boolean isStudent;

	/**
	 * The account is read from the security context once and cached in this
	 * bean.
	 * 
	 * @return the user account of the current logged in user.
	 */
	public String getUserAccount() {
		if (userAccount == null) {
			Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
			if (principal instanceof UserDetails) {
				userAccount = ((UserDetails) principal).getUsername();
			} else {
				userAccount = principal.toString();
			}
		}
		return userAccount;
	}

	/**
	 * @return current logged in user.
	 */
	public User getUser() {
		if (user == null) {
			user = userService.getUserByAccount(getUserAccount());
		}
		return user;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public User getCurrentUser() {
		return getUser();
	}

	public Teacher getAsTeacher() {
		initTeacher();
		return asTeacher;
	}

	/**
	 * Lazy init.
	 */
	private void initTeacher() {
		if (isTeacher == null) {
			asTeacher = schoolService.getTeacherByUID(getCurrentUser().getId());
			isTeacher = asTeacher != null;
		}
	}

	public Student getAsStudent() {
		initStudent();
		return asStudent;
	}

	/**
	 * Lazy init.
	 */
	private void initStudent() {
		if (isStudent == null) {
			asStudent = schoolService.getStudentByUID(getCurrentUser().getId());
			isStudent = asStudent != null;
		}
	}

	public Boolean getIsTeacher() {
		initTeacher();
		return isTeacher;
	}

	public Boolean getIsStudent() {
		initStudent();
		return isStudent;
	}

	/**
	 * Get session-wide attribute.
	 * 
	 * @param key
	 * @return
	 */
	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	/**
	 * Set session-wide attribute.
	 * 
	 * @param key
	 * @param value
	 */
	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}
}
