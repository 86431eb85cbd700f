/*
 * Backs the form for registering or editing a teacher, in the same way as the student form.
 * initialData resolves the "userId" request parameter to a stored or new User, gives it a Contact,
 * and wraps it in a new Teacher when none exists. The "save" action applies a non-blank password
 * and persists the teacher through SchoolService. Date properties such as birth, graduation, start
 * of work and joining the school are exposed as strings. They are formatted and parsed with the
 * base bean's date pattern, and a null string clears the date. The setters dereference teacher and
 * user, so these must be initialized before binding.
 */
package com.lorbero.llms.webapp.bean.root;

import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.Contact;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.util.List;

import org.springframework.web.bind.ServletRequestUtils;

/**
 * TeacherReg 
 * 教师注册 Bean
 * 
 */
public class TeacherReg extends BaseBean {

	/**变量序号*/
	private static final long serialVersionUID = -1L;

	/**学校服务*/
	private SchoolService schoolService;
	/**用户服务*/
	private UserService userService;
	
	/**系别编号*/
	private String departmentId;
	/***  用户 id*/ 
	private Long userId;
	/***  教师 */ 
	private Teacher teacher;
	/***  用户 */ 
	private User user;
	
	/***  用户  密码*/ 
	private String password;
	
	/**
	 * 设置用户服务
	 * @param userService用户服务
	 */
	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	/**
	 * 设置学校服务
	 * @param schoolService 学校服务
	 */
	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	@Override
	public void initialData(){
		// A missing or non-numeric userId gives 0, so no stored user is loaded and a blank one is
		// created below.
		userId = ServletRequestUtils.getLongParameter(request, "userId", 0l);
		if(userId != null && userId != 0l){
			user = userService.getUserById(userId);
		}
		if(user == null)user = new User();
		// A teacher already present keeps its own user and is not rebound to the one loaded here.
		if(teacher == null){
			teacher = new Teacher();
			teacher.setUser(user);
		}
		// Gives the user an empty Contact so contact fields read or bound later are not null.
		if(user.getContact()==null){
			user.setContact(new Contact());
		}
	}
	
	/**
	 * 保存用户
	 */
	@Override
	protected String doAction(String action) {
		// Only "save" is handled; any other action returns null.
		if ("save".equals(action.trim())) {
			return save();
		}
		return null;
	}	

	/**
	 * 保存用户
	 */
	protected String save(){
		//修改密码
		if(password != null && password.trim().length()>0){
			// A blank or missing password leaves the user's existing password unchanged.
			user.setPassword(password);
		}
		try {
			schoolService.saveOrUpdateTeacher(teacher);
		} catch (RuntimeException e) {
			// A RuntimeException from the service becomes a failed action with the exception's
			// localized message.
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}
	
	/**
	 * 获取系别列表
	 * @return 系别列表
	 */
	public List<Department> getDepartmentList(){
		// Queried anew on every call, so each render hits the service.
		return schoolService.findAllDepartments(null, true);
	}
	
	/**
	 * 获取用户出生日期
	 * @return  用户出生日期
	 */
	public String getBirthDate(){
		return user.getBirthDate() == null ? null : getDateFormat().format(user.getBirthDate());
	}
	
	/**
	 * 设置用户出生日期
	 * @param birthDate 用户出生日期
	 */
	public void setBirthDate(String birthDate){
		if(birthDate != null){
			// Non-null text is parsed with the base bean's date pattern; null clears the birth
			// date.
			user.setBirthDate(parseDate(birthDate, getDatePattern()));
		}else{
			user.setBirthDate(null);
		}
	}
	
	
	/**
	 * 获取毕业日期
	 * @return 毕业日期
	 */
	public String getGraduateDate(){
		// Formats with the shared date format and returns null when the teacher has no graduation
		// date.
		return teacher.getGraduateDate() == null ? null : getDateFormat().format(teacher.getGraduateDate());
	}
	
	/**
	 * 设置毕业日期
	 * @param graduateDate 毕业日期
	 */
	public void setGraduateDate(String graduateDate){
		if(graduateDate != null){
			// Same parse-or-clear rule as the birth date, applied to the teacher's graduation
			// date.
			teacher.setGraduateDate(parseDate(graduateDate, getDatePattern()));
		}else{
			teacher.setGraduateDate(null);
		}
	}
	
	
	/**
	 * 获取工作日期
	 * @return 工作日期
	 */
	public String getJoinWorkDate(){
		return teacher.getJoinWorkDate() == null ? null : getDateFormat().format(teacher.getJoinWorkDate());
	}
	
	/**
	 * 设置工作日期
	 * @param joinWorkDate工作日期
	 */
	public void setJoinWorkDate(String joinWorkDate){
		if(joinWorkDate != null){
			teacher.setJoinWorkDate(parseDate(joinWorkDate, getDatePattern()));
		}else{
			teacher.setJoinWorkDate(null);
		}
	}
	
	/**
	 * 获取进校日期
	 * @return 进校日期
	 */
	public String getJoinSchoolDate(){
		return teacher.getJoinSchoolDate() == null ? null : getDateFormat().format(teacher.getJoinSchoolDate());
	}
	
	/**
	 * 设置进校日期
	 * @param joinSchoolDate 进校日期
	 */
	public void setJoinSchoolDate(String joinSchoolDate){
		if(joinSchoolDate != null){
			teacher.setJoinSchoolDate(parseDate(joinSchoolDate, getDatePattern()));
		}else{
			teacher.setJoinSchoolDate(null);
		}
	}

	/**
	 * 获取系别
	 * @return 系别编号
	 */
	public String getDepartmentId() {
		if(departmentId == null || departmentId.trim().length()==0){
			// When no id was bound, falls back to the teacher's current department and caches that
			// id in the field.
			departmentId = teacher.getDepartment() == null ? null : teacher.getDepartment().getId();
		}
		return departmentId;
	}
	
	/**
	 * 设置系别
	 * @param departmentId 系别编号
	 */
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
		if(departmentId != null && departmentId.trim().length()!=0){
			// A blank id keeps the current department; otherwise it is replaced by a stub holding
			// only the id.
			teacher.setDepartment(new Department(departmentId));
		}
	}

	/**
	 * 获取教师
	 * @return 教师用户
	 */
	public Teacher getTeacher() {
		return teacher;
	}

	/**
	 * 设置教师
	 * @param teacher 教师
	 */
	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	/**
	 * 获取用户
	 * @return 用户
	 */
	public User getUser() {
		return user;
	}

	/**
	 * 设置用户
	 * @param user 用户
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 获取密码
	 * @return 密码
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 设置密码
	 * @param password 密码
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 获取用户编号
	 * @return userId用户编号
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
