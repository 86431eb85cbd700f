/*
 * Backs the student registration form. initialData loads the user named by the request's userId
 * parameter, or builds an empty User with an empty Contact, and links a new Student to it when no
 * student is bound yet. The department, major and class setters copy submitted ids into that
 * student as id-only entities. Their getters fall back to the student's own references when
 * nothing was submitted. doAction sends "save" to persist the student through SchoolService and
 * "check" to set studentExists only, and the list getters feed cascading choices filtered by the
 * ids held here.
 */
package com.lorbero.llms.webapp.bean.root;

import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.user.Contact;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.util.List;

import org.springframework.web.bind.ServletRequestUtils;

/**
 * StudentReg
 * 学生注册
 * 
 */
public class StudentReg extends BaseBean {

	/**变量序号 */
	private static final long serialVersionUID = -1L;

	/**学校服务*/
	private SchoolService schoolService;
	/**用户服务*/
	private UserService userService;

	/**departmentId系别编号*/
	private String departmentId;

	/**majorId专业编号*/
	private Integer majorId;

	/**classOrgId班级编号*/
	private Long classOrgId;
	/***  用户 id*/ 
	private Long userId;
	
	/**学生*/
	private Student student;
	/**用户*/
	private User user;

	/**密码*/
	private String password;
	
	/** studentExists学生是否存在**/
	private boolean studentExists = false;

	@Override
	public void initialData() {
		// A missing userId parameter yields 0, which skips the lookup below and ends in a blank
		// User.
		userId = ServletRequestUtils.getLongParameter(request, "userId", 0l);
		if(userId != null && userId != 0l){
			user = userService.getUserById(userId);
		}
		// The blank User gives the form something to bind a new registration into.
		if (user == null) {
			user = new User();
		}
		// The contact is filled so bindings on the user's contact fields have a non-null target.
		if (user.getContact() == null) {
			user.setContact(new Contact());
		}
		// A student bound earlier is kept as is; only a freshly created Student is linked to the
		// user loaded or created above.
		if (student == null) {
			student = new Student();
			student.setUser(user);
		}
	}

	/**
	 * 保存或检测用户
	 */
	@Override
	protected String doAction(String action) {
		// Any other action returns null; action must be non-null because trim is called on it.
		if ("save".equals(action.trim())) {
			return save();
		}else if("check".equals(action.trim())){
			return check();
		}
		return null;
	}
	
	/**
	 * 检测学生是否存在
	 * @return null
	 */
	protected String check(){
		// Looks up by the studentId the form bound onto the student and only records the outcome;
		// nothing is saved and the view reads isStudentExists.
		Student existingStudent = schoolService.getStudentByStudentId(student.getStudentId());
		if(existingStudent != null){
			studentExists = true;
		}else{
			studentExists = false;
		}
		return null;
	}

	/**
	 * 保存用户
	 */
	protected String save() {
		// 修改密码
		if (password != null && password.trim().length() > 0) {
			// Reached only for a non-blank password; the untrimmed text is stored, and a blank
			// field keeps the user's current password.
			user.setPassword(password);
		}
		try {
			// Only the student is passed to the service; a RuntimeException it throws becomes a
			// failure result carrying its localized message.
			schoolService.saveOrUpdateStudent(student);
		} catch (RuntimeException e) {
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	/**
	 * DepartmentList获取所有系别
	 * 
	 * @return 系别列表
	 */
	public List<Department> getDepartmentList() {
		return schoolService.findAllDepartments(0, true);
	}

	/**
	 * MajorList获取所有专业
	 * 
	 * @return 专业列表
	 */
	public List<Major> getMajorList() {
		// Reads the raw departmentId field, not the getter's fallback, so with no submitted
		// department null is passed.
		return schoolService.findMajorsByDepartmentId(departmentId, true);
	}

	/**
	 * ClassOrgList获取所有班级
	 * 
	 * @return 班级列表
	 */
	public List<ClassOrg> getClassOrgList() {
		// Also narrows by the student's grade; unset department or major go through as null.
		return schoolService.findClassOrgs(departmentId, majorId, student.getGrade());
	}
	
	/**
	 * 获取用户出生日期
	 * @return String birthDate用户出生日期
	 */
	public String getBirthDate() {
		// A null birth date stays null instead of reaching the formatter.
		return user.getBirthDate() == null ? null : getDateFormat().format(
				user.getBirthDate());
	}

	/**
	 * 设置用户出生日期
	 */
	public void setBirthDate(String birthDate) {
		// Only null clears the date; any other text, empty included, goes through parseDate with
		// the bean's pattern.
		if (birthDate != null) {
			user.setBirthDate(parseDate(birthDate, getDatePattern()));
		} else {
			user.setBirthDate(null);
		}
	}

	/**
	 * 获取用户学生信息
	 * @return Student user用户学生信息
	 */
	public Student getStudent() {
		return student;
	}

	/** 
	 * 设置用户学生信息
	 */
	public void setStudent(Student student) {
		this.student = student;
	}

	/**
	 * 学校服务
	 */
	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	/**
	 * 获取系别
	 * 
	 * @return String departmentId 系别
	 */
	public String getDepartmentId() {
		// A blank or missing value is replaced by the student's department id and cached, e.g. ""
		// becomes that id or null.
		if (departmentId == null || departmentId.trim().length() == 0) {
			departmentId = student.getDepartment() == null ? null : student
					.getDepartment().getId();
		}
		return departmentId;
	}

	/**
	 * 设置系别
	 */
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
		if (departmentId != null && departmentId.trim().length() != 0) {
			// A blank id still overwrites the field but leaves the student's current department
			// untouched.
			student.setDepartment(new Department(departmentId));
		}
	}

	/**
	 * 获取专业
	 * 
	 * @return Integer majorId专业编号
	 */
	public Integer getMajorId() {
		// 0 counts as unset; with no major on the student the cached value becomes 0.
		if (majorId == null || majorId == 0) {
			majorId = student.getMajor() == null ? 0 : student.getMajor().getId();
		}
		return majorId;
	}

	/**
	 * 设置专业
	 */
	public void setMajorId(Integer majorId) {
		this.majorId = majorId;
		// Both null and 0 mean no selection and keep the student's existing major.
		if (majorId != null && majorId != 0) {
			student.setMajor(new Major(majorId));
		}
	}

	/**
	 * 获取班级编号
	 * 
	 * @return Long classOrgId 班级
	 */
	public Long getClassOrgId() {
		// Same fallback as the major id, with 0 as the unset marker.
		if (classOrgId == null || classOrgId == 0l) {
			classOrgId = student.getClassOrg() == null ? 0l : student
					.getClassOrg().getId();
		}
		return classOrgId;
	}

	/**
	 * 设置班级编号
	 */
	public void setClassOrgId(Long classOrgId) {
		this.classOrgId = classOrgId;
		// Null or 0 keeps the student's existing class.
		if (classOrgId != null && classOrgId != 0l) {
			student.setClassOrg(new ClassOrg(classOrgId));
		}
	}

	/**
	 * 获取用户实体
	 * @return User user用户实体
	 */
	public User getUser() {
		return user;
	}

	/**
	 * 设置用户实体
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 获取密码
	 * @return String password密码
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 设置密码
	 * @param password密码
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	
	/**
	 * Stays false unless check() has run on this bean and found a match.
	 */
	public boolean isStudentExists() {
		return studentExists;
	}

	/**
	 * 设置用户服务
	 */
	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	/**
	 * 获取用户编号
	 * @return Long userId用户编号
	 */
	public Long getUserId() {
		return userId;
	}

	/**
	 * 设置用户编号
	 * @param userId 用户编号
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
