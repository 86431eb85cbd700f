/*
 * Lists forum topics for an administration page and applies bulk moderation actions to the topics
 * checked in the request. The page navigator calls fetchTopic for each page. fetchTopic turns the
 * bound filter fields (board name, params name and value, dataType, closed, publish) and the sort
 * fields into one criteria query that DiscussService runs. doAction sends an action name to a
 * handler, which reads every topicId request parameter and saves or deletes each topic through the
 * same service. initialData clears the value filter on the shared params object.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class BoardTopicList extends BaseBean {

    private static final Log log = LogFactory.getLog(BoardTopicList.class);
    private DiscussService discussService;
    /**
     * Only 1 has an effect in fetchTopic: it limits the list to topics with no replyingTopic, and
     * any other value also lists replies.
     */
    private int dataType = 1;
    private String boardName;
    private Topic params = new Topic();
    /**
     * Any value other than 1 or 0, including the default -1, leaves the closed state unfiltered.
     */
    private int closed = -1;    // 1为关闭，0为开放
    /**
     * Same rule as closed: 1 and 0 map to visible false and visible true, and anything else adds
     * no visible filter.
     */
    private int publish = -1;   // 1为未发表，0为已发表
    /**
     * A null or blank value falls back to id in fetchTopic, which writes that default back into
     * this field.
     */
    private String sortProperty;
    /**
     * False by default, so lists come back in descending order of the sort property.
     */
    private boolean ascending = false;

    protected void initialData() {
        super.initialData();
        // Resets the value criterion so fetchTopic skips the value filter unless a value of 0 or
        // more is later set on params.
        params.setValue(null);
    }

    protected void afterDoAction() {
        super.afterDoAction();
    }

    /**
     * Anonymous navigator that forwards each page request to fetchTopic, so the filter and sort
     * fields of this bean decide the content of every page.
     */
    private PageNavigator<Topic> page = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
        private static final long serialVersionUID = -1L;

        protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
            return fetchTopic(beginIndex, pageSize);
        }

    };

    /**
     * Builds the query afresh on every page fetch, so a changed filter field affects the next page
     * fetched. Text filters are trimmed and match anywhere: a board name of "news " matches any
     * board whose name contains "news".
     */
    private DataPage<Topic> fetchTopic(int beginIndex, int pageSize) {
        ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);
        if (!StringTool.isEmpty(boardName)) {
            criteria.add(Restrictions.like("board.name", boardName.trim(), MatchMode.ANYWHERE));
        }
        // params can be replaced through setParams, and a null params drops both the name and the
        // value filters.
        if (params != null) {
            if (!StringTool.isEmpty(params.getName())) {
                criteria.add(Restrictions.like("name", params.getName().trim(), MatchMode.ANYWHERE));
            }
            // Negative values mean no filter. setCommon, setEssence and setTop store 0, 1 and 2,
            // so each of those states can be selected here.
            if (params.getValue() != null && params.getValue() >= 0) {
                criteria.add(Restrictions.eq("value", params.getValue()));
            }
        }
        if (dataType == 1) {
            criteria.add(Restrictions.isNull("replyingTopic")); //主贴
        }
        if (closed == 1) {
            criteria.add(Restrictions.eq("closed", true)); //关贴
        }
        if (closed == 0) {
            criteria.add(Restrictions.eq("closed", false)); //开贴
        }
        if (publish == 1) {
            criteria.add(Restrictions.eq("visible", false)); //未发表
        }
        if (publish == 0) {
            criteria.add(Restrictions.eq("visible", true)); //已发表
        }
        // Applied on every query whatever the other fields hold, so topics whose board type is 1
        // never appear in this list.
        criteria.add(Restrictions.ne("board.type", 1));

        //排序
        if (sortProperty == null || sortProperty.trim().length() == 0) {
            // The default is stored in the field rather than a local, so getSortProperty returns
            // id after the first fetch made with no sort chosen.
            this.sortProperty = "id";
        }
        if (ascending) {
            criteria.addOrder(Order.asc(sortProperty));
        } else {
            criteria.addOrder(Order.desc(sortProperty));
        }

        // The paging window comes from the navigator, and beginIndex and pageSize are passed
        // through unchanged.
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return discussService.getDataPage(criteria);
    }

    /**
     * Matches the trimmed action name case-insensitively, so " Close " reaches closeTopic. An
     * unknown name returns null without touching any topic.
     */
    protected String doAction(String action) {
        if (action.trim().equalsIgnoreCase("delete")) {
            return delete();
        }
        if (action.trim().equalsIgnoreCase("open")) {
            return openTopic();
        }
        if (action.trim().equalsIgnoreCase("close")) {
            return closeTopic();
        }
        if (action.trim().equalsIgnoreCase("top")) {
            return setTop();
        }
        if (action.trim().equalsIgnoreCase("common")) {
            return setCommon();
        }
        if (action.trim().equalsIgnoreCase("essence")) {
            return setEssence();
        }
        if (action.trim().equalsIgnoreCase("publish")) {
            return publish();
        }
        if (action.trim().equalsIgnoreCase("publishOff")) {
            return publishOff();
        }
        return null;
    }

    /**
     * Deletes by id without loading the topic first, wrapping each id in a new Topic. The loop
     * stops at the first exception and reports it, so ids after the failing one are not attempted.
     */
    protected String delete() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    discussService.deleteTopic(new Topic(id));
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            return actionSuccess(true);
        }
        // With no topicId parameter this adds a message and returns null, whereas the other
        // handlers return the noItemSelect string itself as their result.
        addMessage(getMessage("noItemSelect", 0));
        return null;
    }

    /**
     * Loads each selected topic, marks it visible and saves it. Like the other flag handlers, it
     * logs only the exception message and returns at the first failure.
     */
    protected String publish() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Topic topic = discussService.getTopic(id);
                    topic.setVisible(true);
                    discussService.saveOrUpdateTopic(topic);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(e.getLocalizedMessage());
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            return actionSuccess(true);
        }
        return getString("noItemSelect");
    }

    /**
     * Mirror of publish that sets visible to false, which is the state the publish filter value 1
     * selects.
     */
    protected String publishOff() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Topic topic = discussService.getTopic(id);
                    topic.setVisible(false);
                    discussService.saveOrUpdateTopic(topic);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(e.getLocalizedMessage());
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            return actionSuccess(true);
        }
        return getString("noItemSelect");
    }

    /**
     * Reopens every selected topic by clearing closed, with one load and one save per id.
     */
    protected String openTopic() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Topic topic = discussService.getTopic(id);
                    topic.setClosed(false);
                    discussService.saveOrUpdateTopic(topic);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(e.getLocalizedMessage());
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            return actionSuccess(true);
        }
        return getString("noItemSelect");
    }

    /**
     * Marks every selected topic closed, and the closed filter value 1 then lists them.
     */
    protected String closeTopic() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Topic topic = discussService.getTopic(id);
                    topic.setClosed(true);
                    discussService.saveOrUpdateTopic(topic);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(e.getLocalizedMessage());
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            return actionSuccess(true);
        }
        return getString("noItemSelect");
    }

    /**
     * Writes value 0, which is the value matched when params value is 0 in fetchTopic.
     */
    protected String setCommon() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Topic topic = discussService.getTopic(id);
                    topic.setValue(0);
                    discussService.saveOrUpdateTopic(topic);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(e.getLocalizedMessage());
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            return actionSuccess(true);
        }
        return getString("noItemSelect");
    }

    /**
     * Writes value 1 on each selected topic.
     */
    protected String setEssence() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Topic topic = discussService.getTopic(id);
                    topic.setValue(1);
                    discussService.saveOrUpdateTopic(topic);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(e.getLocalizedMessage());
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            return actionSuccess(true);
        }
        return getString("noItemSelect");
    }

    /**
     * Writes value 2 on each selected topic. The three value handlers differ only in this number.
     */
    protected String setTop() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Topic topic = discussService.getTopic(id);
                    topic.setValue(2);
                    discussService.saveOrUpdateTopic(topic);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(e.getLocalizedMessage());
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            return actionSuccess(true);
        }
        return getString("noItemSelect");
    }

    /**
     * Exposes the navigator, whose pages are computed from the filter state the bean holds when a
     * page is requested.
     */
    public PageNavigator<Topic> getResultPage() {
        return page;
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

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public Topic getParams() {
        return params;
    }

    public void setParams(Topic params) {
        this.params = params;
    }

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public void setDiscussService(DiscussService discussService) {
        this.discussService = discussService;
    }

    /**
     * Localized confirmation text for the delete action, looked up by key.
     */
    public String getDeleteConfirmMsg() {
        return getString("deleteConfirm");
    }
}
