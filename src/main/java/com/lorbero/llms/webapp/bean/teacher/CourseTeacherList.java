/*
 * Pages through the teachers of the teacher's current course and deletes the selected ones. The
 * page navigator calls getCourseTeachers, which restricts CourseTeacher rows to the course id
 * given by the helper, orders them by sortProperty (id when null) and slices them to the requested
 * page. doAction sends a case-insensitive "delete" to delete, which removes one CourseTeacher per
 * courseTeacherId request parameter.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 查询课程教师 的服务类
 */
public class CourseTeacherList extends BaseBean {

	private static final long serialVersionUID = -7796442752613652966L;

	private static final Log log = LogFactory.getLog(CourseTeacherList.class);

	// 服务对象
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;

	// 查询条件
	private String sortProperty;
	/**
	 * Defaults to false, so the list is in descending order until the page sets it.
	 */
	private boolean ascending;

	private PageNavigator<CourseTeacher> resultPage = new PageNavigator<CourseTeacher>(
			PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<CourseTeacher> fetchPage(int beginIndex,int pageSize) {
			return getCourseTeachers(beginIndex, pageSize);
		}
	};

	private DataPage<CourseTeacher> getCourseTeachers(int beginIndex,int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseTeacher.class);

		// Filters on the course id alone, as given by the helper for the current course.
		criteria.add(Restrictions.eq("course.id", courseDataHelper.getTeacherCourseId()));

		// Only null falls back to id; an empty string is used as given, and the fallback does not
		// change the field.
		String orderProp = sortProperty == null ? "id" : sortProperty;
		if (ascending)
			criteria.addOrder(Order.asc(orderProp));
		else
			criteria.addOrder(Order.desc(orderProp));

		// beginIndex 10 with pageSize 10 skips ten rows and returns the next ten at most.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return courseService.getDataPage(criteria);
	}

	@Override
	protected String doAction(String action) {
		if (action.trim().equalsIgnoreCase("delete")) {
			return delete();
		}  else {
			return null;
		}
	}

	protected String delete() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "courseTeacherId");
		// No selected id adds the noItemSelect message and returns null without deleting anything.
		if ( ids != null && ids.length > 0 ){			
			for(long id : ids){
				try {
					// Each delete gets a CourseTeacher holding only its id; the first exception
					// stops the loop and returns actionFailed, so later ids are not processed.
					courseService.deleteCourseTeacher(new CourseTeacher(id));					
				} catch (Exception e) { 
					if ( log.isErrorEnabled() ) {
						log.error(StackTraceUtil.getStackTrace(e));
					}
					return actionFailed(e.getLocalizedMessage());
				}
			}
			return actionSuccess(true);
		}else
		{
			addMessage(getMessage("noItemSelect", 2));
			return null;
		}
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

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}
}
