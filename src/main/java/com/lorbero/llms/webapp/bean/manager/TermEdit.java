/*
 * Edits an existing term or creates a new one. initialData reads termCode from the request, loads
 * every class year for the selector, and looks up the term. If a term is found, the bean enters
 * edit mode and copies the term's class year code into classYearCode. With no code, or no match, a
 * blank TermCode is used in create mode. The date getters and setters convert between strings and
 * the term's dates, so term must be set by initialData before they are called. save attaches the
 * chosen class year and persists the term.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.ClassYearCode;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.DateWrapper;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class TermEdit extends BaseBean {

	private static final Log log = LogFactory.getLog(TermEdit.class);
	private SchoolService schoolService;
	private String termCode;
	private String classYearCode;
	private TermCode term;
	private List<ClassYearCode> classYearList=null;
	private boolean editMode = false;
	
	public void initialData() {
		this.termCode = ServletRequestUtils.getStringParameter(request, "termCode", null);
		this.classYearList = this.schoolService.findAllClassYearCodes();
		// An empty code skips the lookup, leaving term null so the create branch below runs.
		if (!StringTool.isEmpty(this.termCode)) {
			this.term = this.schoolService.getTermById(this.termCode);
		}
		if (this.term!=null) {
			// Takes the code from the stored term rather than the raw request value.
			this.termCode = this.term.getCode();
			if (this.term.getClassYear() != null) {
				this.classYearCode = this.term.getClassYear().getCode();
			}
			editMode = true;
		}
		if (this.term == null) {
			this.term = new TermCode();
			editMode = false;
		}
	}
	
	protected String doAction(String action){
		// A null action would throw here; only "save" does anything.
		if("save".equals(action.trim())){
			return save();
		}else{
			return null;
		}
	}             
	
	protected String save() {
		try {
			// No class year chosen leaves the term without one.
			this.term.setClassYear(StringTool.isEmpty(this.classYearCode) ? null : new ClassYearCode(this.classYearCode));
			this.schoolService.saveOrUpdateTerm(this.term);
			// After a new term is saved, its code and edit mode are kept so the page now treats it
			// as existing.
			termCode = term.getCode();
			editMode = true;
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
        }
		return actionSuccess(true);
	}

    public String getBeginDate() {
	    // A term without a begin date renders as null rather than an empty string.
	    return this.term.getBeginDate() == null ? null : getDateFormat().format(this.term.getBeginDate());
    } 

    public String getEndDate() { 
	    return this.term.getEndDate() == null ? null : getDateFormat().format(this.term.getEndDate());
    } 
    /**
     * A null string clears the date; any other value is parsed with the bean's date pattern.
     */
    public void setBeginDate(String beginDate) {
		if (beginDate != null) {
			DateWrapper dateWrapper = new DateWrapper(parseDate(beginDate, getDatePattern()));
			this.term.setBeginDate(dateWrapper.getDate());
		} else {
			this.term.setBeginDate(null);
		}
	}

	public void setEndDate(String endDate) {
		if (endDate != null) {
			DateWrapper dateWrapper = new DateWrapper(parseDate(endDate, getDatePattern()));
			// The end date uses getMaxDate where the begin date uses getDate.
			this.term.setEndDate(dateWrapper.getMaxDate());
		} else {
			this.term.setEndDate(null);
		}
	}
	
	public boolean isEditMode() {
		return editMode;
	}
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	public String getClassYearCode() {
		return classYearCode;
	}
	public void setClassYearCode(String classYearCode) {
		this.classYearCode = classYearCode;
	}

	public TermCode getTerm() {
		return term;
	}
	public void setTerm(TermCode term) {
		this.term = term;
	}
	public String getTermCode() {
		return termCode;
	}
	public void setTermCode(String termCode) {
		this.termCode = termCode;
	}
	
	public List<ClassYearCode> getClassYearList() {
		return classYearList;
	}
	
	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

}
