/*
 * Saves one uploaded file as a course resource inside the folder whose id is parentId. The "save"
 * action builds a FileInfo from the stored upload and the multipart part named "file" and hands it
 * to FileService; if that save throws, the stored file is deleted.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.MultipartHandleBean;

import java.io.File;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadCourseResourceFile extends MultipartHandleBean {

    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(UploadCourseResourceFile.class);
    private FileService fileService;
    private Long parentId;// 上传到哪个文件夹

    private File file;
    private String filename;
    private String description;
    
    /**
     * Fails with upload_failed when no stored file is set; the parent is a FileInfo that holds
     * only parentId.
     */
    public String save() {
        
        if (file == null) {
            return actionFailed(getMessage("upload_failed", 2));
        }
        FileItem fileItem = getFileItem("file");
        FileInfo fileInfo = new FileInfo();
        fileInfo.setParent(new FileInfo(parentId));
        fileInfo.setMimeType(fileItem.getContentType());
        fileInfo.setPath(fileContext.getRelativePath(file));
        fileInfo.setSize(fileItem.getSize());
        // A non-blank filename wins; otherwise the client's name is used with any directory part
        // removed, so "C:\docs\plan.doc" gives "plan.doc".
        if(filename!=null&&filename.trim().length()!=0)
        	fileInfo.setName(filename);
        else
        	fileInfo.setName(FilenameUtils.getName(fileItem.getName()));
        fileInfo.setDescription(description);
        // The extension is taken from the stored file's name, not the client's name.
        fileInfo.setExtension(FilenameUtils.getExtension(file.getName()));
        fileInfo.setFile(file);
        try{
            fileService.saveOrUpdateFileInfo(fileInfo);
        }catch(RuntimeException ex){
            if(log.isErrorEnabled()){
                log.error(StackTraceUtil.getStackTrace(ex));
            }
            // When saving the record throws, the stored file is removed so it does not outlive its
            // record, and the exception's message becomes the failure text.
            FileUtils.deleteQuietly(file);
            return actionFailed(ex.getLocalizedMessage());
        }
        return actionSuccess(true);
    }

    protected String doAction(String action) {
        // Matching is case-sensitive; any other action returns null.
        if (action.equals("save")) {
            return save();
        }
        return null;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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

    
}
