/*
 * Backs the page that creates or edits a user holding the admin or manager role, and ties a
 * manager to departments. initialData loads the user by the userId or account request parameter,
 * or starts a new User with an empty Contact. doAction sends "save" to save and "check" to check.
 * check looks up the typed account and either takes over the stored record or flags a clash. save
 * applies the password and roles, stores the user, then brings the department links in line with
 * the submitted departmentId values, using the lazily loaded existsManagerList and existsIdMap,
 * which both depend on userId.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.DepartmentManager;
import com.lorbero.llms.domain.user.Contact;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class AdminEdit extends BaseBean {
	
	private static final long serialVersionUID = -6258840456024595107L;
	
	private static final Log log = LogFactory.getLog(AdminEdit.class);	
	
	private SchoolService schoolService;
	private UserService userService;
	
	private Long userId;
	private User user;
	private String account;
	
	private String password;

	private boolean accountExists = false;
	private boolean editMode = false;
	
	private List<DepartmentManager> existsManagerList;
	private Map<String, DepartmentManager> existsIdMap;
	private List<Department> departments;

	@Override
	public void initialData() {
		// A missing parameter yields 0, so userId is never null here, and the id wins over account
		// when both are sent.
		userId = ServletRequestUtils.getLongParameter(request, "userId", 0);
		account = ServletRequestUtils.getStringParameter(request, "account",
				null);
		
		if (userId != null && userId > 0) {
			user = userService.getUserById(userId);
		} else if (account != null && account.length() > 0) {
			user = userService.getUserByAccount(account);
		} 
		// editMode turns on only when a stored user was found, and userId is then taken from that
		// user, for example when it was found by account.
		if (user != null) {
			userId = user.getId();
			editMode = true;
		}
		if (user == null) {
			user = new User();
			editMode = false;
		}
		// Gives the form a Contact to bind to, both for a new user and for a stored user that has
		// none.
		if (user.getContact() == null) {
			user.setContact(new Contact());
		}
	}
	
	@Override
	protected String doAction(String action) {
		if ("save".equals(action.trim())) {
			return save();
		} else if ("check".equals(action.trim())) {
			return check();
		}
		return null;
	}
	
	/**
	 * Four outcomes: no match clears accountExists; the same user takes the stored copy; another
	 * user with neither role is taken over for promotion but still flagged; an admin or manager is
	 * flagged and the form user is left as is.
	 */
	protected String check() {
		User existingUser = userService.getUserByAccount(user.getAccount());		
		
		if (existingUser == null) {
			accountExists = false;
		} else {
			if (existingUser.equals(user)) {
				user = existingUser;
				editMode = true;
				accountExists = false;
			} else if (!existingUser.isAdmin() && !existingUser.isManager()) {
				user = existingUser;
				userId = user.getId();
				editMode = true;
				accountExists = true;
			} else {
				accountExists = true;
			}
		} 		
		return null;
	}

	protected String save() {
		// A null, empty or whitespace-only password leaves the user's password untouched.
		if (password != null && password.trim().length() > 0) {
			user.setPassword(password);
		}
				
		// Roles are rebuilt from the request before saving, so the stored flags match the
		// submitted boxes.
		resetRoles();
		try {
			userService.saveOrUpdateUser(user);
			userId = user.getId();
			editMode = true;
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		// Example: links exist for departments A and B and the request sends B and C; B is reused
		// and removed from existsManagerList, C is created, and A stays in the list and is deleted
		// below.
		List<DepartmentManager> managerList = new ArrayList<DepartmentManager>();
		if(user.isManager()) {
			String[] departmentIds = ServletRequestUtils.getStringParameters(request, "departmentId");
			Map<String, DepartmentManager> idMap = getExistsIdMap();
			for (String id : departmentIds) {
				if(idMap.containsKey(id)) {
					managerList.add(idMap.get(id));					
					existsManagerList.remove(idMap.get(id));
				} else {
					managerList.add(new DepartmentManager(user, new Department(id)));
				}
			}
		}
		try {
			// Deletion of leftover links runs before the new set is saved, inside the same failure
			// handling.
			if(existsManagerList != null && !existsManagerList.isEmpty()) {
				schoolService.deleteDepartmentManagers(existsManagerList);
			}
			if(user.isManager()) {				
				schoolService.saveOrUpdateDepartmentManagers(managerList);
			}
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		// Dropped so the page shows the links just saved, not those read before the save.
		existsManagerList = null;
		existsIdMap = null;
		return actionSuccess(true);
	}
	
	/**
	 * Both flags are cleared first, so an unticked box revokes the role; values other than "admin"
	 * and "manager" are ignored.
	 */
	protected void resetRoles() {
		user.setAdmin(false);
		user.setManager(false);
		String[] roles = ServletRequestUtils.getStringParameters(request, "roles");
				
		if (roles != null) {
			for (String role : roles) {
				if ("admin".equals(role)) {
					user.setAdmin(true);
				} else if ("manager".equals(role)) {
					user.setManager(true);
				}
			}
		}
	}

	/**
	 * Returns null when there is no birth date, otherwise the date in the bean's date format.
	 */
	public String getBirthDate() {		
		return user.getBirthDate() == null ? null : getDateFormat().format(
				user.getBirthDate());
	}
	
	public void setBirthDate(String birthDate) {
		// A null value clears the birth date; any other value is parsed with the bean's date
		// pattern.
		if(birthDate != null) {
			user.setBirthDate(parseDate(birthDate, getDatePattern()));
		} else {
			user.setBirthDate(null);
		}		
	}
	
	public List<Department> getDepartments() {
		if(departments == null) {
			departments =  schoolService.findAllDepartments(null, true);
		}
		return departments;
	}
	
	public List<DepartmentManager> getExistsManagerList() {
		if(existsManagerList == null) {
			// Queried for the current userId and then cached until save resets it.
			existsManagerList = schoolService.findManagersByUID(userId);
		}		
		return existsManagerList;
	}

	public Map<String, DepartmentManager> getExistsIdMap() {
		if (existsIdMap == null) {
			existsIdMap = new HashMap<String, DepartmentManager>();
			for (DepartmentManager dm : getExistsManagerList()) {
				// Keyed by department id string so it can be matched against the raw departmentId
				// request values; two links to the same department keep only the last.
				existsIdMap.put(dm.getDepartment().getId(), dm);
			}
		}
		return existsIdMap;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAccountExists() {
		return accountExists;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}
	
	public void setUserService(UserService userService) {
		this.userService = userService;
	}
}
