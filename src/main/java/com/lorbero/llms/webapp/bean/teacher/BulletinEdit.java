/*
 * Prepares a bulletin form for the teacher's current course and saves it. initialData first makes
 * sure the course has a CourseDistrict, creating and saving one named after the course if needed.
 * It then loads the bulletin given by bulletinId, or builds a new one in that district with the
 * session user as author and promulgator. editMode tells the page which of these cases applies.
 * save turns publishState into the publish time and stores the bulletin through BulletinService.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDistrict;
import com.lorbero.llms.service.BulletinService;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * Bulletin edit bean.
 *
 */
public class BulletinEdit extends BaseBean {

    /** serial version UID. */
    private static final long serialVersionUID = -8940874824062514687L;

    /** logger. */
    private static final Log log =
        LogFactory.getLog(BulletinEdit.class);

    private BulletinService bulletinService;

    private CourseService courseService;

    private CourseDataHelper courseDataHelper;

    private SessionContextBean sessionContextBean;

    private Long bulletinId;

    /** current bulletin. */
    private Bulletin bulletin;
    
    /** 是否发布  */
    private boolean publishState = true;   

    /**
     * 是否可编辑.
     */
    private boolean editMode;

    @Override
    protected void initialData() {
        // A missing bulletinId becomes 0, which below means a new bulletin is prepared.
        bulletinId = ServletRequestUtils.getLongParameter(request, "bulletinId", 0);

        Course course = courseDataHelper.getTeacherCourse();
        // With no current course nothing is loaded, super.initialData is not reached, and bulletin
        // keeps whatever value it already had.
        if (course == null) {
            if (log.isErrorEnabled())
                log.error("Current course is null");
            return;
        }
        CourseDistrict courseDistrict =
            courseService.getCourseDistrictByCourseId(course.getId());
        //如果课程没有建立地区就新建一个，地区名称使用课程名称
        if (courseDistrict == null) {
            // Bulletins are listed by district, so a course needs a district before a bulletin can
            // be attached to it; the new district takes the course name.
            courseDistrict = new CourseDistrict();
            District district = new District();
            district.setName(course.getName());
            courseDistrict.setCourse(course);
            courseDistrict.setDistrict(district);

            // A failed save is only logged. The new district object is still handed to a new
            // bulletin below, even if it was not stored.
            try {
                courseService.saveOrUpdateCourseDistrict(courseDistrict);
            } catch (RuntimeException e) {
                if (log.isErrorEnabled()) {
                    log.error(StackTraceUtil.getStackTrace(e));
                }
            }
        }

        if ((bulletinId != null) && (bulletinId != 0L)) {
            bulletin = bulletinService.getBulletin(bulletinId);
        }

        // Reached both when no id was given and when getBulletin returns null for the id. In
        // either case a fresh bulletin is prepared and editMode is false.
        if (bulletin == null) {
            bulletin = new Bulletin();
            bulletin.setDistrict(courseDistrict.getDistrict());
            bulletin.setAuthorAccount(sessionContextBean.getUserAccount());
            bulletin.setPromulgator(sessionContextBean.getCurrentUser().getName());
            editMode = false;
        } else {
            editMode = true; //修改公告
        }

        super.initialData();
    }

    /**
     * 保存修改.
     *
     * @return the action result code
     */
    protected String save() {
        // Saving always rewrites the publish time. With publishState true, the default, it becomes
        // now, even for a bulletin published earlier. With it false the time is cleared, which is
        // what BulletinList's notAssign does to hide a bulletin.
        if (publishState) {
            bulletin.setPublishTime(new Timestamp(System.currentTimeMillis()));
        } else {
            bulletin.setPublishTime(null);
        }
        try {
            bulletinService.saveOrUpdateBulletin(bulletin);
        } catch (RuntimeException e) {
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(e));
            }
            return actionFailed(e.getLocalizedMessage());
        }

        return actionSuccess(true);
    }

    public void setSessionContextBean(SessionContextBean sessionContextBean) {
        this.sessionContextBean = sessionContextBean;
    }

    @Override
    protected String doAction(String action) {
        if (action.equalsIgnoreCase("save")) {
            return save();
        }

        return null;
    }

    /**
     * Returns null for a bulletin with no publish time; otherwise returns the time formatted by
     * getTimestampFormat from the base bean.
     */
    public String getPublishTime() {
        return bulletin.getPublishTime() == null ? null :
                getTimestampFormat().format(bulletin.getPublishTime());
    }

    public void setBulletinService(BulletinService bulletinService) {
        this.bulletinService = bulletinService;
    }

    public Bulletin getBulletin() {
        return bulletin;
    }

    public void setBulletin(Bulletin bulletin) {
        this.bulletin = bulletin;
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

    public Long getBulletinId() {
        return bulletinId;
    }

    public void setBulletinId(Long bulletinId) {
        this.bulletinId = bulletinId;
    }

    public boolean isPublishState() {
        return publishState;
    }

    public void setPublishState(boolean publishState) {
        this.publishState = publishState;
    }
}
