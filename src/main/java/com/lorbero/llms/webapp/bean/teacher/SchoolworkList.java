/*
 * Lists the current user's schoolworks page by page and deletes the selected ones. Each page fetch
 * from the navigator runs getSchoolworks, which filters by owner id and the optional name text and
 * orders by sortProperty, so the filter and sort fields must be set before a page is requested.
 * doAction sends a "delete" action to delete. That method loads each submitted schoolwork and
 * force-deletes it only when the current user owns it.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class SchoolworkList extends BaseBean {
	
	private static final long serialVersionUID = 1L;

	/** the logger */
	private static final Log log = LogFactory.getLog(SchoolworkList.class);
	
	private CourseService courseService;
	
	private SessionContextBean sessionContextBean;
	
	@Getter
	@Setter	
	private String sortProperty;

	@Getter
	@Setter	
	private boolean ascending;	
	
	@Getter
	@Setter
	private String schoolworkName;
	
	/**
	 * fetchPage delegates back to this bean, so every page reflects the filter and sort fields
	 * current at that moment.
	 */
	private PageNavigator<Schoolwork> page = new PageNavigator<Schoolwork>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Schoolwork> fetchPage(int beginIndex, int pageSize) {
			return getSchoolworks(beginIndex, pageSize);
		}
	};
	
	private DataPage<Schoolwork> getSchoolworks(int beginIndex, int pageSize) 
	{
		ObjectCriteria criteria = ObjectCriteria.forClass(Schoolwork.class);
				
		// Only the current user's schoolworks are queried; a current user must be present, since
		// its id is read without a null check.
		criteria.add(Restrictions.eq("owner.id", sessionContextBean.getCurrentUser().getId()));
		
		// Blank or whitespace-only text adds no name filter; otherwise the trimmed text is passed
		// to like unchanged.
		if(schoolworkName != null && schoolworkName.trim().length() > 0)
			criteria.add(Restrictions.like("name", schoolworkName.trim()));
		
		// Defaults to id, and because ascending defaults to false, the highest ids come first.
		String orderProp = (sortProperty == null) ? "id" : sortProperty;

		if(ascending)
			criteria.addOrder(Order.asc(orderProp));
		else
			criteria.addOrder(Order.desc(orderProp));
		
		// For example, beginIndex 0 and pageSize 10 fetch the first ten matching rows in the
		// chosen order.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		
		return this.courseService.getDataPage(criteria);
	}	
	
	@Override
	protected String doAction(String action)
	{
		if (action.trim().equalsIgnoreCase("delete"))
			return delete();
		else
			return null;
	}
	
	protected String delete()
	{
		// Ids are read as longs, matching the Long schoolworkId; with no parameter the array is
		// empty and the noItemSelect message is shown instead.
		long[] ids = ServletRequestUtils.getLongParameters(request, "schoolworkId");

		if(ids != null && ids.length > 0) {
			for(long id : ids) {
				try {
					// Skipping ids the user does not own, or that match no record, limits deletion
					// to the user's own schoolworks.
					if (!isOwnedByCurrentUser(courseService.getSchoolworkById(id)))
						continue;
					// Deletion goes through forceDeleteSchoolwork with an id-only Schoolwork, not
					// the record loaded above.
					courseService.forceDeleteSchoolwork(new Schoolwork(id));
				} catch(Exception e) {
					if (log.isErrorEnabled())
						log.error(StackTraceUtil.getStackTrace(e));
					return this.actionFailed(e.getLocalizedMessage());
				}
			}
		} else {
			this.addMessage(this.getMessage("noItemSelect", 2));
			return null;
		}
		return this.actionSuccess(true);
	}	
	
	/**
	 * A null schoolwork, owner, current user or owner id means not owned; otherwise the two ids
	 * are compared with equals.
	 */
	private boolean isOwnedByCurrentUser(Schoolwork schoolwork)
	{
		if (schoolwork == null || schoolwork.getOwner() == null || sessionContextBean.getCurrentUser() == null)
			return false;
		Object ownerId = schoolwork.getOwner().getId();
		Object currentUserId = sessionContextBean.getCurrentUser().getId();
		return ownerId != null && ownerId.equals(currentUserId);
	}
	
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}
	
	public PageNavigator<Schoolwork> getPage() {
		return page;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	
	
}
