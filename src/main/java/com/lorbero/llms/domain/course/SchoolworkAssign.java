/*
 * Serializable bean for a schoolwork assigned in one Course. It has its own name, description and
 * keys, a status with an assign time, and a deadline. Two sets start empty: its
 * SchoolworkAssignAttach files and the SchoolworkAnswer rows that point back to it. The setters
 * keep no rule between status, assign time and deadline, so callers must keep them consistent.
 */
package com.lorbero.llms.domain.course;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A schoolwork assigned in a course. assignStatus 1 means assigned (assignTime is then set), 0
 * means not assigned.
 */
public class SchoolworkAssign implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 作业ID
	 */
	private Long id;

	/**
	 * 作业名称
	 */
	private String name;

	/**
	 * 作业描述
	 */
	private String description;

	/**
	 * 参考答案
	 */
	private String keys;

	/**
	 * 课程
	 */
	private Course course;

	/**
	 * 布置状态（0：未布置；1：已布置）
	 */
	private Integer assignStatus;

	/**
	 * 布置时间
	 */
	private Date assignTime;

	/**
	 * 截止日期
	 */
	private Date deadline;

	/**
	 * 作业附件
	 */
	private Set<SchoolworkAssignAttach> attachs = new HashSet<SchoolworkAssignAttach>();

	/**
	 * 学生答案
	 */
	private Set<SchoolworkAnswer> answers = new HashSet<SchoolworkAnswer>();

	public SchoolworkAssign() {
	}

	/**
	 * Sets only the key; both sets are still the empty sets from the field initialisers.
	 */
	public SchoolworkAssign(Long id) {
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public Integer getAssignStatus() {
		return assignStatus;
	}

	/**
	 * Does not set assignTime; a caller moving the status to 1 must also call setAssignTime to
	 * keep the rule stated in the class comment.
	 */
	public void setAssignStatus(Integer assignStatus) {
		this.assignStatus = assignStatus;
	}

	public Date getAssignTime() {
		return assignTime;
	}

	/**
	 * java.util.Date is stored by reference, so later changes to the passed Date show here.
	 */
	public void setAssignTime(Date assignTime) {
		this.assignTime = assignTime;
	}

	public Date getDeadline() {
		return deadline;
	}

	/**
	 * Nothing compares the deadline with assignTime; a deadline before the assign time is
	 * accepted.
	 */
	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	public Set<SchoolworkAssignAttach> getAttachs() {
		return attachs;
	}

	/**
	 * Replaces the set without copying; null makes getAttachs return null.
	 */
	public void setAttachs(Set<SchoolworkAssignAttach> attachs) {
		this.attachs = attachs;
	}

	public Set<SchoolworkAnswer> getAnswers() {
		return answers;
	}

	/**
	 * Replacing this set does not update each answer's schoolworkAssign link.
	 */
	public void setAnswers(Set<SchoolworkAnswer> answers) {
		this.answers = answers;
	}
}
