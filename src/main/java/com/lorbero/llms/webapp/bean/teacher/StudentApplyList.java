/*
 * Lists student applications for the teacher's current course, one page at a time, and lets the
 * teacher approve, reject or delete the ones selected. The navigator gets its rows from
 * getStudentApplies, which builds a query from the bean's sort fields and course-name fields. Each
 * action reads the selected ids from the applyId request parameter and drops any id that
 * isOfTeacherCourse rejects. Failures are logged and returned as a failed action carrying the
 * exception's message.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.StudentApply;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class StudentApplyList extends BaseBean {
    private static final long serialVersionUID = 1L;
    private final static Log log = LogFactory.getLog(StudentApplyList.class);

    private CourseService courseService;
    private SessionContextBean sessionContextBean;
    private CourseDataHelper courseDataHelper;

    // values.
    private String sortProperty;
    private boolean ascending;

    private String courseName;

    /**
     * fetchPage hands off to getStudentApplies, so each fetched page uses the sort and filter
     * values current at that moment.
     */
    private PageNavigator<StudentApply> page = new PageNavigator<StudentApply>(PageNavigator.DEFAULT_PAGE_SIZE) {
        private static final long serialVersionUID = -1L;

        protected DataPage<StudentApply> fetchPage(int beginIndex, int pageSize) {
            return getStudentApplies(beginIndex, pageSize);
        }

    };

    private DataPage<StudentApply> getStudentApplies(int beginIndex, int pageSize) {
        ObjectCriteria criteria = ObjectCriteria.forClass(StudentApply.class);
        criteria.add(Restrictions.eq("course", courseDataHelper.getTeacherCourse()));
        // A blank or whitespace-only name adds no filter; otherwise the trimmed name narrows the
        // rows by course name.
        if (courseName != null && courseName.trim().length() > 0) {
            criteria.add(Restrictions.like("course.name", courseName.trim()));
        }
        // Example: sortProperty null and ascending left at its default false give
        // Order.desc("id"), so the largest id comes first.
        String orderProp = sortProperty == null ? "id" : sortProperty;
        if (ascending) {
            criteria.addOrder(Order.asc(orderProp));
        } else {
            criteria.addOrder(Order.desc(orderProp));
        }
        // The offset and size come unchanged from the navigator; beginIndex 20 with pageSize 10
        // asks for at most ten rows after the first twenty.
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return courseService.getDataPage(criteria);
    }

    /**
     * The action name is trimmed and compared ignoring case, so " Approve " reaches approve(); any
     * other name returns null.
     */
    protected String doAction(String action) {
        if (action.trim().equalsIgnoreCase("delete")) {
            return delete();
        } else if (action.trim().equalsIgnoreCase("approve")) {
            return approve();
        } else if (action.trim().equalsIgnoreCase("reject")) {
            return reject();
        } else {
            return null;
        }
    }

    protected String approve() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "applyId");
        // When no id array comes back, the service is not called and success is still reported.
        if (ids != null) {
            List<StudentApply> applies = new ArrayList<StudentApply>();
            for (long id : ids) {
                // Each id costs one lookup. Ids of other courses or unknown ids are skipped
                // silently, and if every id is skipped the service still gets an empty list.
                if (isOfTeacherCourse(id)) {
                    applies.add(new StudentApply(id));
                }
            }
            try {

                // approve passes 1 and reject passes -1 to the same service method, each with the
                // session's user account.
                courseService.approveStudentApplies(applies, 1, sessionContextBean.getUserAccount());

            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error(StackTraceUtil.getStackTrace(e));
                }
                return actionFailed(e.getLocalizedMessage());
            }
        }
        return actionSuccess(true);
    }

    protected String reject() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "applyId");
        if (ids != null) {
            List<StudentApply> applies = new ArrayList<StudentApply>();
            for (long id : ids) {
                if (isOfTeacherCourse(id)) {
                    applies.add(new StudentApply(id));
                }
            }
            try {
                courseService.approveStudentApplies(applies, -1, sessionContextBean
                        .getUserAccount());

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
     * Each id gets its own service call inside the loop, so the first failure returns at once and
     * later ids are not tried.
     */
    protected String delete() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "applyId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    if (!isOfTeacherCourse(id)) {
                        continue;
                    }
                    courseService.deleteStudentApply(new StudentApply(id));
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }

            return actionSuccess(true);
        }
        // With no ids selected, null is returned with no message.
        return null;
    }

    /** Only the applies to the teacher's course, which the list shows, are acted on. */
    private boolean isOfTeacherCourse(long applyId) {
        // A missing apply, a missing course or a different course id all yield false; equals also
        // yields false when the teacher's course id is null.
        StudentApply apply = courseService.getStudentApplyById(applyId);
        return apply != null && apply.getCourse() != null
                && apply.getCourse().getId().equals(courseDataHelper.getTeacherCourseId());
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseService(CourseService courseService) {
        this.courseService = courseService;
    }

    public void setSessionContextBean(SessionContextBean sessionContextBean) {
        this.sessionContextBean = sessionContextBean;
    }

    public PageNavigator<StudentApply> getPage() {
        return page;
    }

    public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
        this.courseDataHelper = courseDataHelper;
    }

}
