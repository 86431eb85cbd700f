/*
 * Lists course news entries (links between a course and a News) page by page. They can be filtered
 * by title, creator, publish state, course name, term code, and creation and publish date ranges.
 * The anonymous PageNavigator calls fetchCourseNews, which builds the criteria from the current
 * field values and asks NewsService for the page. The "delete" action removes each selected news
 * id. A failure does not stop the loop but adds a message naming the news title. "pass" and
 * "reject" switch the publish flag and publish date of the selected news that are not already in
 * that state, then send them in one batch update. The date-range setters read the same-named
 * request parameter through getDate and do not use their argument.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.service.NewsService;
import com.lorbero.llms.util.DateWrapper;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 课程公告与新闻记录查询
 */
public class CourseNewsList extends BaseBean {
    private static final Log log = LogFactory.getLog(CourseNewsList.class);
    private NewsService newsService;
    private News params = new News();

    /**
     * -1 means no state filter. 1 keeps published news and 0 keeps unpublished news; any other
     * value also applies no filter.
     */
    private int publishState = -1;// 状态
    private String termCode;
    private String courseName;

    private String sortProperty;
    private Date createBeginDate;
    private Date createEndDate;
    private Date publishBeginDate;
    private Date publishEndDate;
    /**
     * Defaults to descending order.
     */
    private boolean ascending = false; // 升序还是降序排序
    @Override
    protected void initialData() {
        super.initialData();
    }

    /**
     * Each page fetch calls fetchCourseNews, so the current filter and sort fields apply to every
     * page.
     */
    private PageNavigator<CourseNews> page = new PageNavigator<CourseNews>(PageNavigator.DEFAULT_PAGE_SIZE) {
        private static final long serialVersionUID = -1;

        @Override
        protected DataPage<CourseNews> fetchPage(int beginIndex, int pageSize) {
            return fetchCourseNews(beginIndex, pageSize);
        }

    };

    private DataPage<CourseNews> fetchCourseNews(int beginIndex, int pageSize) {
        // Property paths start with news. or course. because the query runs on the CourseNews link
        // rather than on News.
        ObjectCriteria criteria = ObjectCriteria.forClass(CourseNews.class);
        // 设置查询参数， 标题
        if (params != null) {
            if (!StringTool.isEmpty(params.getTitle())) {// 标题
                criteria.add(Restrictions.like("news.title", params.getTitle()
                        .trim(), MatchMode.ANYWHERE));
            }
            if (!StringTool.isEmpty(params.getCreator())) {
                criteria.add(Restrictions.like("news.creator", params
                        .getCreator().trim(), MatchMode.ANYWHERE));
            }
        }

        // 按照发布状态查询
        if (publishState == 1) {// 发布
            criteria.add(Restrictions.eq("news.hasPublish", true));
        }
        if (publishState == 0) {// 未发布
            criteria.add(Restrictions.eq("news.hasPublish", false));
        }
        // 按照所属课程查询，课程名和学期代码条件联合查询
        if (!StringTool.isEmpty(courseName)) {
            // Course name and term code are independent restrictions. Setting both narrows the
            // list to matching courses in that term.
            criteria.add(Restrictions.like("course.name", courseName.trim(),
                    MatchMode.ANYWHERE));
        }
        if (!StringTool.isEmpty(termCode)) {
            criteria.add(Restrictions.eq("course.termCode.code", termCode));
        }
        // 创建时间查询
        if (createBeginDate != null) {
            // The begin bounds use ge and the end bounds use le, so both ends of each range are
            // inclusive.
            DateWrapper dateWrapper = new DateWrapper(createBeginDate);
            criteria.add(Restrictions.ge("news.createDate",
                    dateWrapper.getDate()));
        }
        if (createEndDate != null) {
            DateWrapper dateWrapper = new DateWrapper(createEndDate);
            criteria.add(Restrictions.le("news.createDate",
                    dateWrapper.getMaxDate()));
        }
        // 发布日期查询
        if (publishBeginDate != null) {
            DateWrapper dateWrapper = new DateWrapper(publishBeginDate);
            criteria.add(Restrictions.ge("news.publishDate",
                    dateWrapper.getDate()));
        }
        if (publishEndDate != null) {
            DateWrapper dateWrapper = new DateWrapper(publishEndDate);
            criteria.add(Restrictions.le("news.publishDate",
                    dateWrapper.getMaxDate()));
        }
        // 检索列表
        if (sortProperty == null || sortProperty.trim().length() == 0) {
            // A blank value also falls back to "id". The default is written back into the field,
            // so getSortProperty returns "id" afterwards.
            sortProperty = "id";
        }
        if (ascending) {
            criteria.addOrder(Order.asc(sortProperty));
        } else {
            criteria.addOrder(Order.desc(sortProperty));
        }

        // 将查询条件和数据起点，和条数传递给数据库查询
        criteria.setFirstResult(beginIndex);
        // For example, beginIndex 40 and pageSize 20 ask for up to twenty rows starting at offset
        // 40.
        criteria.setMaxResults(pageSize);
        return newsService.getDataPage(criteria); // 返回查询到的分页数据
    }

    /**
     * 删除所选记录，其中传递的就是所选记录的新闻的id
     */
    protected String delete() {
        // The selected values are News ids, not CourseNews ids.
        long[] selectedIds = ServletRequestUtils.getLongParameters(request,
                "newsId");
        if (selectedIds != null && selectedIds.length > 0) {// 如果选中了删除的项
            for (long newsId : selectedIds) {// 逐个删除
                try {
                    // A failing id is logged and reported, and the loop moves on to the next id.
                    newsService.deleteNews(new News(newsId));
                } catch (RuntimeException e) {// 可能被产生异常
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    // The title is looked up only to build the message. An empty title is used
                    // when the news no longer exists.
                    News news = newsService.getNewsById(newsId);
                    addMessage(getMessage("DeleteReferencedData",
                            2,
                            (news == null) ? "" : news.getTitle()));
                }
            }
        } else {
            addMessage(getMessage("noItemSelect", 2));
        }
        // Returns null whether or not anything was deleted, so no action result is produced.
        return null;
    }

