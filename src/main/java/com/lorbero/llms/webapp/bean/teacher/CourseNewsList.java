/*
 * Backs the teacher pages that list course news and act on several items at once. Two
 * PageNavigators share the title filter in params and the sortProperty and ascending fields: page
 * lists the news of the course given by the courseId request parameter, filtered by publishState,
 * while dataPage lists the published news of every course the current user teaches, filtered by
 * course name and term code. doAction handles delete, pass and reject on the posted newsId values,
 * and each id is first checked by isOfOwnCourse so items of other courses are skipped.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Projections;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.hibernate.support.hql.Subqueries;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.NewsService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class CourseNewsList extends BaseBean{
	
	private static final Log log = LogFactory.getLog(CourseNewsList.class);
	private CourseService courseService;
	private NewsService newsService;
	private  SessionContextBean sessionContextBean;
	
	/**
	 * Serves only as a filter holder; the title is the one field read from it.
	 */
	private News params=new News();
	
	private long courseId;
	private Course course;
	/**
	 * 1 keeps published news, 0 unpublished news, and -1 or any other value applies no publish
	 * filter.
	 */
	private int publishState = -1;
	private String termCode;
	private String courseName;
	
	private String sortProperty;
	private boolean ascending = false;
	
	@Override
	protected void initialData() {
		super.initialData();
		// Without the parameter courseId stays 0 and course stays null, while the per-course query
		// still filters on course id 0.
		courseId = ServletRequestUtils.getLongParameter(request, "courseId", 0);
		if (courseId > 0)
			course = courseService.get(Course.class, courseId);
	}
	
	/**
	 * The navigator asks fetchPage for one page by offset and size; this one serves the per-course
	 * list.
	 */
	private PageNavigator<CourseNews> page = new PageNavigator<CourseNews>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<CourseNews> fetchPage(int beginIndex, int pageSize) {
			return fetchCourseNews(beginIndex, pageSize);
		}
	};
	
	private DataPage<CourseNews> fetchCourseNews(int beginIndex, int pageSize){
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseNews.class);
		criteria.add(Restrictions.eq("course.id", courseId));
		
		// The trimmed title matches anywhere inside the news title.
		if(params != null && !StringTool.isEmpty(params.getTitle()))
			criteria.add(Restrictions.like("news.title", params.getTitle().trim(), MatchMode.ANYWHERE));
		if (publishState == 1)
			criteria.add(Restrictions.eq("news.hasPublish", true));
		if(publishState==0)
			criteria.add(Restrictions.eq("news.hasPublish", false));

		// The default is written back into the shared field, so a later fetch from either list
		// also sorts by id.
		if (sortProperty == null || sortProperty.trim().length() == 0)
			sortProperty = "id";
		if (ascending)
			criteria.addOrder(Order.asc(sortProperty));
		else
			criteria.addOrder(Order.desc(sortProperty));
		
		// Limits the result to pageSize rows starting at beginIndex.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		
		return newsService.getDataPage(criteria);
	}
	
	private PageNavigator<CourseNews> dataPage = new PageNavigator<CourseNews>(PageNavigator.DEFAULT_PAGE_SIZE) {
		@Override
		protected DataPage<CourseNews> fetchPage(int beginIndex, int pageSize) {
			return fetchCourseNewsOfTerm(beginIndex, pageSize);
		}
	};
	
	private DataPage<CourseNews> fetchCourseNewsOfTerm(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseNews.class);
		
		if (params != null && !StringTool.isEmpty(params.getTitle()))
			criteria.add(Restrictions.like("news.title", params.getTitle().trim(), MatchMode.ANYWHERE));
		// Course name is a substring match, while the term code must match exactly.
		if (!StringTool.isEmpty(courseName))
			criteria.add(Restrictions.like("course.name", courseName.trim(), MatchMode.ANYWHERE));
		if(!StringTool.isEmpty(termCode))
			criteria.add(Restrictions.eq("course.termCode.code", termCode));
		
		// This list always shows published news only; publishState is not consulted here.
		criteria.add(Restrictions.eq("news.hasPublish", true));
		// The subquery yields the ids of courses where the current user is a CourseTeacher, and
		// each row's course must be among them.
		ObjectCriteria subCriteria = ObjectCriteria.forClass(CourseTeacher.class)
				.setProjection(Projections.property("course.id"));
		subCriteria.add(Restrictions.eq("user.id", sessionContextBean.getCurrentUser().getId())); //只有老师自己的课程
		criteria.add(Subqueries.propertyIn("course.id", subCriteria));
		
		// With ascending false by default, the newest published news comes first.
		if (sortProperty == null || sortProperty.trim().length() == 0)
			sortProperty = "news.publishDate";
		if (ascending)
			criteria.addOrder(Order.asc(sortProperty));
		else
			criteria.addOrder(Order.desc(sortProperty));
		
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return newsService.getDataPage(criteria);
	}
	
	/** Whether the news is of one of the user's own courses, the rule of the list of their news above. */
	private boolean isOfOwnCourse(long newsId) {
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseNews.class);
		criteria.add(Restrictions.eq("news.id", newsId));
		ObjectCriteria subCriteria = ObjectCriteria.forClass(CourseTeacher.class)
				.setProjection(Projections.property("course.id"));
		subCriteria.add(Restrictions.eq("user.id", sessionContextBean.getCurrentUser().getId()));
		criteria.add(Subqueries.propertyIn("course.id", subCriteria));
		// True when at least one CourseNews row links this news to a course the user teaches.
		return !newsService.findByObjectCriteria(criteria).isEmpty();
	}
	
	protected String delete() {
		// Every checked row posts its id under the same parameter name.
		long[] selectedIds = ServletRequestUtils.getLongParameters(request, "newsId");
		if(selectedIds !=null && selectedIds.length > 0){
			for (long newsId : selectedIds) {
				// Ids outside the user's courses are skipped without a message.
				if (!isOfOwnCourse(newsId))
					continue;
				try {
					newsService.deleteNews(new News(newsId));
				} catch (RuntimeException e) {
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(e));
					}
					News news = newsService.getNewsById(newsId);
					addMessage(getMessage("DeleteReferencedData", 2,
									news == null ? "" : news.getTitle()));
				}
			}
		}else{
			// An empty selection only adds a message; delete returns null in both cases.
			addMessage(getMessage("noItemSelect", 2));
		}
		return null;
	}
	
	protected String auditSelecteds(int auditStatus){
		long[] selectedIds = ServletRequestUtils.getLongParameters(request, "newsId");
		if(selectedIds !=null && selectedIds.length>0){
			List<News> list = new ArrayList<News>();
			Date date = new Date();
			for(long newsId : selectedIds){
				if (!isOfOwnCourse(newsId))
					continue;
				News news = newsService.getNewsById(newsId);
				// Only items whose state would change are collected, so passing an already
				// published news does nothing, and every passed item gets the same publish date.
				if (auditStatus==1 && !news.isHasPublish()) {  //状态为1 ，即允许发布
					news.setPublishDate(date);
					news.setHasPublish(true);
					list.add(news);
				} else if (auditStatus==0 && news.isHasPublish()) {
					news.setPublishDate(null);
					news.setHasPublish(false);
					list.add(news);
				}
			}
			
			// Changed items go in one batch update; with nothing changed no update runs, yet
			// success is still reported.
			if (!list.isEmpty())
				newsService.updateNewsAll(list);
		}else{
			addMessage(getMessage("noItemSelect", 2));  //没有选中新闻
			return null;
		}
		return actionSuccess(true);
	}
	
	
	
	@Override
	protected String doAction(String action) {
		if ("delete".equals(action.trim())) {
			return delete();
		} else if ("pass".equals(action.trim())){
			return auditSelecteds(1);
		} else if ("reject".equals(action.trim())) {
			return auditSelecteds(0);
		}
		return null;
	}

	/**
	 * The per-course list and the teacher-wide list are exposed under separate names for their
	 * views.
	 */
	public PageNavigator<CourseNews> getResultPage() {
		return page;
	}
	
	public PageNavigator<CourseNews> getDataPage() {
		return dataPage;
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
	
	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}
	
	public News getParams() {
		return params;
	}

	public void setParams(News params) {
		this.params = params;
	}
	
	public int getPublishState() {
		return publishState;
	}

	public void setPublishState(int publishState) {
		this.publishState = publishState;
	}
	
	public Course getCourse() {
		return course;
	}
	public String getCourseName() {
		return courseName;
	}
	
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getTermCode() {
		return termCode;
	}

	public void setTermCode(String termCode) {
		this.termCode = termCode;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setNewsService(NewsService newsService) {
		this.newsService = newsService;
	}
	
	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
	
	/**
	 * Text of the delete confirmation, looked up by the key deleteConfirm.
	 */
	public String getDeleteConfirmMsg() {
		return getString("deleteConfirm");
	}
}
