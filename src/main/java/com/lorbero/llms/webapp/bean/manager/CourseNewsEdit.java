/*
 * Edits a course news item, or creates a new one, together with its text content. initialData
 * reads courseId and newsId from the request: an existing news switches on editMode, and otherwise
 * a fresh News marked as published is prepared. save clears either the content or the url
 * depending on the model, copies the content text into the news's NewsContent set, and then
 * updates the existing news. For a new news it instead assigns the next sequence and the creator
 * and saves it linked to the course through a CourseNews. After a successful save, newsId holds
 * the stored id and editMode is true, so a second save updates instead of inserting. readCount
 * increments the stored read count and copies it back.
 */
package com.lorbero.llms.webapp.bean.manager;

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

/**
 * 课程新闻更新或保存
 */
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

    /**
     * Decides whether save updates the news or inserts it. It is also set by initialData and after
     * a successful save.
     */
    private boolean editMode = false;// 是否修改状态

    @Override
    public void initialData() {
        // A missing parameter defaults to 0. A newsId of 0 means a new news is being written.
        courseId = ServletRequestUtils.getLongParameter(request, "courseId", 0);
        newsId = ServletRequestUtils.getLongParameter(request, "newsId", 0);
        if (newsId > 0) {
            // If no news is found for the id, news stays null and the new-news branch below runs.
            news = newsService.fetchNews(newsId);
        }
        if (news != null) {
            editMode = true;
        }
        if (news == null) {
            news = new News();
            editMode = false;
            // A new news starts as published. getPublishDate therefore shows the current time for
            // it.
            news.setHasPublish(true);
        }
        // 获取新闻内容，多条取最后一条
        Set<NewsContent> newsContent = news.getContentes();
        // The loop leaves content holding the text of the last item in the set's iteration order.
        if (newsContent != null && !newsContent.isEmpty()) {
            for (NewsContent contentItem : newsContent) {
                content = contentItem.getContent();
            }
        }
    }

    @Override
    public String doAction(String action) {
        if ("save".equals(action.trim())) {
            return save();
        }
        if ("readCount".equals(action.trim())) {
            return readCount();
        }

        return null;
    }

    /***
     * 阅读数加一
     */
    protected String readCount() {
        // Increments the count through the service, then reloads the news by id so the page shows
        // the stored value. This needs the news loaded by initialData.
        newsService.updateNewsReadCount(newsId);
        news.setReadCount(newsService.getNewsById(newsId).getReadCount());
        return null;
    }

    /**
     * 保存新建的新闻
     */
    protected String save() {
        // Any model value other than 1 or 2 leaves both content and url as submitted.
        if (news.getModel() == 2) {// url方式
            this.content = "";
        }
        if (news.getModel() == 1) {// 内容方式
            news.setUrl(null);
        }
        // 更新或者新增news内容
        Set<NewsContent> newsContent = news.getContentes();
        // A null set is replaced so the new content item below has somewhere to go. It is attached
        // to the news afterwards.
        if (newsContent == null) {
            newsContent = new HashSet<NewsContent>();
        }
        // 已有内容时全部更新
        if (!newsContent.isEmpty()) {
            for (NewsContent contentItem : newsContent) {
                // Every existing content item receives the same text.
                contentItem.setContent(this.content);
            }
        } else {// newsContent为空时，新增一条
            NewsContent nc = new NewsContent();
            // Sets the back-reference so the new content item belongs to this news when it is
            // saved.
            nc.setNews(news);
            nc.setContent(this.content);
            newsContent.add(nc);
        }

        news.setContentes(newsContent);

        // An unpublished news keeps no publish date, whatever date was submitted.
        if (!news.isHasPublish()) {
            news.setPublishDate(null);
        }
        try {
            if (editMode) {
                // 修改新闻以及新闻内容
                newsService.updateNewsAndContent(news);
            } else {
                // 设置新闻的顺序标志顺排列
                int sequence = newsService.getNewsMaxSequence(courseId);
                // Places the new news after the course's current highest sequence. For example, a
                // maximum of 4 gives 5.
                news.setSequence(++sequence);
                // 设置新闻的创建者
                news.setCreator(sessionContextBean.getUserAccount());
                // 保存新闻以及新闻内容
                CourseNews courseNews = new CourseNews();
                // The Course is built from the id alone to serve as the link target. It is not
                // loaded.
                courseNews.setCourse(new Course(courseId));
                courseNews.setNews(news);
                courseService.saveCourseNews(courseNews);
            }
            // Reads the id of the stored news and switches to edit mode, so a repeated save
            // updates this news instead of inserting it again.
            newsId = news.getId();
            editMode = true;
        } catch (RuntimeException e) {// 产生严重的异常
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(e));
            }
            // On failure, editMode and newsId keep their values from before the save.
            return actionFailed(e.getLocalizedMessage());
        }
        return actionSuccess(true);
    }

    /**
     * 获取新闻的创建时间
     */
    public String getCreateDate() {
        // With no stored creation date, the current time is shown in the timestamp format.
        return (news.getCreateDate() == null) ? getTimestampFormat().format(
                new Date()) : getTimestampFormat().format(
                news.getCreateDate());
    }

    public void setCreateDate(String createDate) {
        if (createDate != null) {
            // The string is parsed with the timestamp pattern. A null string clears the date.
            news.setCreateDate(parseDate(createDate, getTimestampPattern()));
        } else {
            news.setCreateDate(null);
        }
    }

    /**
     * 获取新闻的发布时间
     */
    public String getPublishDate() {
        // A new news always shows the current time. An existing news shows null when it has no
        // publish date.
        if (!isEditMode()) {
            return getTimestampFormat().format(new Date());
        } else {
            return (news.getPublishDate() == null) ? null
                    : getTimestampFormat().format(news.getPublishDate());
        }
    }

    public void setPublishDate(String publishDate) {
        if (publishDate != null) {
            news.setPublishDate(parseDate(publishDate, getTimestampPattern()));
        } else {
            news.setPublishDate(null);
        }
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
