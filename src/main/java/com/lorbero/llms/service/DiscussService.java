package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.IGenericService;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.BoardAdmin;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Service contract for discussion boards, their topics and board administrators. Boards form a
 * tree through a parent link. getParents walks that link from a board upward, and
 * findBoardsByParentId lists the children of one board.
 */
public interface DiscussService extends IGenericService {
	
	/**
	 * description: 持久化讨论版
	*/
	public void saveOrUpdateBoard(Board board);

	/**
	 * description: 批量持久化讨论版
	*/
	public void saveOrUpdateBoards(Collection<Board> boards);

	/**
	 * description: 删除讨论版
	*/
	public void deleteBoard(Board board);

	/**
	 * description: 批量删除讨论版
	*/
	public void deleteBoards(Collection<Board> boards);

	/**
	 * description: 根据编号取讨论版
	*/
	public Board getBoard(Long id);

	/**
	 * description: 根据上级讨论板id找讨论板
	*/
	public List<Board> findBoardsByParentId(Long parentId);

	/**
	 * description: 持久化话题
	*/
	public void saveOrUpdateTopic(Topic topic);

	/**
	 * description: 批量持久化话题
	*/
	public void saveOrUpdateTopics(Collection<Topic> topics);

	/**
	 * description: 删除话题
	*/
	public void deleteTopic(Topic topic);

	/**
	 * description: 批量删除话题
	*/
	public void deleteTopics(Collection<Topic> topics);

	/**
	 * description: 根据编号获得话题
	*/
	public Topic getTopic(Long topicId);

	/**
	 * description: 根据讨论板编号返回话题
	*/
	public List<Topic> findTopicsByBoardId(Long id);

	/**
	 * description: 持久化讨论板管理员
	*/
	public void saveOrUpdateBoardAdmin(BoardAdmin boardAdmin);

	/**
	 * description: 批量持久化讨论板管理员
	*/
	public void saveOrUpdateBoardAdmins(Collection<BoardAdmin> boardAdmins);

	/**
	 * description: 删除讨论板管理员
	*/
	public void deleteBoardAdmin(BoardAdmin boardAdmin);

	/**
	 * description: 批量删除讨论板管理员
	*/
	public void deleteBoardAdmins(Collection<BoardAdmin> boardAdmins);

	/**
	 * description: 根据编号获得讨论板管理员
	*/
	public BoardAdmin getBoardAdmin(Long id);

	/**
	 * description: 据讨论板编号查找讨论板管理员
	*/
	public List<BoardAdmin> findAdminsByBoardId(Long id);

	/**
	 * description: 用户是否管理讨论板：系统管理员或讨论板的版主
	*/
	public boolean isBoardAdmin(Long boardId, User user);

	/**
	 * description: 帖子是否在该讨论板上
	*/
	public boolean isBoardTopic(Long topicId, Long boardId);

	/**
	 * description: 以给定用户替换讨论板的全部版主
	*/
	public void replaceBoardAdmins(Board board, Collection<User> users);

	/**
	 * description: 根据管理员id查找管理员
	*/
	public List<BoardAdmin> findAdminsByAdminId(Long id);

	/**
	 * description: 统计各讨论板的主贴或回复贴
	*/
	public Map<Long, Integer> statBoardTopic(long boardId, Boolean mainTopic);

	/**
	* description: 取得所有上级节点。包括自己。
	*/
	public List<Board> getParents(Board board);

}
