/*
 * Serializable course record holding scalar details, three Boolean flags, links to a CourseCode,
 * Department, Major and TermCode, and four associated sets for teachers, students, assigned
 * schoolwork and file roots. The sets start as empty HashSets, so their getters return a non-null
 * set until a setter replaces it. Getters hand out the stored objects themselves and setters store
 * the references they receive, so a change made through either side shows up in the Course. The
 * flags are boxed Booleans, so each can be null as well as true or false, and nothing here keeps
 * them consistent with each other.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.TermCode;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

//CHECKSTYLE:OFF
public class Course implements Serializable{

	/**
	 * Serialized form carries the private fields below; each has a public getter and setter.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 课程ID
	 */
	private Long id;
	/**
	 * 课程代码
	 */
	private String code;
	/**
	 * 课程名称
	 */
	private String name;
	/**
	 * 课程简介
	 */
	private String introduction;
	/**
	 * 课程大纲
	 */
	private String outline;
	/**
	 * 是否通过审核
	 */
	private Boolean audited;
	/**
	 * 是否被管理员授予权限
	 */
	private Boolean enabled;
	/**
	 * 是否允许学生申请选课
	 */
	private Boolean openToApply;
	/**
	 * 课程代码（登记的课程代码记录）
	 */
	private CourseCode courseCode;
	/**
	 * 所属院系
	 */
	private Department department;
	/**
	 * 所属专业
	 */
	private Major major;
	/**
	 * 学期
	 */
	private TermCode termCode;
	/**
	 * 课程教师
	 */
	private Set<CourseTeacher> teachers = new HashSet<CourseTeacher>();
	/**
	 * 选课学生
	 */
	private Set<CourseStudent> students = new HashSet<CourseStudent>();
	/**
	 * 课程布置的作业
	 */
	private Set<SchoolworkAssign> schoolworks = new HashSet<SchoolworkAssign>();
	/**
	 * 课程文件存储根（0：课程根；1：资源；2：作业）
	 */
	private Set<CourseFileRoot> courseFileRoots = new HashSet<CourseFileRoot>();

	/**
	 * Leaves every scalar and reference null; only the four sets are initialised.
	 */
	public Course() {
	}

	/**
	 * Sets just the id and leaves everything else as the no-argument constructor does.
	 */
	public Course(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	/**
	 * May return null when the flag was never set, so unboxing it into a boolean would throw
	 * NullPointerException.
	 */
	public Boolean getAudited() {
		return audited;
	}

	public void setAudited(Boolean audited) {
		this.audited = audited;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getOpenToApply() {
		return openToApply;
	}

	public void setOpenToApply(Boolean openToApply) {
		this.openToApply = openToApply;
	}

	public CourseCode getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(CourseCode courseCode) {
		this.courseCode = courseCode;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public Major getMajor() {
		return major;
	}

	public void setMajor(Major major) {
		this.major = major;
	}

	public TermCode getTermCode() {
		return termCode;
	}

	public void setTermCode(TermCode termCode) {
		this.termCode = termCode;
	}

	/**
	 * Returns the live set, not a copy, so adding or removing here changes the course's teachers
	 * directly.
	 */
	public Set<CourseTeacher> getTeachers() {
		return teachers;
	}

	/**
	 * Replaces the set reference; passing null makes getTeachers return null instead of an empty
	 * set.
	 */
	public void setTeachers(Set<CourseTeacher> teachers) {
		this.teachers = teachers;
	}

	public Set<CourseStudent> getStudents() {
		return students;
	}

	public void setStudents(Set<CourseStudent> students) {
		this.students = students;
	}

	public Set<SchoolworkAssign> getSchoolworks() {
		return schoolworks;
	}

	public void setSchoolworks(Set<SchoolworkAssign> schoolworks) {
		this.schoolworks = schoolworks;
	}

	public Set<CourseFileRoot> getCourseFileRoots() {
		return courseFileRoots;
	}

	public void setCourseFileRoots(Set<CourseFileRoot> courseFileRoots) {
		this.courseFileRoots = courseFileRoots;
	}

}
//CHECKSTYLE:ON
