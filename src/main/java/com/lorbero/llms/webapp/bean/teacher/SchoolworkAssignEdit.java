/*
 * Backs the teacher's form for creating or editing one schoolwork assignment. initialData resolves
 * the record from the schoolworkAssignId request parameter, or builds a new one tied to the
 * teacher's current course. The form then binds to that object, including a deadline converted to
 * and from text, and the save action writes it through CourseService. editMode tells the page
 * which of the two cases applies.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class SchoolworkAssignEdit extends BaseBean
{

    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(SchoolworkAssignEdit.class);
    private CourseService courseService;
    private SessionContextBean sessionContextBean;
    private CourseDataHelper courseDataHelper;

    /**
     * Id from the request, replaced by the stored id after a successful save so that a newly
     * created record keeps its id for the next render.
     */
    private Long schoolworkAssignId;

    private SchoolworkAssign schoolworkAssign;
    /**
     * True only when initialData found an existing record for the requested id.
     */
    private boolean editMode;

    /**
     * A missing or non-numeric parameter yields 0, which skips the lookup. An unknown id also
     * leaves the assignment null. Both cases fall through to a fresh assignment with status 1 and
     * editMode false.
     */
    @Override
    protected void initialData()
    {
        schoolworkAssignId = ServletRequestUtils.getLongParameter(request, "schoolworkAssignId", 0L);
        if (schoolworkAssignId != null && schoolworkAssignId != 0)
        {
            schoolworkAssign = courseService.getSchoolworkAssignById(schoolworkAssignId);
        }

        if (schoolworkAssign == null)
        {
            schoolworkAssign = new SchoolworkAssign();
            schoolworkAssign.setCourse(courseDataHelper.getTeacherCourse());
            schoolworkAssign.setAssignStatus(1);
            editMode = false;
        }
        else
        {
            editMode = true;
        }
    }

    /**
     * Matches only the exact word save after trimming. Any other action returns null and has no
     * side effects.
     */
    @Override
    protected String doAction(String action)
    {
        if (action.trim().equals("save"))
        {
            return save();
        }
        return null;
    }

    /**
     * Requires schoolworkAssign to have been built by initialData. Status 1 stamps the current
     * time on every save, so re-saving moves the assign time forward; any other status clears it.
     * A RuntimeException from the service is logged and returned through actionFailed instead of
     * propagating.
     */
    protected String save()
    {
        if (schoolworkAssign.getAssignStatus() == 1)
        {
            schoolworkAssign.setAssignTime(new Date());
        }
        else
        {
            schoolworkAssign.setAssignTime(null);
        }

        try
        {
            courseService.saveOrUpdateSchoolworkAssign(schoolworkAssign);
            schoolworkAssignId = schoolworkAssign.getId();
        }
        catch (RuntimeException e)
        {
            if (log.isErrorEnabled())
            {
                log.error(e.getLocalizedMessage());
            }
            return actionFailed(e.getLocalizedMessage());
        }
        return actionSuccess(true);
    }

    /**
     * Returns null rather than an empty list when the session has no current user.
     */
    public List<Schoolwork> getOwnerSchoolworks()
    {
        if (sessionContextBean.getCurrentUser() != null)
        {
            return courseService.findSchoolworksByOwnerId(sessionContextBean.getCurrentUser().getId());
        }
        return null;
    }

    /**
     * Text form of the deadline in the base class's date format, or null when no deadline is set.
     */
    public String getDeadline()
    {
        return (schoolworkAssign.getDeadline() == null) ? null : getDateFormat().format(schoolworkAssign.getDeadline());
    }

    /**
     * Parses the text with the base class's date pattern. A null value clears the deadline.
     */
    public void setDeadline(String deadline)
    {
        if (deadline != null)
        {
            schoolworkAssign.setDeadline(parseDate(deadline, getDatePattern()));
        }
        else
        {
            schoolworkAssign.setDeadline(null);
        }
    }

    public Long getSchoolworkAssignId()
    {
        return schoolworkAssignId;
    }

    public void setSchoolworkAssignId(Long schoolworkAssignId)
    {
        this.schoolworkAssignId = schoolworkAssignId;
    }

    public SchoolworkAssign getSchoolworkAssign()
    {
        return schoolworkAssign;
    }

    public void setSchoolworkAssign(SchoolworkAssign schoolworkAssign)
    {
        this.schoolworkAssign = schoolworkAssign;
    }

    public void setCourseService(CourseService courseService)
    {
        this.courseService = courseService;
    }

    public void setSessionContextBean(SessionContextBean sessionContextBean)
    {
        this.sessionContextBean = sessionContextBean;
    }

    public void setCourseDataHelper(CourseDataHelper courseDataHelper)
    {
        this.courseDataHelper = courseDataHelper;
    }

    public boolean isEditMode()
    {
        return editMode;
    }

    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
    }

}
