/*
 * Creates or edits a student together with the user account behind it. initialData finds the
 * student by the studentId parameter. Failing that, it looks up an existing user by the
 * "user.account" parameter or starts a new one, and it always ends with a non-null student, user
 * and contact. doAction handles "save", which persists the student through SchoolService, and
 * "check", which only sets the accountExists and studentExists flags. afterDoAction then refills
 * the major and class lists from the chosen department, major and grade.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.user.Contact;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.helper.SchoolDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.ServletRequestUtils;

public class StudentEdit extends BaseBean {

	private static final long serialVersionUID = -6258840456024595107L;

	private SchoolService schoolService;

	private UserService userService;

	private SchoolDataHelper schoolDataHelper;

	private String departmentId;

	private Integer majorId;

	private Long classOrgId;

	private Long studentId;

	private Student student;

	private User user;

	/**
	 * Major choices for the page; the list starts empty and afterDoAction refills it.
	 */
	private List<Major> theMajorList = new ArrayList<Major>();

	private List<ClassOrg> theClassOrgList = new ArrayList<ClassOrg>();

	private String password;

	private boolean editMode = false;

	/**
	 * Only check sets this flag and studentExists.
	 */
	private boolean accountExists = false;
	
	private boolean studentExists = false;

	@Override
	public void initialData() {
		studentId = ServletRequestUtils.getLongParameter(request, "studentId", 0L);
		
		if (studentId != null && studentId != 0L) {
			student = schoolService.getStudentById(studentId);
			if (student != null) {
				// The user comes from the stored student, so the account lookup below runs only if
				// that student has no user.
				user = student.getUser();
				editMode = true;
			} else {
				addMessage(getMessage(RECORD_NOT_FOUND, 2));
			}
		}

		if (user == null) {
			// The account entered on the page may belong to an existing user, who is then reused
			// instead of a new User being created.
			String account = ServletRequestUtils.getStringParameter(request, "user.account", null);
			if (account != null) {
				user = userService.getUserByAccount(account);
			}

			if (user == null) {
				user = new User();
			}
		}

		if (user.getContact() == null) {
			user.setContact(new Contact());
		}

		// This covers both a missing id and an unknown id: the resolved user is attached to a
		// blank student in create mode.
		if (student == null) {
			student = new Student();
			student.setUser(user);
			editMode = false;
		}
		
		// Marks the user as a student on every initialisation, for new and existing records alike.
		user.setStudent(true);
	}

	@Override
	protected String doAction(String action) {
		if ("save".equals(action.trim())) {
			return save();
		} else if ("check".equals(action.trim())) {
			return check();
		} else {
			return null;
		}
	}

	@Override
	protected void afterDoAction() {
		// Runs after every action; with no department chosen, both lists keep their previous
		// contents. Example: department "D1", major 5 and grade 2 load D1's majors and the classes
		// of major 5 in grade 2.
		if (getDepartmentId() != null && getDepartmentId().length() > 0) {
			theMajorList = schoolDataHelper.getMajorsOfDepartment(getDepartmentId());

			// getMajorId() derives majorId from the student when it is unset and gives 0 when the
			// student has no major, which skips the class lookup.
			if (student != null && student.getGrade() != null && student.getGrade() > 0 && getMajorId() > 0) {
				theClassOrgList = schoolService.findClassOrgs(null, getMajorId(), student.getGrade());
			}
		}
	}

	protected String check() {
		// A matching student number wins first; otherwise the account is looked up and, if it has
		// no student yet, a new record adopts that user.
		Student existingStudent = schoolService.getStudentByStudentId(student.getStudentId());
		if (existingStudent != null) {
			studentExists = true;
		} else {
			User existingUser = userService.getUserByAccount(user.getAccount());
			if (existingUser != null) {
				accountExists = true;
				existingStudent = schoolService.getStudentByUID(existingUser.getId());
				if (existingStudent == null) {
					studentExists = false;
					// In edit mode the student keeps its own user even when the account already
					// exists.
					if (!editMode) {
						this.user = existingUser;
						student.setUser(user);
					}
				} else {
					studentExists = true;
				}
			} else {
				accountExists = false;
				studentExists = false;
			}
		}
		// Returns null whatever the outcome; only the flags carry the result.
		return null;
	}

	protected String save() {
		// A blank password leaves the user's current password untouched.
		if (password != null && password.trim().length() > 0) {
			user.setPassword(password);
		}
		try {
			schoolService.saveOrUpdateStudent(student);
			// Keeps the id generated on save and switches to edit mode.
			studentId = student.getId();
			editMode = true;
		} catch (RuntimeException e) {
			return actionFailed(e.getLocalizedMessage());
		}

		return actionSuccess(true);
	}

	public List<Department> getDepartmentList() {
		return schoolService.findAllDepartments(0, true);
	}

	public List<Major> getMajorList() {
		// Unlike theMajorList, this queries the service on every call, using the departmentId
		// field as it stands.
		return schoolService.findMajorsByDepartmentId(departmentId, true);
	}

	public List<ClassOrg> getClassOrgList() {
		return schoolService.findClassOrgs(departmentId, majorId, student.getGrade());
	}

	public String getBirthDate() {
		// Formatted with the base class's date format, or null when no birth date is set.
		return user.getBirthDate() == null ? null : getDateFormat().format(user.getBirthDate());
	}

	public void setBirthDate(String birthDate) {
		if (birthDate != null) {
			// Null clears the date; any other text is parsed with getDatePattern.
			user.setBirthDate(parseDate(birthDate, getDatePattern()));
		} else {
			user.setBirthDate(null);
		}
	}

	public Long getStudentId() {
		return studentId;
	}

	public void setStudentId(Long studentId) {
		this.studentId = studentId;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	public String getDepartmentId() {
		// Derives the id from the student's department when none was chosen and caches it in the
		// field.
		if (departmentId == null || departmentId.trim().length() == 0) {
			departmentId = student.getDepartment() == null ? null : student.getDepartment().getId();
		}
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
		if (departmentId != null && departmentId.trim().length() != 0) {
			student.setDepartment(new Department(departmentId));
		}
	}

	public Integer getMajorId() {
		if (majorId == null || majorId == 0) {
			// Uses 0 to mean no major, matching the checks in afterDoAction.
			majorId = student.getMajor() == null ? 0 : student.getMajor().getId();
		}
		return majorId;
	}

	public void setMajorId(Integer majorId) {
		this.majorId = majorId;
		// Null or 0 keeps the student's current major; any other value sets a stub Major that
		// carries only that id.
		if (majorId != null && majorId != 0) {
			student.setMajor(new Major(majorId));
		}
	}

	public Long getClassOrgId() {
		if (classOrgId == null || classOrgId == 0) {
			// Uses 0 to mean no class; the setter below ignores 0 in the same way.
			classOrgId = student.getClassOrg() == null ? 0L : student.getClassOrg().getId();
		}
		return classOrgId;
	}

	public void setClassOrgId(Long classOrgId) {
		this.classOrgId = classOrgId;
		if (classOrgId != null && classOrgId != 0) {
			student.setClassOrg(new ClassOrg(classOrgId));
		}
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

	public boolean isStudentExists() {
		return studentExists;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public List<ClassOrg> getTheClassOrgList() {
		return theClassOrgList;
	}

	public void setTheClassOrgList(List<ClassOrg> theClassOrgList) {
		this.theClassOrgList = theClassOrgList;
	}

	public List<Major> getTheMajorList() {
		return theMajorList;
	}

	public void setTheMajorList(List<Major> theMajorList) {
		this.theMajorList = theMajorList;
	}

	public void setSchoolDataHelper(SchoolDataHelper schoolDataHelper) {
		this.schoolDataHelper = schoolDataHelper;
	}

}
