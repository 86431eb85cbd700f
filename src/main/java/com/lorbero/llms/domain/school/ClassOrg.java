/*
 * Serializable bean for a class organization that refers to a Department and a Major and records a
 * grade. Each field is set on its own, and nothing checks that the Major belongs to that
 * Department.
 */
package com.lorbero.llms.domain.school;

import java.io.Serializable;

/**
 * 班级 (class organization) of one grade in a department and major.
 */
public class ClassOrg implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 班级ID
	 */
	private Long id;

	/**
	 * 班级名称
	 */
	private String name;

	/**
	 * 院系
	 */
	private Department department;

	/**
	 * 专业
	 */
	private Major major;

	/**
	 * 年级
	 */
	private Integer grade;

	public ClassOrg() {
	}

	/**
	 * Sets only the id; name, department, major and grade stay null.
	 */
	public ClassOrg(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Integer getGrade() {
		return grade;
	}

	/**
	 * grade is an Integer, so null means no grade has been given, which differs from 0.
	 */
	public void setGrade(Integer grade) {
		this.grade = grade;
	}

}
