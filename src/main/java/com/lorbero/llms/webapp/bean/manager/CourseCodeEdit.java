/*
 * Backs the form that creates or edits a course code. initialData reads courseCodeId and
 * departmentId from the request and either loads the existing code or starts a new one stamped
 * with the current apply time. The form's setters then write into that courseCode, and the save
 * action persists it through the course service. editMode separates a fresh code from a stored
 * one.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.course.CourseCode;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.sql.Timestamp;
import java.util.Date;

import org.springframework.web.bind.ServletRequestUtils;

public class CourseCodeEdit extends BaseBean {

	private CourseService courseService;

	private String departmentId;

	private CourseCode courseCode;

	private long courseCodeId;

	private boolean editMode;

	@Override
	protected String doAction(String action) {
		if (this.getErrorMessages().size() > 0) {
			// 如果业务验证发现有错，直接返回null，返回原页面
			return null;
		}
		if ("save".equals(action.trim())) {
			return save();
		}
		return null;
	}

	@Override
	public void initialData() {
		this.departmentId = ServletRequestUtils.getStringParameter(request, "departmentId", null);

		this.courseCodeId = ServletRequestUtils.getLongParameter(request, "courseCodeId", 0L);
		if (courseCodeId > 0) {
			courseCode = courseService.getCourseCodeById(courseCodeId);
			// When no code matches, only a not-found message is added, and courseCode stays null.
			if (courseCode != null) {
				editMode = true;
			} else {
				addMessage(getMessage(RECORD_NOT_FOUND, 2));
			}
		} else {
			courseCode = new CourseCode();
			Date d = new Date();
			courseCode.setApplyTime(new Timestamp(d.getTime()));
			editMode = false;
		}
	}

	protected String save() {
		// A new code saved with a status other than null or 0 gets its approve time set to now.
		if (!editMode && courseCode.getApproveStatus() != null && courseCode.getApproveStatus() != 0) {
			Date d = new Date();
			courseCode.setApproveTime(new Timestamp(d.getTime()));
		}
		courseService.saveOrUpdateCourseCode(courseCode);
		// After the first save, later saves count as edits and skip the approve-time stamp.
		editMode = true;
		actionSuccess(true);
		return "save";
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public String getDepartmentId() {
		if (departmentId == null || departmentId.trim().length() == 0) {
			// A blank field falls back to the code's own department id, and that value is cached
			// in the field.
			departmentId = (courseCode == null || courseCode.getDepartment() == null) ? null : courseCode.getDepartment().getId();
		}
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
		if (departmentId != null && departmentId.trim().length() != 0) {
			// Only a non-blank id links a Department built from that id; courseCode must already
			// exist.
			courseCode.setDepartment(new Department(departmentId));
		}
	}

	public String getApplyTime() {
		if (courseCode == null || courseCode.getApplyTime() == null) {
			return null;
		}
		return this.getDateFormat().format(courseCode.getApplyTime());
	}

	public void setApplyTime(String applyTime) {
		// The text is parsed with the bean's date pattern, the same pattern getApplyTime formats
		// with.
		courseCode.setApplyTime(new Timestamp(this.parseDate(applyTime, this.getDatePattern()).getTime()));
	}

	public CourseCode getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(CourseCode courseCode) {
		this.courseCode = courseCode;
	}

	public long getCourseCodeId() {
		return courseCodeId;
	}

	public void setCourseCodeId(long courseCodeId) {
		this.courseCodeId = courseCodeId;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

}
