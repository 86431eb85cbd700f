/*
 * Shows the enrolments of the teacher's current course page by page and lets the teacher remove
 * them or move them into a student group. The page navigator calls getCourseStudents, which
 * restricts CourseStudent rows to that course and optionally to a department and an exact student
 * name, then orders and slices them. doAction routes "delete" and "assign", compared
 * case-insensitively, to delete and assignCourseStudentToGroup, both of which take the selected
 * ids from the courseStudentId request parameter. getStudentGroupList supplies the groups of the
 * same course to choose a target group from.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.StudentGroup;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 查询课程学生的服务类
 */
public class CourseStudentList extends BaseBean {

	private static final long serialVersionUID = -7796442752613652966L;

	private static final Log log = LogFactory.getLog(CourseStudentList.class);
	
	// 服务对象
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;

	// 查询条件
	private Long studentId;
	private Long groupId;
	private String departmentId;
	private String searchContent;
	private String sortProperty;
	/**
	 * Defaults to false, so rows come out in descending order until the page sets it.
	 */
	private boolean ascending;
	

	@Override
	protected void initialData() {
		super.initialData();
	}

	// 分页器初始化
	private PageNavigator<CourseStudent> resultPage = new PageNavigator<CourseStudent>(
			PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<CourseStudent> fetchPage(int beginIndex,
				int pageSize) {
			return getCourseStudents(beginIndex, pageSize);
		}
	};

	private DataPage<CourseStudent> getCourseStudents(int beginIndex,
			int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseStudent.class);

		Course course = courseDataHelper.getTeacherCourse();
		if(course == null){
			if (log.isErrorEnabled()) {
				log.error("Current course is null");
			}
			// With no current course the navigator receives null instead of a page.
			return null;
		}
		criteria.add(Restrictions.eq("course", course)); 
		
		if(departmentId != null && departmentId.trim().length()!=0){									
			criteria.add(Restrictions.eq("student.department.id",departmentId));
		}
		// Only null falls back to id; an empty string is used as the sort property as given. The
		// fallback is local, so the field itself stays null.
		String orderProp = sortProperty == null ? "id" : sortProperty;
		
		//如果有用户编号/名称
		if (searchContent != null && searchContent.trim().length() != 0) {
			// Exact match on the enrolled student's user name, reached through the course
			// student's student association.
			criteria.add(Restrictions.eq("student.user.name", searchContent));
		}

		if (ascending)
			criteria.addOrder(Order.asc(orderProp));
		else
			criteria.addOrder(Order.desc(orderProp));

		// Same window as the other lists: beginIndex 0 and pageSize 10 return the first ten
		// enrolments of the course.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);

		return courseService.getDataPage(criteria);
	}

	@Override
	protected String doAction(String action) {
		if (action.trim().equalsIgnoreCase("delete")) {
			return delete();
		} else if (action.trim().equalsIgnoreCase("assign")) {
			return assignCourseStudentToGroup();
		} else {
			return null;
		}
	}

	protected String delete() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "courseStudentId");
		// An absent parameter yields an empty array, which lands in the else branch and shows the
		// noItemSelect message instead of deleting anything.
		if ( ids != null && ids.length > 0 ){			
			for(long id : ids){
				try {
					// Each id is wrapped in a CourseStudent that carries only the id; the first
					// exception stops the loop and is reported through actionFailed, so ids after
					// it are not processed.
					courseService.deleteCourseStudent(new CourseStudent(id));					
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

	protected String assignCourseStudentToGroup() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "courseStudentId");
		// Read from the request, not from the groupId field; a missing or non-numeric value
		// becomes 0, which the check below treats as no group chosen.
		Long groupId = ServletRequestUtils.getLongParameter(request, "studentGroupId", 0L);

		// With no group chosen the loop is skipped, yet success is still returned.
		if (ids != null && groupId != null && groupId != 0) {
			for (long id : ids) {
				CourseStudent courseStudent = courseService.getCourseStudentById(id);
				// The group is set as a StudentGroup holding only its id, and then the whole
				// course student is saved again.
				courseStudent.setGroup(new StudentGroup(groupId));
				try {
					courseService.saveOrUpdateCourseStudent(courseStudent);
				} catch(Exception e){
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(e));
					}
					return actionFailed(e.getLocalizedMessage());
				}
			}
		}

		return actionSuccess(true);
	}

	/**
	 * 获得学生小组列表
	 */
	public List<StudentGroup> getStudentGroupList() {
		Long courseId = courseDataHelper.getTeacherCourseId();

		// Null or 0 means there is no current course, and the page gets null instead of a list.
		if (courseId == null || courseId == 0) {
			return null;
		}

		return courseService.findStudentGroupsByCourseId(courseId);
	}

	public Long getStudentId() {
		return studentId;
	}

	public void setStudentId(Long studentId) {
		this.studentId = studentId;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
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

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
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

}
