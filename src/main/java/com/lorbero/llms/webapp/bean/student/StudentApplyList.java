/*
 * Lists the current user's course applications page by page, optionally filtered by course name,
 * and deletes selected applications. The navigator's fetchPage calls getStudentApplies, which
 * limits the query to the session user, adds the name filter when one is given, and sorts by
 * sortProperty. delete reads every applyId value from the request and removes only those
 * applications that belong to the session user.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.StudentApply;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class StudentApplyList extends BaseBean
{

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(StudentApplyList.class);

	private CourseService courseService;
	private SessionContextBean sessionContextBean;

	private String sortProperty;
	private boolean ascending;
	private String courseName;

	/**
	 * Pages through the applications; each fetch calls getStudentApplies with the current filter
	 * and sort fields.
	 */
	private PageNavigator<StudentApply> page = new PageNavigator<StudentApply>(PageNavigator.DEFAULT_PAGE_SIZE)
	{

		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<StudentApply> fetchPage(int beginIndex, int pageSize)
		{
			return getStudentApplies(beginIndex, pageSize);
		}
	};

	private DataPage<StudentApply> getStudentApplies(int beginIndex, int pageSize)
	{
		ObjectCriteria criteria = ObjectCriteria.forClass(StudentApply.class);

		// Only applications whose student is the current session user are listed.
		criteria.add(Restrictions.eq("student.user", sessionContextBean.getCurrentUser()));
		if (courseName != null && courseName.trim().length() > 0)
		{
			// The trimmed course name is passed without a match mode, unlike the course search in
			// StudentApplyAdd.
			criteria.add(Restrictions.like("course.name", courseName.trim()));
		}

		// With no sort property, applications are ordered by id, highest id first unless ascending
		// is set.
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

	@Override
	protected String doAction(String action)
	{
		if (action.trim().equalsIgnoreCase("delete"))
		{
			return delete();
		}
		return null;
	}

	protected String delete()
	{
		// Every value of the repeated applyId parameter is read, for example [4, 9] for two
		// checked rows.
		long[] ids = ServletRequestUtils.getLongParameters(request, "applyId");
		if (ids != null && ids.length > 0)
		{
			for (long id : ids)
			{
				try
				{
					// only the student's own applications are deleted
					StudentApply apply = courseService.getStudentApplyById(id);
					// Missing applications and applications owned by another user are skipped
					// without reporting a failure.
					if (apply == null || !apply.getStudent().getUser().getId().equals(sessionContextBean.getCurrentUser().getId()))
					{
						continue;
					}
					courseService.deleteStudentApply(new StudentApply(id));
				}
				catch (Exception e)
				{
					if (log.isErrorEnabled())
					{
						log.error(StackTraceUtil.getStackTrace(e));
					}
					// The first exception ends the loop, so ids after the failing one are not
					// attempted.
					return actionFailed(e.getLocalizedMessage());
				}
			}
			return actionSuccess(true);
		}
		// When no id is sent, the action returns null without adding a message.
		return null;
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

	public String getCourseName()
	{
		return courseName;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}

	public PageNavigator<StudentApply> getPage()
	{
		return page;
	}

	public void setCourseService(CourseService courseService)
	{
		this.courseService = courseService;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean)
	{
		this.sessionContextBean = sessionContextBean;
	}

}
