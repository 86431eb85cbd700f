/*
 * Lists, page by page, the enrolment records of one course and deletes the ones the user selects.
 * initialData takes courseId from the request. The navigator's fetchPage goes through
 * getCourseStudents, which limits rows to that course and orders them by the chosen property.
 * doAction sends "delete" to delete, which removes each posted courseStudentId in turn.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * ManagedBean for search and page-view of Student in given Course
 */
public class CourseStudentList extends BaseBean {

	private static final long serialVersionUID = -7796442752613652966L;
	private static final Log log = LogFactory.getLog(CourseStudentList.class);
	private CourseService courseService;	// inject
	private Long courseId;	// param
	
	/** Sort control */
	private String sortProperty;
	/**
	 * Starts false, so with no sort chosen the records are ordered by id, descending.
	 */
	private boolean ascending;
	
	@Override
	protected void initialData() {
		// A missing or non-numeric courseId falls back to 0, and the query then filters on
		// course.id equal to 0.
		this.courseId = ServletRequestUtils.getLongParameter(
				request, "courseId", 0);
		super.initialData();
	}
	
	/** PageNavigator for CourseStudent data */
	private PageNavigator<CourseStudent> resultPage = new PageNavigator<CourseStudent>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		// Each page request runs getCourseStudents with the current courseId and sort settings.
		@Override
		protected DataPage<CourseStudent> fetchPage(int beginIndex, int pageSize) {
			return getCourseStudents(beginIndex, pageSize);
		}
	};
	
	/**
	 * Query method for paging
	 * 
	 * @param beginIndex	start position of an index
	 * @param pageSize	page size
	 * @return			CourseStudent DataPage
	 */
	private DataPage<CourseStudent> getCourseStudents(int beginIndex,
			int pageSize) {
		
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseStudent.class);
		// Only this course's records are listed; offset, limit and order apply within them.
		criteria.add(Restrictions.eq("course.id", this.courseId));
		
		// Only null falls back to "id". The fallback stays local, so sortProperty remains null,
		// and an empty string is passed on unchanged.
		String orderProp = (sortProperty == null) ? "id" : sortProperty;
		if (ascending) {
			criteria.addOrder(Order.asc(orderProp));
		} else {
			criteria.addOrder(Order.desc(orderProp));
		}
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return courseService.getDataPage(criteria);
	}
	
	@Override
	protected String doAction(String action) {
		// Trimmed and case-insensitive, so " Delete " also deletes; any other action returns null.
		if (action.trim().equalsIgnoreCase("delete")) {
			return delete();
		}
		return null;
	}
	
	/**
	 * [Action method] Delete CourseStudent
	 */
	protected String delete() {
		long[] ids = ServletRequestUtils.getLongParameters(
				request, "courseStudentId");
		// no record selected(ids.length == 0)
		if (ids == null || ids.length <= 0) {
			// With nothing selected, a noItemSelect message is added and null is returned, so
			// nothing is deleted.
			addMessage(getMessage("noItemSelect", 2));
			return null;
		}
		
		// Each delete uses a CourseStudent built from the id alone. The first failure is logged
		// and returned through actionFailed, and the ids after it are not deleted.
		for (long id : ids){
			try {
				courseService.deleteCourseStudent(
						new CourseStudent(id));
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error(StackTraceUtil.getStackTrace(e));
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}

	public String getSortProperty() {
		return sortProperty;
	}

	public void setSortProperty(String sortProperty) {
		this.sortProperty = sortProperty;
	}

	public PageNavigator<CourseStudent> getResultPage() {
		return resultPage;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}
}