    /**
     * 将所选新闻设定为发布或不发布
     * 
     * @param auditStatus 1 发布, 0 不发布
     */
    protected String auditSelecteds(int auditStatus) {
        long[] selectedIds = ServletRequestUtils.getLongParameters(request,
                "newsId");
        if (selectedIds != null && selectedIds.length > 0) {
            List<News> changedNews = new ArrayList<News>();
            // One timestamp is shared by every news published in this batch.
            Date date = new Date();
            for (long newsId : selectedIds) {
                News news = newsService.getNewsById(newsId);
                // Ids whose news no longer exists are skipped without a message.
                if (news == null) { // 已被删除
                    continue;
                }
                // Only news whose state actually changes are collected. "pass" on an already
                // published news keeps its original publish date.
                if (auditStatus == 1
                        && !news.isHasPublish()) { // 通过
                    news.setPublishDate(date);
                    news.setHasPublish(true);
                    changedNews.add(news);
                }
                if (auditStatus == 0
                        && news.isHasPublish()) {// 不通过
                    news.setPublishDate(null);
                    news.setHasPublish(false);
                    changedNews.add(news);
                }
            }
            if (!changedNews.isEmpty()) {
                // A single batch update is sent, and only when something changed. Success is
                // reported even when nothing changed.
                newsService.updateNewsAll(changedNews);
            }
            return actionSuccess(true);
        } else {
            addMessage(getMessage("noItemSelect", 2));
        }
        return null;
    }

    @Override
    protected String doAction(String action) {
        // Unlike the course list, the action names are compared case-sensitively after trimming.
        if ("delete".equals(action.trim())) {
            return delete();
        }
        if ("pass".equals(action.trim())) {// 审核通过
            return auditSelecteds(1);
        }
        if ("reject".equals(action.trim())) {// 审核不通过
            return auditSelecteds(0);
        }
        return null;
    }

    
    /**
     * @return the createBeginDate
     */
    public String getCreateBeginDate() {
        // Returns an empty string when the date is unset, otherwise the date in the date format.
        return createBeginDate == null ? "" : getDateFormat().format(
                createBeginDate);
    }

    /**
     * @param createBeginDate
     *            the createBeginDate to set
     */
    public void setCreateBeginDate(String createBeginDate) {
        // Reads the createBeginDate request parameter with the date pattern; the passed string is
        // not used.
        this.createBeginDate = getDate("createBeginDate", getDatePattern());
    }

    /**
     * @return the createEndDate
     */
    public String getCreateEndDate() {
        return createEndDate == null ? "" : getDateFormat().format(
                createEndDate);
    }

    /**
     * @param createEndDate
     *            the createEndDate to set
     */
    public void setCreateEndDate(String createEndDate) {
        // Reads the createEndDate request parameter; the passed string is not used.
        this.createEndDate = getDate("createEndDate", getDatePattern());
    }

    /**
     * @return the publishBeginDate
     */
    public String getPublishBeginDate() {
        return publishBeginDate == null ? "" : getDateFormat().format(
                publishBeginDate);
    }

    /**
     * @param publishBeginDate
     *            the publishBeginDate to set
     */
    public void setPublishBeginDate(String publishBeginDate) {
        // Reads the publishBeginDate request parameter; the passed string is not used.
        this.publishBeginDate = getDate("publishBeginDate", getDatePattern());
    }

    /**
     * @return the publishEndDate
     */
    public String getPublishEndDate() {
        return publishEndDate == null ? "" : getDateFormat().format(
                publishEndDate);
    }

    /**
     * @param publishEndDate
     *            the publishEndDate to set
     */
    public void setPublishEndDate(String publishEndDate) {
        // Reads the publishEndDate request parameter; the passed string is not used.
        this.publishEndDate = getDate("publishEndDate", getDatePattern());
    }

    /**
     * @return the page
     */
    public PageNavigator<CourseNews> getResultPage() {
        // Exposes the navigator that drives fetchCourseNews for the result table.
        return page;
    }

    /**
     * 获取排序字段
     */
    public String getSortProperty() {
        return sortProperty;
    }

    /**
     * 设置排序字段
     * 
     * @param sortProperty
     */
    public void setSortProperty(String sortProperty) {
        this.sortProperty = sortProperty;
    }

    /**
     * 是否升序排列
     */
    public boolean isAscending() {
        return ascending;
    }

    /**
     * 设置升序或降序
     * 
     * @param ascending
     */
    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * @return the params
     */
    public News getParams() {
        return params;
    }

    /**
     * @param params
     *            the params to set
     */
    public void setParams(News params) {
        this.params = params;
    }

    /**
     * @return the publishState
     */
    public int getPublishState() {
        return publishState;
    }

    /**
     * @param publishState
     *            the publishState to set
     */
    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    /**
     * @return the courseName
     */
    public String getCourseName() {
        return courseName;
    }

    /**
     * @param courseName
     *            the courseName to set
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * @return the termCode
     */
    public String getTermCode() {
        return termCode;
    }

    /**
     * @param termCode
     *            the termCode to set
     */
    public void setTermCode(String termCode) {
        this.termCode = termCode;
    }
    
    public void setNewsService(NewsService newsService) {
        this.newsService = newsService;
    }

    /**
     * The confirmation text comes from the message resource key deleteConfirm.
     */
    public String getDeleteConfirmMsg() {
        return getString("deleteConfirm");
    }

}
