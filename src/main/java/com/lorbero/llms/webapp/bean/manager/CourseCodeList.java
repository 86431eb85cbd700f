/*
 * Manages the list of course codes. It filters by name, applicant account, approval status and
 * department, sorts by a chosen property, and lets the user delete codes or set their approval
 * status. Filter values are bound into the params object and departmentId, and the page navigator
 * reads them through getCourseCodeList on each fetch. doAction maps pass, reject and revoke to
 * statuses 1, -1 and 0 and hands them to auditSelecteds, which changes only codes whose status
 * differs and saves them in one batch.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseCode;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class CourseCodeList extends BaseBean {

	private static final long serialVersionUID = -4351058022425349986L;

	private static final Log log = LogFactory.getLog(CourseCodeList.class);

	private CourseService courseService;

	/**
	 * Used here only as a filter holder; name, applyAccount and approveStatus are the only values
	 * read from it.
	 */
	private CourseCode params = new CourseCode();

	private String departmentId;

	@Override
	protected void initialData() {
		// The base initialisation runs first, then the status filter is reset so the first list is
		// not filtered by status.
		super.initialData();
		// -10 表示不按审核状态过滤
		this.params.setApproveStatus(-10);
	}

	private PageNavigator<CourseCode> resultPage = new PageNavigator<CourseCode>(PageNavigator.DEFAULT_PAGE_SIZE) {

		private static final long serialVersionUID = 8848798537126784097L;

		@Override
		protected DataPage<CourseCode> fetchPage(int beginIndex, int pageSize) {
			return getCourseCodeList(beginIndex, pageSize);
		}
	};

	private DataPage<CourseCode> getCourseCodeList(int beginIndex, int pageSize) {
		// The criteria is created with the alias "data".
		ObjectCriteria oc = ObjectCriteria.forClass(CourseCode.class, "data");

		if (this.params != null) {
			if (!StringTool.isEmpty(this.params.getName())) {
				oc.add(Restrictions.like("name", this.params.getName().trim(), MatchMode.ANYWHERE));
			}
			if (!StringTool.isEmpty(this.params.getApplyAccount())) {
				oc.add(Restrictions.like("applyAccount", this.params.getApplyAccount().trim(), MatchMode.ANYWHERE));
			}
			// Any status above -10 filters, so 0, 1 and -1 each select exactly that state.
			if (this.params.getApproveStatus() != null && this.params.getApproveStatus() > -10) {
				oc.add(Restrictions.eq("approveStatus", this.params.getApproveStatus()));
			}
		}
		if (departmentId != null && departmentId.trim().length() != 0) {
			oc.add(Restrictions.eq("department.id", departmentId));
		}
		// The default "id" is written back into the field.
		if (sortProperty == null || sortProperty.trim().length() == 0) {
			sortProperty = "id";
		}
		if (ascending) {
			oc.addOrder(Order.asc(sortProperty));
		} else {
			oc.addOrder(Order.desc(sortProperty));
		}
		oc.setFirstResult(beginIndex);
		oc.setMaxResults(pageSize);

		return courseService.getDataPage(oc);
	}

	protected String deleteSelecteds() {
		// Ids are parsed as longs from every posted courseCodeId value.
		long[] ids = ServletRequestUtils.getLongParameters(request, "courseCodeId");
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				try {
					courseService.deleteCourseCode(new CourseCode(ids[i]));
				} catch (RuntimeException dbe) {
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(dbe));
					}
					// The first failure stops the loop; codes before it were already passed to
					// deleteCourseCode.
					return actionFailed(this.getMessage(ACTION_FAILED, 2, this
							.getString(DELETING_USING_RECORD)));
				}
			}
			return actionSuccess(true);
		} else {
			addMessage(this.getMessage("noItemSelect", 2));
			return null;
		}
	}

	protected String auditSelecteds(int status) {
		long[] ids = ServletRequestUtils.getLongParameters(request, "courseCodeId");
		if (ids != null && ids.length > 0) {
			List<CourseCode> changedCodes = new ArrayList<CourseCode>();
			// One timestamp is taken up front, so every code approved or rejected in this batch
			// gets the same approve time.
			Timestamp currTime = new Timestamp(new Date().getTime());
			for (int i = 0; i < ids.length; i++) {
				CourseCode courseCode = courseService.getCourseCodeById(ids[i]);
				// Example: ids {3, 5} with pass, where code 3 is already 1 and code 5 is 0; only
				// code 5 gets status 1 and the time, and only it is saved.
				if (courseCode.getApproveStatus() == null || courseCode.getApproveStatus() != status) {
					if (status == 0) {
						// Revoking to 0 clears the approve time instead of stamping it.
						courseCode.setApproveTime(null);
					} else {
						courseCode.setApproveTime(currTime);
					}
					courseCode.setApproveStatus(status);
					changedCodes.add(courseCode);
				}
			}
			// When nothing changed, no save call is made, yet success is still reported.
			if (!changedCodes.isEmpty()) {
				courseService.saveOrUpdateCourseCodes(changedCodes);
			}

			return actionSuccess(true);
		} else {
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
		} else if ("pass".equals(action.trim())) {
			return auditSelecteds(1);
		} else if ("reject".equals(action.trim())) {
			return auditSelecteds(-1);
		} else if ("revoke".equals(action.trim())) {
			return auditSelecteds(0);
		}
		return null;
	}

	public PageNavigator<CourseCode> getResultPage() {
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

	public CourseCode getParams() {
		return params;
	}

	public void setParams(CourseCode params) {
		this.params = params;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDeleteConfirmMsg() {
		return this.getString("deleteConfirm");
	}

}
