/*
 * Lists and manages the topics of one discussion board, a page at a time. initialData resolves the
 * board from boardId. The page navigator then calls getEssenceTopics, which keeps only top-level
 * topics of that board whose value is 1, sorted by sortProperty. The actions delete, open or close
 * every topic whose id was posted as topicId, stopping at the first one that fails.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class EssenceTopicList extends BaseBean {

	private static final long serialVersionUID = -7796442752613652966L;

	private static final Log log = LogFactory.getLog(EssenceTopicList.class);

	private DiscussService discussService;

	/**
	 * Read from the request; 0 when absent.
	 */
	private Long boardId;
	private Long parentBoardId;
	private Board board;


	private String sortProperty;
	private boolean ascending;


	protected void initialData() {

		boardId = ServletRequestUtils.getLongParameter(request, "boardId", 0L);
		parentBoardId = ServletRequestUtils.getLongParameter(request, "parentBoardId", 0L);
		// With boardId 0 no lookup is made, so board stays null and the error branch below runs.
		if (boardId != 0) {
			board = discussService.getBoard(boardId);
		}
		if (board == null) {
			if (log.isErrorEnabled()) {
				log.error("Can't find board with id=" + boardId);
			}
			return;
		}
	}

	/**
	 * Fetches rows lazily through getEssenceTopics, using the board, sortProperty and ascending
	 * values current at fetch time.
	 */
	private PageNavigator<Topic> essenceTopicPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {

		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
			return getEssenceTopics(beginIndex, pageSize);
		}
	};

	private DataPage<Topic> getEssenceTopics(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);

		criteria.add(Restrictions.eq("board", board));
		// A null replyingTopic keeps topics that are not replies to another topic.
		criteria.add(Restrictions.isNull("replyingTopic"));
		criteria.add(Restrictions.eq("value", 1));

		// With no sortProperty set and ascending left at its default of false, topics are ordered
		// by lastReplyTime, newest first.
		String orderProp = (sortProperty == null) ? "lastReplyTime" : sortProperty;
		if (ascending) {
			criteria.addOrder(Order.asc(orderProp));
		} else {
			criteria.addOrder(Order.desc(orderProp));
		}

		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return discussService.getDataPage(criteria);
	}

	@Override
	protected String doAction(String action) {
		// Action names are trimmed and compared ignoring case, so " Close " selects closeTopic.
		if (action.trim().equalsIgnoreCase("delete")) {
			return delete();
		} else if (action.trim().equalsIgnoreCase("open")) {
			return openTopic();
		} else if (action.trim().equalsIgnoreCase("close")) {
			return closeTopic();
		}
		return null;
	}

	protected String delete() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		// With nothing selected, a message is added and null is returned without calling the
		// service.
		if (ids == null || ids.length == 0) {
			addMessage(getMessage("noItemSelect", 0));
			return null;
		}
		// Topics are deleted one by one. The first exception returns actionFailed with its
		// message, and topics deleted before it stay deleted.
		for (long id : ids) {
			try {
				discussService.deleteTopic(new Topic(id));
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error(StackTraceUtil.getStackTrace(e));
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}

	protected String openTopic() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if (ids == null || ids.length == 0) {
			// Unlike delete, an empty selection returns the noItemSelect text as the outcome
			// instead of adding a message.
			return getString("noItemSelect");
		}
		// Each topic is loaded, reopened and saved. Only the exception's message is logged here,
		// not its stack trace.
		for (long id : ids) {
			try {
				Topic topic = discussService.getTopic(id);
				topic.setClosed(false);
				discussService.saveOrUpdateTopic(topic);
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess(true);
	}

	protected String closeTopic() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if (ids == null || ids.length == 0) {
			return getString("noItemSelect");
		}
		// Mirrors openTopic but sets closed to true, and it too stops at the first failing id.
		for (long id : ids) {
			try {
				Topic topic = discussService.getTopic(id);
				topic.setClosed(true);
				discussService.saveOrUpdateTopic(topic);
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error(e.getLocalizedMessage());
				}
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

	public void setDiscussService(DiscussService discussService) {
		this.discussService = discussService;
	}

	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	public PageNavigator<Topic> getEssenceTopicPage() {
		return essenceTopicPage;
	}

	public Long getBoardId() {
		return boardId;
	}

	public void setBoardId(Long boardId) {
		this.boardId = boardId;
	}

	public Long getParentBoardId() {
		return parentBoardId;
	}

	public void setParentBoardId(Long parentBoardId) {
		this.parentBoardId = parentBoardId;
	}

}
