/*
 * Backs a page that lists the top-level topics of one board and lets that board's admins change
 * them in bulk. initialData reads boardId from the request and loads the board. It also loads the
 * board's parent chain into boardList and its admins into adminList, and sets admin when the
 * session user is among them. It must run before listing or acting, since both read board and
 * admin. resultPage pulls each page through getTopics, which turns the filter and sort fields into
 * a criteria query. doAction rejects non-admins and otherwise routes the action name to a bulk
 * method that reads topicId parameters and touches only topics of boardId.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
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
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * BoardTopicList lists and manages the topics of a board.
 * 
 */
public class BoardTopicList extends BaseBean {

	private static final Log log = LogFactory.getLog(BoardTopicList.class);
	
	/*由spring注入的属性*/
	private DiscussService discussService;
	private SessionContextBean sessionContextBean;
	/*由页面传入的属性*/
	private Long boardId;
	private Board board;
	/**
	 * Ancestors of the board, appended by initialData in the reverse of the order getParents
	 * returns them; stays empty when no board is found.
	 */
	private List<Board> boardList = new ArrayList<Board>();
	/**
	 * Stays null when no board is found, because initialData returns before loading it.
	 */
	private List<BoardAdmin> adminList;
	/*在页面上直接设置的属性*/
	private Topic params = new Topic();//主要用于topic的名称
	/**
	 * Tri-state filter: 1 keeps only closed topics, 0 only open ones, and any other value (default
	 * -1) adds no restriction.
	 */
	private int closed = -1;
	/**
	 * Tri-state filter: 1 keeps topics whose visible flag is false, 0 keeps those whose flag is
	 * true, and other values (default -1) add nothing.
	 */
	private int publish = -1;
	private String sortProperty;//排序字段
	/**
	 * False by default, so listings sort descending unless the page sets it.
	 */
	private boolean ascending = false;
	
	/**
	 * Set to true only in initialData; it gates every action in doAction and lets getTopics
	 * include hidden topics.
	 */
	private boolean admin = false;

	@Override
	protected void initialData() {
		super.initialData();
		// Clears the value filter, so getTopics skips the value restriction unless a non-negative
		// value is set again afterwards.
		params.setValue(null);
		
		// The default of 0 applies when the parameter is missing; zero or a negative id leaves
		// board null.
		boardId = ServletRequestUtils.getLongParameter(request, "boardId",0L);
		if(boardId > 0){
			board = discussService.get(Board.class,boardId);
		}
		// Without a board, admin stays false, adminList stays null and boardList stays empty, so
		// getTopics returns null and doAction fails.
		if(board == null){
			return;
		}
		
		List<Board> parents = discussService.getParents(board);
		// Walks from the last parent to the first, so boardList holds the ancestors in reverse of
		// the service's order.
		for(int i=parents.size()-1;i>=0;i--){
			boardList.add(parents.get(i));
		}
		
		adminList = discussService.findAdminsByBoardId(boardId);
		if(adminList != null && !adminList.isEmpty()){
			User currentUser = sessionContextBean.getCurrentUser();
			// There is no break, so one matching entry anywhere in the list is enough to set
			// admin.
			for(BoardAdmin boardAdmin:adminList){
				if(boardAdmin.getUser().equals(currentUser)){
					admin = true;
				}
			}
		}
	}
	
