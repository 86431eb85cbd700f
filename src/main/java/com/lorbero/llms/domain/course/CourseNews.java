/*
 * Serializable bean joining one Course to one News item; a course with several news items has one
 * of these per item.
 */
package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.news.News;

import java.io.Serializable;

/**
 * Links a course to one of its news items.
 */
public class CourseNews implements Serializable {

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
	 * 课程动态
	 */
	private News news;

	public CourseNews() {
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

	public News getNews() {
		return news;
	}

	/**
	 * Stores the reference only, with no check that the news belongs to this course.
	 */
	public void setNews(News news) {
		this.news = news;
	}
}
