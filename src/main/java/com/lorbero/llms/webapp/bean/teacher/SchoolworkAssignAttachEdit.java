/*
 * Lets a teacher browse their own file tree and attach chosen files to a schoolwork assignment,
 * storing a copy in the course's homework folder rather than the selected file itself. initialData
 * resolves the assignment, the user's file root (creating it on first use) and the folder being
 * browsed. fileInfoPage lists that folder's children, and attachPage lists the assignment's
 * current attachments. The two add actions differ only in the purpose code written to each
 * attachment, and the remove action deletes attachments by id.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseFileRoot;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.course.SchoolworkAssignAttach;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.file.UserFileRoot;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 从用户文件中选择文件，复制后作为附件关联到作业发布。
 * 附件可以用作作业内容附件，也可以用作参考答案附件。
 *
 */
public class SchoolworkAssignAttachEdit extends BaseBean {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(SchoolworkAssignAttachEdit.class);
	
	private CourseService courseService;
	private FileService fileService;
	private UserService userService;
	private SessionContextBean sessionContextBean;
	private CourseDataHelper courseDataHelper;
	

	/**
	 * Id of the folder currently browsed; defaults to the user's root folder.
	 */
	private Long fileInfoId;
	private FileInfo fileInfo;
	private Long schoolworkAssignId;
	private SchoolworkAssign schoolworkAssign;
	/**
	 * Loaded or created per request for the session user; its root supplies the default browse
	 * folder.
	 */
	private UserFileRoot userFileRoot;
	
	private PageNavigator<FileInfo> fileInfoPage = 
			new PageNavigator<FileInfo>(PageNavigator.DEFAULT_PAGE_SIZE) {

				private static final long serialVersionUID = -1L;

				@Override
				protected DataPage<FileInfo> fetchPage(int beginIndex,int pageSize) {
					return getFileInfos(beginIndex, pageSize);
				}
    };
	
    /**
     * Returns one page of the direct children of folder fileInfoId, with fileType 2 excluded,
     * relying on fileInfoId having been set by initialData.
     */
    private DataPage<FileInfo> getFileInfos(int beginIndex,int pageSize){
        ObjectCriteria criteria = ObjectCriteria.forClass(FileInfo.class);
        criteria.add(Restrictions.eq("parent.id", fileInfoId));
        criteria.add(Restrictions.ne("fileType", 2));
        // 过滤在线编辑的文件
        criteria.add(Restrictions.eq("editOnlineFlag", 0));
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return fileService.getDataPage(criteria);
    }
	
    private PageNavigator<SchoolworkAssignAttach> attachPage = 
    		new PageNavigator<SchoolworkAssignAttach>(PageNavigator.DEFAULT_PAGE_SIZE){

				private static final long serialVersionUID = -1L;
				@Override
				protected DataPage<SchoolworkAssignAttach> fetchPage(int beginIndex,int pageSize) {
					return getSchoolworkAssignAttachs(beginIndex, pageSize);
				}
    };
	
    /**
     * Unlike the lookup in initialData, this applies the assignment filter even when the id is 0.
     */
    private DataPage<SchoolworkAssignAttach> getSchoolworkAssignAttachs(int beginIndex,int pageSize){
        ObjectCriteria criteria = ObjectCriteria.forClass(SchoolworkAssignAttach.class);
        criteria.add(Restrictions.eq("schoolworkAssign.id", schoolworkAssignId));
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return courseService.getDataPage(criteria);
    }
    
    @Override
    protected void initialData() {
    	// A missing parameter yields 0, which skips the assignment lookup below and leaves
    	// schoolworkAssign null.
    	schoolworkAssignId = ServletRequestUtils.getLongParameter(request,"schoolworkAssignId",0);
        // The user file root is looked up by the session's account and created when the lookup
        // returns null, so a first-time user still gets a root to browse.
        if(sessionContextBean != null){
        	String account = sessionContextBean.getUserAccount();
            userFileRoot = userService.getUserFileRoot(account, false);
            if(userFileRoot == null){
                userFileRoot = userService.saveUserFileRoot(account);
            }
        }
        // Without a fileInfoId parameter the browser opens at the root folder's id; for example,
        // root folder 17 makes folder 17 the one listed by fileInfoPage.
        fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId",userFileRoot.getFileRoot().getId());
        if ((schoolworkAssignId != null) && (schoolworkAssignId != 0)){
        	schoolworkAssign = courseService.getSchoolworkAssignById(schoolworkAssignId);
        }
        if((fileInfoId != null) && (fileInfoId != 0)){
            fileInfo = fileService.getFileInfo(fileInfoId);
        }
        // A missing assignment is only logged; initialData returns normally and schoolworkAssign
        // stays null.
        if (schoolworkAssign == null){
        	if (log.isErrorEnabled()){
        		log.error("Can't find schoolworkAssign with schoolworkAssignId=" + schoolworkAssignId);
        	}
        	return;
        }
    }
    
