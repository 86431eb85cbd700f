/*
 * Backs the page where a teacher reviews and saves one student's SchoolworkAnswer. initialData
 * loads the answer named by the schoolworkAnswerId request parameter and sets editMode from
 * whether it was found; the save action then persists whatever the bound schoolworkAnswer holds.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 教师批阅单个学生作业的画面
 *
 */
public class SchoolworkAnswerEdit extends BaseBean {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(SchoolworkAnswerEdit.class);
	
	private CourseService courseService;
	
	private Long schoolworkAnswerId;
	private SchoolworkAnswer schoolworkAnswer;
	private boolean editMode;
	
	@Override
	protected void initialData() {
		// A missing or non-numeric parameter gives 0, which skips the lookup.
		schoolworkAnswerId = ServletRequestUtils.getLongParameter(request, "schoolworkAnswerId", 0);
		if ((schoolworkAnswerId != null) && (schoolworkAnswerId != 0)){
			schoolworkAnswer = courseService.getSchoolworkAnswerById(schoolworkAnswerId);
		}
		// Covers both id 0 and an id the service did not find: a blank answer is used so the page
		// can bind to it, and editMode false marks it as new.
		if (schoolworkAnswer == null){
			schoolworkAnswer = new SchoolworkAnswer();
			this.editMode = false;
		} else {
			this.editMode = true;
		}
	}

	@Override
	protected String doAction(String action) {
		// Only an exact "save" after trimming triggers a save; anything else returns null.
		if(action.trim().equals("save")){
			return save();
		}
		return null;
	}

	protected String save() {
		try {
			courseService.saveOrUpdateSchoolworkAnswer(schoolworkAnswer);
			// Copies the id back from the saved object, so the page can read it afterwards,
			// including for a newly created answer.
			schoolworkAnswerId = schoolworkAnswer.getId();
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()){
				log.error(StackTraceUtil.getStackTrace(e));
			}
			// Logs the full stack trace and reports the exception's localized message as the
			// failure.
			return actionFailed(e.getLocalizedMessage());
		}
        return actionSuccess(true);
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public Long getSchoolworkAnswerId() {
		return schoolworkAnswerId;
	}

	public void setSchoolworkAnswerId(Long schoolworkAnswerId) {
		this.schoolworkAnswerId = schoolworkAnswerId;
	}

	public SchoolworkAnswer getSchoolworkAnswer() {
		return schoolworkAnswer;
	}

	public void setSchoolworkAnswer(SchoolworkAnswer schoolworkAnswer) {
		this.schoolworkAnswer = schoolworkAnswer;
	}
	
}
