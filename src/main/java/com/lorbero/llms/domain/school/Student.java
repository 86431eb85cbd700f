/*
 * Serializable bean for a student record that links a User to a Department, a Major and a ClassOrg
 * and adds a student number, grade, status, type and remark. department, major and grade are
 * stored apart from those in classOrg, and nothing keeps the copies in step.
 */
package com.lorbero.llms.domain.school;

import com.lorbero.llms.domain.user.User;

import java.io.Serializable;

/**
 * 学生: the student record of a user.
 */
public class Student implements Serializable {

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
	 * 学号
	 */
	private String studentId;

	/**
	 * 院系
	 */
	private Department department;

	/**
	 * 专业
	 */
	private Major major;

	/**
	 * 班级
	 */
	private ClassOrg classOrg;

	/**
	 * 年级
	 */
	private Integer grade;

	/**
	 * 状态
	 */
	private Integer status;

	/**
	 * 学生类型（0：本科；1：硕士；2：博士）
	 */
	private int studentType;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * studentType is an int, so a new record starts at 0, the undergraduate code in the field's
	 * comment, unless the caller sets it.
	 */
	public Student() {
	}

	/**
	 * Sets only the id; every object field stays null.
	 */
	public Student(Long id) {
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

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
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

	public ClassOrg getClassOrg() {
		return classOrg;
	}

	public void setClassOrg(ClassOrg classOrg) {
		this.classOrg = classOrg;
	}

	public Integer getGrade() {
		return grade;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public int getStudentType() {
		return studentType;
	}

	/**
	 * Any int is stored; nothing checks it against 0, 1 or 2.
	 */
	public void setStudentType(int studentType) {
		this.studentType = studentType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
