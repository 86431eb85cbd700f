/*
 * Pages, filters and sorts majors, and deletes the ones ticked on the page. Each page request from
 * the anonymous PageNavigator runs getMajorList. That method turns the current departmentId,
 * searchContent, params and enabled fields, plus the sort settings, into a criteria query for
 * SchoolService. doAction sends "delete" to deleteSelecteds, which reads integer ids from the
 * "majorId" request parameters.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class MajorList extends BaseBean {

	private static final long serialVersionUID = 6462741894481134936L;
	
	private static final Log log = LogFactory.getLog(MajorList.class);

	private SchoolService schoolService;
	
	private String departmentId;
	
	/**
	 * Holds the name and major-type filters; setParams(null) drops both.
	 */
	private Major params = new Major();
	{
		// No type chosen yet lists every type; majorType is a primitive whose own default 0 would
		// filter.
		params.setMajorType(-1);
	}
	
	/**
	 * -1 applies no enabled filter, 0 keeps only disabled majors and 1 keeps only enabled ones.
	 */
	private int enabled = -1;
	
	/** Search condition */
	private String searchContent;

	/** The data page of specific result set */
	private PageNavigator<Major> resultPage = new PageNavigator<Major>(PageNavigator.DEFAULT_PAGE_SIZE) {

		private static final long serialVersionUID = 8848798537126784097L;

		@Override
		protected DataPage<Major> fetchPage(int beginIndex, int pageSize) {
			// Each page fetch rebuilds the query from the bean's fields as they are at that
			// moment.
			return getMajorList(beginIndex, pageSize);
		}
	};

	// Sort property and direction
	private String sortProperty;

	private boolean ascending = true;
	
	/**
	 * All added restrictions must match together. Example: departmentId "D1", a params name of
	 * "math", enabled 1 and defaults elsewhere give the enabled majors of D1 whose name contains
	 * "math", sorted by id ascending.
	 */
	private DataPage<Major> getMajorList(int beginIndex, int pageSize) {
		ObjectCriteria oc = ObjectCriteria.forClass(Major.class, "major");
		
		// the major of specific department 
		if (departmentId != null && departmentId.trim().length() != 0) {
			// Filters on the department association's id, so only majors of that one department
			// appear.
			oc.add(Restrictions.eq("department.id", departmentId));
		}
		
		if (searchContent != null && searchContent.trim().length() != 0) {
			// Exact match on the raw text; unlike the params name, it is neither trimmed nor
			// matched as a substring.
			oc.add(Restrictions.eq("name", searchContent));
		}
		
		if (params != null) {
			if (!StringTool.isEmpty(params.getName())) {
				oc.add(Restrictions.like("name", params.getName().trim(), MatchMode.ANYWHERE));
			}
			
			// Any negative type turns this filter off, which is why the initializer sets -1.
			if (params.getMajorType() >= 0) {
				oc.add(Restrictions.eq("majorType", params.getMajorType()));
			}
		}
		
		if (enabled == 0) {
			oc.add(Restrictions.eq("enabled", false));
		}
		
		if (enabled == 1) {
			oc.add(Restrictions.eq("enabled", true));
		}
		
		// set sorting
		if (sortProperty == null || sortProperty.trim().length() == 0) {
			// The default is written back to the field, so it persists and getSortProperty then
			// returns "id".
			sortProperty = "id";
		}
		
		if (ascending) {
			oc.addOrder(Order.asc(sortProperty));
		} else {
			oc.addOrder(Order.desc(sortProperty));
		}

		// set first & max results
		oc.setFirstResult(beginIndex);
		// beginIndex becomes the first-result offset and pageSize the row cap.
		oc.setMaxResults(pageSize);

		return schoolService.getDataPage(oc);
	}

	protected String deleteSelecteds() {
		// getIntParameters returns an empty array when the parameter is missing or any value is
		// not a number, which leads to the no-selection message.
		int[] ids = ServletRequestUtils.getIntParameters(request, "majorId");
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				try {
					// Deletes one id at a time. The first failure is logged and returns a generic
					// record-in-use message, and the remaining ids are not tried.
					schoolService.deleteMajor(new Major(ids[i]));
				} catch (RuntimeException e) {
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(e));
					}
					return actionFailed(getMessage(ACTION_FAILED, 2, getString(DELETING_USING_RECORD)));
				}
			}
			
			return actionSuccess(true);
		} else {
			// if no element checked
			addMessage(getMessage("noItemSelect", 0));
			return null;
		}
	}
	
	@Override
	protected String doAction(String action) {
		// Queued error messages block the delete.
		if (this.getErrorMessages().size() > 0) {
			return null;
		}
		
		// The action is trimmed before comparison; a null action throws a NullPointerException.
		if ("delete".equals(action.trim())) {
			return deleteSelecteds();
		} else {
			return null;
		}
	}

	public PageNavigator<Major> getResultPage() {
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
	
	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public Major getParams() {
		return params;
	}

	public void setParams(Major params) {
		this.params = params;
	}
	
	public String getDeleteConfirmMsg() {
		return getString("deleteConfirm");
	}
	
}
