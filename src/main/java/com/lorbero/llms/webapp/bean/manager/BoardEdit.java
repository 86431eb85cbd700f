/*
 * Backs the page that creates or edits a discussion board. initialData loads the board named by
 * the boardId parameter or starts a new one. save applies the parent, the three role lists and the
 * master accounts from the request, stores the board, then replaces its admin users. afterDoAction
 * loads top-level boards as parent choices whenever a child board is being edited.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

@SuppressWarnings("serial")
public class BoardEdit extends BaseBean {
	
	private static final Log log = LogFactory.getLog(BoardEdit.class);	
	
	private DiscussService discussService;
	//1: top-level board; any other value: child board
	private int dataType = 1;
	private long boardId;
	private List<Board> topList;
	private long parentId;	
	
	private Board board;
	
	private boolean editMode = false;

	@Override
	public void initialData() {
		boardId = ServletRequestUtils.getLongParameter(request, "boardId", 0);
		
		// editMode is true only when a stored board was found.
		if (boardId > 0) {
			board = discussService.getBoard(boardId);
		} 
		if (board != null) {
			editMode = true;
		}
		if (board == null) {
			board = new Board();
			editMode = false;
		}
	}
	
	@Override
	protected void afterDoAction() {
		super.afterDoAction();
		// Candidates are boards with no parent and a type other than 1.
		if (dataType != 1) {
			ObjectCriteria criteria = ObjectCriteria
					.forClass(Board.class);
			criteria.add(Restrictions.isNull("parent"));
			criteria.add(Restrictions.ne("type", 1));

			topList = discussService.findByObjectCriteria(criteria);
		}
	}

	@Override
	protected String doAction(String action) {
		if ("save".equals(action.trim())) {
			return save();
		}
		return null;
	}
	
	protected String save() {
		
		// A parentId of 0 or less leaves the board's current parent untouched.
		if(parentId > 0) {
			board.setParent(new Board(parentId));
		}
	
		String[] visibleRoles = ServletRequestUtils.getStringParameters(request, "visibleRoles");
		String[] publishableRoles = ServletRequestUtils.getStringParameters(request, "publishableRoles");
		String[] replyableRoles = ServletRequestUtils.getStringParameters(request, "replyableRoles");
		String[] masters = ServletRequestUtils.getStringParameters(request, "masters");
		
		List<User> userList = new ArrayList<User>();
		String[] masterAccounts = null;
		
		// Submitted accounts are resolved to users, so only accounts that exist end up as masters;
		// for example, sending a, b and an unknown x gives two masters.
		if (masters != null && masters.length > 0) {
			userList = getUserByAccount(masters);
			masterAccounts = new String[userList.size()];
			int i = 0;
			for (User u : userList) {
				masterAccounts[i++] = u.getAccount();
			}			
		}
		
		board.setVisibleRoles(visibleRoles);
		board.setPublishableRoles(publishableRoles);
		board.setReplyableRoles(replyableRoles);
		// Stays null when no masters were submitted.
		board.setMasters(masterAccounts);
		try {
			discussService.saveOrUpdateBoard(board);
			// Admins are replaced only after the board is stored; if that replacement fails, the
			// action fails but the board save above is not undone here.
			boardId = board.getId();
			editMode = true;
			
			discussService.replaceBoardAdmins(board, userList);
			
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}
	
	/**
	 * Selects users whose account is in the given array.
	 */
	public List<User> getUserByAccount(String[] accounts) {		
		ObjectCriteria criteria = ObjectCriteria
				.forClass(User.class);
		
		criteria.add(Restrictions.in("account", accounts));
		return discussService.findByObjectCriteria(criteria);
	}
	
	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	public long getBoardId() {
		return boardId;
	}
	
	public void setBoardId(long boardId) {
		this.boardId = boardId;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public List<Board> getTopList() {
		return topList;
	}

	public void setDiscussService(DiscussService discussService) {
		this.discussService = discussService;
	}
}
