/*
 * Loads the district record attached to the teacher's current course so it can be edited, and
 * saves it when the "save" action arrives. initialData looks the record up by the courseDistrictId
 * request parameter, or by the course when no id is given. When neither lookup finds one, it
 * builds a new CourseDistrict holding a new District linked to the course. editMode records which
 * of these happened. save passes the object to CourseService and turns a runtime failure into a
 * failed-action result carrying the exception message.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDistrict;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class CourseDistrictEdit extends BaseBean {

	private static final long serialVersionUID = -8940874824062514687L;
	private static final Log log = LogFactory.getLog(CourseDistrictEdit.class);

	private CourseService courseService;
	private CourseDataHelper courseDataHelper;

	private Long courseDistrictId;
	private CourseDistrict courseDistrict;
	private boolean editMode;

	@Override
	protected void initialData() {
		// The lookup falls back to 0 when the parameter is missing or cannot be parsed, so 0 means
		// "no id given" below.
		courseDistrictId = ServletRequestUtils.getLongParameter(request, "courseDistrictId", 0);

		Course course = courseDataHelper.getTeacherCourse();
		// Without a course the method returns early, before super.initialData(): courseDistrict
		// stays null and editMode stays false.
		if (course == null) {
			if (log.isErrorEnabled()) {
				log.error("Current course is null");
			}
			return;
		}

		if (courseDistrictId != null && courseDistrictId != 0) {
			courseDistrict = this.courseService.getCourseDistrict(courseDistrictId);
		} else {
			// without an id, the course's own district (one per course) is the one to edit
			courseDistrict = this.courseService.getCourseDistrictByCourseId(course.getId());
		}

		// Both lookups end here when nothing is stored, so a blank record is built whether or not
		// an id was given.
		if (courseDistrict == null) {
			courseDistrict = new CourseDistrict();

			District district = new District();
			// Every new district starts with type 1.
			district.setType(1);
			courseDistrict.setDistrict(district);
			courseDistrict.setCourse(course);
			editMode = false;
		} else {
			editMode = true;
		}

		super.initialData();
	}

	/**
	 * Saves whatever courseDistrict holds at this point: the object prepared in initialData, or
	 * one set later through setCourseDistrict.
	 */
	protected String save() {
		try {
			this.courseService.saveOrUpdateCourseDistrict(courseDistrict);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	@Override
	protected String doAction(String action) {
		// The match ignores case, so "Save" also saves. Any other action returns null and does
		// nothing.
		if (action.equalsIgnoreCase("save")) {
			return save();
		}
		return null;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public Long getCourseDistrictId() {
		return courseDistrictId;
	}

	public void setCourseDistrictId(Long courseDistrictId) {
		this.courseDistrictId = courseDistrictId;
	}

	public CourseDistrict getCourseDistrict() {
		return courseDistrict;
	}

	public void setCourseDistrict(CourseDistrict courseDistrict) {
		this.courseDistrict = courseDistrict;
	}

}
