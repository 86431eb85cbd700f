/*
 * Lists, page by page, the students not yet in a course, filtered by department and exact user
 * name, and enrols the ones the user picks. initialData reads courseId, departmentId and
 * searchContent from the request and loads the course's current students into students.
 * getStudentList adds one not-equal restriction per loaded student, so enrolled students never
 * show up in the results. save loads a Student for each posted studentId, saves a CourseStudent
 * linking it to the course, then clears and reloads students so the page reflects the new
 * enrolments.
 */
package com.lorbero.llms.webapp.bean.manager;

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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * ManagedBean for Select and Add new Student in given Course
 */
public class CourseStudentAdd extends BaseBean {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(CourseStudentAdd.class);
	
	private CourseService courseService;
	private SchoolService schoolService;
	private String departmentId;	// selected departmentId
	private Long courseId;
	
	private String searchContent;	// search by userName of student
	
	/**
	 * Filled from the course's enrolment records; getStudentList uses it to leave those students
	 * out of every page.
	 */
	private List<Student> students = new ArrayList<Student>();	// already Selected
	
	/** Sort control */
	private String sortProperty;
	/**
	 * Starts true, so the first listing is ascending, while the two list beans start descending.
	 */
	private boolean ascending = true;
	
	/** PageNavigator for Course-Student data */
	private PageNavigator<Student> resultPage = new PageNavigator<Student>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = 1L;

		// Hands each page request to getStudentList, so every page is built from the bean's
		// current filters, exclusions and sort.
		@Override
		protected DataPage<Student> fetchPage(int beginIndex, int pageSize) {
			return getStudentList(beginIndex, pageSize);
		}
	};
	
	/**
	 * Query method for paging
	 * 
	 * @param beginIndex	start position of an index
	 * @param pageSize	page size
	 * @return			Student DataPage
	 */
	private DataPage<Student> getStudentList(int beginIndex, int pageSize) {
		
		ObjectCriteria criteria = ObjectCriteria.forClass(Student.class, "student");
		
		// A null or blank sort property becomes "id" and is stored back in the field, so
		// getSortProperty reports "id" afterwards.
		if (sortProperty == null || sortProperty.trim().length() == 0) {
			sortProperty = "id";
		}
		if (departmentId != null && departmentId.trim().length() != 0) {
			criteria.add(Restrictions.eq("department.id", departmentId));
		}
		if (searchContent != null && searchContent.trim().length() != 0) {
			// Exact equality on the user's name, so a partial name will not match.
			criteria.add(Restrictions.eq("user.name", searchContent));
		}
		// With students 3 and 7 enrolled, the query gets id != 3 and id != 7, and neither appears
		// on any page.
		if (!students.isEmpty()) {
			for (Student s : students) {
				criteria.add(Restrictions.ne("id", s.getId()));
			}
		}
		if (ascending) {
			criteria.addOrder(Order.asc(sortProperty));
		} else {
			criteria.addOrder(Order.desc(sortProperty));
		}
		// beginIndex is a row offset and pageSize a row limit: 20 and 10 give the 21st to 30th
		// matching students.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return schoolService.getDataPage(criteria);
	}
	
	@Override
	protected void initialData() {
		// A missing or non-numeric courseId falls back to 0, which initialStudents treats as no
		// course.
		this.courseId = ServletRequestUtils.getLongParameter(
				request, "courseId", 0);
		departmentId = ServletRequestUtils.getStringParameter(
				request, "departmentId", null);
		searchContent = ServletRequestUtils.getStringParameter(
				request, "searchContent", null);
		// Runs before super.initialData, so students is filled before the base setup continues.
		initialStudents();
		super.initialData();
	}
	
	/**
	 * Initial Student Set for selected data
	 */
	protected void initialStudents() {
		// A null or zero courseId skips the lookup and leaves students empty, so nothing is
		// excluded.
		if (courseId != null && courseId != 0) {
			List<CourseStudent> courseStudents = courseService
					.findCourseStudentsByCourseId(courseId);
			if (courseStudents != null) {
				// Appends without clearing, so a second call needs students.clear() first, as save
				// does.
				for (CourseStudent cs : courseStudents) {
					students.add(cs.getStudent());
				}
			}
		}
	}
	
	@Override
	protected String doAction(String action) {
		// Matched case-sensitively after trimming; any other action returns null and does nothing.
		if (action.trim().equals("save")) {
			return save();
		}
		return null;
	}
	
	/**
	 * [Action method] Save new students in course
	 */
	protected String save() {
		// An absent studentId parameter gives an empty array, so nothing is saved but the method
		// still reports success.
		long[] ids = ServletRequestUtils.getLongParameters(request,
				"studentId");
		List<Student> studentList = new ArrayList<Student>();	// long[] to List<Student>
		for (long id : ids) {
			// Every posted id is turned into a full Student record before any save begins.
			studentList.add(schoolService.getStudentById(id));
		}
		try {
			if (!studentList.isEmpty()) {
				for (Student s : studentList) {
					// Each save wraps the student in a new CourseStudent with a Course that
					// carries only courseId. The first RuntimeException ends the loop, so the
					// students after it are not saved.
					courseService.saveOrUpdateCourseStudent(
							new CourseStudent(new Course(courseId), s));
				}
			}
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			// The full stack trace is logged, and the exception's localized message goes to
			// actionFailed.
			return actionFailed(e.getLocalizedMessage());
		}
		// Read again so the page shows the course's students after the save, not those read before it.
		students.clear();
		initialStudents();
		return actionSuccess(true);
	}

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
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

	/**
	 * Returns the live list, so the page sees the reload that save performs.
	 */
	public List<Student> getStudents() {
		return students;
	}
}
