package com.lorbero.llms.domain;

import java.io.Serializable;

//CHECKSTYLE:OFF
public class Course implements Serializable{

	/**
	 * Serialized form has only private fields and no accessors, so instances carry data only
	 * through reflection-based tools.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 课程ID
	 */
	private Long id;
	/**
	 * 课程代码
	 */
	private String code;
	/**
	 * 课程名称
	 */
	private String name;
	/**
	 * 课程简介
	 */
	private String introduction;
	/**
	 * 课程大纲
	 */
	private String outline;
	/**
	 * 是否通过审核
	 */
	private Boolean audited;
	/**
	 * 是否被管理员授予权限
	 */
	private Boolean enabled;

}
//CHECKSTYLE:ON
