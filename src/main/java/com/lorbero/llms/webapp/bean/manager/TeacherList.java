/*
 * Lists teachers one page at a time and deletes the teachers the user selects. The anonymous
 * PageNavigator calls back into getTeacherList with a start index and a page size. That method
 * builds an ObjectCriteria from the department id, the search text, the fields of userParams and
 * params, and the sort settings, then asks SchoolService for a single DataPage. initialData reads
 * searchContent from the request before running the base class setup. doAction sends the "delete"
 * action to deleteSelecteds, which reads teacher ids from the request. The filter and sort fields
 * are bean properties, so whatever the page last set shapes every page fetched after it.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * @ClassName TeacherList.java TeacherList.java
 * @Description 负责管理老师的Managed Bean
 *
 */
public class TeacherList extends  BaseBean{

	private static final long serialVersionUID = 8927141129496028725L;
	private static final Log log = LogFactory.getLog(TeacherList.class);
	private SchoolService schoolService;
	private String departmentId;
	private String searchContent;
	/**
	 * Teacher-side filter values: each non-empty post, graduate school or major adds a trimmed
	 * substring match in getTeacherList.
	 */
	private Teacher params = new Teacher();
	/**
	 * User-side filter values: sex and account become exact matches and name becomes a substring
	 * match, all trimmed.
	 */
	private User userParams = new User();
	/**
	 * Property name handed to Order; if it is null or blank when a page is fetched, getTeacherList
	 * stores "id" here and that default then remains in the field.
	 */
	private  String sortProperty;
	private  boolean ascending = true;
	//分页记录
	private PageNavigator<Teacher> resultPage = new PageNavigator<Teacher>(PageNavigator.DEFAULT_PAGE_SIZE){

		private static final long serialVersionUID = 8848798537126784097L;

		// Delegates to the outer bean, so the filters and sort in force at fetch time are the ones
		// applied.
		protected DataPage<Teacher> fetchPage(int beginIndex, int pageSize) {
			return getTeacherList(beginIndex, pageSize);
		}

		
	};

	/* (non-Javadoc)
	 * @see com.lorbero.llms.webapp.bean.base.BaseBean#initialData()
	 */
	protected void initialData() {
		// Spring returns the default null when the parameter is absent, so a request without
		// searchContent clears any earlier search text.
		this.searchContent = ServletRequestUtils.getStringParameter(request, "searchContent", null);
		super.initialData();
	}

	private DataPage<Teacher> getTeacherList(final int beginIndex, final int pageSize) {
		 ObjectCriteria criteria = ObjectCriteria.forClass(Teacher.class,"teacher");
		 // Only a non-blank department id restricts the query, to an exact match on department.id.
		 if (this.departmentId != null && this.departmentId.trim().length() != 0) {
			 criteria.add(Restrictions.eq("department.id", this.departmentId));
		 }
		 if (this.searchContent != null && this.searchContent.trim().length() != 0) {
			 // The free search text must equal user.name exactly, whereas userParams' name below
			 // matches anywhere in the name; both restrictions can be added together.
			 criteria.add(Restrictions.eq("user.name", this.searchContent));
		 }
		 //构建查询条件
		 if (this.userParams != null) {
			 if (!StringTool.isEmpty(this.userParams.getSex())) {
				 criteria.add(Restrictions.eq("user.sex", this.userParams.getSex().trim()));
			 }
			 if (!StringTool.isEmpty(this.userParams.getAccount())) {
				 criteria.add(Restrictions.eq("user.account", this.userParams.getAccount().trim()));
			 }
			 if (!StringTool.isEmpty(this.userParams.getName())) {
				 criteria.add(Restrictions.like("user.name", this.userParams.getName().trim(), MatchMode.ANYWHERE));
			 }
		 }
		 if (this.params != null) {
			 if (!StringTool.isEmpty(this.params.getPost())) {
				 criteria.add(Restrictions.like("post", this.params.getPost().trim(), MatchMode.ANYWHERE));
			 }
			 if (!StringTool.isEmpty(this.params.getGraduateSchool())) {
				 criteria.add(Restrictions.like("graduateSchool", this.params.getGraduateSchool().trim(), MatchMode.ANYWHERE));
			 }
			 if (!StringTool.isEmpty(this.params.getMajor())) {
				 criteria.add(Restrictions.like("major", this.params.getMajor().trim(), MatchMode.ANYWHERE));
			 }
		 }
		 // Sorting needs a property, so an empty choice falls back to "id".
		 if (this.sortProperty == null || this.sortProperty.trim().length() == 0) {
			 this.sortProperty = "id";
		 }
			if (this.ascending) {
				criteria.addOrder(Order.asc(this.sortProperty));
			} else {
				criteria.addOrder(Order.desc(this.sortProperty));
			}
		 // The page window comes from the navigator; for example, begin 20 and size 10 asks the
		 // service for the third page of ten.
		 criteria.setFirstResult(beginIndex);
		 criteria.setMaxResults(pageSize);
		 return this.schoolService.getDataPage(criteria);
	}
	
	/**
	 * @Title deleteSelecteds
	 * @MethodName deleteSelecteds
	 * @Description 删除老师
	 */
	protected String deleteSelecteds() {
		// Spring yields an empty array when the teacherId parameter is missing or not numeric, so
		// that case reaches the no-selection branch.
		long[] selectedIds = ServletRequestUtils.getLongParameters(request, "teacherId");
		if (selectedIds != null && selectedIds.length > 0) {
			 for (int i = 0 ; i < selectedIds.length; i++) {
				 try {
					 // Teachers are deleted one call at a time; the first RuntimeException ends
					 // the loop, and ids after it are not attempted.
					 this.schoolService.deleteTeacher(new Teacher(selectedIds[i]));
				 } catch (RuntimeException e) {
					 if (log.isErrorEnabled()) {
						 log.error(StackTraceUtil.getStackTrace(e));
					 }
					 return actionFailed(e.getLocalizedMessage());
		         }
			 }
			 return actionSuccess(true);
		} else {
			// With nothing selected, a message is queued and null is returned instead of a success
			// outcome.
			addMessage(getMessage("noItemSelect", 2));
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.lorbero.llms.webapp.bean.base.BaseBean#doAction(java.lang.String)
	 */
	protected String doAction(String action) {
		// Any error message already collected for this request stops the action from running.
		if (getErrorMessages().size() > 0) return null;
		if ("delete".equals(action.trim())) {
			return deleteSelecteds();
		} else {
			return null;
		}
	}

	public PageNavigator<Teacher> getResultPage() {
		return resultPage;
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

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public String getDepartmentId() {
		return departmentId;
	}
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public Teacher getParams() {
		return params;
	}
	public void setParams(Teacher params) {
		this.params = params;
	}
	public User getUserParams() {
		return userParams;
	}
	public void setUserParams(User userParams) {
		this.userParams = userParams;
	}
	public String getDeleteConfirmMsg() {
		return getString("deleteConfirm");		
	}

	
	
}
