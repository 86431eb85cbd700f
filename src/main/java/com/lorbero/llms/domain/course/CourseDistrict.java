/*
 * Serializable bean linking one Course to one bulletin District. It holds no logic, only the two
 * references and a key.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.bulletin.District;

import java.io.Serializable;

/**
 * Links a course to the bulletin district that holds its announcements.
 */
public class CourseDistrict implements Serializable {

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
	 * 公告区域
	 */
	private District district;

	public CourseDistrict() {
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

	public District getDistrict() {
		return district;
	}

	/**
	 * Stores the reference only; the district's own bulletin and admin sets are unaffected.
	 */
	public void setDistrict(District district) {
		this.district = district;
	}
}
