/*
 * Backs a page that shows one course discussion topic with its replies, paged. initialData reads
 * the request parameters, loads the course and topic, and decides the admin flag. doAction then
 * dispatches the posted action: posting a reply is open to every user, while deletion, visibility
 * and value changes need admin. The page navigator calls getTopics, which queries replies of the
 * loaded topic through the discuss service. Both the actions and the query read the topic field
 * set in initialData, so they depend on it having run first.
 */
package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDiscuss;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 课程讨论话题的详细内容及其回复列表
 * 提供删除、置顶、设置精华及设置可见性等操作
 */
public class CourseTopicDetail extends BaseBean {

	private static final long serialVersionUID = -7796442752613652966L;
	private static final Log log = LogFactory.getLog(CourseTopicDetail.class);
    private DiscussService discussService;
    private SessionContextBean sessionContextBean;
    private CourseService courseService;
    //讨论话题id
    private Long topicId;
    /**
     * Loaded in initialData from topicId; it stays null when the id is 0 or unknown, and getTopics
     * then returns an empty page.
     */
    private Topic topic;
    //课程id
    private long courseId;
    //课程
    private Course course;
    //讨论话题标题
    private String name;
    //讨论话题的内容
    private String content;
    /**
     * Set to true only for a teacher session when this course's board holds the topic and the user
     * is an admin or one of the course's teachers. It gates every action except save in doAction.
     */
    private boolean admin = false;
    /** 用户当前所选的排序字段 */
	private String sortProperty;
	/** 用户是否升序排序 */
	private boolean ascending;

    @Override
    protected void initialData() {
        // Missing ids default to 0, which the checks below treat as absent.
        topicId = ServletRequestUtils.getLongParameter(request, "topicId", 0L);
        courseId = ServletRequestUtils.getLongParameter(request, "courseId", 0L);
        name=ServletRequestUtils.getStringParameter(request, "name", null);
        content = ServletRequestUtils.getStringParameter(request, "content", null);
        if (courseId > 0) {
            course = courseService.getCourseById(courseId);
        }

        // An id of 0 skips the lookup, so topic stays null and the method logs and returns.
        if (topicId != null && topicId != 0) {
            topic = discussService.getTopic(topicId);
        }
        if (topic == null) {
            if (log.isErrorEnabled()) {
                log.error("Can't find the topic with id=" + topicId);
            }
            return;
        }else{
        	// Without a course no board can be found, so admin stays false.
        	CourseDiscuss courseDiscuss = course == null ? null : courseService.getCourseDiscussByCourseId(course.getId());
        	// Admin is only considered when the topic sits on this course's board, so a topicId
        	// paired with an unrelated courseId grants nothing.
        	if(sessionContextBean.getIsTeacher() && courseDiscuss!=null && discussService.isBoardTopic(topicId, courseDiscuss.getBoard().getId())){
        		List<CourseTeacher> teachers = this.courseService.findCourseTeachersByCourseId(course.getId());
        		if(teachers!=null) {
        			User current = this.sessionContextBean.getUser();
        			// A system admin still has to pass the teacher-session and board checks above.
        			if (current.isAdmin()) {
        				this.admin = true;
        			}
        			// The loop does not stop at a match; any matching teacher sets the flag and
        			// none clears it.
        			for (CourseTeacher teacher : teachers) {
        				if (teacher.getUser().equals(current)) {
        					this.admin = true;
        				}
        			}
        		}
        	}
        }
    }

