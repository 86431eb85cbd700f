/*
 * Lists, page by page, teachers filtered by department and exact user name, and adds the selected
 * users to a course as teachers. initialData reads courseId, departmentId and searchContent from
 * the request. It then fills userMap with the users already teaching the course, keyed by user id,
 * which the page reads through getMap. getTeacherList builds the paged, sorted query. save reads
 * the posted courseTeacherId values as user ids and saves one CourseTeacher per id for the course.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * ManagedBean for Select and Add new Teacher in given Course
 */
public class CourseTeacherAdd extends BaseBean {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(CourseTeacherAdd.class);
	
	private CourseService courseService;
	private SchoolService schoolService; // read only
	private Long courseId;
	private String departmentId;	// selected departmentId
	private String searchContent;	// search by userName

	// Already Selected
	private Map<Long, User> userMap = new HashMap<Long, User>(); 
	
	/** PageNavigator for CourseTeacher data */
	private PageNavigator<Teacher> resultPage = new PageNavigator<Teacher>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = 1L;

		// Each page request runs getTeacherList with the bean's current filters and sort.
		@Override
		protected DataPage<Teacher> fetchPage(int beginIndex, int pageSize) {
			return getTeacherList(beginIndex, pageSize);
		}
	};
	
	/** Sort control */
	private String sortProperty;
	/**
	 * Starts true, so the first listing is ascending.
	 */
	private boolean ascending = true;
	
	/**
	 * Query method for paging
	 * 
	 * @param beginIndex	start position of an index
	 * @param pageSize	page size
	 * @return			Teacher DataPage
	 */
	private DataPage<Teacher> getTeacherList(int beginIndex,
			int pageSize) {
		
		// Lists every teacher, filtered by department and exact user name; teachers already in the
		// course are not excluded here, only gathered in userMap.
		ObjectCriteria criteria = ObjectCriteria.forClass(Teacher.class, "teacher");

		// A null or blank sort property becomes "id" and is stored back, so getSortProperty
		// reports "id" from then on.
		if (sortProperty == null || sortProperty.trim().length() == 0) {
			sortProperty = "id";
		}
		if (departmentId != null && departmentId.trim().length() != 0) {
			criteria.add(Restrictions.eq("department.id", departmentId));
		}
		// Equality, not a partial match, so only a teacher whose user name equals the search text
		// is listed.
		if (searchContent != null && searchContent.trim().length() != 0) {
			criteria.add(Restrictions.eq("user.name", searchContent));// match name of User
		}
		if (ascending) {
			criteria.addOrder(Order.asc(sortProperty));
		} else {
			criteria.addOrder(Order.desc(sortProperty));
		}
		// Offset and limit: beginIndex 0 and pageSize 10 give the first ten matching teachers.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return schoolService.getDataPage(criteria);
	}
	
	@Override
	protected void initialData() {
		// A missing or non-numeric courseId falls back to 0.
		this.courseId = ServletRequestUtils.getLongParameter(
				request, "courseId", 0);
		departmentId = ServletRequestUtils.getStringParameter(
				request, "departmentId", null);
		searchContent = ServletRequestUtils.getStringParameter(
				request, "searchContent", null);
		// Runs before super.initialData, so userMap is ready before the base setup continues.
		initialUserMap();
		super.initialData();
	}
	
	/**
	 * Initial User Set for selected data
	 */
	protected void initialUserMap() {
		// Runs for any courseId, including 0 from a missing parameter; a null result leaves
		// userMap empty.
		List<CourseTeacher> teachers = courseService
				.findCourseTeachersByCourseId(this.courseId);
		if (teachers != null) {
			for (CourseTeacher teacher : teachers) {  // CourseTeacher to User
				// Null links and links without a user are skipped, so every key in userMap is a
				// real user id.
				if (teacher != null && teacher.getUser() != null) {
					Long key = teacher.getUser().getId();
					// A repeated user id is skipped; the users after it are still added.
					if (this.userMap.containsKey(key)) {
						continue;
					}
					this.userMap.put(key, teacher.getUser());
				}
			}
		}
	}
	
	@Override
	protected String doAction(String action) {
		// Matched case-sensitively after trimming; any other action returns null.
		if (action.trim().equals("save")) {
			return save();
		}
		return null;
	}
	
	/**
	 * [Action method] Save new teachers in course
	 */
	protected String save() {
		// These values are used as user ids. Each one becomes a User holding only that id, with no
		// lookup, and an absent parameter gives an empty array and a success result.
		long[] ids = ServletRequestUtils.getLongParameters(request,
				"courseTeacherId");
		List<User> userList = new ArrayList<User>();	// long[] to List<User>
		for (long id : ids) {
			userList.add(new User(id));
		}
		try {
			if (!userList.isEmpty()) {
				for (User user : userList) {
					// Each save links one user to a Course carrying only courseId. The first
					// RuntimeException ends the loop, so the users after it are not saved.
					courseService.saveOrUpdateCourseTeacher(
							new CourseTeacher(user, new Course(courseId), 0));
				}
			}
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			// The stack trace is logged, and the exception's localized message goes to
			// actionFailed.
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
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

	public PageNavigator<Teacher> getResultPage() {
		return resultPage;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	/**
	 * Returns the live userMap, keyed by user id, under the property name map.
	 */
	public Map<Long, User> getMap() {
		return userMap;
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

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}
}
