/*
 * Backs a teacher's view of the discussion board tied to their course. initialData resolves the
 * board from the teacher course's CourseDiscuss, and two PageNavigator instances page through that
 * board's topics with criteria queries. topTopicPage lists only topics whose value is 2, while
 * resultPage lists every topic with a null replyingTopic whatever its value, and both share the
 * sortProperty and ascending fields. doAction dispatches the delete, open, close and revokeTop
 * actions, which act on topic ids from the request, and afterDoAction then expires topTopicPage.
 */
package com.lorbero.llms.webapp.bean.teacher;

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
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class TopicList extends BaseBean{
	private static final long serialVersionUID = -7796442752613652966L;
	private static final Log log = LogFactory.getLog(TopicList.class);
	private DiscussService discussService;
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;
	private Board board;
	private String sortProperty;
	private boolean ascending;
	
	@Override
	protected void initialData() {
		// If the teacher has no course, or the course has no CourseDiscuss, board keeps whatever
		// value it already had (null on a new bean), and the page queries use that value.
		Course course = this.courseDataHelper.getTeacherCourse();
		if(course == null){
			return;
		}
		CourseDiscuss courseDiscuss = this.courseService.getCourseDiscussByCourseId(course.getId());
		if(courseDiscuss == null){
			return;
		}
		board = courseDiscuss.getBoard();
	}
	// pagination
	private PageNavigator<Topic> topTopicPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
			return getTopTopics(beginIndex, pageSize);
		}
	};
	
	private DataPage<Topic> getTopTopics(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);
		// Keeps only topics of the current board whose replyingTopic is null.
		criteria.add(Restrictions.eq("board", this.board));
		criteria.add(Restrictions.isNull("replyingTopic"));
		// Only topics with value 2 appear here; revokeTop sets value to 0, which drops a topic
		// from this list.
		criteria.add(Restrictions.eq("value", 2));
		// With no sortProperty and ascending left false, the order is lastReplyTime descending;
		// sortProperty "name" with ascending true gives name ascending.
		String orderProp = sortProperty == null ? "lastReplyTime" : sortProperty;
		if(ascending){ // asc
			criteria.addOrder(Order.asc(orderProp));
		}else{ // desc
			criteria.addOrder(Order.desc(orderProp));
		}
		// beginIndex and pageSize come from the navigator; for example, beginIndex 20 with
		// pageSize 10 returns rows 20 to 29 of the ordered result.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return discussService.getDataPage(criteria);
	}

	// pagination
	private PageNavigator<Topic> resultPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
			return getTopics(beginIndex, pageSize);
		}
	};
	
	private DataPage<Topic> getTopics(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);
		criteria.add(Restrictions.eq("board", this.board));
		// Same filter as getTopTopics without the value restriction, so topics with value 2 also
		// show up in this list.
		criteria.add(Restrictions.isNull("replyingTopic"));
		String orderProp = sortProperty == null ? "lastReplyTime" : sortProperty;
		if(ascending){ // asc
			criteria.addOrder(Order.asc(orderProp));
		}else{ // desc
			criteria.addOrder(Order.desc(orderProp));
		}
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return discussService.getDataPage(criteria);
	}

	@Override
	protected String doAction(String action) {
		// Matching trims the action and ignores case, so " Delete " selects delete; any other
		// action returns null, and action must not be null because trim() is called on it.
		if(action.trim().equalsIgnoreCase("delete")){
			return delete();
		} else if(action.trim().equalsIgnoreCase("open")){
			return openTopic();
		} else if(action.trim().equalsIgnoreCase("close")){
			return closeTopic();
		} else if(action.trim().equalsIgnoreCase("revokeTop")){
			return revokeTop();
		}
		return null;
	}
	
	protected String delete(){
		// Every topicId request parameter is read, so one request can delete several topics.
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length > 0){
			for(long id : ids){
				try {
					// Topics are deleted one at a time; the first exception logs its stack trace
					// and returns actionFailed, and ids after it are not processed.
					discussService.deleteTopic(new Topic(id));
				} catch (Exception e){
					if (log.isErrorEnabled()){
						log.error(StackTraceUtil.getStackTrace(e));
					}
					return actionFailed(e.getLocalizedMessage());
				}
			}
			return actionSuccess(true);
		} else {
			// With nothing selected this adds a message and returns null, unlike openTopic and
			// closeTopic, which return the noItemSelect string itself.
			addMessage(getMessage("noItemSelect", 0));
			return null;
		}
	}
	
	/**
	 * 将单个或者多个帖子设为开放状态
	 * @return
	 */
	protected String openTopic(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if (ids != null && ids.length > 0){
			for (long id : ids){
				try {
					// Each topic is loaded, flagged open and saved; a failure stops the loop and
					// leaves the remaining ids untouched.
					Topic topic = discussService.getTopic(id);
					topic.setClosed(false);
					discussService.saveOrUpdateTopic(topic);
				}catch (Exception e){
					if (log.isErrorEnabled()){
						log.error(e.getLocalizedMessage());
					}
					return actionFailed(e.getLocalizedMessage());
				}
			}
			return actionSuccess(true);
		}
		return getString("noItemSelect");
	}
	
	protected String closeTopic(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if (ids != null && ids.length > 0){
			for (long id : ids){
				try {
					// Mirrors openTopic but sets closed to true, with the same
					// stop-at-first-failure behaviour.
					Topic topic = discussService.getTopic(id);
					topic.setClosed(true);
					discussService.saveOrUpdateTopic(topic);
				}catch (Exception e){
					if (log.isErrorEnabled()){
						log.error(e.getLocalizedMessage());
					}
					return actionFailed(e.getLocalizedMessage());
				}
			}
			return actionSuccess(true);
		}
		return getString("noItemSelect");
	}
	
	/**
	 * 取消单个或多个主题贴的置顶。 
	 * @return
	 */
	protected String revokeTop() {
		// Reads topTopicId, not the topicId parameter that the other actions use.
		long[] ids = ServletRequestUtils.getLongParameters(request, "topTopicId");
		if(ids != null && ids.length > 0){
			for(long id : ids){
				try {
					Topic topic = discussService.getTopic(id);
					topic.setValue(0);
					discussService.saveOrUpdateTopic(topic);
				} catch (Exception e){
					if (log.isErrorEnabled()){
						log.error(e.getLocalizedMessage());
					}
					return actionFailed(e.getLocalizedMessage());
				}
			}
			return actionSuccess(true);
		}else {
			return getString("noItemSelect");
		}
	}
	
	@Override
	protected void afterDoAction() {
		
		// Only topTopicPage is expired after an action; resultPage is not touched here.
		this.topTopicPage.setPageExpired(true);
		super.afterDoAction();
	}

	// getters and setters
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

	public CourseDataHelper getCourseDataHelper() {
		return courseDataHelper;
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
