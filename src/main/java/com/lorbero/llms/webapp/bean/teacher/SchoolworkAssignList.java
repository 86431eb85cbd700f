/*
 * Backs a teacher's paged list of schoolwork assignments for one course and applies bulk actions
 * to the rows a request selects. The page navigator built in the constructor calls back into
 * getSchoolworkAssigns whenever it needs rows. Each fetch therefore reads the current name filter,
 * sort property and direction from this bean's fields. doAction sends a request action to delete,
 * assign or notAssign. Each of these reads the selected ids from the schoolworkAssignId request
 * parameter and works through them in order, returning actionFailed at the first exception or
 * actionSuccess(true) at the end.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 
 * SchoolworkAssignList is a backing bean to manage the list of
 * SchoolworkAssigns.
 * 
 */
public class SchoolworkAssignList extends BaseBean
{

    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(SchoolworkAssignList.class);
    private CourseService courseService;
    private CourseDataHelper courseDataHelper;

    /**
     * Property name handed to Order; when null the list sorts by id.
     */
    private String sortProperty;
    /**
     * Defaults to false, so until it is set the rows come in descending order.
     */
    private boolean ascending;

    private String schoolworkAssignName;
    private PageNavigator<SchoolworkAssign> page;

    public SchoolworkAssignList()
    {
        // The anonymous subclass only forwards fetchPage to the enclosing bean, so the query is
        // built from this bean's filter and sort fields at the time each page is fetched.
        page = new PageNavigator<SchoolworkAssign>(PageNavigator.DEFAULT_PAGE_SIZE)
        {
            private static final long serialVersionUID = -1L;

            @Override
            protected DataPage<SchoolworkAssign> fetchPage(int beginIndex, int pageSize)
            {
                return getSchoolworkAssigns(beginIndex, pageSize);
            }
        };
    }

    /**
     * Restricts the query to the course id given by courseDataHelper, narrows it by name when a
     * non-blank filter is set, then orders it and cuts it to one page. For example, sortProperty
     * null and ascending false give Order.desc("id"), and beginIndex 20 with pageSize 10 skips 20
     * rows and asks for at most 10.
     */
    private DataPage<SchoolworkAssign> getSchoolworkAssigns(int beginIndex, int pageSize)
    {
        ObjectCriteria criteria = ObjectCriteria.forClass(SchoolworkAssign.class);
        criteria.add(Restrictions.eq("course.id", courseDataHelper.getTeacherCourseId()));
        // Blank or whitespace-only text adds no restriction; otherwise the trimmed text becomes
        // the like pattern, with no wildcards added here.
        if (schoolworkAssignName != null && schoolworkAssignName.trim().length() > 0)
        {
            criteria.add(Restrictions.like("name", schoolworkAssignName.trim()));
        }

        String orderProp = (sortProperty == null) ? "id" : sortProperty;
        if (ascending)
        {
            criteria.addOrder(Order.asc(orderProp));
        }
        else
        {
            criteria.addOrder(Order.desc(orderProp));
        }
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return courseService.getDataPage(criteria);
    }

    @Override
    protected String doAction(String action)
    {
        // Each action name is trimmed and compared ignoring case, so " Delete " picks delete; any
        // other name returns null.
        if (action.trim().equalsIgnoreCase("delete"))
        {
            return delete();
        }
        else if (action.trim().equalsIgnoreCase("assign"))
        {
            return assign();
        }
        else if (action.trim().equalsIgnoreCase("notassign"))
        {
            return notAssign();
        }
        return null;
    }

    protected String delete()
    {
        // All values of the repeated parameter are read, one per selected row.
        long[] ids = ServletRequestUtils.getLongParameters(request, "schoolworkAssignId");
        // With nothing selected, a message is added and null is returned without calling the
        // service.
        if (ids == null || ids.length <= 0)
        {
            addMessage(getMessage("noItemSelect", 2));
            return null;
        }

        // Deletion stops at the first exception; nothing deleted in earlier passes is undone by
        // this method.
        for (long id : ids)
        {
            try
            {
                courseService.forceDeleteSchoolworkAssign(new SchoolworkAssign(id));
            }
            catch (Exception e)
            {
                if (log.isErrorEnabled())
                {
                    log.error(StackTraceUtil.getStackTrace(e));
                }
                return actionFailed(e.getLocalizedMessage());
            }
        }
        return actionSuccess(true);
    }

    /**
     * Sets assign status 1 on each selected assignment and saves it. Unlike delete, an empty
     * selection still ends in actionSuccess(true).
     */
    protected String assign()
    {
        long[] ids = ServletRequestUtils.getLongParameters(request, "schoolworkAssignId");

        if (ids != null && ids.length > 0)
        {
            for (long id : ids)
            {
                try
                {
                    SchoolworkAssign schoolworkAssign = courseService.getSchoolworkAssignById(id);
                    schoolworkAssign.setAssignStatus(1);
                    // An assignment that already has an assign time keeps it, so assigning it
                    // again does not move its time.
                    if (schoolworkAssign.getAssignTime() == null)
                    {
                        schoolworkAssign.setAssignTime(new Date());
                    }
                    courseService.saveOrUpdateSchoolworkAssign(schoolworkAssign);
                }
                catch (Exception e)
                {
                    if (log.isErrorEnabled())
                    {
                        log.error(e.getLocalizedMessage());
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }
        return actionSuccess(true);
    }

    /**
     * Reverses assign by setting status 0 and clearing the assign time, so a later assign stamps a
     * fresh time.
     */
    protected String notAssign()
    {
        long[] ids = ServletRequestUtils.getLongParameters(request, "schoolworkAssignId");

        if (ids != null && ids.length > 0)
        {
            for (long id : ids)
            {
                SchoolworkAssign schoolworkAssign = courseService.getSchoolworkAssignById(id);
                schoolworkAssign.setAssignStatus(0);
                schoolworkAssign.setAssignTime(null);
                try
                {
                    courseService.saveOrUpdateSchoolworkAssign(schoolworkAssign);
                }
                catch (Exception e)
                {
                    if (log.isErrorEnabled())
                    {
                        log.error(e.getLocalizedMessage());
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }
        return actionSuccess(true);
    }

    public String getSortProperty()
    {
        return sortProperty;
    }

    public void setSortProperty(String sortProperty)
    {
        this.sortProperty = sortProperty;
    }

    public boolean isAscending()
    {
        return ascending;
    }

    public void setAscending(boolean ascending)
    {
        this.ascending = ascending;
    }

    public void setCourseService(CourseService courseService)
    {
        this.courseService = courseService;
    }

    public String getSchoolworkAssignName()
    {
        return schoolworkAssignName;
    }

    public void setSchoolworkAssignName(String schoolworkAssignName)
    {
        this.schoolworkAssignName = schoolworkAssignName;
    }

    /**
     * Created once in the constructor; no setter replaces it.
     */
    public PageNavigator<SchoolworkAssign> getPage()
    {
        return page;
    }

    public void setCourseDataHelper(CourseDataHelper courseDataHelper)
    {
        this.courseDataHelper = courseDataHelper;
    }

}
