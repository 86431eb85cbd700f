/*
 * Declares persistence operations for the discussion area: boards, topics and board
 * administrators, each with save-or-update, delete (one or many), get by id and finder queries. It
 * extends IGenericDao, so DiscussDaoImpl builds on the generic base class.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.IGenericDao;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.BoardAdmin;
import com.lorbero.llms.domain.discuss.Topic;

import java.util.Collection;
import java.util.List;

public interface DiscussDao extends IGenericDao {
	
	/* Board domain */

	void saveOrUpdateBoard(Board board);
	void saveOrUpdateBoards(Collection<Board> boards);
	void deleteBoard(Board board);
	void deleteBoards(Collection<Board> boards);
	Board getBoard(Long boardId);
	/**
	 * Boards form a tree; this finds the children of one parent board.
	 */
	List<Board> findBoardsByParentId(Long parentId);
	
	/* Topic domain */

	void saveOrUpdateTopic(Topic topic);
	void saveOrUpdateTopics(Collection<Topic> topics);
	void deleteTopic(Topic topic);
	void deleteTopics(Collection<Topic> topics);
	Topic getTopic(Long topicId);
	List<Topic> findTopicsByBoardId(Long boardId);

	/* BoardAdmin domain */

	void saveOrUpdateBoardAdmin(BoardAdmin boardAdmin);
	void saveOrUpdateBoardAdmins(Collection<BoardAdmin> boardAdmins);
	void deleteBoardAdmin(BoardAdmin boardAdmin);
	void deleteBoardAdmins(Collection<BoardAdmin> boardAdmins);
	BoardAdmin getBoardAdmin(Long boardAdminId);
	List<BoardAdmin> findAdminsByBoardId(Long boardId);
	/**
	 * Matches on the administering user's id, so one user's admin roles across all boards are
	 * returned.
	 */
	List<BoardAdmin> findAdminsByAdminId(Long adminId);
		
}
