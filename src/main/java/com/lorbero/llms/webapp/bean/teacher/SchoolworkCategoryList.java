/*
 * Lists the current user's schoolwork categories page by page and deletes the ones the user
 * selects. The page navigator calls back into getSchoolworkCategorys for each page. That method
 * builds a criteria query filtered by owner id and the optional name text, ordered by sortProperty
 * and ascending, so those fields must be set before a page is fetched. doAction sends a "delete"
 * action to delete, which checks the ownership of every submitted id before removing it.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.SchoolworkCategory;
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

public class SchoolworkCategoryList extends BaseBean {
	
	private static final long serialVersionUID = 1L;

	/** the logger */
	private static final Log log = LogFactory.getLog(SchoolworkCategoryList.class);
	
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
	private String schoolworkCategoryName;
	
	
	/**
	 * Anonymous navigator whose fetchPage delegates to this bean, so each page request runs a
	 * fresh query with the filter and sort fields as they are at that moment.
	 */
	private PageNavigator<SchoolworkCategory> page = new PageNavigator<SchoolworkCategory>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<SchoolworkCategory> fetchPage(int beginIndex, int pageSize) {
			return getSchoolworkCategorys(beginIndex, pageSize);
		}
	};
	
	private DataPage<SchoolworkCategory> getSchoolworkCategorys(int beginIndex, int pageSize) 
	{
		ObjectCriteria criteria = ObjectCriteria.forClass(SchoolworkCategory.class);
				
		// Restricts rows to the current user's categories; a current user must be present, since
		// its id is read without a null check.
		criteria.add(Restrictions.eq("owner.id", sessionContextBean.getCurrentUser().getId()));
		
		// Blank or whitespace-only text adds no name filter; otherwise the trimmed text is passed
		// to like unchanged, with no wildcards added here.
		if(schoolworkCategoryName != null && schoolworkCategoryName.trim().length() > 0)
			criteria.add(Restrictions.like("name", schoolworkCategoryName.trim()));
		
		// Without a sort property the list sorts by id, and because ascending defaults to false,
		// the first view shows the highest ids first.
		String orderProp = (sortProperty == null) ? "id" : sortProperty;

		if(ascending)
			criteria.addOrder(Order.asc(orderProp));
		else
			criteria.addOrder(Order.desc(orderProp));
		
		// The window comes from the navigator: for example, beginIndex 20 and pageSize 10 return
		// the 21st to 30th matching rows in the chosen order.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		
		return this.courseService.getDataPage(criteria);
	}	
	
	@Override
	protected String doAction(String action)
	{
		// Unlike the edit beans, the action name is trimmed and then matched ignoring case.
		if (action.trim().equalsIgnoreCase("delete"))
			return delete();
		else
			return null;
	}
	
	protected String delete()
	{
		// Each selected item submits one value under this name; when the parameter is absent the
		// array is empty and the noItemSelect branch runs.
		int[] ids = ServletRequestUtils.getIntParameters(request, "schoolworkCategoryId");

		if(ids != null && ids.length > 0) {
			for(int id : ids) {
				try {
					// Ids that match no record or belong to another user are skipped silently, so
					// only the user's own categories are deleted, whatever ids arrive.
					if (!isOwnedByCurrentUser(courseService.getSchoolworkCategoryById(id)))
						continue;
					// Deletion is given an id-only category object, not the record loaded for the
					// ownership check.
					courseService.deleteSchoolworkCategory(new SchoolworkCategory(id));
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
	 * Compares the owner id with the current user's id using equals, rather than comparing user
	 * objects; a null at any step counts as not owned.
	 */
	private boolean isOwnedByCurrentUser(SchoolworkCategory category)
	{
		if (category == null || category.getOwner() == null || sessionContextBean.getCurrentUser() == null)
			return false;
		Object ownerId = category.getOwner().getId();
		Object currentUserId = sessionContextBean.getCurrentUser().getId();
		return ownerId != null && ownerId.equals(currentUserId);
	}
	
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}
	
	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
	public PageNavigator<SchoolworkCategory> getPage() {
		return page;
	}	
	
}