	/**
	 * Each page request is delegated to getTopics with the navigator's begin index and page size.
	 */
	private PageNavigator<Topic> resultPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE){
		private static final long serialVersionUID = -1L;
		@Override
		protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
			return getTopics(beginIndex,pageSize);
		}
	};
	
	/**
	 * 获取topic列表
	 * @param beginIndex
	 * @param pageSize
	 * @return
	 */
	private DataPage<Topic> getTopics(int beginIndex,int pageSize){
		// Without a board there is no query, and the navigator receives null.
		if(board == null)
			return null;
		ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);
		// Keeps topics of this board whose replyingTopic is null, which leaves out replies.
		criteria.add(Restrictions.eq("board.id", board.getId()));
		//只取主题
		criteria.add(Restrictions.isNull("replyingTopic"));
		//搜索条件
		if(params != null){
			// A null or negative value adds no filter. For example, value 2 keeps only topics
			// marked by setTop.
			if(params.getValue() != null && params.getValue()>= 0){
				criteria.add(Restrictions.eq("value", params.getValue()));
			}
			if(!StringTool.isEmpty(params.getName())){
				// The name is trimmed and matched anywhere in the topic name. For example, " faq "
				// matches any name containing "faq".
				criteria.add(Restrictions.like("name",params.getName().trim(),MatchMode.ANYWHERE));
			}
		}
		if(closed == 1){
			criteria.add(Restrictions.eq("closed", true));
		}
		if(closed == 0){
			criteria.add(Restrictions.eq("closed", false));
		}
		if(publish == 1){
			criteria.add(Restrictions.eq("visible", false));
		}
		if(publish == 0){
			criteria.add(Restrictions.eq("visible", true));
		}
		// Non-admins only ever see visible topics; this restriction is added on top of whatever
		// the publish filter added.
		if(!admin){
			criteria.add(Restrictions.eq("visible", true));
		}
		//排序
		String orderProp = sortProperty == null ?
				"lastReplyTime":sortProperty;
				// With sortProperty unset and ascending false, topics come newest lastReplyTime
				// first.
				if(ascending){
					criteria.addOrder(Order.asc(orderProp));
				}else{
					criteria.addOrder(Order.desc(orderProp));
				}
		// The navigator's window becomes the query's offset and limit.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return discussService.getDataPage(criteria);
	}

	/**
	 * 根据页面传递过来的action参数，选择相应的方法去执行
	 * @param action
	 * @return
	 */
	@Override
	public String doAction(String action) {
		//只有版主可以管理帖子
		if(!admin){
			// Non-admins fail before the action name is even read.
			return actionFailed();
		}
		if(action.trim().equalsIgnoreCase("delete")){
			return delete();
		}else if(action.trim().equalsIgnoreCase("open")){
			return openTopic();
		}else if(action.trim().equalsIgnoreCase("close")){
			return closeTopic();
		}else if(action.trim().equalsIgnoreCase("top")){
			return setTop();
		}else if(action.trim().equalsIgnoreCase("common")){
			return setCommon();
		}else if(action.trim().equalsIgnoreCase("essence")){
			return setEssence();
		}else if(action.trim().equalsIgnoreCase("publish")){
			return publish();
		}else if(action.trim().equalsIgnoreCase("publishOff")){
			return publishOff();
		}
		// An unrecognised action changes nothing and returns null.
		return null;
	}
	
	protected String delete(){
		// Every checked topic is sent as a repeated topicId parameter.
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length > 0){
			for(long id:ids){
				// Ids that isBoardTopic rejects for this board are skipped silently rather than
				// reported.
				if(!discussService.isBoardTopic(id, boardId)) continue;
				// The topic is built from its id alone, not loaded, before being passed to
				// deleteTopic.
				Topic topic = new Topic(id);
				try{
					discussService.deleteTopic(topic);
				}catch(Exception e){
					if(log.isErrorEnabled()){
						log.error(StackTraceUtil.getStackTrace(e));
					}
					// The first exception ends the loop; topics handled before it were already
					// passed to the service.
					return actionFailed(e.getLocalizedMessage());
				}
			}
		}else{
			// For an empty selection, delete adds a message and returns null, while the other bulk
			// methods return the noItemSelect text.
			addMessage(getMessage("noItemSelect", 0));
			return null;
		}
		return actionSuccess(true);
	}
	
	/**
	 * For each selected topic of this board, it loads the topic, sets visible to true and saves
	 * it. The first failure stops the loop.
	 */
	protected String publish(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids == null || ids.length <= 0)
			return this.getString("noItemSelect");
		for(long id:ids){
			if(!discussService.isBoardTopic(id, boardId)) continue;
			try{
				Topic topic = discussService.getTopic(id);
				topic.setVisible(true);
				discussService.saveOrUpdateTopic(topic);
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}
	
	/**
	 * Same load, change and save loop as publish, but it sets visible to false.
	 */
	protected String publishOff(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids == null || ids.length <= 0)
			return this.getString("noItemSelect");
		for(long id:ids){
			if(!discussService.isBoardTopic(id, boardId)) continue;
			try{
				Topic topic = discussService.getTopic(id);
				topic.setVisible(false);
				discussService.saveOrUpdateTopic(topic);
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}
	
	/**
	 * Reopens the selected topics of this board by setting closed to false, one load and save per
	 * id.
	 */
	protected String openTopic(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids == null || ids.length <= 0)
			return this.getString("noItemSelect");
		for(long id:ids){
			if(!discussService.isBoardTopic(id, boardId)) continue;
			try{
				Topic topic = discussService.getTopic(id);
				topic.setClosed(false);
				discussService.saveOrUpdateTopic(topic);
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}
	
	/**
	 * Closes the selected topics of this board by setting closed to true. Like the other bulk
	 * methods, it stops at the first exception.
	 */
	protected String closeTopic(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids == null || ids.length <= 0)
			return this.getString("noItemSelect");
		for(long id:ids){
			if(!discussService.isBoardTopic(id, boardId)) continue;
			try{
				Topic topic = discussService.getTopic(id);
				topic.setClosed(true);
				discussService.saveOrUpdateTopic(topic);
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}
	/**
	 * setCommon, setEssence and setTop store 0, 1 and 2 in value; these are the numbers the value
	 * filter in getTopics matches.
	 */
	protected String setCommon(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids == null || ids.length <= 0)
			return this.getString("noItemSelect");
		for(long id:ids){
			if(!discussService.isBoardTopic(id, boardId)) continue;
			try{
				Topic topic = discussService.getTopic(id);
				topic.setValue(0);
				discussService.saveOrUpdateTopic(topic);
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}
	protected String setEssence(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids == null || ids.length <= 0)
			return this.getString("noItemSelect");
		for(long id:ids){
			if(!discussService.isBoardTopic(id, boardId)) continue;
			try{
				Topic topic = discussService.getTopic(id);
				topic.setValue(1);
				discussService.saveOrUpdateTopic(topic);
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}
	protected String setTop(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids == null || ids.length <= 0)
			return this.getString("noItemSelect");
		for(long id:ids){
			if(!discussService.isBoardTopic(id, boardId)) continue;
			try{
				Topic topic = discussService.getTopic(id);
				topic.setValue(2);
				discussService.saveOrUpdateTopic(topic);
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}
	
	/*以下是getter/setter*/
	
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

	/**
	 * A replacement navigator only lists topics if its fetchPage supplies them, since the field's
	 * own navigator is what calls getTopics.
	 */
	public void setResultPage(PageNavigator<Topic> resultPage) {
		this.resultPage = resultPage;
	}

	public void setDiscussService(DiscussService discussService) {
		this.discussService = discussService;
	}

	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	public Topic getParams() {
		return params;
	}

	public void setParams(Topic params) {
		this.params = params;
	}

	public int getClosed() {
		return closed;
	}

	public void setClosed(int closed) {
		this.closed = closed;
	}

	public int getPublish() {
		return publish;
	}

	public void setPublish(int publish) {
		this.publish = publish;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
	
	public boolean isAdmin() {
		return admin;
	}

	public Long getBoardId() {
		return boardId;
	}

	public void setBoardId(Long boardId) {
		this.boardId = boardId;
	}

	public List<Board> getBoardList() {
		return boardList;
	}

	public List<BoardAdmin> getAdminList() {
		return adminList;
	}
	
	/**
	 * Resolves the deleteConfirm text through getString for the page's delete prompt.
	 */
	public String getDeleteConfirmMsg(){
		return this.getString("deleteConfirm");
	}
}
