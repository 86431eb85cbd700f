/*
 * Serializable bean for one answer. It ties a SchoolworkAssign to the CourseStudent enrolment that
 * answers it, and holds a submit flag, a mark and a set of AnswerAttach files that starts empty.
 * Going through the enrolment gives both the student and the course.
 */
package com.lorbero.llms.domain.course;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * One enrolled student's answer to a schoolwork assigned in a course.
 */
public class SchoolworkAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 答案ID
	 */
	private Long id;

	/**
	 * 所答作业
	 */
	private SchoolworkAssign schoolworkAssign;

	/**
	 * 答题学生（选课记录）
	 */
	private CourseStudent courseStudent;

	/**
	 * 是否已提交
	 */
	private Boolean commit;

	/**
	 * 分数
	 */
	private Double mark;

	/**
	 * 答案附件
	 */
	private Set<AnswerAttach> attachs = new HashSet<AnswerAttach>();

	public SchoolworkAnswer() {
	}

	/**
	 * Sets only the key; the links, flag and mark stay null.
	 */
	public SchoolworkAnswer(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SchoolworkAssign getSchoolworkAssign() {
		return schoolworkAssign;
	}

	public void setSchoolworkAssign(SchoolworkAssign schoolworkAssign) {
		this.schoolworkAssign = schoolworkAssign;
	}

	public CourseStudent getCourseStudent() {
		return courseStudent;
	}

	/**
	 * Nothing checks that the enrolment's course matches the assigned schoolwork's course.
	 */
	public void setCourseStudent(CourseStudent courseStudent) {
		this.courseStudent = courseStudent;
	}

	public Boolean getCommit() {
		return commit;
	}

	/**
	 * Boolean, not boolean, so null is a third state next to true and false.
	 */
	public void setCommit(Boolean commit) {
		this.commit = commit;
	}

	public Double getMark() {
		return mark;
	}

	/**
	 * A null mark and a mark of 0.0 stay distinct; no range is checked.
	 */
	public void setMark(Double mark) {
		this.mark = mark;
	}

	public Set<AnswerAttach> getAttachs() {
		return attachs;
	}

	/**
	 * Replaces the set without copying; null makes getAttachs return null.
	 */
	public void setAttachs(Set<AnswerAttach> attachs) {
		this.attachs = attachs;
	}
}
