/*
 * Prepares a student's topic form for the current course's discussion board and saves it.
 * initialData reads topicId from the request and makes sure the course has a CourseDiscuss with a
 * board, creating one if it is absent. It then loads the topic when the current user wrote it, or
 * starts a fresh one on that board; editMode records which of the two happened. doAction routes
 * "save" to save, which persists whatever topic the form has filled in.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDiscuss;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class TopicEdit extends BaseBean {

	private static final long serialVersionUID = -8940874824062514687L;

	private static final Log log = LogFactory.getLog(TopicEdit.class);

	private DiscussService discussService;
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;
	private SessionContextBean sessionContextBean;

	private Long topicId;
	private Topic topic;
	private boolean editMode; // Whether this is edit mode

	@Override
	protected void initialData() {

		// A missing or non-numeric topicId parameter yields 0, which leads to a new topic.
		topicId = ServletRequestUtils.getLongParameter(request, "topicId", 0L);

		Course course = courseDataHelper.getStudentCourse();
		if (course == null)
			return;

		CourseDiscuss courseDiscuss = courseService.getCourseDiscussByCourseId(course.getId());
		// A course without a discussion gets one here, with a publishable board named after the
		// course. If saving it fails, the error is logged and the method returns with topic left
		// null and super.initialData skipped.
		if (courseDiscuss == null) {
			courseDiscuss = new CourseDiscuss();
			Board board = new Board();
			board.setName(course.getName());
			board.setPublishable(true);
			board.setType(1);
			courseDiscuss.setBoard(board);
			courseDiscuss.setCourse(course);
			try {
				courseService.saveOrUpdateCourseDiscuss(courseDiscuss);
			} catch (RuntimeException e) {
				if (log.isErrorEnabled())
					log.error(e.getLocalizedMessage());
				return;
			}
		}

		// Zero or null skips the lookup, so topic stays null and a new one is built below.
		if (topicId != null && topicId != 0L) {
			topic = discussService.getTopic(topicId);
		}
		// only the author edits a topic; another user's topic id starts a new one
		if (topic != null && !sessionContextBean.getUserAccount().equals(topic.getAuthorAccount()))
			topic = null;

		// A new topic starts open and visible, owned by the current user, on the course board,
		// stamped with the current time, and editMode is false. An existing topic of the user's
		// own keeps its stored values and sets editMode true.
		if (topic == null) {
			topic = new Topic();
			topic.setBoard(courseDiscuss.getBoard());
			topic.setAuthorAccount(sessionContextBean.getUserAccount());
			topic.setPublishTime(new Timestamp(System.currentTimeMillis()));
			topic.setClosed(false);
			topic.setVisible(true);
			editMode = false;
		}
		else {
			editMode = true;
		}

		// Reached only when no early return fired.
		super.initialData();
	}

	protected String save() {
		// The same service call serves both new and loaded topics. A RuntimeException is logged
		// with its full stack trace and reported through actionFailed with its message.
		try {
			discussService.saveOrUpdateTopic(topic);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled())
				log.error(StackTraceUtil.getStackTrace(e));
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	@Override
	protected String doAction(String action) {
		// The match ignores case, so "Save" works too; any other action returns null.
		if (action.equalsIgnoreCase("save")) {
			return save();
		}
		return null;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public void setDiscussService(DiscussService discussService) {
		this.discussService = discussService;
	}

	public Long getTopicId() {
		return topicId;
	}

	public void setTopicId(Long topicId) {
		this.topicId = topicId;
	}

	public Topic getTopic() {
		return topic;
	}

	public void setTopic(Topic topic) {
		this.topic = topic;
	}

}
