/*
 * Loads or prepares a single student group for an edit form and saves it. initialData reads
 * "studentGroupId" from the request: a positive id loads that group and sets editMode to true.
 * Otherwise, or when no group is found, a new group attached to the teacher's course is created
 * and editMode is false. save passes whatever studentGroup currently holds to the service.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.StudentGroup;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class StudentGroupEdit extends BaseBean {
    private static final long serialVersionUID = -8940874824062514687L;
    private final static Log log = LogFactory.getLog(StudentGroupEdit.class);

    private CourseService courseService;
    private CourseDataHelper courseDataHelper;

    // values.
    private Long studentGroupId;
    private StudentGroup studentGroup;
    private boolean editMode;

    @Override
    protected void initialData() {
        // Spring returns the default 0 when the parameter is missing or not a number, so the value
        // is never null here, and 0 means a new group.
        studentGroupId = ServletRequestUtils.getLongParameter(request, "studentGroupId", 0);
        if (studentGroupId != null && studentGroupId > 0) {
            studentGroup = courseService.getStudentGroupById(studentGroupId);
        }
        // Also covers an id that matched no record, which falls back to a new group instead of an
        // error.
        if (studentGroup == null) {
            studentGroup = new StudentGroup();
            studentGroup.setCourse(courseDataHelper.getTeacherCourse());
            editMode = false;
        } else {
            editMode = true;
        }
        // Runs after studentGroup is set, so base initialization sees the prepared group.
        super.initialData();
    }

    /**
     * Only RuntimeException is caught; its stack trace is logged and its localized message is
     * returned through actionFailed.
     */
    protected String save() {

        try {
            courseService.saveOrUpdateStudentGroup(studentGroup);
        } catch (RuntimeException e) {
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(e));
            }
            return actionFailed(e.getLocalizedMessage());
        }
        return actionSuccess(true);

    }

    /**
     * Only "save" (in any letter case) is handled; the name is not trimmed, and other names return
     * null.
     */
    protected String doAction(String action) {
        if (action.equalsIgnoreCase("save")) {
            return save();
        }
        return null;
    }

    public void setCourseService(CourseService courseService) {
        this.courseService = courseService;
    }

    public Long getStudentGroupId() {
        return studentGroupId;
    }

    public void setStudentGroupId(Long studentGroupId) {
        this.studentGroupId = studentGroupId;
    }

    public StudentGroup getStudentGroup() {
        return studentGroup;
    }

    public void setStudentGroup(StudentGroup studentGroup) {
        this.studentGroup = studentGroup;
    }

    public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
        this.courseDataHelper = courseDataHelper;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

}
