/*
 * Backs a paged, sortable list of departments and the bulk deletion of rows ticked on the page.
 * The anonymous PageNavigator calls getDepartmentList for each page. That method builds a criteria
 * query from the filter fields (searchContent, params, enabled) and the sort fields, then hands it
 * to SchoolService. The fields are read at fetch time, so a page reflects whatever values they
 * hold then. doAction sends a "delete" request to deleteSelecteds, which takes the ticked ids from
 * the request.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class DepartmentList extends BaseBean {

	private static final long serialVersionUID = -1913974864193816736L;

	private static final Log log = LogFactory.getLog(DepartmentList.class);

	/**
	 * Holds the name and type filters; a null params drops both filters.
	 */
	private Department params = new Department();

	/**
	 * Enabled-state filter: -1 (the default) applies none, 0 keeps only disabled departments and 1
	 * keeps only enabled ones; any other value also applies none.
	 */
	private int enabled = -1;

	private SchoolService schoolService;

	/** Search condition */
	private String searchContent;

	/** The data page of specific result set */
	private PageNavigator<Department> resultPage = new PageNavigator<Department>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = 8848798537126784097L;

		@Override
		protected DataPage<Department> fetchPage(int beginIndex, int pageSize) {
			// Delegates, so each page query is built from the bean's current filter and sort
			// fields.
			return getDepartmentList(beginIndex, pageSize);
		}
	};

	// Sort property and direction
	private String sortProperty;

	private boolean ascending = true;

	/**
	 * Each restriction is added only when its field is set, so with all defaults the query lists
	 * every department by id ascending. Example: beginIndex 20 and pageSize 10 ask for at most 10
	 * rows, starting at offset 20.
	 */
	private DataPage<Department> getDepartmentList(int beginIndex, int pageSize) {
		ObjectCriteria oc = ObjectCriteria.forClass(Department.class, "department");

		// Exact match on the untrimmed text; whitespace-only input adds no restriction.
		if (searchContent != null && searchContent.trim().length() != 0)
			oc.add(Restrictions.eq("name", searchContent));

		if (params != null) {
			// Unlike searchContent, this is a substring match on the trimmed name.
			if (!StringTool.isEmpty(params.getName()))
				oc.add(Restrictions.like("name", params.getName().trim(), MatchMode.ANYWHERE));

			// A null or negative type leaves type unfiltered.
			if (params.getType() != null && params.getType() >= 0)
				oc.add(Restrictions.eq("type", params.getType()));
		}

		if (enabled == 0)
			oc.add(Restrictions.eq("enabled", false));
		if (enabled == 1)
			oc.add(Restrictions.eq("enabled", true));

		// set sorting
		if (sortProperty == null || sortProperty.trim().length() == 0)
			sortProperty = "id";
		// sortProperty has by now been defaulted to "id" in the field itself, so getSortProperty
		// reports "id" after the first fetch.
		if (ascending)
			oc.addOrder(Order.asc(sortProperty));
		else
			oc.addOrder(Order.desc(sortProperty));

		// set first & max results
		oc.setFirstResult(beginIndex);
		oc.setMaxResults(pageSize);

		return schoolService.getDataPage(oc);
	}

	protected String deleteSelecteds() {
		// When the parameter is missing, getStringParameters returns an empty array, which leads
		// to the no-selection message below.
		String[] ids = ServletRequestUtils.getStringParameters(request, "departmentId");
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				try {
					// Ids are deleted one at a time. The first RuntimeException is logged and
					// stops the loop, leaving the remaining ids untouched, and a generic
					// record-in-use failure message is returned.
					schoolService.deleteDepartment(new Department(ids[i]));
				} catch (RuntimeException e) {
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(e));
					}
					return actionFailed(getMessage(ACTION_FAILED, 2, getString(DELETING_USING_RECORD)));
				}
			}

			return actionSuccess(true);
		} else {
			// if no elements selected
			addMessage(getMessage("noItemSelect", 2));
			// Returns null, as doAction does for unhandled actions.
			return null;
		}
	}

	@Override
	protected String doAction(String action) {
		// Any error message already queued cancels the action, so nothing is deleted.
		if (this.getErrorMessages().size() > 0) {
			return null;
		}

		// Only "delete" is handled; a null action throws here.
		if ("delete".equals(action.trim()))
			return deleteSelecteds();
		else
			return null;
	}

	public PageNavigator<Department> getResultPage() {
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

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public Department getParams() {
		return params;
	}

	public void setParams(Department params) {
		this.params = params;
	}

	/** Localized delete confirmation message. */
	public String getDeleteConfirmMsg() {
		return getString("deleteConfirm");
	}

}
