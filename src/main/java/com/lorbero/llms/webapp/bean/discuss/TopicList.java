/*
 * Backs a board's topic listing, which has two paged views, pinned topics and all top-level
 * topics, plus the board admin actions on them. initialData loads the board named by boardId and
 * sets admin through DiscussService.isBoardAdmin. Both navigators query through getTopTopics or
 * getAllTopics using that board. doAction refuses every action for non-admins, then dispatches to
 * the delete, open, close or unpin handlers, each of which loops over the selected topicId or
 * topTopicId values. afterDoAction expires both navigators once an action has run.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class TopicList extends BaseBean {
  private static final long serialVersionUID = -7796442752613652966L;
  private static final Log log = LogFactory.getLog(TopicList.class);
  private DiscussService discussService;
  private SessionContextBean sessionContextBean;
  private Long boardId;
  /**
   * Read from the request and only exposed through its getter here.
   */
  private Long parentBoardId;
  private Board board;
  private String sortProperty;
  private boolean ascending;
  // the board's masters and the administrators manage its topics
  private boolean admin = false;

  @Override
  protected void initialData() {
    boardId = ServletRequestUtils.getLongParameter(request, "boardId", 0);
    parentBoardId = ServletRequestUtils.getLongParameter(request, "parentBoardId", 0);
    // A boardId of 0 means the parameter was missing or not numeric; the board then stays null,
    // admin stays false and every action is refused.
    if (boardId != 0)
      board = discussService.getBoard(boardId);
    if (board == null) {
      if (log.isErrorEnabled()) {
        log.error("Can't find board with id=" + boardId);
      }
      return;
    }
    admin = discussService.isBoardAdmin(boardId, sessionContextBean.getCurrentUser());
  }
  
  /**
   * Paged view of pinned topics; fetchPage reads board and the sort fields when a page is fetched.
   */
  private PageNavigator<Topic> topTopicPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
    private static final long serialVersionUID = -1L;

    @Override
    protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
      return getTopTopics(beginIndex, pageSize);
    }
  };
  
  /**
   * Selects only top-level topics (replyingTopic null) on this board whose value is 2, the value
   * ReplyingTopicList.top() sets.
   */
  private DataPage<Topic> getTopTopics(int beginIndex, int pageSize) {
    ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);
    criteria.add(Restrictions.eq("board", board));
    criteria.add(Restrictions.isNull("replyingTopic"));
    criteria.add(Restrictions.eq("value", 2));
    // Listings with no sort property default to lastReplyTime; with ascending false, the newest
    // reply time comes first.
    String orderProp = sortProperty == null ? "lastReplyTime" : sortProperty;
    if (ascending)
      criteria.addOrder(Order.asc(orderProp));
    else
      criteria.addOrder(Order.desc(orderProp));
    criteria.setFirstResult(beginIndex);
    criteria.setMaxResults(pageSize);
    return discussService.getDataPage(criteria);
  }

  private PageNavigator<Topic> allTopicPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
    private static final long serialVersionUID = -1L;

    @Override
    protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
      return getAllTopics(beginIndex, pageSize);
    }
  };

  /**
   * Runs the same query as getTopTopics without the value filter, so a pinned topic appears in
   * both pages.
   */
  private DataPage<Topic> getAllTopics(int beginIndex, int pageSize) {
    ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);
    criteria.add(Restrictions.eq("board", board));
    criteria.add(Restrictions.isNull("replyingTopic"));
    String orderProp = sortProperty == null ? "lastReplyTime" : sortProperty;
    if (ascending)
      criteria.addOrder(Order.asc(orderProp));
    else
      criteria.addOrder(Order.desc(orderProp));
    criteria.setFirstResult(beginIndex);
    criteria.setMaxResults(pageSize);
    return discussService.getDataPage(criteria);
  }

  @Override
  protected String doAction(String action) {
    // The admin check comes first, so a non-admin gets actionFailed() for every name, even an
    // unknown one.
    if (!admin)
      return actionFailed();
    if (action.trim().equalsIgnoreCase("delete")) {
      return delete();
    } else if (action.trim().equalsIgnoreCase("open")) {
      return openTopic();
    } else if (action.trim().equalsIgnoreCase("close")) {
      return closeTopic();
    } else if (action.trim().equalsIgnoreCase("revokeTop")) {
      return revokeTop();
    }
    return null;
  }

  protected String delete() {
    // Collects every value of the multi-valued topicId parameter.
    long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
    // With nothing selected, delete adds the noItemSelect message and returns null, while the
    // open, close and unpin handlers return the noItemSelect string itself.
    if (ids == null || ids.length <= 0) {
      addMessage(getMessage("noItemSelect", 0));
      return null;
    }
    for (long id : ids) {
      // Ids that isBoardTopic does not place on this board are skipped: for ids 4, 9 and 12 where
      // only 9 is on another board, only 4 and 12 are deleted.
      if (!discussService.isBoardTopic(id, boardId)) continue;
      try {
        discussService.deleteTopic(new Topic(id));
      }
      catch (Exception e) {
        if (log.isErrorEnabled())
          log.error(StackTraceUtil.getStackTrace(e));
        // The first failure ends the loop and returns actionFailed with its message, so later ids
        // are not processed.
        return actionFailed(e.getLocalizedMessage());
      }
    }
    return actionSuccess(true);
  }

  /**
   * Reopens each selected topic of this board by loading it, clearing closed and saving it.
   */
  protected String openTopic() {
    long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
    if (ids == null || ids.length <= 0)
      return getString("noItemSelect");
    for (long id : ids) {
      if (!discussService.isBoardTopic(id, boardId)) continue;
      try {
        Topic topic = discussService.getTopic(id);
        topic.setClosed(false);
        discussService.saveOrUpdateTopic(topic);
      }
      catch (Exception e) {
        if (log.isErrorEnabled())
          log.error(e.getLocalizedMessage());
        return actionFailed(e.getLocalizedMessage());
      }
    }
    return actionSuccess(true);
  }

  /**
   * Works like openTopic but sets closed to true.
   */
  protected String closeTopic() {
    long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
    if (ids == null || ids.length <= 0)
      return getString("noItemSelect");
    for (long id : ids) {
      if (!discussService.isBoardTopic(id, boardId)) continue;
      try {
        Topic topic = discussService.getTopic(id);
        topic.setClosed(true);
        discussService.saveOrUpdateTopic(topic);
      }
      catch (Exception e) {
        if (log.isErrorEnabled())
          log.error(e.getLocalizedMessage());
        return actionFailed(e.getLocalizedMessage());
      }
    }
    return actionSuccess(true);
  }

  /**
   * Reads topTopicId rather than topicId and unpins each topic by setting value to 0, which takes
   * it off the top-topic page.
   */
  protected String revokeTop() {
    long[] ids = ServletRequestUtils.getLongParameters(request, "topTopicId");
    if (ids == null || ids.length <= 0)
      return getString("noItemSelect");
    for (long id : ids) {
      if (!discussService.isBoardTopic(id, boardId)) continue;
      try {
        Topic topic = discussService.getTopic(id);
        topic.setValue(0);
        discussService.saveOrUpdateTopic(topic);
      }
      catch (Exception e) {
        if (log.isErrorEnabled())
          log.error(e.getLocalizedMessage());
        return actionFailed(e.getLocalizedMessage());
      }
    }
    return actionSuccess(true);
  }
  
  @Override
  protected void afterDoAction() {
    // Both navigators are expired after any action, because deletes and changes to closed or value
    // alter what their queries return.
    topTopicPage.setPageExpired(true);
    allTopicPage.setPageExpired(true);
    super.afterDoAction();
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

  public void setDiscussService(DiscussService discussService) {
    this.discussService = discussService;
  }

  public void setSessionContextBean(SessionContextBean sessionContextBean) {
    this.sessionContextBean = sessionContextBean;
  }

  public boolean isAdmin() {
    return admin;
  }

  public Board getBoard() {
    return board;
  }

  public void setBoard(Board board) {
    this.board = board;
  }

  public PageNavigator<Topic> getAllTopicPage() {
    return allTopicPage;
  }

  public Long getBoardId() {
    return boardId;
  }

  public void setBoardId(Long boardId) {
    this.boardId = boardId;
  }

  public Long getParentBoardId() {
    return parentBoardId;
  }

  public void setParentBoardId(Long parentBoardId) {
    this.parentBoardId = parentBoardId;
  }

  public PageNavigator<Topic> getTopTopicPage() {
    return topTopicPage;
  }

}
