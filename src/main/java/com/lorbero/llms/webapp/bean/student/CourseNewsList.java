/*
 * Serves two paged news listings for students. getResultPage lists published news of the one
 * course whose id comes from the request, with an optional title search. getDataPage lists
 * published news of the courses linked to the session student through CourseStudent rows,
 * optionally narrowed by title, course name and term code. Both queries share params, sortProperty
 * and ascending. Each writes its own default sort back into the shared sortProperty field when it
 * is blank.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Projections;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.hibernate.support.hql.Subqueries;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.NewsService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * CourseNewsList 
 * 用户课程新闻列表视图
 */
public class CourseNewsList extends BaseBean {
	/** 日志记录*/
	private static final Log log = LogFactory.getLog(CourseNewsList.class);

	/**课程服务*/
	private CourseService courseService;
	/**  新闻服务*/
	private NewsService newsService;
	/*** 会话上下文*/
	private SessionContextBean sessionContextBean;

	/** 查询条件*/
	private News params = new News();
	/** 课程id*/
	private long courseId;
	/*** 当前课程 */
	private Course course; 
	
	/*** 学期code*/
	private  String termCode;
	/** 课程名称*/
	private String courseName;
	/**排序*/
	private String sortProperty;
	/** 排序方向*/
	private boolean ascending = false;
	
	/**
	 * 初始化课程id
	 * 返回当前课程
	 */
	@Override
	protected void initialData() {
		super.initialData();
		// The request value replaces any courseId bound earlier; a missing parameter gives 0 and
		// course stays null.
		courseId = ServletRequestUtils.getLongParameter(request, "courseId", 0l);
		if(courseId > 0){
			// Only positive ids trigger a load.
			course = courseService.get(Course.class, courseId);
		}
	}

