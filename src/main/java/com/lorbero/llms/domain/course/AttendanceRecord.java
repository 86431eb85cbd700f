/*
 * Serializable bean for one attendance entry. It names a course, a term and a student, plus a
 * date, a state code and a times count. It also keeps two free-text account fields for who
 * recorded the entry and who entered it. No method checks any field, so the state range and the
 * count are kept by callers.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.TermCode;

import java.io.Serializable;
import java.util.Date;

/**
 * One attendance entry of a student in a course and term. States: 0 absent, 1 late, 2 left
 * early, 3 on leave, 4 sick leave.
 */
public class AttendanceRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 课程
	 */
	private Course course;

	/**
	 * 学期
	 */
	private TermCode termCode;

	/**
	 * 学生
	 */
	private Student student;

	/**
	 * 考勤日期
	 */
	private Date attendanceDate;

	/**
	 * 考勤状态（0：旷课；1：迟到；2：早退；3：事假；4：病假）
	 */
	private Integer attendanceState;

	/**
	 * 次数
	 */
	private Integer attendanceTimes;

	/**
	 * 记录人
	 */
	private String recorder;

	/**
	 * 录入人
	 */
	private String creator;

	/**
	 * No constructor takes fields, so every field starts null.
	 */
	public AttendanceRecord() {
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

	public TermCode getTermCode() {
		return termCode;
	}

	public void setTermCode(TermCode termCode) {
		this.termCode = termCode;
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public Date getAttendanceDate() {
		return attendanceDate;
	}

	/**
	 * java.util.Date is mutable and stored by reference, so a caller changing the passed Date
	 * later changes this record too.
	 */
	public void setAttendanceDate(Date attendanceDate) {
		this.attendanceDate = attendanceDate;
	}

	public Integer getAttendanceState() {
		return attendanceState;
	}

	/**
	 * Any Integer is accepted, including null or values outside 0 to 4; nothing here checks the
	 * range.
	 */
	public void setAttendanceState(Integer attendanceState) {
		this.attendanceState = attendanceState;
	}

	public Integer getAttendanceTimes() {
		return attendanceTimes;
	}

	/**
	 * A null count and a zero count stay distinct values; no default is applied.
	 */
	public void setAttendanceTimes(Integer attendanceTimes) {
		this.attendanceTimes = attendanceTimes;
	}

	public String getRecorder() {
		return recorder;
	}

	public void setRecorder(String recorder) {
		this.recorder = recorder;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
