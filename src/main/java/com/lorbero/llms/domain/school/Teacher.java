/*
 * Serializable bean for a teacher record that links a User to a Department and adds a title, a
 * teacher number and education and employment dates. Unlike Student, major here is free text, not
 * a Major object. Its accessors only read and write fields, and none of the dates are checked
 * against each other.
 */
package com.lorbero.llms.domain.school;

import com.lorbero.llms.domain.user.User;

import java.io.Serializable;
import java.util.Date;

/**
 * 教师: the teacher record of a user.
 */
public class Teacher implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 用户
	 */
	private User user;

	/**
	 * 院系
	 */
	private Department department;

	/**
	 * 职称
	 */
	private String post;

	/**
	 * 毕业学校
	 */
	private String graduateSchool;

	/**
	 * 专业
	 */
	private String major;

	/**
	 * 教师编号
	 */
	private String teacherId;

	/**
	 * 毕业时间
	 */
	private Date graduateDate;

	/**
	 * 入校时间
	 */
	private Date joinSchoolDate;

	/**
	 * 参加工作时间
	 */
	private Date joinWorkDate;

	public Teacher() {
	}

	/**
	 * Sets only the id; user, department and every date stay null.
	 */
	public Teacher(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getGraduateSchool() {
		return graduateSchool;
	}

	public void setGraduateSchool(String graduateSchool) {
		this.graduateSchool = graduateSchool;
	}

	public String getMajor() {
		return major;
	}

	/**
	 * Takes a free-text name, so it is never checked against the Major records.
	 */
	public void setMajor(String major) {
		this.major = major;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public Date getGraduateDate() {
		return graduateDate;
	}

	public void setGraduateDate(Date graduateDate) {
		this.graduateDate = graduateDate;
	}

	public Date getJoinSchoolDate() {
		return joinSchoolDate;
	}

	public void setJoinSchoolDate(Date joinSchoolDate) {
		this.joinSchoolDate = joinSchoolDate;
	}

	public Date getJoinWorkDate() {
		return joinWorkDate;
	}

	/**
	 * Nothing checks this date against graduateDate or joinSchoolDate.
	 */
	public void setJoinWorkDate(Date joinWorkDate) {
		this.joinWorkDate = joinWorkDate;
	}

}
