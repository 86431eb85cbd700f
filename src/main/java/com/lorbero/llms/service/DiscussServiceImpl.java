/*
 * Implements the discussion-board service by passing storage calls to a DiscussDao and adding a
 * few rules on top. These rules are the board-admin check, replacing a board's moderators,
 * counting topics per board with a grouped criteria query, and walking a board's parent chain. The
 * dao must be injected through the setter before use, because every method except getParents
 * reaches it.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.GenericServiceImpl;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Projections;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.dao.DiscussDao;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.BoardAdmin;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussServiceImpl extends GenericServiceImpl implements DiscussService{
	
	/**
	 * Set only through setDiscussDao; while it is null, each method that delegates to it fails
	 * with NullPointerException.
	 */
	private DiscussDao discussDao;

	public void setDiscussDao(DiscussDao discussDao) {
		this.discussDao = discussDao;
	}

	@Override
	public void deleteBoard(Board board) {
		discussDao.deleteBoard(board);
	}

	@Override
	public void deleteBoardAdmin(BoardAdmin boardAdmin) {
		discussDao.deleteBoardAdmin(boardAdmin);
	}

	@Override
	public void deleteBoardAdmins(Collection<BoardAdmin> boardAdmins) {
		discussDao.deleteBoardAdmins(boardAdmins);
	}

	@Override
	public void deleteBoards(Collection<Board> boards) {
		discussDao.deleteBoards(boards);
	}

	@Override
	public void deleteTopic(Topic topic) {
		discussDao.deleteTopic(topic);
	}

	@Override
	public void deleteTopics(Collection<Topic> topics) {
		discussDao.deleteTopics(topics);
	}

	@Override
	public List<BoardAdmin> findAdminsByAdminId(Long id) {
		return discussDao.findAdminsByAdminId(id);
	}

	@Override
	public List<BoardAdmin> findAdminsByBoardId(Long id) {
		return discussDao.findAdminsByBoardId(id);
	}

	@Override
	public boolean isBoardAdmin(Long boardId, User user) {
		// A system administrator passes whatever moderator entries exist; the loop below can only
		// turn the result on.
		boolean admin = user.isAdmin();
		for (BoardAdmin boardAdmin : findAdminsByBoardId(boardId)) {
			// Matching relies on User.equals. The |= keeps scanning after a match: with a
			// non-admin user B and admins [A, B], the result goes false, false, true.
			admin |= boardAdmin.getUser().equals(user);
		}
		return admin;
	}

	@Override
	public boolean isBoardTopic(Long topicId, Long boardId) {
		// A missing topic, or one with no board, yields false instead of throwing.
		Topic topic = getTopic(topicId);
		return topic != null && topic.getBoard() != null && topic.getBoard().getId().equals(boardId);
	}

	@Override
	public void replaceBoardAdmins(Board board, Collection<User> users) {
		// The old moderator rows are deleted before the new ones are built, so an empty users
		// collection leaves the board with no moderators.
		deleteBoardAdmins(findAdminsByBoardId(board.getId()));
		List<BoardAdmin> admins = new ArrayList<BoardAdmin>();
		// Each user gets its own BoardAdmin row, and nothing filters out duplicates in users.
		for (User user : users) {
			BoardAdmin admin = new BoardAdmin();
			admin.setBoard(board);
			admin.setUser(user);
			admins.add(admin);
		}
		saveOrUpdateBoardAdmins(admins);
	}

	@Override
	public List<Board> findBoardsByParentId(Long parentId) {
		return discussDao.findBoardsByParentId(parentId);
	}

	@Override
	public List<Topic> findTopicsByBoardId(Long id) {
		return discussDao.findTopicsByBoardId(id);
	}

	@Override
	public Board getBoard(Long id) {
		return discussDao.getBoard(id);
	}

	@Override
	public BoardAdmin getBoardAdmin(Long id) {
		return discussDao.getBoardAdmin(id);
	}

	@Override
	public Topic getTopic(Long topicId) {
		return discussDao.getTopic(topicId);
	}

	@Override
	public void saveOrUpdateBoard(Board board) {
		discussDao.saveOrUpdateBoard(board);

	}

	@Override
	public void saveOrUpdateBoardAdmin(BoardAdmin boardAdmin) {
		discussDao.saveOrUpdateBoardAdmin(boardAdmin);

	}

	@Override
	public void saveOrUpdateBoardAdmins(Collection<BoardAdmin> boardAdmins) {
		discussDao.saveOrUpdateBoardAdmins(boardAdmins);

	}

	@Override
	public void saveOrUpdateBoards(Collection<Board> boards) {
		discussDao.saveOrUpdateBoards(boards);

	}

	@Override
	public void saveOrUpdateTopic(Topic topic) {
		discussDao.saveOrUpdateTopic(topic);

	}

	@Override
	public void saveOrUpdateTopics(Collection<Topic> topics) {
		discussDao.saveOrUpdateTopics(topics);

	}

	/**
	 * Counts topics grouped by board id. A boardId of 0 or less means no board filter, so every
	 * board with topics gets an entry. mainTopic null counts all topics, true counts only main
	 * posts and false counts only replies. Boards with no matching topics are simply absent from
	 * the map rather than mapped to 0.
	 */
	@Override
	public Map<Long, Integer> statBoardTopic(long boardId, Boolean mainTopic) {		
		ObjectCriteria oc = ObjectCriteria.forClass(Topic.class)
				.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("board.id"))
				.add(Projections.count("*")));	
		// boardId is a primitive long and cannot be null, so a non-positive value stands in for
		// "all boards".
		if(boardId > 0){
			oc.add(Restrictions.eq("board.id", boardId));
		}		
		if(mainTopic != null){
			if(mainTopic){//是主贴
				// A null replyingTopic marks a topic that starts a thread.
				oc.add(Restrictions.isNull("replyingTopic"));
			}else{//是回复贴
				oc.add(Restrictions.isNotNull("replyingTopic"));
			}
		}
		// Each row is [board id, count], in the order the projection list was built, which is why
		// the count is read at index 1.
		List<Object[]> objsList = discussDao.findByObjectCriteria(oc);
		Map<Long,Integer> map = new HashMap<Long,Integer>();
		setValue(map, objsList, 1);
		
		return map;
	}

	/**
	 * Column 0 holds the Long group key and column index holds the count. Rows with a null key are
	 * skipped, and a null or empty list leaves the map unchanged.
	 */
	private void setValue(Map<Long,Integer> map, List<Object[]> objsList, int index){
		if(objsList != null && objsList.size() > 0){
			for (Object[] objs : objsList) {
				if(objs[0] != null){
					Long id = (Long)objs[0];
					Integer count = 0;
					Object countObj = objs[index];
					//计数结果可能为Long或Integer
					if(countObj instanceof Long){
						// Counts may come back as Long. Example: a Long 7 becomes Integer 7
						// through intValue, which keeps only the low 32 bits.
						count = ((Long)countObj).intValue();
					}else{
						count = (Integer)countObj;
					}
					// A repeated key would overwrite the earlier count; grouping by board id keeps
					// the keys unique.
					map.put(id, count);					
				}
			}
		}
	}

	/**
	 * Returns the chain from the given board up to its topmost ancestor, starting with the board
	 * itself, and returns an empty list for null. Example: C under B under A yields [C, B, A].
	 */
	@Override
	public List<Board> getParents(Board board) {
		List<Board> list = new ArrayList<Board>();
		if(board == null){
			return list;
		}
		list.add(board);
		Board parent = board.getParent();
		if(parent == null){
			return list;
		}		
		while (parent != null) {
			// Here board.getParent() is the same object as parent, so each ancestor is appended
			// once, nearest first.
			list.add(board.getParent());// 所有的节点都加入
			board = parent;
			parent = board.getParent();
		}
		return list;
	}
	
}
