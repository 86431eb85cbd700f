/*
 * Pages the logged-in student's attendance records for one course and term, and totals attendance
 * times per attendance state. courseId and termId are bound onto the bean; getData and getStateMap
 * both restrict to them and to the student taken from sessionContextBean. After every action,
 * afterDoAction reloads the term and course objects for display and flags the navigator's page as
 * expired. doAction does nothing, so every request takes the same path.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Projections;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.AttendanceRecord;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *学生终端出勤记录列表 
 */
public class AttendanceRecordList extends BaseBean {


	/** 课程服务*/
	private CourseService courseService;
	/** 学校服务*/
	private SchoolService schoolService;
	/** SessionContextBean */
	private SessionContextBean sessionContextBean;


	
	
	/** 学期编号 */
	private String termId;
	/** 课程编号 */
	private long courseId;

	/** 学期 */
	private TermCode term;
	/** 课程 */
	private Course course;

	/**
	 * 排序属性
	 */
	private String sortProperty;

	/**
	 * 排序方向
	 */
	private boolean ascending;
	
	/**
	 * 分页导航条
	 */
	private PageNavigator<AttendanceRecord> resultPage = new PageNavigator<AttendanceRecord>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		// Delegates to the outer bean so each page query reads the filter and sort fields current
		// at fetch time.
		protected DataPage<AttendanceRecord> fetchPage(int beginIndex,int pageSize) {	
			return getData(beginIndex, pageSize);
		}
	};
	
	private DataPage<AttendanceRecord> getData(int beginIndex,int pageSize){
		ObjectCriteria criteria = ObjectCriteria.forClass(AttendanceRecord.class);
		
		// courseId is a primitive, so an unset course filters on 0 rather than being skipped.
		criteria.add(Restrictions.eq("course.id", courseId));
		
		// termId is not null-checked and is passed to the filter as it stands.
		criteria.add(Restrictions.eq("termCode.code", termId));
		// Requires the session to hold a student; getAsStudent() is dereferenced directly.
		criteria.add(Restrictions.eq("student.id",sessionContextBean.getAsStudent().getId()));
		
		// Defaults to id, and because ascending starts false the highest ids come first.
		String orderProp = sortProperty == null ? "id" : sortProperty;
		if (ascending)
			criteria.addOrder(Order.asc(orderProp));
		else
			criteria.addOrder(Order.desc(orderProp));
		// beginIndex is a row offset, e.g. beginIndex 20 with pageSize 10 returns rows 21 to 30.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return courseService.getDataPage(criteria);
	}
	

	@Override
	protected String doAction(String action) {
		return null;
	}
	
	private Map<Integer,Integer> stateMap = new HashMap<Integer, Integer>();
	/**
	 * 统计出勤信息
	 * @return 出勤状态与次数的对应表
	 */
	public Map<Integer,Integer> getStateMap() {
		
		// Runs a grouped query on every call with no caching: one row per attendanceState holding
		// the sum of attendanceTimes.
		ObjectCriteria criteria = ObjectCriteria.forClass(AttendanceRecord.class);
		criteria.setProjection(Projections.projectionList()
				.add(Projections.alias(Projections.groupProperty("attendanceState"), "attendanceState"))
				.add(Projections.alias(Projections.sum("attendanceTimes"), "attendanceTimes")));
		criteria.add(Restrictions.eq("course.id", courseId));		
		criteria.add(Restrictions.eq("termCode.code", termId));
		criteria.add(Restrictions.eq("student.id",sessionContextBean.getAsStudent().getId()));
		// Each row is an array of [state, summed times].
		List<Object[]> objsList = courseService.findByObjectCriteria(criteria);
		Map<Integer,Integer> stateMap=new HashMap<Integer, Integer>();
		if(objsList != null && objsList.size()>0){
			Iterator<Object[]> itr = objsList.iterator();
			while(itr.hasNext()){
				Object[] objs = itr.next();
				// Rows with a null state are dropped from the result.
				if(objs[0] != null){
					Integer state = (Integer)objs[0];
					Integer count = 0;
					Object countObj = objs[1];
					// The sum may arrive as Long or Integer and is narrowed to int either way,
					// e.g. rows [1, 5L] and [2, 2L] give {1=5, 2=2}.
					if(countObj instanceof Long)  count=((Long)countObj).intValue();
					else count=(Integer)countObj;
					stateMap.put(state, count);
				}
			}
		}
		
		return stateMap;
	}

	@Override
	protected void afterDoAction(){
		// termId is used as the term's key here, the same value matched against termCode.code in
		// the queries.
		term = schoolService.getTermById(termId);
		course = courseService.getCourseById(courseId);
		resultPage.setPageExpired(true);
		// The base post-action work runs after the navigator is flagged.
		super.afterDoAction();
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



	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}



	public long getCourseId() {
		return courseId;
	}



	public void setTermId(String termId) {
		this.termId = termId;
	}



	public String getTermId() {
		return termId;
	}
	
	
	public Course getCourse(){
		return course;
	}

	public PageNavigator<AttendanceRecord> getDataPage() { return resultPage; }

	public TermCode getTerm() { return term; }

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

}
