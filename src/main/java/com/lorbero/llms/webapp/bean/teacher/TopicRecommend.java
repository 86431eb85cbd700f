/*
 * Lets a teacher copy one topic into a chosen board. initialData reads parentId and
 * recommendTopicId from the request and loads the parent board and the topic. resultPage lists
 * candidate boards under that parent through getBoards, and recommend saves a copy of the loaded
 * topic into the board given by essenceBoardId. recommend relies on initialData having loaded
 * recommendTopic first, and doAction routes only the recommend action.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 帖子推荐到精华区版块
 */
public class TopicRecommend extends BaseBean{
	private static final long serialVersionUID = -1L;
	private static final Log log = LogFactory.getLog(TopicRecommend.class);
	private DiscussService discussService;
	private Long parentId; // 父版块ID
	private Board parent; // 父版块
	private String boardName; // 模糊搜索中版块的名称
	private Long recommendTopicId; // 推荐的帖子ID
	private Topic recommendTopic; // 推荐的贴
	private String sortProperty;
	private boolean ascending;
	
	@Override
	protected void initialData() {
		// Both ids default to 0 when the parameter is missing; parentId 0 sets parent to null and
		// makes getBoards list root boards.
		parentId = ServletRequestUtils.getLongParameter(request, "parentId", 0L);
		recommendTopicId = ServletRequestUtils.getLongParameter(request, "recommendTopicId", 0L);
		if(parentId != 0L){
			parent = this.discussService.getBoard(parentId);
		}else{
			parent = null;
		}
		if (recommendTopicId != null && recommendTopicId != 0L){
			recommendTopic = discussService.getTopic(recommendTopicId);
			//如果没有找到ID对应的主题，则记录错误信息
			if (recommendTopic == null && log.isErrorEnabled()){
				log.error("Can not find the topic with id=" + recommendTopicId);
			}
		}
		clearMessages();
	}
	
	// pagination
	private PageNavigator<Board> resultPage = new PageNavigator<Board>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Board> fetchPage(int beginIndex, int pageSize) {
			return getBoards(beginIndex, pageSize);
		}
	};
	
	private DataPage<Board> getBoards(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Board.class);
		// 如果父版块为空，或者其ID为0，则搜索根版块，否则就是搜索parent的下一层目录
		if(parentId == null || parentId == 0L){
			criteria.add(Restrictions.isNull("parent")); // 搜索根版块
		}else{
			criteria.add(Restrictions.eq("parent.id", parentId)); // 根据版块查找
		}
		// Only boards with type 2 are listed, at root level as well as under a parent.
		criteria.add(Restrictions.eq("type", 2));
		if(boardName != null && boardName.trim().length() > 0){
			// The trimmed name matches anywhere in the board name; for example, boardName " art "
			// matches "party board".
			criteria.add(Restrictions.like("name", boardName.trim(), MatchMode.ANYWHERE)); // 搜索版块名称
		}
		// The default order is id descending, because ascending starts false.
		String orderProp = sortProperty == null ? "id" : sortProperty;
		if(ascending){ // asc
			criteria.addOrder(Order.asc(orderProp));
		}else{ // desc
			criteria.addOrder(Order.desc(orderProp));
		}
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return discussService.getDataPage(criteria);
	}
	/**
	 * 把该帖推荐出去 
	 */
	public String recommend(){
		// essenceBoardId defaults to 0, and the board is looked up before recommendTopic is
		// checked, even when recommendTopic is null.
		Long essenceBoardId = ServletRequestUtils.getLongParameter(request, "essenceBoardId", 0L);
		Board essenceBoard = this.discussService.getBoard(essenceBoardId);
		if (recommendTopic != null){
			try {
				//把该帖推荐到精华区
				Topic topic = new Topic();
				topic.setBoard(essenceBoard);
				topic.setValue(0);
				topic.setAuthorAccount(recommendTopic.getAuthorAccount());
				topic.setClosed(false);
				topic.setContent(recommendTopic.getContent());
				topic.setPublishTime(new Timestamp(System.currentTimeMillis()));
				topic.setName(recommendTopic.getName());
				topic.setVisible(true);
				discussService.saveOrUpdateTopic(topic);
			}catch (RuntimeException e){
				if (log.isErrorEnabled()){
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		// Reached both after a save and when recommendTopic is null, so success does not by itself
		// mean a topic was copied.
		return actionSuccess();
	}
	
	@Override
	protected String doAction(String action) {
		// Only "recommend", trimmed and case-insensitive, is handled; any other action returns
		// null.
		if(action.trim().equalsIgnoreCase("recommend")){
			return recommend();
		}
		return null;
	}

	// getters and setters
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

	public PageNavigator<Board> getResultPage() {
		return resultPage;
	}

	public void setDiscussService(DiscussService discussService) {
		this.discussService = discussService;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public Board getParent() {
		return parent;
	}

	public void setParent(Board parent) {
		this.parent = parent;
	}

	public Topic getRecommendTopic() {
		return recommendTopic;
	}

	public void setRecommendTopic(Topic recommendTopic) {
		this.recommendTopic = recommendTopic;
	}

	public Long getRecommendTopicId() {
		return recommendTopicId;
	}

	public void setRecommendTopicId(Long recommendTopicId) {
		this.recommendTopicId = recommendTopicId;
	}
	
}
