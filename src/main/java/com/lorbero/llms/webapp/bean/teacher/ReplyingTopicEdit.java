/*
 * Backs a form for writing a reply to a topic or editing an existing reply. initialData reads
 * replyingTopicId, replyToTopicId and topicId from the request, loads the topic being replied to,
 * then either loads the reply named by topicId (edit mode) or prepares a new one on the same
 * board. The form binds to topic, and a case-insensitive "save" command stores it through
 * DiscussService. replyToTopic is loaded separately, on first access through its getter.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.discuss.Topic;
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

	private Long replyingTopicId; // The id of replyingTopic

	private Topic replyingTopic; // The replyingTopic

	private Long replyToTopicId; // The id of the topic to be replied

	private Topic replyToTopic; // The topic to be replied

	private Long topicId;

	private Topic topic;

	private boolean editMode;

	protected void initialData() {
		// Each id falls back to 0 when absent or not numeric, and 0 is treated as no id below.
		this.replyingTopicId = ServletRequestUtils.getLongParameter(request, "replyingTopicId", 0);
		this.replyToTopicId = ServletRequestUtils.getLongParameter(request, "replyToTopicId", 0);
		this.topicId = ServletRequestUtils.getLongParameter(request, "topicId", 0);
		
		if (this.replyingTopicId != null && this.replyingTopicId != 0) {
			this.replyingTopic = this.discussService.getTopic(this.replyingTopicId);
		}
		// Without a replied-to topic the method stops here: topic stays null, editMode stays false
		// and super.initialData is not called.
		if (this.replyingTopic == null) {
			return;
		}

		if (this.topicId != null && this.topicId != 0) {
			this.topic = this.discussService.getTopic(this.topicId);
			if (this.topic != null) {
				// An existing reply gets its edit time stamped when it is loaded, before any save.
				this.topic.setLastEditTime(new Timestamp(System.currentTimeMillis()));
			}
		}
		// This branch also covers a topicId that matches no stored topic, which then starts a new
		// reply instead of editing.
		if (this.topic == null) {
			this.topic = new Topic();
			this.topic.setBoard(replyingTopic.getBoard());
			this.topic.setAuthorAccount(this.sessionContextBean.getUserAccount());
			this.topic.setPublishTime(new Timestamp(System.currentTimeMillis()));
			this.topic.setClosed(false);
			this.topic.setVisible(true);
		    this.topic.setReplyingTopic(replyingTopic);
		    // The new reply records the author of the replied-to topic as the user being replied
		    // to, and the current session account as its own author.
		    this.topic.setReplyingUser(replyingTopic.getAuthorAccount());
			this.editMode = false;
		} else {
			this.editMode = true;
		}
		super.initialData();
	}

	protected String save() {
		try {
			this.discussService.saveOrUpdateTopic(this.topic);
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

	protected String doAction(String action) {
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

	public Topic getReplyToTopic() {
		// Loaded on first call and cached; a null result is not cached, so each later call queries
		// again, with id 0 when the parameter was absent.
		if (this.replyToTopic == null) {
			this.replyToTopic = this.discussService.getTopic(this.replyToTopicId);
		}
		return replyToTopic;
	}

	public void setReplyToTopic(Topic replyToTopic) {
		this.replyToTopic = replyToTopic;
	}

}
