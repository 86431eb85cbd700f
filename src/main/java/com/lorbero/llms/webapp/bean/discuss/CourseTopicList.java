/*
 * Lists and moderates the top-level topics of one course's discussion board. initialData reads
 * courseId from the request and loads the course and its board. It also sets the student flag and,
 * when the user is one of the course's teachers, the admin flag. The anonymous PageNavigator pulls
 * each page through getTopics, which builds a query from the board, the params search object, the
 * closed and publish switches, the student flag and the sort settings. doAction accepts moderation
 * commands only when admin is set; each command works on the topicId request values that belong to
 * this board.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDiscuss;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class CourseTopicList extends BaseBean {

	private static final Log log = LogFactory.getLog(CourseTopicList.class);
	private DiscussService discussService;
	private CourseService courseService;
	private SessionContextBean sessionContextBean;
	private long courseId;
	private Course course;
	/**
	 * Search form object; initialData clears its value, so unless a later setter fills it again
	 * getTopics adds no value filter.
	 */
	private Topic params = new Topic();
	private Board board;
	// 0未关闭，1关闭，-1显示全部
	private int closed = -1;
	
	// 0只显示公开话题，1只显示非公开的，-1显示全部
	private int publish = -1;

	private String backUrl = null;
	/**
	 * Null means getTopics sorts by lastReplyTime.
	 */
	private String sortProperty;
	/**
	 * False, the default, gives a descending order, so the most recently replied topics come
	 * first.
	 */
	private boolean ascending = false;
	/**
	 * Set only when the session user equals a teacher of this course; it is the sole gate in
	 * doAction.
	 */
	private boolean admin = false;
	/**
	 * When true, getTopics always restricts the list to visible topics, whatever publish says.
	 */
	private boolean student = false;
	
	private boolean pageExpired = false;

	/**
	 * Any early return leaves board null and admin false, so getTopics returns null and doAction
	 * fails. This happens when courseId is missing or not positive, the course is not found, or
	 * the course has no CourseDiscuss.
	 */
	protected void initialData() {
		super.initialData();
		params.setValue(null);
		// 设置课程
		courseId = ServletRequestUtils.getLongParameter(request, "courseId", 0);
		if (courseId > 0) {
			course = courseService.get(Course.class, courseId);
		}

		if (course == null) {
			return;
		}

		// 设置讨论区
		CourseDiscuss courseDiscuss = courseService
				.getCourseDiscussByCourseId(this.courseId);
		if (courseDiscuss == null) {
			return;
		}
		board = courseDiscuss.getBoard();
		// 判断用户是不是学生
		student = sessionContextBean.getIsStudent();
		// 判断用户是不是本课程的老师,管理员
		if (sessionContextBean.getIsTeacher() && course != null) {
			List<CourseTeacher> teachers = courseService
					.findCourseTeachersByCourseId(courseId);
			if (teachers != null) {
				User user = sessionContextBean.getUser();
				// Compares with User.equals; for example, if the user is the second of three
				// teachers, admin becomes true and stays true for the rest of the loop.
				for (CourseTeacher teacher : teachers) {
					if (teacher.getUser().equals(user)) {
						admin = true;
					}
				}
			}
		}
	}

	/**
	 * Each page request calls back into getTopics, so paging always uses the filter and sort
	 * fields as they stand at that moment.
	 */
	private PageNavigator<Topic> resultPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		protected DataPage<Topic> fetchPage(int startIndex, int count) {
			return getTopics(startIndex, count);
		}
	};

	/**
	 * Returns null instead of an empty page when initialData found no board.
	 */
	private DataPage<Topic> getTopics(int startIndex, int count) {
		if(board == null){
			return null;
		}
		
		ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);
		criteria.add(Restrictions.eq("board.id", board.getId()));
		// Topics with a replyingTopic are replies, so this keeps only topics that start a thread.
		criteria.add(Restrictions.isNull("replyingTopic"));

		if (params != null) {
			// The value codes match the setters below: 0 from setCommon, 1 from setEssence, 2 from
			// setTop. A value of 2 lists only topics set by setTop; null or a negative value adds
			// no filter.
			if (params.getValue() != null && params.getValue() >= 0) {
				criteria.add(Restrictions.eq("value", params.getValue()));
			}
			// The trimmed name is matched anywhere, so "  java " matches any name that contains
			// "java".
			if (!StringTool.isEmpty(params.getName())) {
				criteria.add(Restrictions.like("name", params.getName().trim(),
						MatchMode.ANYWHERE));
			}
		}

		// 1 lists only closed topics and 0 only open ones; any other value, including the default
		// -1, adds no filter.
		if (this.closed == 1) {
			criteria.add(Restrictions.eq("closed", true));
		}
		if (this.closed == 0) {
			criteria.add(Restrictions.eq("closed", false));
		}

		// 1 lists only hidden topics and 0 only visible ones; -1 shows both.
		if (this.publish == 1) {
			criteria.add(Restrictions.eq("visible", false));
		}
		if (this.publish == 0) {
			criteria.add(Restrictions.eq("visible", true));
		}

		// This adds to the publish filter above; with publish 1 a student's query asks for visible
		// both false and true, so the page comes back empty.
		if (this.student) {
			criteria.add(Restrictions.eq("visible", true));
		}

		String propertyName = sortProperty == null ? "lastReplyTime"
				: sortProperty;
		if (ascending) {
			criteria.addOrder(Order.asc(propertyName));
		} else {
			criteria.addOrder(Order.desc(propertyName));
		}
		// startIndex and count come from PageNavigator, so only one page of rows is fetched.
		criteria.setFirstResult(startIndex);
		criteria.setMaxResults(count);
		return discussService.getDataPage(criteria);
	}

	@Override
	public String doAction(String action) {
		// 只有本课程的老师可以管理话题
		if (!admin) {
			return actionFailed();
		}
		if (action.trim().equalsIgnoreCase("delete")) {
			return delete();
		}
		if (action.trim().equalsIgnoreCase("open")) {
			return openTopic();
		}
		if (action.trim().equalsIgnoreCase("close")) {
			return closeTopic();
		}
		if (action.trim().equalsIgnoreCase("top")) {
			return setTop();
		}
		if (action.trim().equalsIgnoreCase("common")) {
			return setCommon();
		}
		if (action.trim().equalsIgnoreCase("essence")) {
			return setEssence();
		}
		if (action.trim().equalsIgnoreCase("publish")) {
			return publish();
		}
		if (action.trim().equalsIgnoreCase("publishOff")) {
			return publishOff();
		}
		return null;
	}

	/**
	 * Deletes each selected topic; ids that isBoardTopic does not confirm for this board are
	 * skipped silently. On the first exception it logs the full stack trace and returns a failure,
	 * and topics deleted before that point stay deleted. With nothing selected it adds a message
	 * and returns null, unlike the other commands.
	 */
	protected String delete() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length>0){
			for (long id : ids) {
				if (!discussService.isBoardTopic(id, board.getId())) continue;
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
		}else{
			addMessage(getMessage("noItemSelect" , 0));
			return null;
		}
	}

	/**
	 * Makes topics visible. This method and the five below share one pattern: load each id
	 * confirmed on the board, change one field, save it, and stop with actionFailed at the first
	 * exception. When nothing is selected they return the noItemSelect text.
	 */
	protected String publish() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length>0){
			for (long id : ids) {
				if (!discussService.isBoardTopic(id, board.getId())) continue;
				try {
					Topic topic = discussService.getTopic(id);
					topic.setVisible(true);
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
		return getString("noItemSelect");
	}

	/**
	 * Hides topics, so students no longer see them in getTopics.
	 */
	protected String publishOff() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length>0){
			for (long id : ids) {
				if (!discussService.isBoardTopic(id, board.getId())) continue;
				try {
					Topic topic = discussService.getTopic(id);
					topic.setVisible(false);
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
		return getString("noItemSelect");
	}

	/**
	 * Reopens topics; they then match the closed filter 0.
	 */
	protected String openTopic() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length>0){
			for (long id : ids) {
				if (!discussService.isBoardTopic(id, board.getId())) continue;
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
		return getString("noItemSelect");
	}

	/**
	 * Closes topics; they then match the closed filter 1.
	 */
	protected String closeTopic() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length>0){
			for (long id : ids) {
				if (!discussService.isBoardTopic(id, board.getId())) continue;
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
		return getString("noItemSelect");
	}

	/**
	 * Value 0, the code that the value filter uses for ordinary topics.
	 */
	protected String setCommon() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length>0){
			for (long id : ids) {
				if (!discussService.isBoardTopic(id, board.getId())) continue;
				try {
					Topic topic = discussService.getTopic(id);
					topic.setValue(0);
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
		return getString("noItemSelect");
	}

	/**
	 * Value 1, the code matched by the value filter 1.
	 */
	protected String setEssence() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length>0){
			for (long id : ids) {
				if (!discussService.isBoardTopic(id, board.getId())) continue;
				try {
					Topic topic = discussService.getTopic(id);
					topic.setValue(1);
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
		return getString("noItemSelect");
	}

	/**
	 * Value 2, the code matched by the value filter 2.
	 */
	protected String setTop() {
		long[] ids = ServletRequestUtils.getLongParameters(request, "topicId");
		if(ids != null && ids.length>0){
			for (long id : ids) {
				if (!discussService.isBoardTopic(id, board.getId())) continue;
				try {
					Topic topic = discussService.getTopic(id);
					topic.setValue(2);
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
		return getString("noItemSelect");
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

	public PageNavigator<Topic> getResultPage() {
		return resultPage;
	}

	public void setResultPage(PageNavigator<Topic> resultPage) {
		this.resultPage = resultPage;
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

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public Topic getParams() {
		return params;
	}

	public void setParams(Topic params) {
		this.params = params;
	}

	public int getClosed() {
		return closed;
	}

	public void setClosed(int closed) {
		this.closed = closed;
	}

	public int getPublish() {
		return publish;
	}

	public void setPublish(int publish) {
		this.publish = publish;
	}

	public Course getCourse() {
		return course;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public boolean isAdmin() {
		return admin;
	}

	public boolean isStudent() {
		return student;
	}

	public boolean isPageExpired() {
		return pageExpired;
	}

	public void setPageExpired(boolean pageExpired) {
		this.pageExpired = pageExpired;
	}
	
	/**
	 * Text for the delete confirmation, read from the message key deleteConfirm.
	 */
	public String getDeleteConfirmMsg(){
		return getString("deleteConfirm");
	}
}
