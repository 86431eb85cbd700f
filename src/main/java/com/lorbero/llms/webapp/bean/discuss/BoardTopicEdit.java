/*
 * Backs the form for posting a new topic or editing an existing one. initialData takes the board
 * from boardId, or from the topic when topicId names one, then either prepares a new topic
 * authored by the current user or loads the existing topic and decides whether the user may change
 * it. save stamps the times and persists the topic. When no board is known, afterDoAction loads
 * the boards a user can choose from.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class BoardTopicEdit extends BaseBean {
	private static final Log log = LogFactory.getLog(BoardTopicEdit.class);

	private DiscussService discussService;
	private SessionContextBean sessionContextBean;
	
	/**
	 * A primitive long, so 0 stands for "no board chosen"; afterDoAction relies on that.
	 */
	private long boardId;
	
	private Board board;

	/** 从请求获取，帖子ID */
	private Long topicId;
	/** 要发表的帖子 */
	private Topic topic;
	
	/** 未指定板块时可选择的论坛板块列表 */
	private List<Board> boardList;
	
	private boolean editMode;
	
	/** 修改别人的帖子只限版主和管理员 */
	private boolean editable = true;
	
	@Override
	protected void initialData() {
		boardId = ServletRequestUtils.getLongParameter(request,"boardId",0L);
		if(boardId>0L){
			board = discussService.getBoard(boardId);
		}
		
		
		topicId =  ServletRequestUtils.getLongParameter(request, "topicId", 0L);
		
		if(topicId != null && topicId != 0){
			topic = discussService.getTopic(topicId);
		}
		//修改帖子时板块取自帖子
		if(board == null && topic == null){
			// With neither a board nor a topic, initialData returns before super.initialData() and
			// topic stays null, so save fails.
			return;
		}
		
		// A new topic is bound to the requested board and authored by the session user; editMode
		// false makes save set the publish and last reply times.
		if(topic == null){ 
			topic = new Topic();
			topic.setBoard(board);
			topic.setAuthorAccount(sessionContextBean.getUserAccount());
			topic.setClosed(false);
			topic.setVisible(true);
			topic.setReplyingTopic(null);
			editMode = false;
		}else{
			// When editing, the topic's own board replaces any requested boardId.
			board = topic.getBoard();
			if(board!=null){
				boardId = board.getId();
			}
			editMode = true;
			User currentUser = sessionContextBean.getCurrentUser();
			// The author may always edit; anyone else needs isBoardAdmin to accept them for this
			// board, so user "b" editing a topic by "a" must be a moderator there.
			editable = currentUser.getAccount().equals(topic.getAuthorAccount())
					|| discussService.isBoardAdmin(boardId, currentUser);
		}
		super.initialData();
	}
	
	@Override
	protected void afterDoAction() {
		// Runs only when no board came from the request or the topic, and offers the boards that
		// have a parent and a type other than 1.
		if(boardId <= 0L){
			ObjectCriteria criteria = ObjectCriteria.forClass(Board.class);
			criteria.add(Restrictions.isNotNull("parent"));
			
			//筛选掉类型为1的板块
			criteria.add(Restrictions.ne("type", 1));
			boardList = discussService.findByObjectCriteria(criteria);
		}
	}
	
	protected String save(){
		if(topic == null || !editable){
			return actionFailed();
		}
		Timestamp time = new Timestamp(System.currentTimeMillis());
		// A new topic gets publishTime and lastReplyTime set to the same instant; an edit updates
		// only lastEditTime.
		if(!editMode){
			topic.setPublishTime(time);
			topic.setLastReplyTime(time);
		}else{
			topic.setLastEditTime(time);
		}
		
		try {
			discussService.saveOrUpdateTopic(topic);
		} catch (RuntimeException e) {
			// A runtime failure is logged with its stack trace and reported through actionFailed
			// with its message.
			if(log.isErrorEnabled()) log.error(StackTraceUtil.getStackTrace(e));
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	
	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	@Override
	protected String doAction(String action) {
		if(action.equalsIgnoreCase("save")){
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



	public Board getBoard() {
		return board;
	}


	public List<Board> getBoardList() {
		return boardList;
	}

}
