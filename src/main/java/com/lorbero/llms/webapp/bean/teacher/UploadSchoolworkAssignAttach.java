/*
 * Attaches an uploaded file to a schoolwork assignment. initialData reads the assignment id and
 * attach purpose from the request and loads the assignment. save files the upload under the
 * current teacher course's file root of type 2, asking CourseService's rechieveCourseFileRoot for
 * one when getCourseFileRoot finds none. It then stores a FileInfo and a SchoolworkAssignAttach
 * that links the FileInfo to the assignment, in that order. Any runtime failure in those saves
 * deletes the stored file and reports the exception message.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseFileRoot;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.course.SchoolworkAssignAttach;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.MultipartHandleBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.io.File;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class UploadSchoolworkAssignAttach extends MultipartHandleBean {

    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(UploadSchoolworkAssignAttach.class);
    private FileService fileService;
    private CourseService courseService;
    private CourseDataHelper courseDataHelper;

    /**
     * Taken from the request in initialData; 0 when the parameter is absent.
     */
    private Long schoolworkAssignId;
    private SchoolworkAssign schoolworkAssign;

    private File file;
    private String filename;
    private String description;
    /**
     * Purpose code for the attachment, read from the request with 0 as default.
     */
    private Integer attachPurpose;
    

    
    @Override
	protected void initialData() {
		// getLongParameter with a default returns a primitive long that is boxed here, so the id
		// is never null; a missing or zero id returns early and skips both the assignment lookup
		// and the base initialisation.
		schoolworkAssignId = ServletRequestUtils.getLongParameter(request, "schoolworkAssignId", 0);
		attachPurpose = ServletRequestUtils.getIntParameter(request, "attachPurpose", 0);
		if(schoolworkAssignId==null||schoolworkAssignId==0)
			return;
		schoolworkAssign =  courseService.getSchoolworkAssignById(schoolworkAssignId);
		super.initialData();
	}

	public String save() {

        if (file == null) {
            return actionFailed(getMessage("upload_failed", 2));
        }
        FileItem fileItem = getFileItem("file");
        SchoolworkAssignAttach schoolworkAssignAttach = new SchoolworkAssignAttach();
        FileInfo fileInfo = new FileInfo();

        // With no current teacher course the method logs and returns null instead of a failure
        // outcome, and the stored file is left on disk.
        Course currentCourse = courseDataHelper.getTeacherCourse();
        if (currentCourse == null) {
            if (log.isErrorEnabled()) {
            	log.error("Current course is null");
            }
            return null;
        }
        
        // The 2 selects which of the course's file roots receives the upload; a null result means
        // the course has none yet, and rechieveCourseFileRoot is asked for one.
        CourseFileRoot courseFileRoot  = 
        	courseService.getCourseFileRoot(currentCourse.getId(), 2);
        if(courseFileRoot==null)
        { // 说明还没配置
        	courseFileRoot =
            	courseService.rechieveCourseFileRoot(currentCourse.getId(), 2);
        }

        // The new file sits directly under the root's folder; the mime type and size come from the
        // multipart part, and the extension from the stored file's name.
        fileInfo.setParent(courseFileRoot.getFileRoot());
        fileInfo.setMimeType(fileItem.getContentType());
        fileInfo.setPath(fileContext.getRelativePath(file));
        fileInfo.setSize(fileItem.getSize());
        // A non-blank filename overrides the client's file name, whose directory part is stripped.
        if (filename != null && filename.trim().length() != 0) fileInfo.setName(filename);
        else fileInfo.setName(FilenameUtils.getName(fileItem.getName()));
        fileInfo.setDescription(description);
        fileInfo.setExtension(FilenameUtils.getExtension(file.getName()));
        fileInfo.setFile(file);
        // This is the assignment loaded in initialData, which is null when no id was given.
        schoolworkAssignAttach.setSchoolworkAssign(schoolworkAssign);
        schoolworkAssignAttach.setAttachPurpose(attachPurpose);
        schoolworkAssignAttach.setFileInfo(fileInfo);

        try {
            // The FileInfo is saved first, then the attachment that refers to it; if the
            // attachment save throws, the stored file is deleted even though the FileInfo save
            // already ran.
            fileService.saveOrUpdateFileInfo(fileInfo);
            courseService.saveOrUpdateSchoolworkAssignAttach(schoolworkAssignAttach);
        } catch (RuntimeException ex) {
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(ex));
            }
            FileUtils.deleteQuietly(file);
            return actionFailed(ex.getLocalizedMessage());
        }
        return actionSuccess(true);
    }

    @Override
    protected String doAction(String action) {
        if (action.equals("save")) {
            return save();
        }
        return null;
    }

    /**
     * @return the file
     */
    public File getFile() {
        return file;
    }

    /**
     * @param file
     *            the file to set
     */
    public void setFile(File file) {
        this.file = file;
    }

    /**
     * @param fileService
     *            the fileService to set
     */
    public void setFileService(FileService fileService) {
        this.fileService = fileService;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    
    public void setCourseService(CourseService courseService) {
        this.courseService = courseService;
    }

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	/**
	 * @return the attachPurpose
	 */
	public Integer getAttachPurpose() {
		return attachPurpose;
	}

	/**
	 * @param attachPurpose the attachPurpose to set
	 */
	public void setAttachPurpose(Integer attachPurpose) {
		this.attachPurpose = attachPurpose;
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

}
