/*
 * Serializable bean for a class year, keyed by a String code and spanning a begin and an end Date,
 * with plain accessors.
 */
package com.lorbero.llms.domain.school;

import java.io.Serializable;
import java.util.Date;

/**
 * 班级届别。Identified by its code, which is assigned, not generated.
 */
public class ClassYearCode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 届别代码
	 */
	private String code;

	/**
	 * 届别名称
	 */
	private String name;

	/**
	 * 开始时间
	 */
	private Date beginDate;

	/**
	 * 结束时间
	 */
	private Date endDate;

	public ClassYearCode() {
	}

	/**
	 * The code is the key and must be supplied by the caller; the other fields stay null.
	 */
	public ClassYearCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Nothing checks that endDate falls after beginDate.
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

}
