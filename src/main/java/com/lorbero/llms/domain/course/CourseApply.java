/*
 * Serializable request to open a course, carrying what the proposer filled in, the target
 * CourseCode, Department, Major and TermCode, and the approval outcome. approveStatus uses the
 * three int constants and starts at NOT_APPROVE, i.e. 0, on every new instance. The approval
 * fields (approveAccount, approveTime) and courseId stay null until set, and the class does not
 * tie them to the status, so callers must keep them in step. The three instance getters for the
 * constants let code reach those values through an object rather than through the class name.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.domain.user.User;

import java.io.Serializable;
import java.sql.Timestamp;

public class CourseApply implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 课程开课审批拒绝
	 */
	public static final int REJECTED = -1;
	/**
	 * 课程开课未审批或不通过
	 */
	public static final int NOT_APPROVE = 0;
	/**
	 * 课程开课审批通过
	 */
	public static final int APPROVED = 1;
	
	/**
	 * 课程申请ID
	 */
	private Long id;
	
	
	/**
	 * 课程名称（申请时填写）
	 */
	private String name;
	
	/**
	 * 课程简介（申请时填写）
	 */
	private String introduction;
	/**
	 * 课程代码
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
	 * 课程申请时间
	 */
	private Timestamp applyTime;
	/**
	 * 课程申请审批状态（-1：不通过；0：未审批；1：通过）
	 */
	private Integer approveStatus = NOT_APPROVE;
	
	/**
	 * 课程申请说明（申请时填写）
	 */
	private String statement;

	/**
	 * 课程申请人（申请时填写，可能是老师，也可能是助教）
	 */
	private User proposer;

	
	/**
	 * 审批人
	 */
	private String approveAccount;
	
	/**
	 * 审批通过时间
	 */
	private Timestamp approveTime;
	
	/**
	 * 课程申请审批通过，在创建完成课程之后，回写课程id，以关联
	 */
	private Long courseId;
	
	/**
	 * approveStatus is already NOT_APPROVE from its field initialiser; every other field is null.
	 */
	public CourseApply() {

	}
	
	public CourseApply(Long id) {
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

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * Boxed Integer that is null if a caller stored null, so comparing it with == against an int
	 * constant would then throw NullPointerException.
	 */
	public Integer getApproveStatus() {
		return approveStatus;
	}

	/**
	 * Accepts any Integer without checking it against REJECTED, NOT_APPROVE or APPROVED; for
	 * example, 2 is stored as is.
	 */
	public void setApproveStatus(Integer approveStatus) {
		this.approveStatus = approveStatus;
	}

	public User getProposer() {
		return proposer;
	}

	public void setProposer(User proposer) {
		this.proposer = proposer;
	}

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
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

	public Timestamp getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(Timestamp applyTime) {
		this.applyTime = applyTime;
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

	/**
	 * Null until setCourseId is called; no constructor sets it.
	 */
	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}
	
	/**
	 * Always returns -1, whatever the instance holds.
	 */
	public int getRejctedValue(){
		return REJECTED;
	}
	
	public int getNotApproveValue(){
		return NOT_APPROVE;
	}
	
	public int getApprovedValue(){
		return APPROVED;
	}

	public TermCode getTermCode() {
		return termCode;
	}

	public void setTermCode(TermCode termCode) {
		this.termCode = termCode;
	}

	public CourseCode getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(CourseCode courseCode) {
		this.courseCode = courseCode;
	}
	
}
