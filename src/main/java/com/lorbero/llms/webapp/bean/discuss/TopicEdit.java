/*
 * Backs the form that adds a topic to a board or edits an existing one. initialData reads boardId
 * and topicId from the request. A topic that is found puts the bean in edit mode and decides
 * editable; a missing one is replaced by a new topic prepared for the board. The save action
 * persists the topic through DiscussService when editable allows it.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class TopicEdit extends BaseBean {
  private static final long serialVersionUID = -8940874824062514687L;
  private static final Log log = LogFactory.getLog(TopicEdit.class);
  private DiscussService discussService;
  private SessionContextBean sessionContextBean;
  private Long boardId;
  private Long topicId;
  private Topic topic;
  private boolean editMode;
  // others' topics are edited only by the board's masters and the administrators
  private boolean editable = true;

  @Override
  protected void initialData() {
    // Both ids default to 0 when they are absent or not numeric.
    boardId = ServletRequestUtils.getLongParameter(request, "boardId", 0);
    topicId = ServletRequestUtils.getLongParameter(request, "topicId", 0);

    // Without a board, the method returns before creating a topic or calling super.initialData(),
    // so topic stays null and save fails.
    if (boardId == null || boardId == 0)
      return;

    if (topicId != 0) {
      topic = discussService.getTopic(topicId);
      // The edit time is stamped when the topic loads, so the next save stores it.
      if (topic != null)
        topic.setLastEditTime(new Timestamp(System.currentTimeMillis()));
    }
    // if topic is not found, then switch to add mode
    if (topic == null) {
      // A new topic belongs to the requesting user's account and to a Board reference built from
      // boardId; editable keeps its true default.
      topic = new Topic();
      topic.setAuthorAccount(sessionContextBean.getUserAccount());
      topic.setBoard(new Board(boardId));
      topic.setClosed(false);
      topic.setPublishTime(new Timestamp(System.currentTimeMillis()));
      topic.setVisible(true);
      editMode = false;
    } else {
      editMode = true;
      User currentUser = sessionContextBean.getCurrentUser();
      // Editing another user's topic needs board admin rights: a user whose account differs from
      // the author's gets editable = false unless isBoardAdmin returns true.
      editable = currentUser.getAccount().equals(topic.getAuthorAccount())
          || discussService.isBoardAdmin(topic.getBoard().getId(), currentUser);
    }
    super.initialData();
  }

  protected String save() {
    // Refuses when initialData left no topic or the user may not edit it.
    if (topic == null || !editable)
      return actionFailed();
    try {
      discussService.saveOrUpdateTopic(topic);
    }
    catch (RuntimeException e) {
      if (log.isErrorEnabled())
        log.error(StackTraceUtil.getStackTrace(e));
      return actionFailed(e.getLocalizedMessage());
    }
    return actionSuccess(true);
  }

  public void setSessionContextBean(SessionContextBean sessionContextBean) {
    this.sessionContextBean = sessionContextBean;
  }

  @Override
  protected String doAction(String action) {
    // Unlike the list beans, this does not trim the action name and only compares it ignoring
    // case; any other action yields null.
    if (action.equalsIgnoreCase("save")) {
      return save();
    }
    return null;
  }

  public boolean isEditMode() {
    return editMode;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  public void setDiscussService(DiscussService discussService) {
    this.discussService = discussService;
  }

  public Long getTopicId() {
    return topicId;
  }

  public void setTopicId(Long topicId) {
    this.topicId = topicId;
  }

  public Topic getTopic() {
    return topic;
  }

  public void setTopic(Topic topic) {
    this.topic = topic;
  }
  
  public Long getBoardId() {
    return boardId;
  }

  public void setBoardId(Long boardId) {
    this.boardId = boardId;
  }

}
