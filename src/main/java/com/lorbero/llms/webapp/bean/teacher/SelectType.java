/*
 * Lets a teacher pick one of their own schoolworks and assign a copy of it to the current teacher
 * course. initialData reads the schoolwork id from the request and loads the user's schoolworks
 * for the choice list. doAction runs save for a "save" action unless createNew is set. save checks
 * ownership, finds the course, makes sure its file root exists, copies the schoolwork into an
 * assignment, stores it and keeps the assignment id.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseFileRoot;
import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class SelectType extends BaseBean 
{
	private static final long serialVersionUID = -8940874824062514687L;
	
	/** the logger */
	private static final Log log = LogFactory.getLog(SelectType.class);
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;
	private SessionContextBean sessionContextBean;
	
	@Getter
	@Setter
	private Long schoolworkId;
	@Getter
	@Setter
	private Long schoolworkAssignId;
	
	@Getter
	@Setter
	private boolean createNew;
	
	@Getter
	@Setter
	private List<Schoolwork> schoolworks = new ArrayList<Schoolwork>();
	
	@Override
	protected void initialData() 
	{
		// A missing or non-numeric id becomes 0.
		schoolworkId = ServletRequestUtils.getLongParameter(request, "schoolworkId", 0L);		
		initialSchoolworks();
		super.initialData();
	}
	
	protected void initialSchoolworks()
	{
		// A current user must be present, since its id is read without a null check.
		schoolworks = courseService.findSchoolworksByOwnerId(sessionContextBean.getCurrentUser().getId());
	}
	
	protected String save()
	{
		try
		{
			// The record is loaded here rather than taken from the list, so the ownership check
			// applies to whatever id was submitted.
			Schoolwork schoolwork = courseService.getSchoolworkById(schoolworkId);
			// only the user's own schoolwork, which the page offers, is given to the course
			if (schoolwork != null && !sessionContextBean.getCurrentUser().equals(schoolwork.getOwner()))
				return this.actionFailed(this.getString(RECORD_NOT_FOUND));
			
			Course course = this.courseDataHelper.getTeacherCourse();
			// Without a teacher course nothing is copied; the error is logged and null is returned
			// rather than a failure message.
			if (course == null) {
				if (log.isErrorEnabled())
					log.error("Current course is null");
				return null;
			}
			
			// make sure the course has a file root of type 2
			CourseFileRoot root = courseService.getCourseFileRoot(course.getId(), 2);
			if (root == null) {
				// Called only when getCourseFileRoot found none, so an existing root is reused
				// rather than created again.
				root = courseService.rechieveCourseFileRoot(course.getId(), 2);				
			}
			
			// The service builds the assignment from the schoolwork and the course; status 1 and
			// the current time are set here before it is saved.
			SchoolworkAssign schoolworkAssign = courseService.copyFromSchoolwork(schoolwork, course);
			
			schoolworkAssign.setAssignStatus(1);
			schoolworkAssign.setAssignTime(new Date());
			courseService.saveOrUpdateSchoolworkAssign(schoolworkAssign);			
			// Keeps the stored assignment's id on the bean after the save.
			schoolworkAssignId = schoolworkAssign.getId();
		}
		catch(RuntimeException e)
		{
			if (log.isErrorEnabled())
				log.error(StackTraceUtil.getStackTrace(e));
			return this.actionFailed(e.getLocalizedMessage());
		}
		return this.actionSuccess(true);
	}

	@Override
	protected String doAction(String action)
	{
		// Unlike the other beans, the action is not trimmed. Any other action, or createNew being
		// true, returns success without saving anything.
		if (action.equalsIgnoreCase("save") && !createNew)
			return save();
		else
			return this.actionSuccess(true);
		
	}
	
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
}
