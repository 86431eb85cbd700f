/*
 * Backs the form that creates or edits one schoolwork category of the signed-in user. initialData
 * reads the schoolworkCategoryId request parameter. It loads that category only when the id is
 * non-zero and the current user owns it; otherwise it starts a fresh category owned by that user,
 * and editMode records which case applied. doAction then sends a "save" action to save, which
 * stores the category and keeps its id on the bean.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.SchoolworkCategory;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class SchoolworkCategoryEdit extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	/** the logger */
	private static final Log log = LogFactory.getLog(SchoolworkCategoryEdit.class);
	
	private CourseService courseService;
	
	private SessionContextBean sessionContextBean;
	
	
	@Getter
	@Setter
	private SchoolworkCategory schoolworkCategory;
	
	@Getter
	@Setter
	private Integer schoolworkCategoryId;
	
	@Getter
	@Setter
	private boolean editMode;
	
	
	@Override
	protected void initialData() {
		
		// A missing or non-numeric parameter yields 0, which means "create new" below; for example
		// ?schoolworkCategoryId=7 loads category 7.
		this.schoolworkCategoryId = ServletRequestUtils.getIntParameter(request, "schoolworkCategoryId", 0);
		
		if (schoolworkCategoryId != null && schoolworkCategoryId != 0)
		{
			schoolworkCategory = courseService.getSchoolworkCategoryById(schoolworkCategoryId);
			// another user's category is not found here, as the list shows and deletes only the owner's
			if (schoolworkCategory != null && !sessionContextBean.getCurrentUser().equals(schoolworkCategory.getOwner()))
			{
				addMessage(getMessage(RECORD_NOT_FOUND, 2));
				schoolworkCategory = null;
			}
		}
		
		// Three cases reach this branch: no id given, no record with that id, or a record owned by
		// someone else. In each, the form starts empty but already owned by the current user, so
		// saving it stores a new record.
		if(schoolworkCategory == null)
		{
			schoolworkCategory = new SchoolworkCategory();
			schoolworkCategory.setOwner(sessionContextBean.getCurrentUser());
			editMode = false;
		}else{
			editMode = true;
		}
		
		super.initialData();
	}

	@Override
	protected String doAction(String action) {
		
		// The action is trimmed and then compared case-sensitively, so " save " is handled but
		// "Save" falls through and returns null.
		if(action.trim().equals("save"))
		{
			return save();
		}else
		{
			return null;
		}
	}

	protected String save()
	{
		
		try
		{
			this.courseService.saveOrUpdateSchoolworkCategory(schoolworkCategory);
			// Reads the id back after saving, so the bean also holds the id of a newly stored
			// category.
			this.schoolworkCategoryId = schoolworkCategory.getId();
		}catch(RuntimeException e)
		{
			// A runtime failure is logged with its stack trace and reported through actionFailed
			// with a bundle message, not the exception text.
			if (log.isErrorEnabled())
				log.error(StackTraceUtil.getStackTrace(e));
			return this.actionFailed(this.getString(DELETING_USING_RECORD));
		}
		return this.actionSuccess(true);
	}
	
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
}