	@Override
	protected String doAction(String action) {
		// Names are trimmed and matched case-sensitively; unknown names return null.
		if(action.trim().equals("addToTaskAttach")){
			return addFileInfoToTaskAttach();
		}else if(action.trim().equals("addToKeysAttach")){
			return addFileInfoToKeysAttach();
		}else if(action.trim().equals("remove")){
			return removeAttach();
		}
		return null;
	}

	protected String addFileInfoToTaskAttach(){
		// Ids are FileInfo ids from the browsed folder; an empty selection skips the loop and
		// still returns success.
		long[] ids = ServletRequestUtils.getLongParameters(request, "fileId");
        if (ids != null && ids.length > 0){
            for(long id:ids){
            	try {
            		SchoolworkAssignAttach attach = new SchoolworkAssignAttach();
            		FileInfo fileInfo = fileService.getFileInfo(id);
            		
            		// The course is read inside the loop, once per selected file.
            		Course course = courseDataHelper.getTeacherCourse();
            		if (course != null){
            			CourseFileRoot courseFileRoot = courseService.getCourseFileRoot(course.getId(), 2); // 取得课程作业文件夹
                    	// The course folder is fetched or, when absent, created with the same
                    	// code, so the first attachment for a course creates the folder.
                    	if (courseFileRoot == null){
                    		courseFileRoot = courseService.rechieveCourseFileRoot(course.getId(), 2);
                    	}
                    	// The attachment points to the FileInfo returned by copyFileInfo under the
                    	// course folder's root, not to the selected user file.
                    	attach.setFileInfo(fileService.copyFileInfo(fileInfo, courseFileRoot.getFileRoot()));
                    	// Purpose 0 is the only value that differs from addFileInfoToKeysAttach,
                    	// which writes 1.
                    	attach.setAttachPurpose(0);
                    	attach.setSchoolworkAssign(schoolworkAssign);
                    	
                        courseService.saveOrUpdateSchoolworkAssignAttach(attach);
            		} else {
            			if (log.isErrorEnabled()){
            				log.error("Current course is null");
            			}
            			// A null course ends the whole action with null rather than actionFailed;
            			// files handled in earlier iterations remain attached.
            			return null;
            		}
                  
                } catch (RuntimeException e) {
                    if (log.isErrorEnabled()){
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    // The first runtime failure ends the loop; attachments saved for earlier ids
                    // are not undone here.
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }
        return actionSuccess(true);
	}
	
	protected String addFileInfoToKeysAttach(){
		long[] ids = ServletRequestUtils.getLongParameters(request, "fileId");
        if (ids != null && ids.length > 0){
            for(long id:ids){
            	try {
            		SchoolworkAssignAttach attach = new SchoolworkAssignAttach();
            		FileInfo fileInfo = fileService.getFileInfo(id);
            		Course course = courseDataHelper.getTeacherCourse();
            		if (course != null){
            			CourseFileRoot courseFileRoot = courseService.getCourseFileRoot(course.getId(), 2); // 取得课程作业文件夹
                    	if (courseFileRoot == null){
                    		courseFileRoot = courseService.rechieveCourseFileRoot(course.getId(), 2);
                    	}
                    	attach.setFileInfo(fileService.copyFileInfo(fileInfo, courseFileRoot.getFileRoot()));
                    	// Purpose 1 separates these attachments from those addFileInfoToTaskAttach
                    	// writes with 0; the rest of the method is the same.
                    	attach.setAttachPurpose(1);
                    	attach.setSchoolworkAssign(schoolworkAssign);
                    	
                        courseService.saveOrUpdateSchoolworkAssignAttach(attach);
            		} else {
            			if (log.isErrorEnabled()){
            				log.error("Current course is null");
            			}
            			return null;
            		}
                  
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

	protected String removeAttach(){
		// Ids are SchoolworkAssignAttach ids from attachPage, not FileInfo ids.
		long[] ids = ServletRequestUtils.getLongParameters(request, "schoolworkAssignAttachId");
        if (ids != null && ids.length > 0){
            for(long id: ids){
            	try {
            		courseService.deleteSchoolworkAssignAttach(new SchoolworkAssignAttach(id));
                } catch (RuntimeException e) {
                    if (log.isErrorEnabled()){
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            return actionSuccess(true);
        }
        // An empty selection adds the noItemSelect message and returns null instead of success,
        // unlike the add actions.
        addMessage(getMessage("noItemSelect", 1));
        return null;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	public UserFileRoot getUserFileRoot() {
		return userFileRoot;
	}

	public void setUserFileRoot(UserFileRoot userFileRoot) {
		this.userFileRoot = userFileRoot;
	}

	public PageNavigator<FileInfo> getFileInfoPage() {
		return fileInfoPage;
	}

	public PageNavigator<SchoolworkAssignAttach> getAttachPage() {
		return attachPage;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	public Long getFileInfoId() {
		return fileInfoId;
	}

	public void setFileInfoId(Long fileInfoId) {
		this.fileInfoId = fileInfoId;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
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

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

}
