/*
 * Backs the create and edit form for a discussion board. initialData reads boardId and parentId
 * from the request and either loads the existing board or prepares a new one under the given
 * parent. doAction then routes a "save" action to save, which copies the role lists and moderator
 * accounts from the request onto that same board instance and persists it together with its
 * BoardAdmin rows.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class BoardEdit extends BaseBean{
	private static final long serialVersionUID = -1L;
	private static final Log log = LogFactory.getLog(BoardEdit.class);

	private DiscussService discussService;
	
	/** 从请求获取 */
	private Long boardId, parentId;

	/**
	 * Board being edited; loaded in initialData, or a fresh instance when boardId is 0 or matches
	 * no board.
	 */
	private Board board;
	
	/**
	 * True only when initialData found an existing board for boardId.
	 */
	private boolean editMode;
	
	@Override
	protected void initialData() {
		boardId = ServletRequestUtils.getLongParameter(request,"boardId",0);
		parentId = ServletRequestUtils.getLongParameter(request,"parentId",0);
		
		if(boardId != 0){	//如果是编辑页面,则加载相应论坛板块
			board = discussService.getBoard(boardId);
		}
		// Reached both for boardId 0 and for an id the service does not find; for example
		// boardId=7 with no board 7 gives a new board and editMode false.
		if(board == null){
			board = new Board();
			// A parentId of 0, the default when the parameter is absent, leaves the new board with
			// no parent.
			if(parentId != null && parentId > 0){
				board.setParent(new Board(parentId));
			}
			editMode = false;
		}else{ 
			editMode = true;
		}
	}
	
	protected String save(){
		
		String[] visibleRoles = ServletRequestUtils.getStringParameters(request, "visibleRoles");
		String[] publishableRoles = ServletRequestUtils.getStringParameters(request, "publishableRoles");
		String[] replyableRoles = ServletRequestUtils.getStringParameters(request, "replyableRoles");
		String[] masters = ServletRequestUtils.getStringParameters(request, "masters");
		// masters are resolved to users, and accounts that match no user are dropped, so the
		// stored masters array and the board's BoardAdmin rows agree
		List<User> users = discussService.findByObjectCriteria(
				ObjectCriteria.forClass(User.class).add(Restrictions.in("account", masters)));
		// Rebuilt in the order the query returns users; for example, request masters {"a","x"}
		// where only "a" exists gives {"a"}.
		masters = new String[users.size()];
		for (int i = 0; i < masters.length; i++) {
			masters[i] = users.get(i).getAccount();
		}
		
		board.setVisibleRoles(visibleRoles);
		board.setPublishableRoles(publishableRoles);
		board.setReplyableRoles(replyableRoles);
		board.setMasters(masters);
		
		try {
			discussService.saveOrUpdateBoard(board);
			// replaceBoardAdmins runs after saveOrUpdateBoard so it receives the saved board;
			// boardId is refreshed so the id of a newly created board is exposed through
			// getBoardId.
			boardId = board.getId();
			discussService.replaceBoardAdmins(board, users);
		} catch (RuntimeException e) {
			if(log.isErrorEnabled()) log.error(StackTraceUtil.getStackTrace(e));
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}
	
	

	@Override
	protected String doAction(String action) {
		if(action.equalsIgnoreCase("save")){
			return save();
		}
		// Actions other than "save", compared case-insensitively, return null.
		return null;
	}
	
	public Long getBoardId() {
		return boardId;
	}

	public void setBoardId(Long boardId) {
		this.boardId = boardId;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}


	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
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

	
}
