/*
 * Lists students for a teacher to pick and enrols the picked ones in the teacher's current course.
 * During initialData the department filter is read from the request, the students already enrolled
 * in the course are collected into map (exposed through getMap), and then the base class
 * initialisation runs. The page navigator calls getStudentList for each page, which builds a
 * Student query from the department, an exact name match, the sort field and the direction. A
 * "save" action reads the checked student ids and saves one CourseStudent per id against the
 * current course.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 选择学生
 *
 */
public class CourseStudentAdd extends BaseBean {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(CourseStudentAdd.class);

	// 服务对象
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;
	private SchoolService schoolService;
	private String departmentId;
	private String searchContent;
	/**
	 * Students already enrolled in the current course, keyed by student id; filled by
	 * initialStudentMap and not cleared anywhere in this class, so it keeps what earlier calls put
	 * in.
	 */
	private Map<Long, Student> map = new HashMap<Long, Student>();

	// 分页器初始化
	private PageNavigator<Student> resultPage = new PageNavigator<Student>(
			PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = 1L;

		@Override
		protected DataPage<Student> fetchPage(int beginIndex,
				int pageSize) {
			// Delegates every page request to getStudentList, passing the navigator's offset and
			// page size unchanged.
			return getStudentList(beginIndex, pageSize); 
		}
	};
	private String sortProperty;
	private boolean ascending = true;

	private DataPage<Student> getStudentList(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Student.class,
				"student");
		// A null or blank sortProperty is replaced in the field itself with id, so the getter
		// reports id once a page has been fetched.
		if (sortProperty==null||sortProperty.trim().length() == 0)
			sortProperty = "id";
		if (departmentId != null && departmentId.trim().length()!=0) {
			criteria.add(Restrictions.eq("department.id", departmentId));
		}
		// 如果有用户编号/名称
		if (searchContent != null && searchContent.trim().length() != 0) {
			// Matches the user name exactly, not as a substring, so part of a name returns no
			// rows.
			criteria.add(Restrictions.eq("user.name", searchContent));
		}

		if (ascending) {
			criteria.addOrder(Order.asc(sortProperty));
		} else {
			criteria.addOrder(Order.desc(sortProperty));
		}

		// Paging window: with beginIndex 20 and pageSize 10 the query skips 20 rows and returns at
		// most 10, that is rows 21 to 30.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);

		return schoolService.getDataPage(criteria);
	}

	@Override
	protected void initialData() {
		// A missing parameter sets the filter to null, which getStudentList treats as no
		// department filter; it is set before the base class initialisation runs.
		departmentId = ServletRequestUtils.getStringParameter(request, "departmentId", null);
		initialStudentMap();
		super.initialData();
	}
	
	protected void initialStudentMap() {
		Course course = courseDataHelper.getTeacherCourse();
		// Without a current course nothing is collected, map stays as it was, and the problem is
		// only logged.
		if (course == null) {
			if (log.isErrorEnabled()) {
				log.error("Current course is null");
			}
			return;
		}

		List<CourseStudent> students = courseService.findCourseStudentsByCourseId(course.getId());

		if (students!= null) {
			for (CourseStudent courseStudent : students) {
				if (courseStudent != null && courseStudent.getStudent() != null) {
					Long key = courseStudent.getStudent().getId();
					// A student listed twice for the course is kept once; the first entry wins and
					// the loop carries on with the rest.
					if (map.containsKey(key)) {
						//错误数据
						continue;
					}
					map.put(key, courseStudent.getStudent());
				}
			}
		}
	}


	@Override
	protected String doAction(String action) {
		if (action.trim().equals("save")) {
			return save();
		} else {
			return null;
		}
	}

	protected String save() {
		// Spring returns an empty array when no checkbox is sent, so nothing is saved and, with a
		// current course, success is still reported.
		long[] ids = ServletRequestUtils.getLongParameters(request, "checkbox");
		List<Student> studentList = new ArrayList<Student>();
		for (long id : ids) {
			// These lookups run before the try block, so an exception thrown here is not turned
			// into actionFailed.
			studentList.add(schoolService.getStudentById(id));
		}
		
		try {
			Course course = courseDataHelper.getTeacherCourse();
			if (course == null) {
				if (log.isErrorEnabled()) {
					log.error("Current course is null");
				}
				return null;
			}

			if (!studentList.isEmpty()) {
				for (Student student : studentList) {
					courseService.saveOrUpdateCourseStudent(new CourseStudent(course, student));
				}
			}
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			// The first failing save ends the loop and its exception message is handed to
			// actionFailed; students after it are not processed.
			return actionFailed(e.getLocalizedMessage());
		}

		return actionSuccess(true);
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}
	
	public PageNavigator<Student> getResultPage() {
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

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public Map<Long, Student> getMap() {
		return map;
	}
}
