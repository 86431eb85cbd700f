/*
 * Pages through class-year codes for a management list, filtering by a name fragment and sorting
 * by a chosen property, and deletes the codes ticked on the page. The page navigator asks
 * getClassYearList for each slice, which builds a criteria from the searchContent, sortProperty
 * and ascending fields the view has bound. Delete requests reach deleteSelecteds through doAction,
 * which reads the chosen ids straight from the request.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.school.ClassYearCode;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class ClassYearList extends BaseBean {

	private static final Log log = LogFactory.getLog(ClassYearList.class);
	private SchoolService schoolService;

	private String searchContent;

	/**
	 * The navigator hands every page load to getClassYearList, so the current filter and sort
	 * fields are read again for each page fetched.
	 */
	private PageNavigator<ClassYearCode> resultPage = new PageNavigator<ClassYearCode>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = 8848798537126784097L;

		@Override
		protected DataPage<ClassYearCode> fetchPage(int beginIndex, int pageSize) {
			return getClassYearList(beginIndex, pageSize);
		}
	};
	
	private DataPage<ClassYearCode> getClassYearList(int beginIndex, int pageSize) {
		
		ObjectCriteria oc = ObjectCriteria.forClass(ClassYearCode.class);
		// A blank or whitespace-only search adds no filter; a non-blank one is matched anywhere in
		// the name, passed untrimmed.
		if (searchContent != null && searchContent.trim().length() != 0) {
			oc.add(Restrictions.like("name", searchContent, MatchMode.ANYWHERE));
		}
		// The default is written back into the field, so getSortProperty reports "id" after the
		// first fetch.
		if (sortProperty == null || sortProperty.trim().length() == 0) {
			sortProperty = "id";
		}
		if (ascending) {
			oc.addOrder(Order.asc(sortProperty));
		} else {
			oc.addOrder(Order.desc(sortProperty));
		}
		// beginIndex and pageSize come from the navigator; for example, the third page of 10 rows
		// starts at 20.
		oc.setFirstResult(beginIndex);
		oc.setMaxResults(pageSize);
		
		return schoolService.getDataPage(oc);
	}
	
	protected String deleteSelecteds() {
		// Each checked box posts one classYearCode value, and the loop deletes them in order.
		String[] ids = ServletRequestUtils.getStringParameters(request, "classYearCode");
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				try {
					schoolService.deleteClassYearCode(new ClassYearCode(ids[i]));
				} catch (RuntimeException dbe) {
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(dbe));
					}
					// The first failing id ends the loop; ids before it were already passed to the
					// service, and later ones are not attempted.
					return actionFailed(this.getMessage(ACTION_FAILED, 2, this.getString(DELETING_USING_RECORD)));
				}
			}
			return actionSuccess(true);
		} else {
			// With nothing selected a message is added, and null keeps the user on the same page.
			addMessage(this.getMessage("noItemSelect", 2));
			return null;
		}
	}
	
	protected String doAction(String action) {
		if (this.getErrorMessages().size() > 0) {
			// 如果业务验证发现有错，直接返回null，返回原页面
			return null;
		}
		if ("delete".equals(action.trim())) {
			return deleteSelecteds();
		}
		return null;
	}
	
	public PageNavigator<ClassYearCode> getResultPage() {
		return resultPage;
	}

	private String sortProperty;

    private boolean ascending = true;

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
	
	public String getDeleteConfirmMsg() {
		return this.getString("deleteConfirm");
	}
	
}
