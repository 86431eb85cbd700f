/*
 * Lists, page by page, the teacher links of one course and deletes the ones the user selects.
 * initialData takes courseId from the request. The navigator's fetchPage goes through
 * getCourseTeachers, which limits rows to that course and orders them by the chosen property.
 * doAction sends "delete" to delete, which removes each posted courseTeacherId in turn.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * ManagedBean for search and page-view of Teacher in given Course
 */
public class CourseTeacherList extends BaseBean {

	private static final long serialVersionUID = -7796442752613652966L;
	private static final Log log = LogFactory.getLog(CourseTeacherList.class);
	private CourseService courseService;	// inject
	private Long courseId;	// param
	
	@Override
	protected void initialData() {
		// A missing or non-numeric courseId falls back to 0, and the query then filters on
		// course.id equal to 0.
		this.courseId = ServletRequestUtils.getLongParameter(
				request, "courseId", 0);
		super.initialData();
	}
	
	/** PageNavigator for CourseTeacher data */
	private PageNavigator<CourseTeacher> resultPage = new PageNavigator<CourseTeacher>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		// Each page request runs getCourseTeachers with the current courseId and sort settings.
		@Override
		protected DataPage<CourseTeacher> fetchPage(int beginIndex, int pageSize) {
			return getCourseTeachers(beginIndex, pageSize);
		}
	};
	
	/** Sort control */
	private String sortProperty;
	/**
	 * Starts false, so with no sort chosen the links are ordered by id, descending.
	 */
	private boolean ascending;
	
	/**
	 * Query method for paging
	 * 
	 * @param beginIndex	start position of an index
	 * @param pageSize	page size
	 * @return			CourseTeacher DataPage
	 */
	private DataPage<CourseTeacher> getCourseTeachers(int beginIndex,
			int pageSize) {
		
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseTeacher.class);
		// Only this course's links are listed; offset, limit and order apply within them.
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
		// Trimmed and case-insensitive, so "DELETE" also deletes; any other action returns null.
		if (action.trim().equalsIgnoreCase("delete")) {
			return delete();
		}
		return null;
	}
	
	/**
	 * [Action method] Delete CourseTeacher
	 */
	protected String delete() {
		long[] ids = ServletRequestUtils.getLongParameters(
				request, "courseTeacherId");
		// no record selected(ids.length == 0)
		if (ids == null || ids.length <= 0) {
			// With nothing selected, a noItemSelect message is added and null is returned, so
			// nothing is deleted.
			addMessage(getMessage("noItemSelect", 2));
			return null;
		}
		
		// Each delete uses a CourseTeacher built from the id alone. The first failure is logged
		// and returned through actionFailed, and the ids after it are not deleted.
		for (long id : ids){
			try {
				courseService.deleteCourseTeacher(
						new CourseTeacher(id));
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

	public PageNavigator<CourseTeacher> getResultPage() {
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
