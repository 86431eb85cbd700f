/*
 * Attaches an uploaded file to the piece of schoolwork identified by schoolworkId. initialData
 * takes the id and attach purpose from the request. save looks up the schoolwork's file root,
 * asking rechieveSchoolworkFileRoot for one when none is found, and files a new FileInfo under it.
 * It then saves that FileInfo and a SchoolworkAttach that joins it to the schoolwork. A runtime
 * failure in either save deletes the stored file and reports the exception message.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkAttach;
import com.lorbero.llms.domain.course.SchoolworkFileRoot;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.MultipartHandleBean;

import java.io.File;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class UploadSchoolworkAttach extends MultipartHandleBean {

    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(UploadSchoolworkAttach.class);
    private FileService fileService;
    private CourseService courseService;

    /**
     * Id of the schoolwork that receives the attachment; 0 when the request lacks it.
     */
    private Long schoolworkId;

    private File file;
    private String filename;
    private String description;
    private Integer attachPurpose;
    
    @Override
	protected void initialData() {
		// The id defaults to 0 and is boxed from a primitive long, so it is never null; a zero id
		// returns before the base initialisation runs.
		schoolworkId = ServletRequestUtils.getLongParameter(request, "schoolworkId", 0);
		attachPurpose = ServletRequestUtils.getIntParameter(request, "attachPurpose", 0);
		if(schoolworkId==null||schoolworkId==0)
			return;
		super.initialData();
	}
    
    


	public String save() {

        // Fails with upload_failed when no stored file is set.
        if (file == null) {
            return actionFailed(getMessage("upload_failed", 2));
        }
        FileItem fileItem = getFileItem("file");
        SchoolworkAttach schoolworkAttach = new SchoolworkAttach();
        FileInfo fileInfo = new FileInfo();
        
        // The file root belongs to the schoolwork; when the lookup finds none, one is obtained
        // from CourseService, so the new file gets a parent folder.
        SchoolworkFileRoot  schoolworkFileRoot = courseService.getSchoolworkFileRootByWorkId(schoolworkId);
        if(schoolworkFileRoot==null)
        	schoolworkFileRoot = courseService.rechieveSchoolworkFileRoot(schoolworkId);

        fileInfo.setParent(schoolworkFileRoot.getFileInfo());
        fileInfo.setMimeType(fileItem.getContentType());
        fileInfo.setPath(fileContext.getRelativePath(file));
        fileInfo.setSize(fileItem.getSize());
        // A non-blank filename is used as given; otherwise the client's file name without its
        // directory part.
        if (filename != null && filename.trim().length() != 0) fileInfo.setName(filename);
        else fileInfo.setName(FilenameUtils.getName(fileItem.getName()));
        fileInfo.setDescription(description);
        // The extension is taken from the stored file's name, not the client's name.
        fileInfo.setExtension(FilenameUtils.getExtension(file.getName()));
        fileInfo.setFile(file);
        // The schoolwork is referenced by id alone, without being loaded.
        schoolworkAttach.setSchoolwork(new Schoolwork(schoolworkId));
        
        schoolworkAttach.setAttachPurpose(attachPurpose);
        schoolworkAttach.setFileInfo(fileInfo);

        try {
            // The FileInfo is saved before the attachment that points to it; a runtime failure in
            // either deletes the stored file and returns the exception message as the failure.
            fileService.saveOrUpdateFileInfo(fileInfo);
            courseService.saveOrUpdateSchoolworkAttach(schoolworkAttach);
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
        // Only the exact action "save" does anything; any other returns null.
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

    public Long getSchoolworkId() {
		return schoolworkId;
	}

	public void setSchoolworkId(Long schoolworkId) {
		this.schoolworkId = schoolworkId;
	}
	

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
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

}
