/*
 * Lets a student browse the courses that are open to application, filter them by department and
 * name, and apply to one. The navigator's fetchPage calls getCourses, which builds the query from
 * departmentId, courseName and the sort fields. initialData runs the parent's initialData, reads
 * departmentId from the request, and fills appliedCoursesMap with the courses the current user has
 * already applied to. afterDoAction fills the map again after an action, so it includes a course
 * that was just applied to. apply stores a new StudentApply with approve status 0 for the courseId
 * request parameter.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.StudentApply;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class StudentApplyAdd extends BaseBean
{
	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(StudentApplyAdd.class);

	private CourseService courseService;
	private SessionContextBean sessionContextBean;

	/**
	 * Maps a course id to its course for each course the current user has an application for.
	 */
	private Map<Long, Course> appliedCoursesMap = new HashMap<Long, Course>();
	private String departmentId;
	private String courseName;

	private String sortProperty;
	private boolean ascending;

	/**
	 * Pages through the open courses; each fetch calls getCourses with the current filters and
	 * sort fields.
	 */
	private PageNavigator<Course> page = new PageNavigator<Course>(PageNavigator.DEFAULT_PAGE_SIZE)
	{
		private static final long serialVersionUID = -1L;

		protected DataPage<Course> fetchPage(int beginIndex, int pageSize)
		{
			return getCourses(beginIndex, pageSize);
		}
	};

	private DataPage<Course> getCourses(int beginIndex, int pageSize)
	{
		ObjectCriteria criteria = ObjectCriteria.forClass(Course.class);

		// A null or blank department id adds no department filter.
		if (departmentId != null && departmentId.trim().length() > 0)
		{
			criteria.add(Restrictions.eq("department.id", departmentId));
		}

		if (courseName != null && courseName.trim().length() > 0)
		{
			// The trimmed name is matched anywhere in the course name, so "math" selects a course
			// whose name contains "math".
			criteria.add(Restrictions.like("name", courseName.trim(), MatchMode.ANYWHERE));
		}
		// Only courses flagged as open to application are listed.
		criteria.add(Restrictions.eq("openToApply", true));

		// With no sort property, courses are ordered by id, highest id first unless ascending is
		// set.
		String orderProp = (sortProperty == null ? "id" : sortProperty);
		if (ascending)
		{
			criteria.addOrder(Order.asc(orderProp));
		}
		else
		{
			criteria.addOrder(Order.desc(orderProp));
		}

		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);

		return courseService.getDataPage(criteria);
	}

	protected void initialData()
	{
		super.initialData();
		// Runs after the parent's initialData; a missing parameter sets departmentId to null.
		departmentId = ServletRequestUtils.getStringParameter(request, "departmentId", null);
		initAppliedCoursesMap();
	}

	private void initAppliedCoursesMap()
	{
		ObjectCriteria criteria = ObjectCriteria.forClass(StudentApply.class);
		criteria.add(Restrictions.eq("student.user", sessionContextBean.getCurrentUser()));

		List<StudentApply> applies = courseService.findByObjectCriteria(criteria);

		if (!applies.isEmpty())
		{
			for (StudentApply apply : applies)
			{
				// Several applications for one course put that course into the map only once; the
				// map is never cleared, so later calls only add entries.
				if (appliedCoursesMap.containsKey(apply.getCourse().getId()))
				{
					continue;
				}
				appliedCoursesMap.put(apply.getCourse().getId(), apply.getCourse());
			}
		}
	}

	@Override
	protected void afterDoAction()
	{
		super.afterDoAction();
		initAppliedCoursesMap();
	}

	@Override
	protected String doAction(String action)
	{
		if (action.trim().equalsIgnoreCase("apply"))
		{
			return apply();
		}
		return null;
	}

	protected String apply()
	{
		// A missing courseId parameter becomes 0.
		long courseId = ServletRequestUtils.getLongParameter(request, "courseId", 0);
		String description = ServletRequestUtils.getStringParameter(request, "description", null);
		// With no course id, nothing is saved and the action still reports success.
		if (courseId == 0L)
		{
			return actionSuccess(true);
		}
		try
		{
			StudentApply apply = new StudentApply();
			apply.setApplyTime(new Timestamp(System.currentTimeMillis()));
			// The course is referenced by a new Course that carries only the id.
			apply.setCourse(new Course(courseId));
			// The applying student is taken from the session context.
			apply.setStudent(sessionContextBean.getAsStudent());
			// a new application is not yet handled
			apply.setApproveStatus(0);
			apply.setDescription(description);
			courseService.saveOrUpdateStudentApply(apply);
		}
		catch (RuntimeException e)
		{
			if (log.isErrorEnabled())
			{
				log.error(StackTraceUtil.getStackTrace(e));
			}

			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	public String getDepartmentId()
	{
		return departmentId;
	}

	public void setDepartmentId(String departmentId)
	{
		this.departmentId = departmentId;
	}

	public void setCourseService(CourseService courseService)
	{
		this.courseService = courseService;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean)
	{
		this.sessionContextBean = sessionContextBean;
	}

	public String getCourseName()
	{
		return courseName;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}

	public PageNavigator<Course> getPage()
	{
		return page;
	}

	public String getSortProperty()
	{
		return sortProperty;
	}

	public void setSortProperty(String sortProperty)
	{
		this.sortProperty = sortProperty;
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}

	public Map<Long, Course> getAppliedCoursesMap()
	{
		return appliedCoursesMap;
	}

}
