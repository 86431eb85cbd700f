/*
 * Lists bulletins page by page for a teacher, restricted to the district tied to the teacher's
 * current course, and lets the teacher delete bulletins or change their visibility. resultPage
 * calls getBulletins, which resolves the district through courseDataHelper and courseService on
 * every page fetch and applies sortProperty and ascending. doAction routes "delete", "assign" and
 * "notassign". Each of these reads the selected ids from the "bulletinId" request parameters and
 * handles them one by one, stopping at the first failure. assign gives a bulletin a publish time
 * if it lacks one, and notAssign clears it.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDistrict;
import com.lorbero.llms.service.BulletinService;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * Bulletin list edit bean.
 *
 */
public class BulletinList extends BaseBean {
    /** serial version UID. */
    private static final long serialVersionUID = -7796442752613652966L;

    /** logger. */
    private static final Log log =
        LogFactory.getLog(BulletinList.class);

    /**
     * Loads, saves and deletes bulletins and runs the paged query.
     */
    private BulletinService bulletinService;

    /**
     * Used only to look up the course-to-district mapping.
     */
    private CourseService courseService;

    /**
     * Supplies the teacher's current course, which decides whose district's bulletins are listed.
     */
    private CourseDataHelper courseDataHelper;

    private String sortProperty;
    private boolean ascending;

    /**
     * Each page fetch delegates to getBulletins, so a changed course, sort property or direction
     * takes effect on the next fetch.
     */
    private PageNavigator<Bulletin> resultPage = new PageNavigator<Bulletin>(PageNavigator.DEFAULT_PAGE_SIZE) {

        private static final long serialVersionUID = -1L;

        @Override
        protected DataPage<Bulletin> fetchPage(int beginIndex, int pageSize) {
            return getBulletins(beginIndex, pageSize);
        }
    };

    /**
     * get bulletins datapage.
     *
     * @param beginIndex first result
     * @param pageSize   max result
     * @return the date page
     */
    private DataPage<Bulletin> getBulletins(int beginIndex, int pageSize) {
        ObjectCriteria criteria = ObjectCriteria.forClass(Bulletin.class);
        // The district stays null when there is no teacher course or the course has no district
        // mapping. That null is still passed to the equality restriction rather than dropping the
        // filter.
        Course course = courseDataHelper.getTeacherCourse();
        District district = null;
        if (course != null) {
            CourseDistrict courseDistrict =
                courseService.getCourseDistrictByCourseId(course.getId());
            if (courseDistrict != null) {
                district = courseDistrict.getDistrict();
            }
        }
        criteria.add(Restrictions.eq("district", district));

        // Orders by id when no sort property is set, descending unless ascending has been set to
        // true.
        String orderProp = sortProperty == null ? "id" : sortProperty;
        if (ascending) {
            criteria.addOrder(Order.asc(orderProp));
        } else {
            criteria.addOrder(Order.desc(orderProp));
        }

        // For example, beginIndex 40 with pageSize 20 asks for matching rows 41 to 60.
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return bulletinService.getDataPage(criteria);
    }

    @Override
    protected String doAction(String action) {
        // Each check trims and ignores case, so " Assign " selects assign(); an unmatched action
        // returns null.
        if (action.trim().equalsIgnoreCase("delete")) {
            return delete();
        }

        if (action.trim().equalsIgnoreCase("assign")) {
            return assign();
        }

        if (action.trim().equalsIgnoreCase("notassign")) {
            return notAssign();
        }
        return null;
    }

    /**
     * 删除所选公告
     *
     * @return the action result code
     */
    protected String delete() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "bulletinId");
        
        // Unlike assign and notAssign, an empty selection here adds the "noItemSelect" message and
        // returns null instead of reporting success.
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    // A Bulletin holding just the id is passed to deleteBulletin.
                    bulletinService.deleteBulletin(new Bulletin(id));
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    // Returns on the first exception, so bulletins earlier in the list have
                    // already been deleted.
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        } else {
            this.addMessage(this.getMessage("noItemSelect", 0));
            return null;
        }

        return actionSuccess(true);
    }

    /**
     * 设置可见的公告.
     * @return successful code
     */
    protected String assign() {
        long[] ids =
            ServletRequestUtils.getLongParameters(request, "bulletinId");
        // With no ids selected nothing changes, and success is still reported.
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Bulletin bulletin = bulletinService.getBulletin(id);
                    // An existing publish time is kept, so assigning an already published bulletin
                    // leaves its time unchanged; only bulletins without one get the current time.
                    if (bulletin.getPublishTime() == null) {
                        bulletin.setPublishTime(new Timestamp(System.currentTimeMillis()));
                    }
                    bulletinService.saveOrUpdateBulletin(bulletin);
                    
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    // Any exception while loading or saving ends the loop with that exception's
                    // message; bulletins before it stay updated.
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }

        return actionSuccess(true);
    }

    /**
     * 设置不可见的公告.
     * @return successful code
     */
    protected String notAssign() {
        long[] ids =
            ServletRequestUtils.getLongParameters(request, "bulletinId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Bulletin bulletin = bulletinService.getBulletin(id);
                    // Clearing the publish time is the whole change; a later assign then stamps
                    // the bulletin with the time of that call.
                    bulletin.setPublishTime(null);
                    bulletinService.saveOrUpdateBulletin(bulletin);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    // As in assign, the first failure stops the loop and earlier bulletins keep
                    // their cleared publish time.
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }

        return actionSuccess(true);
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

    public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
        this.courseDataHelper = courseDataHelper;
    }

    public PageNavigator<Bulletin> getResultPage() {
        return resultPage;
    }

    public void setCourseService(CourseService courseService) {
        this.courseService = courseService;
    }

    public void setBulletinService(BulletinService bulletinService) {
        this.bulletinService = bulletinService;
    }

    public CourseDataHelper getCourseDataHelper() {
        return courseDataHelper;
    }
}
