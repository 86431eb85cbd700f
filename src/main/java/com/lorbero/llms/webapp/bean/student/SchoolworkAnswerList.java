/*
 * Lists, page by page, the current student's schoolwork answers in the student's course, and
 * deletes selected answers. The navigator's fetchPage calls getSchoolworkAnswers, which filters by
 * the course id from CourseDataHelper, by the session user, and by a set assignment time, then
 * sorts by sortProperty. delete reads every schoolworkAnswerId value from the request and removes
 * only those answers that belong to the session user.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class SchoolworkAnswerList extends BaseBean
{

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(SchoolworkAnswerList.class);

	private CourseService courseService;
	private SessionContextBean sessionContextBean;
	private CourseDataHelper courseDataHelper;

	private String sortProperty;
	private boolean ascending;

	/**
	 * Pages through the answers; each fetch calls getSchoolworkAnswers with the current sort
	 * fields.
	 */
	private PageNavigator<SchoolworkAnswer> page = new PageNavigator<SchoolworkAnswer>(PageNavigator.DEFAULT_PAGE_SIZE)
	{

		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<SchoolworkAnswer> fetchPage(int beginIndex, int pageSize)
		{
			return getSchoolworkAnswers(beginIndex, pageSize);
		}
	};

	private DataPage<SchoolworkAnswer> getSchoolworkAnswers(int beginIndex, int pageSize)
	{
		ObjectCriteria criteria = ObjectCriteria.forClass(SchoolworkAnswer.class);
		criteria.add(Restrictions.eq("courseStudent.course.id", courseDataHelper.getStudentCourseId()));
		criteria.add(Restrictions.eq("courseStudent.student.user", sessionContextBean.getUser()));
		// Answers whose assignment has no assign time are left out of the list.
		criteria.add(Restrictions.isNotNull("schoolworkAssign.assignTime"));

		// With no sort property, the list is ordered by id, highest id first unless ascending is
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

		// For example, beginIndex 0 and pageSize 10 return the first ten matching answers.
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
		// Every value of the repeated parameter is read, so
		// ?schoolworkAnswerId=3&schoolworkAnswerId=7 yields [3, 7].
		long[] ids = ServletRequestUtils.getLongParameters(request, "schoolworkAnswerId");
		if (ids != null && ids.length > 0)
		{
			for (long id : ids)
			{
				try
				{
					// only the student's own answers are deleted
					SchoolworkAnswer answer = courseService.getSchoolworkAnswerById(id);
					// Missing answers and answers owned by another user are skipped without
					// reporting a failure.
					if (answer == null || !answer.getCourseStudent().getStudent().getUser().getId().equals(sessionContextBean.getUser().getId()))
					{
						continue;
					}
					courseService.deleteSchoolworkAnswer(new SchoolworkAnswer(id));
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

		// When no id is sent, a "noItemSelect" message is added and the action returns null.
		addMessage(getMessage("noItemSelect", 2));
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

	public void setCourseService(CourseService courseService)
	{
		this.courseService = courseService;
	}

	public PageNavigator<SchoolworkAnswer> getPage()
	{
		return page;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper)
	{
		this.courseDataHelper = courseDataHelper;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean)
	{
		this.sessionContextBean = sessionContextBean;
	}

}
