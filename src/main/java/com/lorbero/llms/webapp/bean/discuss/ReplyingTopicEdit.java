/*
 * Prepares and saves one reply in a discussion thread. initialData loads the replied-to topic from
 * replyingTopicId. It then either builds a new reply on the same board or loads the reply named by
 * topicId for editing. While loading a reply for editing, it decides whether the current user may
 * change it. doAction routes "save" to save, which persists the topic only when a topic exists and
 * editable is true.
 */
package com.lorbero.llms.webapp.bean.discuss;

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

public class ReplyingTopicEdit extends BaseBean {
	private static final long serialVersionUID = -8940874824062514687L;
	
	private static final Log log = LogFactory.getLog(ReplyingTopicEdit.class);
	private DiscussService discussService;
	private SessionContextBean sessionContextBean;
	/**
	 * A missing request parameter gives 0, which here means none.
	 */
	private Long replyingTopicId;
	private Topic replyingTopic;
	private Long replyToTopicId;
	private Topic replyToTopic;
	private Long topicId;
	
	private Topic topic;
	private boolean editMode;
	// others' replies are edited only by the board's masters and the administrators
	private boolean editable = true;

	/**
	 * If the replied-to topic is not found, the method returns before super.initialData and leaves
	 * topic null, so save fails.
	 */
	@Override
	protected void initialData() {
		replyingTopicId = ServletRequestUtils.getLongParameter(request,
				"replyingTopicId", 0);
		replyToTopicId = ServletRequestUtils.getLongParameter(request,
				"replyToTopicId", 0);
		topicId = ServletRequestUtils.getLongParameter(request,
				"topicId", 0);
		if(replyingTopicId!=null && replyingTopicId!=0)
			replyingTopic = discussService.getTopic(replyingTopicId);

		if(replyingTopic==null)
			return;
		
		if(topicId != null && topicId != 0){
			topic = discussService.getTopic(topicId);
			// The edit time is stamped when the page loads, and save writes that value.
			topic.setLastEditTime(new Timestamp(System.currentTimeMillis()));
		}
		
		// New replies start open and visible, with the session user as author, and they record the
		// parent topic and its author as the reply target.
		if(topic==null){ // new replying
			topic = new Topic();
			topic.setBoard(replyingTopic.getBoard());
			topic.setAuthorAccount(sessionContextBean.getUserAccount());
			topic.setPublishTime(new Timestamp(System.currentTimeMillis()));
			topic.setClosed(false);
			topic.setVisible(true);
			topic.setReplyingTopic(replyingTopic);
			topic.setReplyingUser(replyingTopic.getAuthorAccount());
			this.editMode = false;
		}else{ // edit replying
			this.editMode = true;
			User currentUser = sessionContextBean.getCurrentUser();
			// Editing is allowed for the reply's author, matched by account, or for an admin of
			// the reply's board.
			editable = currentUser.getAccount().equals(topic.getAuthorAccount())
					|| discussService.isBoardAdmin(topic.getBoard().getId(), currentUser);
		}
		// Runs last, so the base class sees the topic already prepared.
		super.initialData();
	}

	/**
	 * Only RuntimeException is caught; it is logged with its full stack trace and turned into a
	 * failure result.
	 */
	protected String save() {
		if (topic == null || !editable) {
			return actionFailed();
		}
		try {
			discussService.saveOrUpdateTopic(topic);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	@Override
	protected String doAction(String action) {
		// The action name is not trimmed here, so only "save" in any letter case matches; other
		// actions return null.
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

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

	public Long getTopicId() {
		return topicId;
	}

	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}

	public Long getReplyingTopicId() {
		return replyingTopicId;
	}

	public void setReplyingTopicId(Long replyingTopicId) {
		this.replyingTopicId = replyingTopicId;
	}

	public Topic getReplyingTopic() {
		return replyingTopic;
	}

	public void setReplyingTopic(Topic replyingTopic) {
		this.replyingTopic = replyingTopic;
	}

	public Long getReplyToTopicId() {
		return replyToTopicId;
	}

	public void setReplyToTopicId(Long replyToTopicId) {
		this.replyToTopicId = replyToTopicId;
	}

	/**
	 * Loaded on the first call and cached in the field afterwards.
	 */
	public Topic getReplyToTopic() {
		if(replyToTopic == null)
			replyToTopic = discussService.getTopic(replyToTopicId);
		return replyToTopic;
	}

	public void setReplyToTopic(Topic replyToTopic) {
		this.replyToTopic = replyToTopic;
	}
	
}
