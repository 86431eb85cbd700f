/*
 * Lists course applications for managers, filtered by department and course name and sorted by a
 * chosen property, and lets them delete, approve or reject the applications ticked on the page.
 * Paging goes through the navigator's fetchPage into getCourseApplies. Actions arrive through
 * doAction, which dispatches on the action name regardless of case. Approval and rejection send
 * all selected ids to the service in one call, together with the account held by the session bean,
 * while deletion goes one id at a time.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseApply;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 申请列表的管理
 *
 */
public class CourseApplyList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private static final Log log = LogFactory.getLog(CourseList.class);

	private CourseService courseService;
	private SessionContextBean sessionContextBean;

	private String sortProperty;
    /**
     * With no initializer this starts false, so the list sorts descending until the view sets it.
     */
    private boolean ascending;
	private String departmentId;
	private String courseName;

	/**
	 * Fetches 10 applications per page through getCourseApplies.
	 */
	private PageNavigator<CourseApply> page = new PageNavigator<CourseApply>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<CourseApply> fetchPage(int startIndex, int pageSize) {
			return getCourseApplies(startIndex, pageSize);
		}

	};

	private DataPage<CourseApply> getCourseApplies(int startIndex, int pageSize) {
		ObjectCriteria oc = ObjectCriteria.forClass(CourseApply.class);
		// A blank department id adds no filter; otherwise the department's id must match exactly.
		if (this.departmentId != null && this.departmentId.trim().length() > 0) {
			oc.add(Restrictions.eq("department.id", this.departmentId));
		}

		if (this.courseName != null && this.courseName.trim().length() > 0) {
			// The name is trimmed before it is used in the two-argument like restriction.
			oc.add(Restrictions.like("name", this.courseName.trim()));
		}

		// 排序
		String sortBy = this.sortProperty == null ? "id" : this.sortProperty;
		// Only a null sortProperty falls back to "id", and that default is not stored back into
		// the field.
		if (this.ascending) {
			oc.addOrder(Order.asc(sortBy));
		} else {
			oc.addOrder(Order.desc(sortBy));
		}

		oc.setFirstResult(startIndex);
		oc.setMaxResults(pageSize);

		return courseService.getDataPage(oc);
	}

	@Override
	protected String doAction(String action) {
		// Action names are trimmed and compared ignoring case, so "Approve" also approves; any
		// other name returns null.
		if (action.trim().equalsIgnoreCase("delete")) {
			return delete();
		} else if (action.trim().equalsIgnoreCase("approve")) {
			return approve();
		}
		if (action.trim().equalsIgnoreCase("reject")) {
			return reject();
		}
		return null;
	}

	protected String approve() {
		// The ids are rebuilt into CourseApply objects holding only an id, and the whole list goes
		// to the service in one call with the APPROVED status and the acting user's account.
		long[] ids = ServletRequestUtils.getLongParameters(request, "applyId");

		if (ids != null) {
			List<CourseApply> applies = new ArrayList<CourseApply>();
			for (long id : ids) {
				applies.add(new CourseApply(id));
			}

			try {
				courseService.approveCourseApplies(applies, CourseApply.APPROVED, this.sessionContextBean
						.getUserAccount());

			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error(StackTraceUtil.getStackTrace(e));
				}
				// Any exception from the batch call is logged, and its localized message becomes
				// the failure text.
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}

	protected String reject() {
		// Same flow as approve, but with the REJECTED status.
		long[] ids = ServletRequestUtils.getLongParameters(request, "applyId");

		if (ids != null) {
			List<CourseApply> applies = new ArrayList<CourseApply>();
			for (long id : ids) {
				applies.add(new CourseApply(id));
			}

			try {
				courseService.approveCourseApplies(applies, CourseApply.REJECTED, this.sessionContextBean
						.getUserAccount());

			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error(StackTraceUtil.getStackTrace(e));
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}

	protected String delete() {
		// Unlike approve and reject, an empty selection here adds the noItemSelect message and
		// returns null instead of reporting success.
		long[] ids = ServletRequestUtils.getLongParameters(request, "applyId");

		if (ids != null && ids.length > 0) {
			for (long id : ids) {
				try {
					courseService.deleteCourseApply(new CourseApply(id));
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(e));
					}
					// The loop stops at the first failing id; earlier ids were already passed to
					// deleteCourseApply.
					return actionFailed(e.getLocalizedMessage());
				}
			}
		} else {
			addMessage(this.getMessage("noItemSelect", 2));
			return null;
		}

		return actionSuccess(true);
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

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public PageNavigator<CourseApply> getPage() {
		return page;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	/**
	 * The session bean supplies the user account recorded with each approval or rejection.
	 */
	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
	
}
