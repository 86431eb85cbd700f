/*
 * Saves a reply to a discussion topic and updates the topic it belongs to. initialData reads
 * replyingTopicId and replyToTopicId from the request and loads both topics, reusing one object
 * when the ids are equal. save then creates the reply under replyingTopic and updates that topic's
 * reply count, last reply time and replier. doAction runs save only for the action "save",
 * compared ignoring case but without trimming.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * BoardTopicReply saves a reply to a topic.
 * 
 */
public class BoardTopicReply extends BaseBean {

	private static final Log log = LogFactory.getLog(BoardTopicReply.class);
	
	/*由spring注入的属性*/
	private DiscussService discussService;
	private SessionContextBean sessionContextBean;
	/**
	 * replyingTopicId如果是一楼，则和replyToTopicId相同
	 */
	private long replyingTopicId;
	private long replyToTopicId;
	/**
	 * Loaded only when replyToTopicId is positive; otherwise it stays null.
	 */
	private Topic replyToTopic;
	private Topic replyingTopic;
	/*页面填充的属性*/
	private String name;
	private String content;
	
	@Override
	protected void initialData() {
		super.initialData();
		replyingTopicId = ServletRequestUtils.getLongParameter(request, 
				"replyingTopicId", 0L);
		replyToTopicId = ServletRequestUtils.getLongParameter(request, 
				"replyToTopicId", 0L);
		if(replyToTopicId > 0){
			replyToTopic = discussService.getTopic(replyToTopicId);
		}
		// When both ids are equal, the same loaded object serves as both topics, so no second
		// lookup is made.
		if(replyingTopicId != replyToTopicId){
			replyingTopic = discussService.getTopic(replyingTopicId);
		}else{
			replyingTopic = replyToTopic;
		}
	}

	protected String save(){
		// One timestamp is used for the reply's publish and last reply times and for the parent's
		// last reply time, so all three match exactly.
		Timestamp time = new Timestamp(System.currentTimeMillis());
		
		Topic topic = new Topic();
		topic.setPublishTime(time);
		topic.setLastReplyTime(time);
		topic.setName(name);
		topic.setContent(content);
		// The reply takes its board from replyingTopic and is linked to it, which is why getTopics
		// in BoardTopicList, which keeps only topics with a null replyingTopic, leaves it out.
		topic.setBoard(replyingTopic.getBoard());
		topic.setAuthorAccount(sessionContextBean.getUserAccount());
		topic.setClosed(false);
		topic.setVisible(true);
		topic.setReplyingTopic(replyingTopic);
		try {
			// The reply is saved before the parent changes; if this save throws, the count and
			// last reply fields of replyingTopic are not touched. Example: a count of 4 becomes 5
			// only after the reply save returns.
			discussService.saveOrUpdateTopic(topic);
			//更新跟楼层主贴
			replyingTopic.setLastReplyTime(time);
			replyingTopic.setReplyingUser(sessionContextBean.getUserAccount());
			replyingTopic.setReplyCount(replyingTopic.getReplyCount()+1);
			discussService.saveOrUpdateTopic(replyingTopic);
		} catch (RuntimeException e) {
			if(log.isErrorEnabled()){
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}
	
	@Override
	protected String doAction(String action) {
		if(action.equalsIgnoreCase("save")){
			return save();
		}
		return null;
	}

	/*下面是getter/setter方法*/
	
	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getReplyingTopicId() {
		return replyingTopicId;
	}

	public void setReplyingTopicId(long replyingTopicId) {
		this.replyingTopicId = replyingTopicId;
	}

	public long getReplyToTopicId() {
		return replyToTopicId;
	}

	public void setReplyToTopicId(long replyToTopicId) {
		this.replyToTopicId = replyToTopicId;
	}

	public Topic getReplyingTopic() {
		return replyingTopic;
	}

	public Topic getReplyToTopic() {
		return replyToTopic;
	}

	public void setDiscussService(DiscussService discussService) {
		this.discussService = discussService;
	}
}
