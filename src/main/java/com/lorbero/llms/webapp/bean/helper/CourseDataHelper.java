/*
 * Caches the current user's courses as teacher and as student, loading each list from
 * courseService on first use with the session's current user id. The teacher and student sides
 * work the same way and share no state. Each getter fills its list lazily, then defaults the
 * selected course to the first entry and the selected id to that course's id. courseService and
 * sessionContextBean must be set through their setters before any getter runs.
 */
package com.lorbero.llms.webapp.bean.helper;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.io.Serializable;
import java.util.List;

public class CourseDataHelper implements Serializable {
	private static final long serialVersionUID = 1L;
	private CourseService courseService;
	
	private SessionContextBean sessionContextBean;
	
	private List<Course> teacherCourses;
	private List<Course> studentCourses;

	private Course teacherCourse;
	private Long teacherCourseId;
	private Course studentCourse;
	private Long studentCourseId;
	/**
	 * Replaces only the list; a course and id already chosen stay cached.
	 */
	public void refreshTeacherCourses(){
		teacherCourses = courseService.findCoursesByTeacherUID(sessionContextBean.getCurrentUser().getId());
	}
	public List<Course> getTeacherCourses(){
		if(teacherCourses==null){
			refreshTeacherCourses();
		}
		return teacherCourses;
	}
	public Course getTeacherCourse(){
		if(teacherCourse==null){
			if(teacherCourses==null){
				refreshTeacherCourses();
			}
			// A null list leaves teacherCourses null, so the next call asks the service again; an
			// empty list is kept and yields null without reloading.
			if(teacherCourses==null){
				return null;
			} else if(teacherCourses.isEmpty()) {
				return null;
			} else {
				teacherCourse = teacherCourses.get(0);
			}
		}
		return teacherCourse;
	}
	public void setTeacherCourse(Course course){
		teacherCourse = course;
	}
	public Long getTeacherCourseId() {
		if(teacherCourseId==null){
			getTeacherCourse();
			if(teacherCourse!=null){
				teacherCourseId = teacherCourse.getId();
			}
		}
		return teacherCourseId;
	}
	/**
	 * Reads teacherCourses without loading it, so a getter must have run first; matching uses
	 * equals on the Long id, and an id matching no course leaves the selection as it was.
	 */
	public void setTeacherCourseId(Long courseId) {
		for(Course course:teacherCourses){
			if(courseId.equals(course.getId())){
				teacherCourseId = courseId;
				teacherCourse = course;
			}
		}
		
	}
	public void refreshStudentCourses(){
		studentCourses = courseService.findCoursesByStudentUID(sessionContextBean.getCurrentUser().getId());
	}
	public List<Course> getStudentCourses(){
		if(studentCourses==null){
			refreshStudentCourses();
		}
		return studentCourses;
	}
	public Course getStudentCourse(){
		if(studentCourse==null){
			if(studentCourses==null){
				refreshStudentCourses();
			}
			if(studentCourses==null){
				return null;
			} else if(studentCourses.isEmpty()) {
				return null;
			} else {
				studentCourse = studentCourses.get(0);
			}
		}
		return studentCourse;
	}
	public void setStudentCourse(Course course){
		this.studentCourse = course;
	}
	public Long getStudentCourseId() {
		if(studentCourseId==null){
			getStudentCourse();
			if(studentCourse!=null){
				studentCourseId = studentCourse.getId();
			}
		}
		return studentCourseId;
	}
	/**
	 * Same rule as setTeacherCourseId: studentCourses must already be loaded, and an unmatched id
	 * changes nothing.
	 */
	public void setStudentCourseId(Long courseId) {
		for(Course course:studentCourses){
			if(courseId.equals(course.getId())){
				studentCourseId = courseId;
				studentCourse = course;
			}
		}
	}
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}
	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
	
	
	
}
