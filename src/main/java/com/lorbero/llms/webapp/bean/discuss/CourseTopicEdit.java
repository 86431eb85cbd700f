/*
 * Backs the form for creating or editing a topic on a course's discussion board. initialData loads
 * the course and, when the course has no board, creates a board with its course link. It then
 * either loads the topic named by topicId (edit mode) or prepares a new visible, open topic on
 * that board for the session user (create mode), and works out whether the user may edit. doAction
 * accepts only save, which stamps the publish or edit times and persists the topic through the
 * discuss service.
 */
package com.lorbero.llms.webapp.bean.discuss;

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
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/** 编辑课程讨论话题的Bean
 *
 */
public class CourseTopicEdit extends BaseBean {

    private static final Log log = LogFactory.getLog(CourseTopicEdit.class);

    /** 处理讨论操作的服务 */
    private DiscussService discussService;
    /** 处理课程的服务 */
    private CourseService courseService;
    /** 会话关联的Bean */
    private SessionContextBean sessionContextBean;
    /** 课程标识符 */
    private long courseId;
    /** 课程 */
    private Course course;
    /** 讨论话题标识符 */
    private Long topicId;
    /** 讨论话题域 */
    private Topic topic;
    /** 是否为编辑模式 */
    private boolean editMode;
    /** 别人的讨论话题只有本课程的老师和管理员可以修改 */
    private boolean editable = true;

    /**
     * 处理界面请求参数
     */
    @Override
    protected void initialData() {
        // A missing or zero courseId leaves course null, which stops initialization before any
        // topic is prepared, so a later save fails because topic is null.
        courseId = ServletRequestUtils.getLongParameter(request, "courseId", 0L);
        if (courseId > 0) {
            course = courseService.getCourseById(courseId);
        }
        topicId = ServletRequestUtils.getLongParameter(request, "topicId", 0L);
        // 编辑讨论话题的权限在编辑模式下检查
        if (course == null) {
            return;
        }
        // 如果该课程未创建讨论版，则创建一个新的讨论版
        CourseDiscuss courseDiscuss = courseService.getCourseDiscussByCourseId(course.getId());
        // The new board takes the course's name, is publishable and has type 1. It is passed to
        // saveOrUpdateCourseDiscuss together with the course link.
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
            	if(log.isErrorEnabled()){
            		log.error(e.getLocalizedMessage());
            	}
                // When this save fails, initialization stops with topic still null, so a later
                // save action fails.
                return;
            }
        }
        if (topicId != null && topicId != 0) {
            topic = discussService.getTopic(topicId);
        }

        // 设置编辑模式
        if (topic == null) {      // 这里认为是讨论的创建模式
            // The new topic has no replyingTopic, which makes it a top-level topic and not a
            // reply; its times are set only in save.
            topic = new Topic();
            topic.setBoard(courseDiscuss.getBoard());
            topic.setAuthorAccount(sessionContextBean.getUserAccount());
            topic.setClosed(false);
            topic.setVisible(true);
            topic.setReplyingTopic(null);
            editMode = false;
        } else {    //　编辑模式
            editMode = true;
            User user = sessionContextBean.getUser();
            // Admins and the topic's author may always edit; the loop below also admits teachers
            // of this course when the topic is on the course's board. For example, a teacher
            // editing a student's topic on this board gets false here and true in the loop.
            editable = user.isAdmin() || user.getAccount().equals(topic.getAuthorAccount());
            for (CourseTeacher teacher : courseService.findCourseTeachersByCourseId(courseId)) {
                // With |=, a later teacher who does not match cannot clear a value that is already
                // true.
                editable |= teacher.getUser().equals(user) && discussService.isBoardTopic(topicId, courseDiscuss.getBoard().getId());
            }
        }
        // Base initialization runs only after a complete setup; the early returns above skip it.
        super.initialData();
    }

    protected String save() {
        // Rejects the save when setup produced no topic or the user lacks edit rights.
        if (topic == null || !editable) {
            return actionFailed();
        }
        Timestamp time = new Timestamp(System.currentTimeMillis());
        // Create mode sets publish and last-reply times to the same instant; edit mode updates
        // only the last-edit time and leaves publish time as it was.
        if(!editMode){     // 创建模式
            topic.setPublishTime(time);
            topic.setLastReplyTime(time);
        }else{
            topic.setLastEditTime(time);
        }
        try {
            discussService.saveOrUpdateTopic(topic);
        } catch (RuntimeException e) {
        	if(log.isErrorEnabled()){
        		log.error(StackTraceUtil.getStackTrace(e));
        	}
            return actionFailed(e.getLocalizedMessage());
        }
        return actionSuccess(true);
    }

    /**
     * 设置会话的Bean
     *
     * @param sessionContextBean the sessionContextBean to set
     */
    public void setSessionContextBean(SessionContextBean sessionContextBean) {
        this.sessionContextBean = sessionContextBean;
    }

    @Override
    protected String doAction(String action) {
        // The action name is not trimmed here, so surrounding spaces make it unknown, and null is
        // returned.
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

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public Course getCourse() {
        return course;
    }
}
