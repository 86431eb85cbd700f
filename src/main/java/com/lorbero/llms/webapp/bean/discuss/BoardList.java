/*
 * Lists the child boards of one parent board, or the top-level boards when no parent is given,
 * page by page with optional name search and sorting, and deletes boards by id. initialData loads
 * the parent from the request. The resultPage navigator calls getBoards for each page, which reads
 * parentId, boardName, sortProperty and ascending, so those must be set before a page is fetched.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class BoardList extends BaseBean{
	
	private static final long serialVersionUID = -1L;
	private static final Log log = LogFactory.getLog(BoardList.class);

	private DiscussService discussService;

	/** 从请求获取，父论坛 */
	private Long parentId;
	/** 父板块 */
	private Board parent;
	/** 搜索的板块名字*/
	private String boardName;
	private String sortProperty;
	private boolean ascending;
	
	@Override
	protected void initialData() {
		// A missing parentId becomes 0, which means top-level boards; parent stays null in that
		// case.
		parentId = ServletRequestUtils.getLongParameter(request, "parentId", 0L);
		if(parentId != 0)
			parent = discussService.getBoard(parentId);
		else
			parent = null;
		clearMessages();
	}
	
	/**
	 * Anonymous navigator that hands every page fetch to getBoards with the start offset and page
	 * size it computes.
	 */
	private PageNavigator<Board> resultPage = new PageNavigator<Board>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;
		
		@Override
		protected DataPage<Board> fetchPage(int beginIndex, int pageSize) {
			return getBoards(beginIndex, pageSize);
		}
		
	};
	
	/**
	 * 分页查找板块
	 * @param beginIndex 开始记录
	 * @param pageSize 一页记录个数
	 */
	private DataPage<Board> getBoards(int beginIndex, int pageSize){
		
		ObjectCriteria criteria = ObjectCriteria.forClass(Board.class);
		// A parentId of 0 or null selects boards without a parent; any other value selects only
		// that board's direct children.
		if(parentId != null && parentId != 0){
			criteria.add(Restrictions.eq("parent.id", parentId));
		}else{
			criteria.add(Restrictions.isNull("parent"));
		}
		
		//筛选掉类型为1的板块
		criteria.add(Restrictions.ne("type", 1));
		
		// The name is trimmed and matched anywhere, so "  java " finds "Core Java Notes"; blank
		// input adds no filter.
		if (boardName != null && boardName.trim().length() > 0)
		{
			criteria.add(Restrictions.like("name", boardName.trim(), MatchMode.ANYWHERE));
		}
	
		// Sorts by id when no property is given; ascending is false unless set, so the default
		// order is id descending.
		String orderProp = sortProperty == null ? "id" : sortProperty;
		
		if (ascending) criteria.addOrder(Order.asc(orderProp));
		else  criteria.addOrder(Order.desc(orderProp));
		
		// Offset and limit come from the navigator; beginIndex 20 with pageSize 10 selects records
		// 21 to 30 of the filtered, sorted set.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return discussService.getDataPage(criteria);
	}

	@Override
	protected String doAction(String action) {
		// The action is trimmed and compared case-insensitively; anything other than "delete"
		// returns null.
		if(action.trim().equalsIgnoreCase("delete")){
			return delete();
		}
		return null;
	}
	
	protected String delete(){
		// Every boardId request value is deleted in turn; with none present the loop does nothing
		// and success is reported.
		long[] ids=ServletRequestUtils.getLongParameters(request, "boardId");
		for(long boardId:ids){
			try {
				discussService.deleteBoard(new Board(boardId));
			} catch (Exception e) {
				if(log.isErrorEnabled()) log.error(StackTraceUtil.getStackTrace(e));
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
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
	
}
