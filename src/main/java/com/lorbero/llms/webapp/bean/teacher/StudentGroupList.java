/*
 * Lists the student groups of the teacher's current course, one page at a time, and deletes the
 * groups selected on the page. The navigator gets its rows from getStudentGroups, which filters on
 * the course id supplied by the helper and applies the bean's sort fields. doAction marks the page
 * expired before it dispatches, and delete reads the ids from the studentGroupId request
 * parameter.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.StudentGroup;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class StudentGroupList extends BaseBean {
    private static final long serialVersionUID = 889347103418624889L;
    private final static Log log = LogFactory.getLog(StudentGroupList.class);
    private CourseService courseService;
    private CourseDataHelper courseDataHelper;
    // values.
    private String sortProperty;
    private boolean ascending;
    /**
     * Each page comes from getStudentGroups, so changes to sortProperty or ascending take effect
     * on the next fetched page.
     */
    private PageNavigator<StudentGroup> page = new PageNavigator<StudentGroup>(PageNavigator.DEFAULT_PAGE_SIZE) {
        private static final long serialVersionUID = -1L;

        protected DataPage<StudentGroup> fetchPage(int beginIndex, int pageSize) {
            return getStudentGroups(beginIndex, pageSize);
        }

    };

    private DataPage<StudentGroup> getStudentGroups(int beginIndex, int pageSize) {
        ObjectCriteria criteria = ObjectCriteria.forClass(StudentGroup.class);
        // This filters on the course id rather than on the course object. With no sort property
        // and ascending at its default false, the order is id descending.
        criteria.add(Restrictions.eq("course.id", courseDataHelper.getTeacherCourseId()));
        String orderProp = sortProperty == null ? "id" : sortProperty;
        if (ascending) {
            criteria.addOrder(Order.asc(orderProp));
        } else {
            criteria.addOrder(Order.desc(orderProp));
        }
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return courseService.getDataPage(criteria);
    }

    public String delete() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "studentGroupId");
        // Ids are deleted one call at a time; the first exception is logged and returned as a
        // failed action, and later ids are not tried.
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    courseService.deleteStudentGroup(new StudentGroup(id));
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }

            return actionSuccess(true);
        } else {
            // An empty selection adds the noItemSelect message instead, with 2 passed to
            // getMessage as given, and returns null.
            addMessage(getMessage("noItemSelect", 2));
            return null;
        }
    }

    protected String doAction(String action) {
        // This runs before the name is checked, so an unknown action still marks the page expired.
        // The name is compared ignoring case but is not trimmed.
        page.setPageExpired(true);

        if (action.equalsIgnoreCase("delete")) {
            return delete();
        }
        return null;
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

    public PageNavigator<StudentGroup> getPage() {
        return page;
    }

    public void setCourseService(CourseService courseService) {
        this.courseService = courseService;
    }

    public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
        this.courseDataHelper = courseDataHelper;
    }
}
