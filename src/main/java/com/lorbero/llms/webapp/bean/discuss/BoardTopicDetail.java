/*
 * Shows one root topic with its paged replies and handles reply posting and moderation.
 * initialData resolves topicId to the topic and its board, builds the board list and decides the
 * admin flag; later steps read topic, board and admin, so initialData must run before doAction or
 * paging. doAction lets anyone post a reply but passes delete, visibility and value changes
 * through only when admin is set. The resultPage navigator pages the replies through getTopics,
 * hiding invisible ones from students.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.BoardAdmin;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class BoardTopicDetail extends BaseBean{
	private static final long serialVersionUID = -7796442752613652966L;

	private static final Log log = LogFactory.getLog(BoardTopicDetail.class);
	
	private DiscussService discussService;
	
	private SessionContextBean sessionContextBean;
	
	/**
	 * Moderators of the topic's board, as returned by findAdminsByBoardId.
	 */
	private List<BoardAdmin> adminList;
	
	/**
	 * Filled in initialData with the board's parents in the reverse of the order getParents
	 * returns them; stays empty when the topic is not found.
	 */
	private List<Board> boardList = new ArrayList<Board>();
	
	private Board board;
	
	/** 从请求获取，根帖子ID */
	private Long topicId;
	private Topic topic;
	private String name;
	private String content;
	/**
	 * Set in initialData for a site admin or one of the board's moderators; every action except
	 * "save" requires it.
	 */
	private boolean admin = false;
	
	private String sortProperty;
	private boolean ascending;
	
	@Override
	protected void initialData() {
		topicId = ServletRequestUtils.getLongParameter(request, "topicId", 0L);
		// name and content feed the reply that save creates; each is null when absent from the
		// request.
		name = ServletRequestUtils.getStringParameter(request, "name", null);
		content = ServletRequestUtils.getStringParameter(request, "content", null);
		
		if(topicId!=null&&topicId!=0){
			topic = discussService.getTopic(topicId);
		}
		
		// Without a topic or its board, initialData stops here: board, adminList and admin keep
		// their defaults, and getTopics returns an empty page.
		if(topic == null || topic.getBoard() == null){
			if(log.isErrorEnabled()) log.error("Can't find the topic with id=" + topicId);
			return;
		}
		
		board = topic.getBoard();
		

		List<Board> parents = discussService.getParents(board);
		for(int i = parents.size()-1;i>=0;i--){
			boardList.add(parents.get(i));
		}
		adminList = discussService.findAdminsByBoardId(board.getId());
		// The check runs only when the board has at least one moderator; either the current user's
		// isAdmin or an equals match against a BoardAdmin's user sets admin.
		if(adminList!=null&&!adminList.isEmpty()){
			User currentUser = sessionContextBean.getCurrentUser();
			if(currentUser.isAdmin())
				admin = true;
			for(BoardAdmin boardAdmin:adminList){
				if(boardAdmin.getUser().equals(currentUser)){
					admin = true;
				}
			}
		}
		
		
	}
	
	private PageNavigator<Topic> resultPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;
		
		@Override
		protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
			return getTopics(beginIndex, pageSize);
		}
		
	};
	
	/**
	 * 分页查找帖子回复
	 * @param beginIndex 开始记录
	 * @param pageSize 一页记录个数
	 */
	private DataPage<Topic> getTopics(int beginIndex, int pageSize){
		
		ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);
		
		// Returns an empty page of size zero when there is no root topic, so no query runs.
		if(topic == null){
			 return new DataPage<Topic>(0, 0, new ArrayList<Topic>()); 
		}
		
		// Only direct replies of the root topic are selected; the root topic itself is not part of
		// the page.
		criteria.add(Restrictions.eq("replyingTopic.id", topic.getId()));
		
		String orderProp = sortProperty == null ? "publishTime" : sortProperty;
		
		
		// Students only see replies whose visible flag is true; other users also see hidden ones.
		if(sessionContextBean.getIsStudent()){
			criteria.add(Restrictions.eq("visible", true));
		}
		
		// With the defaults of no sortProperty and ascending false, replies are ordered by
		// publishTime ascending.
		if (ascending) criteria.addOrder(Order.desc(orderProp));
		else  criteria.addOrder(Order.asc(orderProp));
		
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		
		return discussService.getDataPage(criteria);
	}

	@Override
	protected String doAction(String action) {
		// Replying is open to every user, so "save" is checked before the admin gate.
		if(action.trim().equalsIgnoreCase("save")){
			return save();
		}
		//回复以外的操作只有版主和管理员可以做
		if(!admin){
			return actionFailed();
		}
		if(action.trim().equalsIgnoreCase("delete")){
			return delete();
		}
		if(action.trim().equalsIgnoreCase("setTopicInvisible")){
			return setTopicInvisible();
		}
		if(action.trim().equalsIgnoreCase("setTopicVisible")){
			return setTopicVisible();
		}
		// The three value actions map to fixed numbers, "top" 2, "common" 0 and "essence" 1,
		// applied to the root topic.
		if(action.trim().equalsIgnoreCase("top")){
			return setTopicValue(2);
		}
		if(action.trim().equalsIgnoreCase("common")){
			return setTopicValue(0);
		}
		if(action.trim().equalsIgnoreCase("essence")){
			return setTopicValue(1);
		}
		// Unknown actions return null.
		return null;
	}
	
	/**
	 * 删除请求中指定的帖子
	 */
	protected String delete(){
		Long deleteTopicId = ServletRequestUtils.getLongParameter(request, "deleteTopicId",0L);
		
		// The id must be non-zero and belong to this page's board according to isBoardTopic;
		// otherwise nothing is deleted and success is still returned.
		if(deleteTopicId!=null&&deleteTopicId!=0&&discussService.isBoardTopic(deleteTopicId, board.getId())){
			try {
				discussService.deleteTopic(new Topic(deleteTopicId));
			} catch (Exception e) {
				if(log.isErrorEnabled()) log.error(StackTraceUtil.getStackTrace(e));
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}
	
	protected String save(){
		Topic reply=new Topic();
		reply.setName(name);
		reply.setContent(content);
		// The reply points at the root topic, takes its board, and records the root's author as
		// the user replied to; it starts visible and open.
		reply.setReplyingTopic(topic);
		reply.setClosed(false);
		reply.setBoard(topic.getBoard());
		reply.setPublishTime(new Timestamp(System.currentTimeMillis()));
		reply.setVisible(true);
		// The author is the account of the logged-in session user.
		reply.setAuthorAccount(sessionContextBean.getUserAccount());
		reply.setReplyingUser(topic.getAuthorAccount());
		try{
			discussService.saveOrUpdateTopic(reply);
		} catch(RuntimeException e) {
			if(log.isErrorEnabled()) log.error(e.getLocalizedMessage());
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess();
	}
	
	protected String top(){
		topic.setValue(2);
		try{
			discussService.saveOrUpdateTopic(topic);
		} catch(RuntimeException e) {
			if(log.isErrorEnabled()) log.error(e.getLocalizedMessage());	
		}
		return actionSuccess();
	}
	
	protected String setTopicInvisible(){
		Long visiableTopicId = ServletRequestUtils.getLongParameter(request, "visiableTopicId",0L);
		// Same board check as delete; the topic is then loaded by its request id, so a reply, not
		// only the root topic, can be hidden.
		if(visiableTopicId!=null&&visiableTopicId!=0&&discussService.isBoardTopic(visiableTopicId, board.getId())){
			try{
				Topic topic = discussService.getTopic(visiableTopicId);
				topic.setVisible(false);
				discussService.saveOrUpdateTopic(topic);
			} catch(RuntimeException e) {
				if(log.isErrorEnabled()) log.error(e.getLocalizedMessage());
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess();
	}
	
	/**
	 * Always changes the root topic loaded in initialData, never a topic named in the request.
	 */
	protected String setTopicValue(int value){	
		try{
			topic.setValue(value);
			discussService.saveOrUpdateTopic(topic);
		} catch(RuntimeException e) {
			if(log.isErrorEnabled()) log.error(e.getLocalizedMessage());
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess();
	}
	
	protected String setTopicVisible(){
		Long invisiableTopicId = ServletRequestUtils.getLongParameter(request, "invisiableTopicId",0L);
		// Mirrors setTopicInvisible but reads its own request parameter and sets visible to true.
		if(invisiableTopicId!=null&&invisiableTopicId!=0&&discussService.isBoardTopic(invisiableTopicId, board.getId())){			
			try{
				Topic topic = discussService.getTopic(invisiableTopicId);
				topic.setVisible(true);
				discussService.saveOrUpdateTopic(topic);
			} catch(RuntimeException e) {
				if(log.isErrorEnabled()) log.error(e.getLocalizedMessage());
				return actionFailed(e.getLocalizedMessage());
			}		
		}
		return actionSuccess();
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

	public PageNavigator<Topic> getResultPage() {
		return resultPage;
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
	
	public String getContent() {
		return content;
	}

	public List<BoardAdmin> getAdminList() {
		return adminList;
	}

	public Board getBoard() {
		return board;
	}

	public List<Board> getBoardList() {
		return boardList;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

}
