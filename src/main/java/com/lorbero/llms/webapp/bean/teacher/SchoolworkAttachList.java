/*
 * Backs a paged, filterable list of schoolwork attachments and deletes those selected attachments
 * that belong to the current user's schoolwork. The navigator made in the constructor calls
 * getSchoolworkAttachs for each page. That method reads the schoolwork id, the file-name filter
 * and the sort fields at fetch time. doAction maps only the action delete, trimmed and compared
 * ignoring case, to delete; any other name gives null.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.SchoolworkAttach;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * SchoolworkAttachList is a backing bean to manage the list of SchoolworkAttach
 * 
 */
public class SchoolworkAttachList extends BaseBean
{

    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(SchoolworkAttachList.class);
    private CourseService courseService;
    private SessionContextBean sessionContextBean;

    private String sortProperty;
    private boolean ascending;
    /**
     * Null or 0 lists the attachments of all schoolworks, filtered only by name.
     */
    private Long schoolworkId;
    private String schoolworkAttachName;
    private PageNavigator<SchoolworkAttach> page;

    public SchoolworkAttachList()
    {
        page = new PageNavigator<SchoolworkAttach>(PageNavigator.DEFAULT_PAGE_SIZE)
        {
            private static final long serialVersionUID = -1L;

            @Override
            protected DataPage<SchoolworkAttach> fetchPage(int beginIndex, int pageSize)
            {
                return getSchoolworkAttachs(beginIndex, pageSize);
            }
        };
    }

    /**
     * Builds the criteria from whichever filters are set, then adds the order and the page bounds.
     * With schoolworkId 7, name " notes " and the default sort, it asks for attachments of
     * schoolwork 7 whose fileInfo.name is like "notes", highest id first.
     */
    private DataPage<SchoolworkAttach> getSchoolworkAttachs(int beginIndex, int pageSize)
    {
        ObjectCriteria criteria = ObjectCriteria.forClass(SchoolworkAttach.class);
        if (schoolworkId != null && schoolworkId != 0)
        {
            criteria.add(Restrictions.eq("schoolwork.id", schoolworkId));
        }
        if (schoolworkAttachName != null && schoolworkAttachName.trim().length() > 0)
        {
            // Matches on the attached file's name through the fileInfo association, using the
            // trimmed text with no wildcards added here.
            criteria.add(Restrictions.like("fileInfo.name", schoolworkAttachName.trim()));
        }

        // A null sort property falls back to id; with ascending left false, the default order is
        // highest id first.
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
        if (action.trim().equalsIgnoreCase("delete"))
        {
            return delete();
        }
        return null;
    }

    protected String delete()
    {
        long[] ids = ServletRequestUtils.getLongParameters(request, "schoolworkAttachId");
        // With nothing selected, a message is added and null is returned without any service call.
        if (ids == null || ids.length <= 0)
        {
            addMessage(getMessage("noItemSelect", 2));
            return null;
        }

        // Skipped ids do not count as failures. Only an exception stops the loop and returns
        // actionFailed, and deletions made in earlier passes are left as they are.
        for (long id : ids)
        {
            try
            {
                // only the attachments of the user's own schoolwork, as the schoolwork list deletes only those
                SchoolworkAttach attach = courseService.getSchoolworkAttachById(id);
                if (attach == null || !sessionContextBean.getCurrentUser().equals(attach.getSchoolwork().getOwner()))
                {
                    continue;
                }
                // Deletes through a new instance built from the id, not through the loaded
                // attachment.
                courseService.deleteSchoolworkAttach(new SchoolworkAttach(id));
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

    public void setSessionContextBean(SessionContextBean sessionContextBean)
    {
        this.sessionContextBean = sessionContextBean;
    }

    public PageNavigator<SchoolworkAttach> getPage()
    {
        return page;
    }

    public Long getSchoolworkId()
    {
        return schoolworkId;
    }

    public void setSchoolworkId(Long schoolworkId)
    {
        this.schoolworkId = schoolworkId;
    }

    public String getSchoolworkAttachName()
    {
        return schoolworkAttachName;
    }

    public void setSchoolworkAttachName(String schoolworkAttachName)
    {
        this.schoolworkAttachName = schoolworkAttachName;
    }

}
