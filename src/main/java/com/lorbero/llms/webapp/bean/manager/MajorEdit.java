/*
 * Edits a single major. initialData loads the major by the majorId request parameter or starts a
 * blank one. The "save" action persists it through SchoolService. The departmentId getter and
 * setter keep the chosen department and the major's department in step, so they need the major
 * that initialData creates.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.util.List;

import org.springframework.web.bind.ServletRequestUtils;

public class MajorEdit extends BaseBean {

	private static final long serialVersionUID = -6258840456024595107L;

	private SchoolService schoolService;
	
	private String departmentId;
	
	private Integer majorId;
	
	private Major major;

	private boolean editMode;
	
	@Override
	protected String doAction(String action) {
		if ("save".equals(action.trim())) {
			return save();
		} else {
			return null;
		}
	}

	@Override
	public void initialData() {
		// A missing or non-numeric majorId yields 0, which skips the lookup.
		majorId = ServletRequestUtils.getIntParameter(request, "majorId", 0);
		departmentId = ServletRequestUtils.getStringParameter(request, "departmentId", null);
		
		if (majorId != null && majorId > 0) {
			this.major = schoolService.getMajorById(majorId);
			if (major != null) {
				editMode = true;
				return;
			} else {
				// An unknown id queues a not-found message and falls through to a blank major in
				// create mode.
				addMessage(getMessage(RECORD_NOT_FOUND, 2));
			}
		}
		
		this.major = new Major();
		
		this.editMode = false;
	}

	protected String save() {
		try {
			schoolService.saveOrUpdateMajor(major);
			// Keeps the id assigned on save and switches to edit mode, so the bean then refers to
			// the stored record.
			majorId = major.getId();
			editMode = true;
		} catch (RuntimeException e) {
			return actionFailed(e.getLocalizedMessage());
		}
		
		return actionSuccess(true);
	}
	
	public List<Department> getDepartmentList() {
		return schoolService.findAllDepartments(0, true);
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	public Integer getMajorId() {
		return majorId;
	}

	public void setMajorId(Integer majorId) {
		this.majorId = majorId;
	}

	public Major getMajor() {
		return major;
	}

	public void setMajor(Major major) {
		this.major = major;
	}

	public String getDepartmentId() {
		// Falls back to the major's own department when none was chosen and caches that id in the
		// field. Example: with no departmentId parameter and a major in department "D1", this
		// returns "D1".
		if (departmentId == null || departmentId.trim().length() == 0) {
			departmentId = major.getDepartment() == null ? null : major.getDepartment().getId();
		}
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
		// Only a non-blank id replaces the major's department, using a stub Department that
		// carries just that id; a blank choice keeps the current department.
		if (departmentId != null && departmentId.trim().length() != 0) {
			major.setDepartment(new Department(departmentId));
		}
	}
	
}