	/**
	 * 分页导航条
	 */
	private PageNavigator<CourseNews> page = new PageNavigator<CourseNews>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;
		@Override
		protected DataPage<CourseNews> fetchPage(int beginIndex, int pageSize) {
			// Delegates to the outer bean so each page uses the course, title and sort current at
			// fetch time.
			return fetchCourseNews(beginIndex, pageSize);
		}
	};
	/**
	 * 课程新闻数据分页
	 * @return 获取课程新闻数据
	 */
	private DataPage<CourseNews> fetchCourseNews(int beginIndex, int pageSize){
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseNews.class);
		// With no courseId in the request this filters on 0.
		criteria.add(Restrictions.eq("course.id", courseId));
		// A blank title adds no filter; otherwise the trimmed title is matched as a substring
		// anywhere in the news title.
		if(params != null && !StringTool.isEmpty(params.getTitle()))
			criteria.add(Restrictions.like("news.title", params.getTitle().trim(), MatchMode.ANYWHERE));
		criteria.add(Restrictions.eq("news.hasPublish", true));
		// The default "id" is stored in the shared field, so a later fetch of dataPage on the same
		// bean sorts by id instead of its own default publish date.
		if(sortProperty == null || sortProperty.trim().length() == 0) sortProperty = "id";
		if(ascending)	criteria.addOrder(Order.asc(sortProperty));
		else criteria.addOrder(Order.desc(sortProperty));
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return newsService.getDataPage(criteria);
	}
	
	/**
	 * 分页导航条
	 */
	private PageNavigator<CourseNews> dataPage = new PageNavigator<CourseNews>(PageNavigator.DEFAULT_PAGE_SIZE){
		@Override
		protected DataPage<CourseNews> fetchPage(int beginIndex, int pageSize) {
			// Delegates to the outer bean for the student-wide listing.
			return fetchCourseNewsOfTerm(beginIndex, pageSize);
		}
	};
	/**
	 * 当前学生所选课程的新闻数据分页
	 * @return 课程新闻列表
	 */
	private DataPage<CourseNews> fetchCourseNewsOfTerm(int beginIndex, int pageSize){
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseNews.class);
		
		if(params != null && !StringTool.isEmpty(params.getTitle())){
			criteria.add(Restrictions.like("news.title", params.getTitle().trim(), MatchMode.ANYWHERE));
		}
		// The trimmed course name is matched as a substring anywhere in the course name.
		if(!StringTool.isEmpty(courseName)){
			criteria.add(Restrictions.like("course.name", courseName.trim(), MatchMode.ANYWHERE));
		}//条件查询
		// The term code must match exactly.
		if(!StringTool.isEmpty(termCode)){
			criteria.add(Restrictions.eq("course.termCode.code",termCode));
		}
		criteria.add(Restrictions.eq("news.hasPublish", true));
		// The subquery selects course ids joined to the session student, and the main query keeps
		// only news whose course is among them, e.g. a student in courses 3 and 7 sees news of
		// those two only.
		ObjectCriteria subCriteria = ObjectCriteria.forClass(CourseStudent.class);
		subCriteria.setProjection(Projections.property("course.id"));
		subCriteria.add(Restrictions.eq("student.id", sessionContextBean.getAsStudent().getId()));
		criteria.add(Subqueries.propertyIn("course.id", subCriteria));
		// With ascending false by default the newest publish date comes first, and this default is
		// also written into the shared sort field.
		if(sortProperty == null || sortProperty.trim().length() == 0) sortProperty = "news.publishDate";
		if(ascending)	criteria.addOrder(Order.asc(sortProperty));
		else criteria.addOrder(Order.desc(sortProperty));
		// beginIndex is a row offset, e.g. 10 with pageSize 10 starts at the eleventh item.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		
		return  newsService.getDataPage(criteria);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lorbero.llms.webapp.bean.base.BaseBean#doAction(java.lang.String)
	 */
	@Override
	public String doAction(String action) {
		return null;
	}

	/**
	 * 获取Page列表
	 * @return page
	 */
	public PageNavigator<CourseNews> getResultPage() {
		return page;
	}

	/**
	 * 获取数据
	 * @return dataPage
	 */
	public PageNavigator<CourseNews> getDataPage() {
		return dataPage;
	}
	
	/**
	 * 获取排序属性
	 * @return 排序属性
	 */
	public String getSortProperty() {
		return sortProperty;
	}

	/**
	 * 设置排序属性
	 * @param sortProperty 排序属性
	 */
	public void setSortProperty(String sortProperty) {
		this.sortProperty = sortProperty;
	}

	/**
	 * 获取排序方向
	 * @return 排序方向
	 */
	public boolean isAscending() {
		return ascending;
	}

	/**
	 * 设置排序方向
	 * @param ascending 排序方向
	 */
	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
	/**
	 * 获取课程号
	 * @return 课程id
	 */
	public long getCourseId() {
		return courseId;
	}
	/**
	 * 设置课程号
	 * @param courseId课程号
	 */
	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}
	
	/**
	 * 获取查询条件
	 * @return 查询条件
	 */
	public News getParams() {
		return params;
	}

	/**
	 * 设置查询条件
	 * @param params 查询条件
	 */
	public void setParams(News params) {
		this.params = params;
	}

	/**
	 * 获取用户课程
	 * @return 用户课程
	 */
	public Course getCourse() {
		return course;
	}
	/**
	 * 获取课程名称
	 * @return 课程名称
	 */
	public String getCourseName() {
		return courseName;
	}
	/**
	 * 设置课程名称
	 * @param courseName课程名称
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	/**
	 * 获取学期code
	 * @return 学期code
	 */
	public String getTermCode() {
		return termCode;
	}
	/**
	 * 设置学期code
	 * @param termCode 学期code
	 */
	public void setTermCode(String termCode) {
		this.termCode = termCode;
	}	
	/**
	 * 设置课程服务
	 * @param courseService课程服务
	 */
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}
	/**
	 * 设置新闻服务
	 * @param newsService 新闻服务
	 */
	public void setNewsService(NewsService newsService) {
		this.newsService = newsService;
	}
	/**
	 * 设置当前  SessionContextBean
	 * @param sessionContextBean当前SessionContextBean实体
	 */
	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
}
