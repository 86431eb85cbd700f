/*
 * Backs the form that creates or edits a teacher together with its user account. initialData picks
 * the teacher and user from the request: an existing teacher by id, else an existing user by
 * account, else new objects. checkAccount lets a new teacher be attached to an existing user
 * account, and save persists the teacher through schoolService. The date and department properties
 * convert between form strings and the teacher and user objects, so they need initialData to have
 * set teacher and user first.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.Contact;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.util.List;

import org.springframework.web.bind.ServletRequestUtils;

public class TeacherEdit extends BaseBean {
	private static final long serialVersionUID = -6258840456024595107L;
	private SchoolService schoolService;
	private UserService userService;
	private String departmentId;
	private Long teacherId;
	private Teacher teacher;
	private User user;
	private String password;
	private boolean editMode;
	private boolean accountExists;
	private boolean teacherExists;

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	@Override
	public void initialData() {
		// A missing or non-numeric parameter yields 0, which skips the lookup; the value is boxed
		// from a long, so it is not null here.
		teacherId = ServletRequestUtils
				.getLongParameter(request, "teacherId", 0L);
		if (teacherId != null && teacherId != 0) {
			teacher = schoolService.getTeacherById(teacherId);
			// An id with no matching teacher falls through to the account lookup and a new teacher
			// in create mode.
			if (teacher != null) {
				user = teacher.getUser();
				editMode = true;
			}
		}
		// With no teacherId, user.account "t01" of an existing user gives a new Teacher linked to
		// that user; an unknown account gives a blank User.
		if (user == null) {
			String account = ServletRequestUtils.getStringParameter(request,
					"user.account", null);
			if (account != null) {
				user = userService.getUserByAccount(account);
			}
			if (user == null)// 如果在系统中没有找到相应的用户
				user = new User();
		}

		if (teacher == null) {
			editMode = false;
			teacher = new Teacher();
			teacher.setUser(user);

		}
		// Contact is made non-null so its fields can be read and set without a null check, and the
		// user is flagged as a teacher in every case.
		if (user.getContact() == null)
			user.setContact(new Contact());
		user.setTeacher(true);
	}

	@Override
	protected String doAction(String action) {
		if ("save".equals(action.trim())) {
			return save();
		} else if ("checkAccount".equals(action.trim())) {
			return checkAccount();
		}
		return null;
	}

	/**
	 * There are three outcomes. If there is no such account, accountExists is false. If the
	 * account already belongs to a teacher, teacherExists is true and nothing is re-linked. If the
	 * account is free, it replaces the current user and is linked to the teacher.
	 */
	protected String checkAccount() {
		User existingUser = userService.getUserByAccount(user.getAccount());
		if (existingUser != null) {// 如果用户存在,查找老师是否存在.如果老师存在,提示重新输入一个教师帐号,否则关联该用户
			accountExists = true;
			Teacher existingTeacher = schoolService.getTeacherByUID(existingUser
					.getId());
			if (existingTeacher != null) {
				teacherExists = true;
			} else {
				teacherExists = false;
				user = existingUser;
				teacher.setUser(existingUser);
			}
		} else {
			accountExists = false;
		}
		return null;
	}

	protected String save() {
		// A blank password leaves the user's current password as is, so editing does not require
		// re-entering it.
		if (password != null && password.trim().length() > 0) {
			user.setPassword(password);
		}
		try {
			schoolService.saveOrUpdateTeacher(teacher);
		} catch (RuntimeException e) {
			return actionFailed(e.getLocalizedMessage());
		}
		// After a successful save, the form switches to edit mode.
		editMode = true;
		return actionSuccess(true);
	}

	/**
	 * Queried from the service on each call, not cached.
	 */
	public List<Department> getDepartmentList() {
		return schoolService.findAllDepartments(null, true);
	}

	public String getBirthDate() {
		return user.getBirthDate() == null ? null : getDateFormat().format(
				user.getBirthDate());
	}

	/**
	 * A null string clears the date; other strings are parsed with the bean's date pattern. The
	 * three teacher dates below follow the same rule.
	 */
	public void setBirthDate(String birthDate) {
		if (birthDate != null)
			user.setBirthDate(parseDate(birthDate, getDatePattern()));
		else
			user.setBirthDate(null);
	}

	public String getGraduateDate() {
		return teacher.getGraduateDate() == null ? null : getDateFormat()
				.format(teacher.getGraduateDate());
	}

	public void setGraduateDate(String graduateDate) {
		if (graduateDate != null)
			teacher.setGraduateDate(parseDate(graduateDate, getDatePattern()));
		else
			teacher.setGraduateDate(null);
	}

	public String getJoinWorkDate() {
		return teacher.getJoinWorkDate() == null ? null : getDateFormat()
				.format(teacher.getJoinWorkDate());
	}

	public void setJoinWorkDate(String joinWorkDate) {
		if (joinWorkDate != null)
			teacher.setJoinWorkDate(parseDate(joinWorkDate, getDatePattern()));
		else
			teacher.setJoinWorkDate(null);
	}

	public String getJoinSchoolDate() {
		return teacher.getJoinSchoolDate() == null ? null : getDateFormat()
				.format(teacher.getJoinSchoolDate());
	}

	public void setJoinSchoolDate(String joinSchoolDate) {
		if (joinSchoolDate != null)
			teacher
					.setJoinSchoolDate(parseDate(joinSchoolDate,
							getDatePattern()));
		else
			teacher.setJoinSchoolDate(null);
	}

	/**
	 * When no id has been set, the teacher's current department id is used and kept in the field.
	 */
	public String getDepartmentId() {
		if (departmentId == null || departmentId.trim().length() == 0) {
			departmentId = teacher.getDepartment() == null ? null : teacher
					.getDepartment().getId();
		}
		return departmentId;
	}

	/**
	 * A blank id leaves the teacher's department unchanged; otherwise a Department carrying only
	 * that id is set.
	 */
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
		if (departmentId != null && departmentId.trim().length() != 0)
			teacher.setDepartment(new Department(departmentId));
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public Long getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(Long teacherId) {
		this.teacherId = teacherId;
	}

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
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

	public void setAccountExists(boolean accountExists) {
		this.accountExists = accountExists;
	}

	public boolean isTeacherExists() {
		return teacherExists;
	}

	public void setTeacherExists(boolean teacherExists) {
		this.teacherExists = teacherExists;
	}

}
