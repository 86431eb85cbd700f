/*
 * Lists teachers for picking and adds the picked ones as teachers of the current course.
 * initialData reads the department and search text from the request, collects the users already
 * teaching the course into map (exposed through getMap), and then runs the base class
 * initialisation. The page navigator calls getTeacherList, which builds a Teacher query from those
 * filters plus the sort field and direction. A "save" action turns each checked id into a User and
 * saves a CourseTeacher linking it to the current course.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 添加课程教师
 *
 */
public class CourseTeacherAdd extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(CourseTeacherAdd.class);
			
	// 服务对象
	private CourseService courseService;
	private SchoolService schoolService;
	private CourseDataHelper courseDataHelper;
	private String departmentId; //部门号
	private String searchContent; //查询内容
	/**
	 * Users already teaching the current course, keyed by user id and filled by initialUserMap.
	 */
	private Map<Long, User> map = new HashMap<Long,User>();

	// 分页器初始化
	private PageNavigator<Teacher> resultPage = new PageNavigator<Teacher>(
			PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = 1L;

		@Override
		protected DataPage<Teacher> fetchPage(int beginIndex,
				int pageSize) {
			// Delegates every page request to getTeacherList with the navigator's offset and page
			// size.
			return getTeacherList(beginIndex, pageSize);
		}
	};
	private String sortProperty;
	private boolean ascending = true;
	
	private DataPage<Teacher> getTeacherList(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Teacher.class,"teacher");
		
		// A null or blank sortProperty is stored back as id, so later pages and the getter see id.
		if (sortProperty==null||sortProperty.trim().length() == 0)
			sortProperty = "id";
			
		//如果有学院部门
		if(departmentId != null && departmentId.trim().length() !=0){			
			
			criteria.add(Restrictions.eq("department.id", departmentId));
		}
		
		//如果有用户编号/名称
		if (searchContent != null && searchContent.trim().length() != 0) {
			// Exact match on the teacher's user name; partial text matches nothing.
			criteria.add(Restrictions.eq("user.name", searchContent));			
		}
			
		if (ascending) {
			criteria.addOrder(Order.asc(sortProperty));
		} else {
			criteria.addOrder(Order.desc(sortProperty));
		}
	
		// With beginIndex 0 and pageSize 10 the query returns at most the first ten matching
		// teachers.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		
		return schoolService.getDataPage(criteria);
	}
	
	@Override
	protected void initialData() {
		departmentId = ServletRequestUtils.getStringParameter(request, "departmentId", null);
		// Both filters are taken from request parameters here and replace any earlier value; a
		// missing parameter sets the field to null, which drops that filter from the query.
		searchContent = ServletRequestUtils.getStringParameter(request, "searchContent", null);
		initialUserMap();
		super.initialData();
	}
	
	protected void initialUserMap() {
		List<CourseTeacher> teachers = courseService.findCourseTeachersByCourseId(courseDataHelper.getTeacherCourseId());
		
		if (teachers != null) {
			for (CourseTeacher teacher : teachers) {
				if (teacher != null && teacher.getUser() != null) {
					Long key = teacher.getUser().getId();
					// On a repeated user id the method returns at once, so teachers listed after
					// the repeat are not added to map.
					if (map.containsKey(key)) {
						//错误数据
						return;
					}
					map.put(key, teacher.getUser());
				}
			}
		}		
	}
	
	@Override
	protected String doAction(String action) {
		if(action.trim().equals("save")){
			return save();
		}else{
			return null;
		}
	}

	protected String save(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "checkbox");	
		List<User> userList = new ArrayList<User>();
		// Spring gives an empty array when no checkbox is sent, so no teacher is saved and success
		// is reported.
		for(long id:ids){
			// The checked ids are used as user ids, and each User is built holding only its id
			// rather than loaded from the service.
			userList.add(new User(id));
		}
		try {
			if (!userList.isEmpty()) {
				for (User user:userList) {
					// The current course is fetched from the helper again for every user, and the
					// third constructor argument is the fixed value 0.
					courseService.saveOrUpdateCourseTeacher(new CourseTeacher(user,courseDataHelper.getTeacherCourse(),0));
				}
			}
		} catch (RuntimeException e) {
			if(log.isErrorEnabled()){
				log.error(StackTraceUtil.getStackTrace(e));
			}
			// The first failing save ends the loop and returns actionFailed with the exception
			// message; users after it are not processed.
			return actionFailed(e.getLocalizedMessage());
		}
		
			return actionSuccess(true);
		}

	@Override
	public void populate() {
		super.populate();
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public PageNavigator<Teacher> getResultPage() {
		return resultPage;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	public Map<Long, User> getMap() {
		return map;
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
}
