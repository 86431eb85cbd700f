/*
 * Holds one course application as a Serializable bean that links a Course to a Student and carries
 * the approval outcome. Its getters and setters only read and write fields and check nothing, so
 * any rule about how the status may change lives in the code that calls them.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.school.Student;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A student's application to join a course. The approval status is -1 rejected, 0 not yet
 * approved, 1 approved; courseStudentId is written back once the student is enrolled.
 */
public class StudentApply implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class stays
	 * compatible; changing it makes Java reject streams written with the old value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 申请ID
	 */
	private Long id;

	/**
	 * 申请的课程
	 */
	private Course course;

	/**
	 * 申请学生
	 */
	private Student student;

	/**
	 * 申请说明
	 */
	private String description;

	/**
	 * 申请时间
	 */
	private Timestamp applyTime;

	/**
	 * 审批状态（-1：不通过；0：未审批；1：通过）
	 */
	private Integer approveStatus;

	/**
	 * 审批人
	 */
	private String approveAccount;

	/**
	 * 审批时间
	 */
	private Timestamp approveTime;

	/**
	 * 审批通过后创建的选课记录ID
	 */
	private Long courseStudentId;

	/**
	 * Every field starts null, approveStatus included, so a fresh application has no status at all
	 * rather than 0.
	 */
	public StudentApply() {
	}

	/**
	 * Builds a reference that carries only the id, with course, student and the approval fields
	 * left null.
	 */
	public StudentApply(Long id) {
		this.id = id;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(Timestamp applyTime) {
		this.applyTime = applyTime;
	}

	public Integer getApproveStatus() {
		return approveStatus;
	}

	/**
	 * Any Integer is stored as given, with no check against the -1, 0 or 1 values, so callers must
	 * keep to them.
	 */
	public void setApproveStatus(Integer approveStatus) {
		this.approveStatus = approveStatus;
	}

	public String getApproveAccount() {
		return approveAccount;
	}

	public void setApproveAccount(String approveAccount) {
		this.approveAccount = approveAccount;
	}

	public Timestamp getApproveTime() {
		return approveTime;
	}

	public void setApproveTime(Timestamp approveTime) {
		this.approveTime = approveTime;
	}

	public Long getCourseStudentId() {
		return courseStudentId;
	}

	/**
	 * Nothing ties this value to approveStatus, so callers must set it in step with an approval.
	 */
	public void setCourseStudentId(Long courseStudentId) {
		this.courseStudentId = courseStudentId;
	}
}
