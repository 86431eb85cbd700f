/*
 * Lists terms one page at a time, with a name search and a class-year filter, and deletes the
 * terms the user selects. initialData loads every class year for the filter selector. The
 * anonymous PageNavigator calls getTermList, which builds an ObjectCriteria from searchContent,
 * classYearCode and the sort settings and fetches one DataPage through SchoolService. doAction
 * routes the "delete" action to deleteSelecteds, which reads term codes from the request and
 * deletes them one by one. As in the teacher list, the filter and sort fields persist on the bean
 * and apply to every page fetched later.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.school.ClassYearCode;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class TermList extends BaseBean{

	private static final Log log = LogFactory.getLog(TermList.class);
	private SchoolService schoolService;
	/**
	 * Filled by initialData on each call, not cached across requests.
	 */
	private List<ClassYearCode> classYearList=null;
	private String classYearCode;
	private String searchContent;
	//分页记录
	private PageNavigator<TermCode> resultPage = new PageNavigator<TermCode>(PageNavigator.DEFAULT_PAGE_SIZE){

		private static final long serialVersionUID = 8848798537126784097L;

		// Delegates to the outer bean so the current search, filter and sort apply.
		protected DataPage<TermCode> fetchPage(int beginIndex, int pageSize) {
			return getTermList(beginIndex, pageSize);
		}

		
	};
	/**
	 * Null or blank makes getTermList store "id" here, which then stays as the sort property.
	 */
	private String sortProperty;
	private boolean ascending = true;
	/* (non-Javadoc)
	 * @see com.lorbero.llms.webapp.bean.base.BaseBean#initialData()
	 */
	public void initialData() {
		this.classYearList = this.schoolService.findAllClassYearCodes();
	}
	
	private DataPage<TermCode> getTermList(final int beginIndex, final int pageSize) {
		 ObjectCriteria criteria = ObjectCriteria.forClass(TermCode.class);
		 if (this.searchContent != null && this.searchContent.trim().length() != 0) {
			 // A non-blank search matches anywhere in the term name, using the text as entered
			 // without trimming.
			 criteria.add(Restrictions.like("name",  this.searchContent,MatchMode.ANYWHERE));
		 }
		 if (!StringTool.isEmpty(this.classYearCode)) {
			 // The class-year filter is an exact, trimmed match on classYear.code.
			 criteria.add(Restrictions.eq("classYear.code", this.classYearCode.trim()));
		}
		 if (this.sortProperty == null || this.sortProperty.trim().length() == 0) {
			 this.sortProperty = "id";
		 }
			if (this.ascending) {
				criteria.addOrder(Order.asc(this.sortProperty));
			} else {
				criteria.addOrder(Order.desc(this.sortProperty));
			}
		 criteria.setFirstResult(beginIndex);
		 criteria.setMaxResults(pageSize);
		 return this.schoolService.getDataPage(criteria);
	}
	
	/**
	 * @Title deleteSelecteds
	 * @MethodName deleteSelecteds
	 * @Description 删除学期
	 */
	protected String deleteSelecteds() {
		// Spring returns an empty array when no termCode parameter is sent, which leads to the
		// no-selection message.
		String[] selectedIds = ServletRequestUtils.getStringParameters(request, "termCode");
		if (selectedIds != null && selectedIds.length > 0) {
			 for (int i = 0 ; i < selectedIds.length; i++) {
				 try {
					 // Deletion stops at the first failing term; later codes are not attempted.
					 this.schoolService.deleteTerm(new TermCode(selectedIds[i]));
				 } catch (RuntimeException e) {
					 if (log.isErrorEnabled()) {
						 log.error(StackTraceUtil.getStackTrace(e));
					 }
					 // Reports a fixed message built from the ACTION_FAILED and
					 // DELETING_USING_RECORD keys, not the exception text used by TeacherList.
					 return actionFailed(getMessage(ACTION_FAILED, 2, getString(DELETING_USING_RECORD)));
		         }
			 }
			 return actionSuccess(true);
		} else {
			addMessage(getMessage("noItemSelect", 2));
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.lorbero.llms.webapp.bean.base.BaseBean#doAction(java.lang.String)
	 */
	protected String doAction(String action) {
		// Pending error messages block the delete entirely.
		if (getErrorMessages().size() > 0) return null;
		if ("delete".equals(action.trim())) {
			return deleteSelecteds();
		} else {
			return null;
		}
	}

	public PageNavigator<TermCode> getResultPage() {
		return resultPage;
	}

	public String getSortProperty() {
		return sortProperty;
	}

	public void setSortProperty(String sortProperty) {
		this.sortProperty = sortProperty;
	}
	
	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}
	
	public String getClassYearCode() {
		return classYearCode;
	}

	public void setClassYearCode(String classYearCode) {
		this.classYearCode = classYearCode;
	}

    
	public List<ClassYearCode> getClassYearList() {
		return classYearList;
	}

	public String getDeleteConfirmMsg() {
		return getString("deleteConfirm");		
	}

}
