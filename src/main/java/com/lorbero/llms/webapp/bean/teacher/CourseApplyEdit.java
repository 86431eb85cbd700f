/*
 * Creates, edits and deletes a teacher's course applications. initialData loads the application
 * named by the "applyId" parameter, or starts a new one stamped with the current time and the
 * current user. It also loads all departments, plus the majors of the department named in the
 * request. The department and major setters write straight into that application, so they need it
 * to exist first. After an action, afterDoAction reloads the applications filed under the current
 * user's account.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.CourseApply;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * Course apply edit bean.
 *
 */
public class CourseApplyEdit extends BaseBean {
    /** serial version UID. */
    private static final long serialVersionUID = 1L;

    /** logger. */
    private static final Log log =
        LogFactory.getLog(CourseApplyEdit.class);

    private SchoolService schoolService;

    private CourseService courseService;

    private SessionContextBean sessionContextBean;

    /**
     * majors stays null unless a non-blank department id arrives in the request.
     */
    private List<Department> departments = null;
    private List<Major> majors = null;
    /**
     * Refilled in afterDoAction, so the list shows the effect of the last save or delete.
     */
    private List<CourseApply> appliedCourses;

    private String departmentId;
    private Integer majorId;
    /**
     * Read from the request in initialData; 0 means a new application.
     */
    private Long applyId;

    private CourseApply apply;

    @Override
    protected void initialData() {
        super.initialData();

        // A missing or non-numeric parameter gives 0, which skips the lookup below.
        applyId = ServletRequestUtils.getLongParameter(request, "applyId", 0);

        if (applyId != 0L) {
            apply = courseService.getCourseApplyById(applyId);
        }

        // Covers both a missing id and an id for which getCourseApplyById returned null. The fresh
        // application gets the current time as its apply time and the session's current user as
        // proposer.
        if (apply == null) {
            apply = new CourseApply();
            apply.setApplyTime(new Timestamp(System.currentTimeMillis()));
            apply.setProposer(sessionContextBean.getCurrentUser());
        }
        departmentId = ServletRequestUtils.getStringParameter(request, "departmentId", null);

        // All departments are loaded on every request, whatever the action.
        departments = schoolService.findAllDepartments(null, true);

        if (departmentId != null && departmentId.trim().length() > 0) {
            majors = schoolService.findMajorsByDepartmentId(departmentId, true);
        }
    }

    @Override
    protected void afterDoAction() {
        super.afterDoAction();

        // Runs after the action, so an application just saved or deleted is already reflected in
        // the list.
        appliedCourses =
            courseService.findCourseAppliesByProposerAccount(sessionContextBean.getUserAccount());
    }

    @Override
    protected String doAction(String action) {
        // Compared case-insensitively after trimming; unknown actions return null.
        if (action.trim().equalsIgnoreCase("save")) {
            return save();
        } else if (action.trim().equalsIgnoreCase("delete")) {
            return delete();
        }

       return null;
    }

    /**
     * 保存修改.
     *
     * @return the action result code
     */
    protected String save() {
        try {
            // Saves whatever apply holds after initialData and the bound setters, either the
            // loaded record or the new one.
            courseService.saveOrUpdate(apply);
        } catch (RuntimeException e) {
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(e));
            }
            return actionFailed(e.getLocalizedMessage());
        }

        return actionSuccess(true);
    }

    protected String delete() {
        // Ids come from "appliedId", the applications selected in the applied list, not from
        // applyId. An empty array deletes nothing and still reports success.
        long[] ids =
            ServletRequestUtils.getLongParameters(request, "appliedId");
        if (ids != null) {
            for (long id : ids) {
                try {
                    courseService.deleteCourseApply(new CourseApply(id));
                } catch (RuntimeException e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    // The loop stops at the first failure, and earlier deletions stay done.
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }

        return actionSuccess(true);
    }

    public Long getApplyId() {
        return applyId;
    }

    public void setApplyId(Long applyId) {
        this.applyId = applyId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
        // apply must already be non-null, as initialData leaves it, or this throws
        // NullPointerException. The application receives a Department holding only this id.
        apply.setDepartment(new Department(departmentId));
    }

    public Integer getMajorId() {
        return majorId;
    }

    public void setMajorId(Integer majorId) {
        this.majorId = majorId;
        // Same write-through as setDepartmentId: apply must exist, and it receives a Major holding
        // only the id.
        apply.setMajor(new Major(majorId));
    }

    public CourseApply getApply() {
        return apply;
    }

    public void setApply(CourseApply apply) {
        this.apply = apply;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public List<Major> getMajors() {
        return majors;
    }

    public List<CourseApply> getAppliedCourses() {
        return appliedCourses;
    }

    public void setSchoolService(SchoolService schoolService) {
        this.schoolService = schoolService;
    }

    public void setCourseService(CourseService courseService) {
        this.courseService = courseService;
    }

    public void setSessionContextBean(SessionContextBean sessionContextBean) {
        this.sessionContextBean = sessionContextBean;
    }
}
