/*
 * Serializable bean for a course code applied for within a Department. It keeps who applied and
 * when, and an approval status with its time. The bean only stores these fields: it does not
 * enforce the order from applying to approving or rejecting, and it does not tie the status to the
 * approval time.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.school.Department;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A registered course code of a department. The approval status uses the same values as
 * CourseApply: -1 rejected, 0 not yet approved, 1 approved.
 */
public class CourseCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 课程代码ID
	 */
	private Long id;

	/**
	 * 课程代码名称
	 */
	private String name;

	/**
	 * 所属院系
	 */
	private Department department;

	/**
	 * 申请人账号
	 */
	private String applyAccount;

	/**
	 * 申请时间
	 */
	private Timestamp applyTime;

	/**
	 * 审批状态（-1：不通过；0：未审批；1：通过）
	 */
	private Integer approveStatus;

	/**
	 * 审批时间
	 */
	private Timestamp approveTime;

	public CourseCode() {
	}

	/**
	 * Sets only the key; name, department and approval fields stay null.
	 */
	public CourseCode(Long id) {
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

	public String getApplyAccount() {
		return applyAccount;
	}

	public void setApplyAccount(String applyAccount) {
		this.applyAccount = applyAccount;
	}

	public Timestamp getApplyTime() {
		return applyTime;
	}

	/**
	 * Timestamp is a mutable Date subclass kept by reference, so changing the passed object later
	 * changes this field.
	 */
	public void setApplyTime(Timestamp applyTime) {
		this.applyTime = applyTime;
	}

	public Integer getApproveStatus() {
		return approveStatus;
	}

	/**
	 * Any Integer is accepted; nothing checks it against -1, 0 or 1, and approveTime is not set
	 * alongside it.
	 */
	public void setApproveStatus(Integer approveStatus) {
		this.approveStatus = approveStatus;
	}

	public Timestamp getApproveTime() {
		return approveTime;
	}

	/**
	 * Can be set whatever the status is, so a code may carry an approval time while still at
	 * status 0.
	 */
	public void setApproveTime(Timestamp approveTime) {
		this.approveTime = approveTime;
	}
}
