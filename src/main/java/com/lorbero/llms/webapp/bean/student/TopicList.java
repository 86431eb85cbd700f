/*
 * Lists the topics of the current course's discussion board through two paged views. topTopicPage
 * shows visible top-level topics whose value is 2, and resultPage shows every top-level topic.
 * initialData resolves the board once from the student's course. Both navigators build their
 * criteria from that board and from the shared sortProperty and ascending fields each time a page
 * is fetched, so the board must be set before any page is read. After an action, the top-topic
 * page is marked expired.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDiscuss;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

public class TopicList extends BaseBean {

	private static final long serialVersionUID = -7796442752613652966L;

	private DiscussService discussService;
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;

	/**
	 * Stays null when the student has no course or the course has no discussion.
	 */
	private Board board;

	private String sortProperty;
	private boolean ascending;

	@Override
	protected void initialData() {

		Course course = courseDataHelper.getStudentCourse();
		if (course == null)
			return;

		CourseDiscuss courseDiscuss = courseService.getCourseDiscussByCourseId(course
				.getId());
		if (courseDiscuss == null)
			return;

		// Unlike TopicEdit, this bean creates no discussion when none exists.
		board = courseDiscuss.getBoard();
	}

	/**
	 * An anonymous navigator that passes each page fetch to getTopTopics with the navigator's
	 * offset and page size.
	 */
	private PageNavigator<Topic> topTopicPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
			return getTopTopics(beginIndex, pageSize);
		}
	};

	private DataPage<Topic> getTopTopics(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);

		criteria.add(Restrictions.eq("board", board));
		// A null replyingTopic keeps only topics that start a thread, not replies.
		criteria.add(Restrictions.isNull("replyingTopic"));
		criteria.add(Restrictions.eq("visible", true));
		criteria.add(Restrictions.eq("value", 2));

		// Without a chosen sort property, top topics sort by lastReplyTime; with ascending false,
		// the most recent reply comes first.
		String orderProp = sortProperty == null ? "lastReplyTime"
				: sortProperty;
		if (ascending)
			criteria.addOrder(Order.asc(orderProp));
		else
			criteria.addOrder(Order.desc(orderProp));
		// Paging is by offset: beginIndex 20 with pageSize 10 asks for the 21st through 30th rows
		// of the sorted result.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return discussService.getDataPage(criteria);
	}

	private PageNavigator<Topic> resultPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
			return getTopics(beginIndex, pageSize);
		}
	};

	/**
	 * The same query as getTopTopics but without the visibility and value filters, so hidden
	 * topics are included; the default order is publishTime instead.
	 */
	private DataPage<Topic> getTopics(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);

		criteria.add(Restrictions.eq("board", board));
		criteria.add(Restrictions.isNull("replyingTopic"));

		String orderProp = sortProperty == null ? "publishTime"
				: sortProperty;
		if (ascending)
			criteria.addOrder(Order.asc(orderProp));
		else
			criteria.addOrder(Order.desc(orderProp));
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return discussService.getDataPage(criteria);
	}

	@Override
	protected String doAction(String action) {
		// Every action returns null, since this bean only lists.
		return null;
	}

	@Override
	protected void afterDoAction() {
		// The expiry is set before the base class's post-action step runs.
		topTopicPage.setPageExpired(true);
		super.afterDoAction();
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

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public PageNavigator<Topic> getResultPage() {
		return resultPage;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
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

	public PageNavigator<Topic> getTopTopicPage() {
		return topTopicPage;
	}
}
