/*
 * Backs the page where a teacher creates or edits one news item of a course. initialData reads the
 * courseId and newsId request parameters, loads the course and the news, and sets editMode
 * according to whether the news was found; otherwise a fresh News marked as published is used.
 * doAction sends "save" and "readCount" to their methods. save copies the single content string
 * into the news content rows, then either updates the existing news or gives a new one its
 * sequence and creator and stores it through a CourseNews link. The date getters and setters
 * convert between timestamp strings and the News dates.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.domain.news.NewsContent;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.NewsService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class CourseNewsEdit extends BaseBean {

	private static final Log log = LogFactory.getLog(CourseNewsEdit.class);
	private CourseService courseService;
	private NewsService newsService;
	private SessionContextBean sessionContextBean;
	
	private long courseId;
	private Course course;
	private long newsId;
	private News news;
	
	private String content;
	private boolean editMode = false;
	
	@Override
	public void initialData(){
		// Missing or non-numeric parameters give 0, and a 0 id skips the matching lookup below.
		courseId = ServletRequestUtils.getLongParameter(request, "courseId", 0);
		newsId	 = ServletRequestUtils.getLongParameter(request, "newsId", 0);
		if(courseId > 0)
			course = courseService.getCourseById(courseId);
		if(newsId>0)
			news=newsService.fetchNews(newsId);
		
		// Edit mode holds only when the fetch returned a news; an id of 0 or an unknown id yields
		// a new, published-by-default News.
		if(news != null) editMode = true;
		if(news == null){
			news = new News();
			editMode = false;
			news.setHasPublish(true);
		}
		
		// The form edits one text, so when several content rows exist the last one in the set's
		// iteration order is shown.
		Set<NewsContent> newsContent = news.getContentes();
		if(newsContent != null && !newsContent.isEmpty()){
			for(NewsContent item : newsContent){
				content = item.getContent();
			}
		}
	}
	
	@Override
	public String doAction(String action) {
		if ("save".equals(action.trim())) {
			return save();
		} else if ("readCount".equals(action.trim())) {
			return readCount();
		} else {
			return null;
		}
	}
	
	protected String readCount() {
		// The stored count is incremented first and then reloaded, so the bean shows the value the
		// service holds.
		newsService.updateNewsReadCount(newsId);
		news.setReadCount(newsService.getNewsById(newsId).getReadCount());
		return null;
	}
	
	protected String save() {
		// Model 2 drops the body text and model 1 drops the URL, so only one of the two is saved.
		if (news.getModel() == 2)
			content = "";
		if (news.getModel() == 1)
			news.setUrl(null);
		
		Set<NewsContent> newsContent = news.getContentes();
		if (newsContent == null) {
			newsContent = new HashSet<NewsContent>();
		}
		// Every existing content row receives the same text; with no rows a new one linked back to
		// the news is added, so a saved news always has at least one.
		if (!newsContent.isEmpty()) {
			for (NewsContent item : newsContent) {
				item.setContent(content);
			}
		} else {
			NewsContent item = new NewsContent();
			item.setNews(news);
			item.setContent(content);
			newsContent.add(item);
		}
		
		news.setContentes(newsContent);
		// Unpublished news keeps no publish date, even if the form posted one.
		if (!news.isHasPublish())
			news.setPublishDate(null);
		try {
			if (editMode) {
				newsService.updateNewsAndContent(news);
			} else {
				// The new item goes one past the course's highest sequence, e.g. a maximum of 4
				// gives 5.
				int sequence = newsService.getNewsMaxSequence(courseId);
				news.setSequence(++sequence);
				news.setCreator(sessionContextBean.getUserAccount());
				
				CourseNews courseNews = new CourseNews();
				courseNews.setCourse(new Course(courseId));
				courseNews.setNews(news);
				// A new news is persisted through its CourseNews link to the course, not by a
				// direct newsService save.
				courseService.saveCourseNews(courseNews);
			}
			// Switching to edit mode with the saved id makes a second save update this news
			// instead of inserting another.
			newsId = news.getId();
			editMode = true;
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}
	
	public String getCreateDate() {
		// A news without a create date shows the current time.
		return news.getCreateDate() == null
				? getTimestampFormat().format(new Date())
				: getTimestampFormat().format(news.getCreateDate());
	}

	public void setCreateDate(String createDate) {
		// Null clears the date; other text is parsed with the bean's timestamp pattern.
		if (createDate != null)
			news.setCreateDate(parseDate(createDate, getTimestampPattern()));
		else
			news.setCreateDate(null);
	}

	public String getPublishDate() {
		// In create mode the current time is offered as the default; in edit mode an unpublished
		// news shows null.
		if (!isEditMode())
			return getTimestampFormat().format(new Date());
		return news.getPublishDate() == null
				? null
				: getTimestampFormat().format(news.getPublishDate());
	}

	public void setPublishDate(String publishDate) {
		if (publishDate != null)
			news.setPublishDate(parseDate(publishDate, getTimestampPattern()));
		else
			news.setPublishDate(null);
	}
	
	
	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}
	
	public long getNewsId() {
		return newsId;
	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public Course getCourse() {
		return course;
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

}
