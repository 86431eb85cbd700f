/*
 * Backs a paged, filterable list of students with a bulk delete. Filter values bound from the page
 * (department, major, class, grade, type, status and user fields) are read only when resultPage
 * asks for a page. It calls getStudentList, which turns them into query criteria with a sort order
 * and paging and hands that to schoolService. afterDoAction fills the major and class drop-down
 * lists from the same department, major and grade values, and doAction routes the "delete" action
 * to deleteSelecteds.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.SchoolDataHelper;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class StudentList extends BaseBean {
	private static final long serialVersionUID = 3095389540712339301L;
	private static final Log log = LogFactory.getLog(StudentList.class);
	private SchoolService schoolService;
	private SchoolDataHelper schoolDataHelper;
	private Student params = new Student();
	{
		// No type chosen yet lists every type; studentType is a primitive whose own default 0
		// would filter.
		params.setStudentType(-1);
	}
	private User userParams = new User();
	private String departmentId;
	private int majorId = 0;
	private long classOrgId = 0L;
	private String searchContent;
	private List<Major> majorList = new ArrayList<Major>();
	private List<ClassOrg> classOrgList = new ArrayList<ClassOrg>();

	@Override
	protected void initialData() {
		// Read from the request parameter; it becomes null when the parameter is absent, which
		// leaves its name filter off.
		searchContent = ServletRequestUtils.getStringParameter(request,
				"searchContent", null);

		super.initialData();
	}

	@Override
	protected void afterDoAction() {
		// Majors load only once a department is chosen; without one, both lists keep their
		// previous contents (empty on a fresh bean). Classes also need a grade above 0 and a
		// major: department "D1", grade 2010 and major 3 load both lists, while grade 0 loads only
		// majors.
		if (departmentId != null && departmentId.length() > 0) {
			majorList = schoolDataHelper.getMajorsOfDepartment(departmentId);
			if (params != null && params.getGrade() != null
					&& params.getGrade() > 0 && majorId > 0)
				classOrgList = schoolService.findClassOrgs(null, majorId,
						params.getGrade());
		}
	}

	/**
	 * Each filter is added only when its value is set, so with nothing chosen the query returns
	 * all students in id order. Blank strings, negative status, grade or type, and a zero major or
	 * class id all count as unset, but a grade or status of 0 still filters.
	 */
	private DataPage<Student> getStudentList(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Student.class,
				"student");
		if (departmentId != null && departmentId.trim().length() != 0)
			criteria.add(Restrictions.eq("department.id", departmentId));
		// searchContent must match the user name exactly, whereas userParams' name below matches
		// any substring; both can apply at once.
		if (searchContent != null && searchContent.trim().length() != 0)
			criteria.add(Restrictions.eq("user.name", searchContent));
		if (userParams != null) {
			if (!StringTool.isEmpty(userParams.getSex()))
				criteria.add(Restrictions.eq("user.sex", userParams.getSex()
						.trim()));
			if (!StringTool.isEmpty(userParams.getAccount()))
				criteria.add(Restrictions.eq("user.account", userParams
						.getAccount().trim()));
			if (!StringTool.isEmpty(userParams.getName()))
				criteria.add(Restrictions.like("user.name", userParams
						.getName().trim(), MatchMode.ANYWHERE));
		}
		if (params != null) {
			if (params.getStatus() != null && params.getStatus() >= 0)
				criteria.add(Restrictions.eq("status", params.getStatus()));
			if (params.getGrade() != null && params.getGrade() >= 0)
				criteria.add(Restrictions.eq("grade", params.getGrade()));
			if (params.getStudentType() >= 0)
				criteria.add(Restrictions.eq("studentType",
						params.getStudentType()));
			if (!StringTool.isEmpty(params.getStudentId()))
				criteria.add(Restrictions.like("studentId", params
						.getStudentId().trim(), MatchMode.ANYWHERE));
		}

		if (majorId > 0)
			criteria.add(Restrictions.eq("major.id", majorId));
		if (classOrgId > 0)
			criteria.add(Restrictions.eq("classOrg.id", classOrgId));

		// The default is written back into sortProperty, so getSortProperty reports "id" after the
		// first fetch.
		if (sortProperty == null || sortProperty.trim().length() == 0) {
			sortProperty = "id";
		}
		if (ascending)
			criteria.addOrder(Order.asc(sortProperty));
		else
			criteria.addOrder(Order.desc(sortProperty));
		// beginIndex is the row offset and pageSize the row limit, both supplied by PageNavigator.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		log.info(criteria.toQueryString());
		return schoolService.getDataPage(criteria);
	}

	/**
	 * Deletes students one at a time by the ids posted as "studentId". The first failure logs the
	 * stack trace and stops, without restoring students already deleted earlier in the loop.
	 */
	protected String deleteSelecteds() {
		long[] selectedIds = ServletRequestUtils.getLongParameters(request,
				"studentId");
		if (selectedIds != null && selectedIds.length > 0) {
			for (int i = 0; i < selectedIds.length; i++) {
				try {
					schoolService.deleteStudent(new Student(selectedIds[i]));
				} catch (RuntimeException e) {
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(e));
					}
					return actionFailed(e.getLocalizedMessage());
				}
			}
			return actionSuccess(true);
		} else {
			// With no id posted, a "noItemSelect" message is added and null is returned instead of
			// an action result.
			addMessage(this.getMessage("noItemSelect", 2));
			return null;
		}
	}

	@Override
	protected String doAction(String action) {
		// Any error message already collected blocks every action.
		if (this.getErrorMessages().size() > 0)
			return null;
		if ("delete".equals(action.trim())) {
			return deleteSelecteds();
		}
		return null;
	}

	/**
	 * Filter and sort fields are read when a page is fetched, not when this is built, so their
	 * current values shape each page.
	 */
	private PageNavigator<Student> resultPage = new PageNavigator<Student>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = 8848798537126784097L;

		@Override
		protected DataPage<Student> fetchPage(int beginIndex, int pageSize) {
			return getStudentList(beginIndex, pageSize);
		}
	};
	private String sortProperty;
	private boolean ascending = true;

	public PageNavigator<Student> getResultPage() {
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

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public Student getParams() {
		return params;
	}

	public void setParams(Student params) {
		this.params = params;
	}

	public User getUserParams() {
		return userParams;
	}

	public void setUserParams(User userParams) {
		this.userParams = userParams;
	}

	public long getClassOrgId() {
		return classOrgId;
	}

	public void setClassOrgId(long classOrgId) {
		this.classOrgId = classOrgId;
	}

	public int getMajorId() {
		return majorId;
	}

	public void setMajorId(int majorId) {
		this.majorId = majorId;
	}

	public List<ClassOrg> getClassOrgList() {
		return classOrgList;
	}

	public void setClassOrgList(List<ClassOrg> classOrgList) {
		this.classOrgList = classOrgList;
	}

	public List<Major> getMajorList() {
		return majorList;
	}

	public void setMajorList(List<Major> majorList) {
		this.majorList = majorList;
	}

	public void setSchoolDataHelper(SchoolDataHelper schoolDataHelper) {
		this.schoolDataHelper = schoolDataHelper;
	}

	public String getDeleteConfirmMsg() {
		return getString("deleteConfirm");
	}
}
