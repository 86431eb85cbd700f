package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.GenericDaoImpl;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.BoardAdmin;
import com.lorbero.llms.domain.discuss.Topic;

import java.util.Collection;
import java.util.List;

/**
 * Each method delegates to the generic DAO; only topic save and delete add their own steps.
 */
public class DiscussDaoImpl extends GenericDaoImpl implements DiscussDao {
	
	// * Board domain
	// ***************************************************//

	@Override
	public void saveOrUpdateBoard(Board board) {
		saveOrUpdate(board);
	}

	@Override
	public void saveOrUpdateBoards(Collection<Board> boards) {
		saveOrUpdateAll(boards);
	}

	@Override
	public void deleteBoard(Board board) {
		// the board's master rows point at it, so they go first
		bulkUpdate("delete from BoardAdmin where board.id=?", board.getId());
		delete(board);
	}

	@Override
	public void deleteBoards(Collection<Board> boards) {
		deleteAll(boards);
	}

	@Override
	public Board getBoard(Long boardId) {
		return get(Board.class, boardId);
	}

	@Override
	public List<Board> findBoardsByParentId(Long parentId) {
		return findAll("from Board where parent.id=?", new Object[]{parentId});
	}
	
	// * Topic domain
	// ***************************************************//

	public void saveOrUpdateTopic(Topic topic) {
		saveOrUpdate(topic);
		// a reply updates the last reply time of the topic it answers
		if(topic.getReplyingTopic() != null) {
			Topic parent = topic.getReplyingTopic();
			// The parent's last reply time is taken from the reply's publish time, not the current
			// clock, so a reply with a null publish time clears it.
			parent.setLastReplyTime(topic.getPublishTime());
			saveOrUpdate(parent);
		}
	}

	public void saveOrUpdateTopics(Collection<Topic> topics) {
		saveOrUpdateAll(topics);
	}

	public void deleteTopic(Topic topic) {
		// Reloads by id so the replies come from the stored topic rather than the detached
		// argument; a topic already gone (a reply deleted with its parent before it) is skipped.
		Topic t = getTopic(topic.getId());
		if (t == null) {
			return;
		}
		// Replies go first, before their parent topic is removed; only direct replies are removed
		// here, not replies to replies.
		deleteAll(t.getReplies());
		delete(t);

	}

	/**
	 * Loops through deleteTopic rather than deleteAll so each topic's replies are removed too.
	 */
	public void deleteTopics(Collection<Topic> topics) {
		for (Topic t : topics) {
			deleteTopic(t);
		}

	}

	public Topic getTopic(Long topicId) {
		return get(Topic.class, topicId);
	}
	
	public List<Topic> findTopicsByBoardId(Long boardId){
		// Returns every topic on the board, replies included, since no filter on the replying
		// topic is applied.
		return findAll("from Topic where board.id=?", new Object[]{boardId});
	}

	// *BoardAdmin Domain
	// *****************************************************//

	@Override
	public void saveOrUpdateBoardAdmin(BoardAdmin boardAdmin) {
		saveOrUpdate(boardAdmin);
	}

	@Override
	public void saveOrUpdateBoardAdmins(Collection<BoardAdmin> boardAdmins) {
		saveOrUpdateAll(boardAdmins);

	}

	@Override
	public void deleteBoardAdmin(BoardAdmin boardAdmin) {
		delete(boardAdmin);
	}

	@Override
	public void deleteBoardAdmins(Collection<BoardAdmin> boardAdmins) {
		deleteAll(boardAdmins);
	}

	@Override
	public BoardAdmin getBoardAdmin(Long boardAdminId) {
		return get(BoardAdmin.class, boardAdminId);
	}

	@Override
	public List<BoardAdmin> findAdminsByBoardId(Long boardId) {
		return findAll("from BoardAdmin where board.id=?", new Object[]{boardId});
	}

	@Override
	public List<BoardAdmin> findAdminsByAdminId(Long adminId) {
		return findAll("from BoardAdmin where user.id=?", new Object[]{adminId});
	}

}
