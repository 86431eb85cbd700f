/*
 * Serializable bean that puts a User on a Course as a teacher. It carries an integer teacher type,
 * whose only value named here is 2, for the proposer of an approved course apply.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.user.User;

import java.io.Serializable;

/**
 * A user teaching a course, with a teacher type (the proposer of an approved course apply gets 2).
 */
public class CourseTeacher implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 教师用户
	 */
	private User user;

	/**
	 * 课程
	 */
	private Course course;

	/**
	 * 教师类型
	 */
	private Integer teacherType;

	public CourseTeacher() {
	}

	public CourseTeacher(Long id) {
		this.id = id;
	}

	/**
	 * Leaves the id null and stores all three values as given.
	 */
	public CourseTeacher(User user, Course course, Integer teacherType) {
		this.user = user;
		this.course = course;
		this.teacherType = teacherType;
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

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public Integer getTeacherType() {
		return teacherType;
	}

	/**
	 * Any Integer is accepted; nothing here checks it.
	 */
	public void setTeacherType(Integer teacherType) {
		this.teacherType = teacherType;
	}
}
