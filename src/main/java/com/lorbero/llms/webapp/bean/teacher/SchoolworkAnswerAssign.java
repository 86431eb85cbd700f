/*
 * Lets a teacher manage which course students must hand in a given schoolwork assignment, with
 * each such student represented by a SchoolworkAnswer row. initialData reads schoolworkAssignId
 * from the request and loads the current answers. courseStudentPage then pages through the
 * course's students minus those already holding an answer, so the two lists do not overlap. The
 * "add" action creates uncommitted answers for chosen course students, "remove" deletes chosen
 * answers, and afterDoAction reloads the answer list so the exclusion filter matches the new rows.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 作业审阅模块可以看到需要审阅的同学列表，可以选择课程同学并添加到需要审阅的同学列表中，或从中移除。
 */
public class SchoolworkAnswerAssign extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(SchoolworkAnswerAssign.class);
	
	private CourseService courseService;
    private CourseDataHelper courseDataHelper;
	
	private Long schoolworkAssignId;
	private SchoolworkAssign schoolworkAssign;
	/**
	 * Starts empty rather than null, so the candidate query and the page can use it before any
	 * assignment id is known.
	 */
	private List<SchoolworkAnswer> schoolworkAnswerList = new ArrayList<SchoolworkAnswer>();
	private String sortProperty;
    private boolean ascending;
	
	/**
	 * 课程下的课程同学列表
	 */
	private PageNavigator<CourseStudent> courseStudentPage = new PageNavigator<CourseStudent>(PageNavigator.DEFAULT_PAGE_SIZE){

		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<CourseStudent> fetchPage(int beginIndex, int pageSize) {
			return getCourseStudents(beginIndex,pageSize);
		}
		
	};

	/**
	 * 获取课程同学列表数据
	 */
	private DataPage<CourseStudent> getCourseStudents(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseStudent.class);
		criteria.add(Restrictions.eq("course.id", courseDataHelper.getTeacherCourseId()));
		// 在课程同学中排除已经在需要审阅列表中的同学
		if(schoolworkAnswerList != null && !schoolworkAnswerList.isEmpty()){
			for(SchoolworkAnswer answer : schoolworkAnswerList){
				// Compares the course student's own id, not the answer id; with answers for course
				// students 5 and 9 the query gets id != 5 and id != 9.
				criteria.add(Restrictions.ne("id", answer.getCourseStudent().getId()));
			}
		}
        // With no sort property set the order falls back to id, and since ascending defaults to
        // false a fresh bean lists students by descending id.
        String orderProp = (sortProperty == null) ? "id" : sortProperty;
        if (ascending){
            criteria.addOrder(Order.asc(orderProp));
        } else {
            criteria.addOrder(Order.desc(orderProp));
        }
		// beginIndex and pageSize come from the PageNavigator, so one call returns one page
		// window.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return courseService.getDataPage(criteria);
	}

	/**
	 * 初始化页面数据
	 */
	@Override
	protected void initialData() {
		// A missing parameter yields 0, which initSchoolworkAnswerList treats as no assignment,
		// leaving the list as it is.
		schoolworkAssignId = ServletRequestUtils.getLongParameter(request, "schoolworkAssignId", 0);
		initSchoolworkAnswerList();
	}
	
	/**
	 * 根据 schoolworkAssignId 获取当前需要审阅同学列表
	 */
	public void initSchoolworkAnswerList(){
		// For null or 0 the previous list, initially empty, is kept untouched.
		if ((schoolworkAssignId != null) && (schoolworkAssignId != 0)){
			schoolworkAnswerList = courseService.findSchoolworkAnswersByAssignId(schoolworkAssignId);
			// Sorts the service's list in place by ascending answer id, giving the page a fixed
			// order.
			Collections.sort(schoolworkAnswerList, new Comparator<SchoolworkAnswer>(){
				@Override
				public int compare(SchoolworkAnswer s1, SchoolworkAnswer s2) {
					return s1.getId().compareTo(s2.getId());
				}
			});
		}
	}
	
	@Override
	protected void afterDoAction() {
		// Rereads the answers; getCourseStudents builds its exclusions from this list, so it must
		// reflect the rows just added or removed before the candidate page is fetched again.
		initSchoolworkAnswerList();
	}

	@Override
	protected String doAction(String action) {
		// Action names are trimmed but matched case-sensitively; any other name returns null and
		// changes nothing.
		if(action.trim().equals("add")){
			return addCourseStudentToSchoolworkAnswer();
		}else if(action.trim().equals("remove")){
			return removeSchoolworkAnswer();
		}
		return null;
	}
	
	/**
	 * 添加同学为审阅同学
	 */
	protected String addCourseStudentToSchoolworkAnswer(){
		// Each id is a CourseStudent id from the candidate list; an empty selection skips the loop
		// and the method still reports success.
		long[] ids = ServletRequestUtils.getLongParameters(request, "courseStudentId");
        if (ids != null && ids.length > 0){
            for(long id: ids){
        		try {
        			SchoolworkAnswer schoolworkAnswer = new SchoolworkAnswer();
        			// The assignment and the course student are built from ids only, linking the
        			// new answer by key without loading either entity.
        			schoolworkAnswer.setSchoolworkAssign(new SchoolworkAssign(schoolworkAssignId));
        			schoolworkAnswer.setCourseStudent(new CourseStudent(id));
        			// A new answer starts uncommitted.
        			schoolworkAnswer.setCommit(false);
        			courseService.saveOrUpdateSchoolworkAnswer(schoolworkAnswer);
        		} catch (RuntimeException e) {
        			if (log.isErrorEnabled()){
        				log.error(StackTraceUtil.getStackTrace(e));
        			}
        			// The first failure ends the loop and reports its message; answers saved for
        			// earlier ids are not undone here.
        			return actionFailed(e.getLocalizedMessage());
        		}
            }
        }
        return actionSuccess(true);
	}

	/**
	 * 移除某个课程同学，使他变成非审阅同学
	 */
	protected String removeSchoolworkAnswer(){
		// Unlike add, these ids are SchoolworkAnswer ids, not course student ids.
		long[] ids = ServletRequestUtils.getLongParameters(request, "schoolworkAnswerId");
        if (ids != null && ids.length > 0){
            for(long id: ids){
        		try {
        			courseService.deleteSchoolworkAnswer(new SchoolworkAnswer(id));
        		} catch (RuntimeException e) {
        			if (log.isErrorEnabled()){
        				log.error(StackTraceUtil.getStackTrace(e));
        			}
        			return actionFailed(e.getLocalizedMessage());
        		}
            }
        }
        return actionSuccess(true);
	}

	public Long getSchoolworkAssignId() {
		return schoolworkAssignId;
	}

	public void setSchoolworkAssignId(Long schoolworkAssignId) {
		this.schoolworkAssignId = schoolworkAssignId;
	}

	public SchoolworkAssign getSchoolworkAssign() {
		return schoolworkAssign;
	}

	public void setSchoolworkAssign(SchoolworkAssign schoolworkAssign) {
		this.schoolworkAssign = schoolworkAssign;
	}
	
	public List<SchoolworkAnswer> getSchoolworkAnswerList() {
		return schoolworkAnswerList;
	}

	public PageNavigator<CourseStudent> getCourseStudentPage() {
		return courseStudentPage;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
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