    /**
     * fetchPage delegates to getTopics, so each page request runs a fresh query with the current
     * sort settings.
     */
    private PageNavigator<Topic> resultPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE) {
        private static final long serialVersionUID = -1L;

        @Override
        protected DataPage<Topic> fetchPage(int beginIndex, int pageSize) {
            return getTopics(beginIndex, pageSize);
        }
    };

    /**
     * Builds a paged query for the direct replies of the loaded topic, meaning topics whose
     * replyingTopic id equals its id.
     */
    private DataPage<Topic> getTopics(int beginIndex, int pageSize) {
        ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);
        // Without a loaded topic, an empty page with a total of 0 is returned instead of querying.
        if (topic == null) {
            return new DataPage<Topic>(0, 0, new ArrayList<Topic>());
        }
        criteria.add(Restrictions.eq("replyingTopic.id", topic.getId()));

		// Defaults to publish time when no sort column has been chosen.
		String orderProp = sortProperty == null ? "publishTime" : sortProperty;

		// Students see only visible replies; other users see hidden ones too.
		if(sessionContextBean.getIsStudent()){
			criteria.add(Restrictions.eq("visible", true));
		}
		if (ascending) {
			criteria.addOrder(Order.desc(orderProp));
		} else {
			criteria.addOrder(Order.asc(orderProp));
		}
        // Offset and limit come from the navigator and go straight into the criteria.
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return discussService.getDataPage(criteria);
    }

    /**
     * Action names are matched case-insensitively after trimming; an unknown action returns null.
     */
    @Override
    protected String doAction(String action) {
        if (action.trim().equalsIgnoreCase("save")) {
            return save();
        }
        // 回复以外的操作只有本课程的老师可以做
        if (!admin) {
            // Non-admins get a failure result for every remaining action, and no data is touched.
            return actionFailed();
        }
        if (action.trim().equalsIgnoreCase("delete")) {
            return delete();
        }else if(action.trim().equalsIgnoreCase("setTopicInvisible")){
        	return setTopicInvisible();
        }else if(action.trim().equalsIgnoreCase("setTopicVisible")){
        	return setTopicVisible();
        } else if (action.trim().equalsIgnoreCase("top")) {
			// The top, essence and common actions store 2, 1 and 0 on the loaded topic itself, not
			// on a reply.
			return setTopicValue(2);
		} else if (action.trim().equalsIgnoreCase("common")) {
			return setTopicValue(0);
		} else if (action.trim().equalsIgnoreCase("essence")) {
			return setTopicValue(1);
		}
        return null;
    }

    /**
     * Deletes the topic named by deleteTopicId, which may be the loaded topic or one of its
     * replies, but only when it lies on the loaded topic's board. A missing id, or a topic on
     * another board, is skipped and still reported as success.
     */
    protected String delete() {
        Long deleteTopicId = ServletRequestUtils.getLongParameter(request,
                "deleteTopicId", 0L);
        if (deleteTopicId != null && deleteTopicId != 0 && discussService.isBoardTopic(deleteTopicId, topic.getBoard().getId())) {
            try {
                // The service gets a new Topic that carries only the id, so nothing is loaded
                // before deletion.
                discussService.deleteTopic(new Topic(deleteTopicId));
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                	log.error(StackTraceUtil.getStackTrace(e));
                }
                return actionFailed(e.getLocalizedMessage());
            }
        }
        return actionSuccess(true);
    }

    /**
     * Creates a reply to the loaded topic from the posted name and content. The reply goes on the
     * same board, is visible and open, is authored by the session account and is addressed to the
     * topic's author. It needs topic to be loaded.
     */
    protected String save() {
        Topic reply = new Topic();
        reply.setName(name);
        reply.setContent(content);
        reply.setReplyingTopic(topic);
        reply.setClosed(false);
        reply.setBoard(topic.getBoard());
        reply.setPublishTime(new Timestamp(System.currentTimeMillis()));
        reply.setVisible(true);
        reply.setAuthorAccount(sessionContextBean.getUserAccount());
        reply.setReplyingUser(topic.getAuthorAccount());
        // A service failure becomes a failure result that carries the exception message, instead
        // of propagating.
        try {
            discussService.saveOrUpdateTopic(reply);
        } catch (RuntimeException e) {
            if (log.isErrorEnabled()) {
                log.error(e.getLocalizedMessage());
            }
            return actionFailed(e.getLocalizedMessage());
        }
        return actionSuccess();
    }
    /**
     * 讨论话题置顶
     */
    protected String top() {
        topic.setValue(2);
        try {
            discussService.saveOrUpdateTopic(topic);
        } catch (RuntimeException e) {
            if (log.isErrorEnabled()) {
                log.error(e.getLocalizedMessage());
            }
        }
        return actionSuccess();
    }

    /**
     * 设置话题不可见
     */
    protected String setTopicInvisible(){
    	// Reads the target from visiableTopicId and hides it only when it lies on the loaded
    	// topic's board. Otherwise nothing changes and success is still returned.
    	Long visiableTopicId = ServletRequestUtils.getLongParameter(request, "visiableTopicId", 0L);
    	if (visiableTopicId != null && visiableTopicId!= 0 && discussService.isBoardTopic(visiableTopicId, topic.getBoard().getId())) {
    		try {
    			// This local variable shadows the field, so the loaded topic itself is not changed
    			// in memory.
    			Topic topic= discussService.getTopic(visiableTopicId);
    			topic.setVisible(false);
    			discussService.saveOrUpdateTopic(topic);
    		} catch (RuntimeException e) {
    			if (log.isErrorEnabled()) {
    				log.error(e.getLocalizedMessage());
    			}
    			return actionFailed(e.getLocalizedMessage());
    		}
    	}
    	return actionSuccess();
    }

	/**
	 * Changes the loaded topic in place before saving, so the field holds the new value even if
	 * the save throws.
	 */
	protected String setTopicValue(int value) {
		try {
			topic.setValue(value);
			discussService.saveOrUpdateTopic(topic);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(e.getLocalizedMessage());
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess();
	}
    /**
     * 设置话题可见
     */
	protected String setTopicVisible() {
		// Works like setTopicInvisible, but reads the id from invisiableTopicId and sets visible
		// to true.
		Long invisiableTopicId = ServletRequestUtils.getLongParameter(request,
				"invisiableTopicId", 0L);
		if (invisiableTopicId != null && invisiableTopicId != 0 && discussService.isBoardTopic(invisiableTopicId, topic.getBoard().getId())) {
			try {
				Topic topic = discussService.getTopic(invisiableTopicId);
				topic.setVisible(true);
				discussService.saveOrUpdateTopic(topic);
			} catch (RuntimeException e) {
				if (log.isErrorEnabled()) {
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		return actionSuccess();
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

	public String getContent() {
		return content;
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

	public boolean isAdmin() {
		return admin;
	}

	public void setContent(String content) {
		this.content = content;

	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}
}
