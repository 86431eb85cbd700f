/*
 * Serializable bean for one enrolment, pairing a Course with a Student. It may also point to a
 * StudentGroup. SchoolworkAnswer refers to this enrolment rather than to the student alone.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.school.Student;

import java.io.Serializable;

/**
 * A student enrolled in a course, optionally placed in one of the course's student groups.
 */
public class CourseStudent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 选课ID
	 */
	private Long id;

	/**
	 * 课程
	 */
	private Course course;

	/**
	 * 学生
	 */
	private Student student;

	/**
	 * 所在分组
	 */
	private StudentGroup group;

	public CourseStudent() {
	}

	/**
	 * Sets only the key; course, student and group stay null.
	 */
	public CourseStudent(Long id) {
		this.id = id;
	}

	/**
	 * Leaves the group null, which means the student is in no group.
	 */
	public CourseStudent(Course course, Student student) {
		this.course = course;
		this.student = student;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public StudentGroup getGroup() {
		return group;
	}

	/**
	 * Nothing checks that the group belongs to this enrolment's course; passing null takes the
	 * student out of any group.
	 */
	public void setGroup(StudentGroup group) {
		this.group = group;
	}
}
