/*
 * Backs a form that creates a department or edits an existing one. initialData picks the mode from
 * the departmentId request parameter. An id that finds a record loads it and sets editMode. A
 * missing id, or one with no record, gives a fresh Department in create mode. doAction runs save
 * only for "save" and only when no error messages are recorded, and save persists whatever
 * department the bean then holds.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * ManagedBean for form
 */
public class DepartmentEdit extends BaseBean {

	private static final long serialVersionUID = -6258840456024595107L;
	private static final Log log = LogFactory.getLog(DepartmentEdit.class);
	
	private String departmentId;
	private Department department;
	/**
	 * True only when initialData loaded an existing department. It is false in create mode,
	 * including after a lookup that found nothing.
	 */
	private boolean editMode;
	
	private SchoolService schoolService;

	@Override
	protected String doAction(String action) {
		// Any recorded error message stops the action here, before save runs.
		if (getErrorMessages().size() > 0) {
			return null;
		}
		// [Action method] Save Department
		if ("save".equals(action.trim())) {
			return save();
		}
		return null;
	}
	
	@Override
	public void initialData(){
		// get 1 departmentId parameter
		departmentId = ServletRequestUtils.getStringParameter(
				request, "departmentId", null);

		// departmentId does exist
		if (departmentId != null && departmentId.trim().length() > 0) {
			// Looked up only for a non-blank id.
			department = schoolService.getDepartmentById(departmentId);
			if (department != null) {
				editMode = true; // display the detail of data
				return;
			} else {
				// An id with no record adds RECORD_NOT_FOUND and falls through to create mode with
				// an empty Department.
				addMessage(getMessage(RECORD_NOT_FOUND, 2));
			}
		}
		// create mode
		department = new Department();
		editMode = false;
	}
	
	/**
	 * [Action method] Save new changes of Department
	 */
	protected String save() {
		try {
			// Saves the department field as it stands: the loaded record in edit mode, or the new
			// Department in create mode.
			schoolService.saveOrUpdateDepartment(department);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			// The stack trace is logged, and the exception's localized message goes to
			// actionFailed.
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}
	
	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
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
	
}
