/*
 * Backs a page that lists the boards directly under one parent board, or the top-level boards when
 * no parent is given, and deletes selected boards. initialData reads parentId from the request and
 * loads the parent. resultPage then fetches each page through getBoards, which applies the parent,
 * type and name filters and the sort fields set from the page. doAction handles only delete.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * CourseBoardList lists and deletes boards under a parent board.
 * 
 */
public class CourseBoardList extends BaseBean {

	private static final Log log = LogFactory.getLog(CourseBoardList.class);
	
	private DiscussService discussService;
	private CourseService courseService;
	private long courseId;
	private Course course;
    private Long parentId;
    private Board parent;
	private String boardName;
	private String sortProperty;
	private boolean ascending;
	
	
	@Override
	protected void initialData() {
		// A missing parameter yields 0, which leaves parent null and makes getBoards list boards
		// that have no parent.
		parentId = ServletRequestUtils.getLongParameter(request, "parentId", 0L);
		if(parentId != 0){
			parent = discussService.getBoard(parentId);
		}else{
			parent=null;
		}
		clearMessages();
	}

	private PageNavigator<Board> resultPage = new PageNavigator<Board>(PageNavigator.DEFAULT_PAGE_SIZE){

		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Board> fetchPage(int beginIndex, int pageSize) {
			return getBoards(beginIndex,pageSize);
		}
	};
	
	private DataPage<Board> getBoards(int beginIndex,int pageSize){
		ObjectCriteria criteria = ObjectCriteria.forClass(Board.class);
		if(parentId != null && parentId != 0){
			criteria.add(Restrictions.eq("parent.id", parentId));
		}else{
			criteria.add(Restrictions.isNull("parent"));
		}
		// Boards whose type is 1 are left out at every level.
		criteria.add(Restrictions.ne("type", 1));
		// Blank names add no filter; otherwise the trimmed name is matched anywhere in the board
		// name.
		if(boardName != null && boardName.trim().length() > 0)
			criteria.add(Restrictions.like("name", boardName.trim(), MatchMode.ANYWHERE));
		//排序
		String orderProp = sortProperty == null ?
				"id":sortProperty;
				// With neither sort field set, boards are listed in descending id order.
				if(ascending){
					criteria.addOrder(Order.asc(orderProp));
				}else{
					criteria.addOrder(Order.desc(orderProp));
				}
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return discussService.getDataPage(criteria);
	}
	
	@Override
	protected String doAction(String action) {
		// Only "delete" is acted on; any other action returns null and changes nothing.
		if(action.trim().equalsIgnoreCase("delete")){
			return delete();
		}
		return null;
	}
	
	protected String delete(){
		// Spring returns an empty array when no boardId is sent, so an empty selection deletes
		// nothing and still reports success.
		long[] ids = ServletRequestUtils.getLongParameters(request, "boardId");
		for(long id:ids){
			Board board = new Board(id);
			try{
				discussService.deleteBoard(board);
			}catch(Exception e){
				if(log.isErrorEnabled()){
					log.error(StackTraceUtil.getStackTrace(e));
				}
				// The first failure ends the loop; boards before it were already handed to
				// deleteBoard.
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
