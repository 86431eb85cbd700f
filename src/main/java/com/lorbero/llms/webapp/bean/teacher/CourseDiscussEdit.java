/*
 * Edits the single discussion setup of the teacher's current course. initialData looks up the
 * course's CourseDiscuss and, if there is none, builds one in memory with a new board named after
 * the course. save then stores it through CourseService. editMode tells the page whether an
 * existing setup was found.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDiscuss;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Discuss panel edit bean.
 *
 */
public class CourseDiscussEdit extends BaseBean {

    /** serial version UID. */
    private static final long serialVersionUID = -8940874824062514687L;

    /** logger. */
    private static final Log log =
        LogFactory.getLog(CourseDiscussEdit.class);

    private CourseService courseService;

    private CourseDataHelper courseDataHelper;

    private Long courseDiscussId;

    /** current course discuss. */
    private CourseDiscuss courseDiscuss;

    /**
     * 是否可编辑.
     */
    private boolean editMode;

    @Override
    protected void initialData() {

        Course course = courseDataHelper.getTeacherCourse();
        // Without a current course, courseDiscuss stays unset and the base initialization is
        // skipped.
        if (course == null) {
            if (log.isErrorEnabled())
                log.error("Current course is null");
            return;
        }

        courseDiscuss =
            courseService.getCourseDiscussByCourseId(course.getId());
        // Nothing is stored until save. The new board is publishable and of type 1, the type
        // BoardList leaves out, so course boards stay off the general board list.
        if (courseDiscuss == null) {
            courseDiscuss = new CourseDiscuss();
            Board board = new Board();
            board.setName(course.getName());
            board.setPublishable(true);
            board.setType(1);
            courseDiscuss.setBoard(board);
            courseDiscuss.setCourse(course);

            editMode = false;
        } else {
            editMode = true; // 修改讨论版
        }

        super.initialData();
    }

    /**
     * 保存修改.
     *
     * @return the action result code
     */
    protected String save() {
        
        try {
            // saveOrUpdate covers both cases: the new object built in initialData and one loaded
            // for the course.
            courseService.saveOrUpdateCourseDiscuss(courseDiscuss);
        } catch (RuntimeException e) {
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(e));
            }
            return actionFailed(e.getLocalizedMessage());
        }

        return actionSuccess(true);
    }

    @Override
    protected String doAction(String action) {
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

    public Long getCourseDiscussId() {
        return courseDiscussId;
    }

    public void setCourseDiscussId(Long courseDiscussId) {
        this.courseDiscussId = courseDiscussId;
    }

    public CourseDiscuss getCourseDiscuss() {
        return courseDiscuss;
    }

    public void setCourseDiscuss(CourseDiscuss courseDiscuss) {
        this.courseDiscuss = courseDiscuss;
    }
}
