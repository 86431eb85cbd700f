/*
 * Backs the form that creates or edits one schoolwork of the current user and chooses its
 * category. initialData reads the schoolwork id, category id and new-category name from the
 * request. It loads the schoolwork only when the current user owns it, otherwise starts a fresh
 * one owned by that user, and then loads the user's categories for the selection list. On "save",
 * doAction either creates a category from the typed name or refers to the chosen one by id,
 * attaches it to the schoolwork and calls save.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkCategory;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class SchoolworkEdit extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	/** the logger */
	private static final Log log = LogFactory.getLog(SchoolworkEdit.class);
	
	private CourseService courseService;
	
	private SessionContextBean sessionContextBean;
	
	
	@Getter
	@Setter
	private Schoolwork schoolwork;
	
	@Getter
	@Setter
	private Long schoolworkId;
	
	@Getter
	private Integer schoolworkCategoryId;
	
	/**
	 * Has no setter, so it is filled only from the schoolworkCategoryName request parameter in
	 * initialData.
	 */
	private String schoolworkCategoryName;
	
	@Getter
	@Setter
	private boolean editMode;
	
	/**
	 * When true, the save action creates a category from schoolworkCategoryName instead of using
	 * schoolworkCategoryId.
	 */
	@Getter
	@Setter							
	private boolean createNew = false;
	
	@Getter	
	private List<SchoolworkCategory> schoolworkCategorys = new ArrayList<SchoolworkCategory>();
	
	
	
	@Override
	protected void initialData() {
		
		this.schoolworkCategoryId = ServletRequestUtils.getIntParameter(request, "schoolworkCategoryId", 0);
		// Missing or non-numeric ids become 0, which means no existing record; a missing name
		// stays null.
		this.schoolworkId = ServletRequestUtils.getLongParameter(request, "schoolworkId", 0L);
		this.schoolworkCategoryName = ServletRequestUtils.getStringParameter(request, "schoolworkCategoryName", null);
		
		if(schoolworkId != null && schoolworkId != 0)
		{
			schoolwork = courseService.getSchoolworkById(schoolworkId);
			// another user's schoolwork is not found here, as the list shows and deletes only the owner's
			if (schoolwork != null && !sessionContextBean.getCurrentUser().equals(schoolwork.getOwner()))
			{
				addMessage(getMessage(RECORD_NOT_FOUND, 2));
				schoolwork = null;
			}
		}
		
		// Covers no id, an unknown id and another user's schoolwork alike: the form starts empty
		// and owned by the current user, and editMode is false.
		if(schoolwork == null)
		{
			schoolwork = new Schoolwork();
			schoolwork.setOwner(sessionContextBean.getCurrentUser());
			editMode = false;
		}else{
			editMode = true;
		}
		
		// The category list is loaded after the schoolwork is settled, on both the create and the
		// edit path.
		initSchoolworkCategorys();
		super.initialData();
	}

	@Override
	protected String doAction(String action) {
		
		if(action.trim().equals("save"))
		{
			SchoolworkCategory schoolworkCategory = null;
			if (createNew)
			{
				// The new category is stored before the schoolwork, so the schoolwork is saved
				// pointing at a stored category.
				schoolworkCategory = new SchoolworkCategory();
				schoolworkCategory.setName(this.schoolworkCategoryName);
				schoolworkCategory.setOwner(sessionContextBean.getCurrentUser());
				courseService.saveOrUpdateSchoolworkCategory(schoolworkCategory);
			}
			else
			{
				// 0 means no category, as in setSchoolworkCategoryId
				if (schoolworkCategoryId != null && schoolworkCategoryId != 0)
					schoolworkCategory = new SchoolworkCategory(schoolworkCategoryId);
			}
			// With a zero id the category is null, so saving clears any earlier category.
			// Otherwise an id-only reference links the schoolwork to that category without loading
			// it; for example, id 5 links category 5.
			schoolwork.setCategory(schoolworkCategory);
			
			return save();
			
		}else
		{
			return null;
		}
	}

	protected String save()
	{
		
		try
		{
			this.courseService.saveOrUpdateSchoolwork(schoolwork);
			// Reads the id back after saving, so the bean holds the id of a newly stored
			// schoolwork. Failures are logged and reported with the exception's own message.
			this.schoolworkId = schoolwork.getId();
		}catch(RuntimeException e)
		{
			if (log.isErrorEnabled())
				log.error(StackTraceUtil.getStackTrace(e));
			return this.actionFailed(e.getLocalizedMessage());
		}
		return this.actionSuccess(true);
	}
	
	protected void initSchoolworkCategorys()
	{
		// Without a current user the list keeps its previous value, which starts as an empty list.
		if (sessionContextBean.getCurrentUser() != null)
			schoolworkCategorys =  courseService.findSchoolworkCategoriesByOwnerId(sessionContextBean.getCurrentUser().getId());
		
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
	
	/**
	 * Besides storing the id, a non-zero value points the schoolwork at that category at once,
	 * while null or 0 leaves the schoolwork's category untouched. It reads the schoolwork field,
	 * so that field must already be set.
	 */
	public void setSchoolworkCategoryId(Integer schoolworkCategoryId) {
		
		this.schoolworkCategoryId = schoolworkCategoryId;
		if(schoolworkCategoryId != null && schoolworkCategoryId != 0)
		{
			this.schoolwork.setCategory(new SchoolworkCategory(schoolworkCategoryId));
		}
		
	}
}
