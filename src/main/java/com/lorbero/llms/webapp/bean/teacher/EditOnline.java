/*
 * Backs a form that creates or edits a file entry whose text is typed in the browser. initialData
 * reads the request, then loads the existing record and its stored bytes through fileContext, or
 * builds a new record under parentId. Posted text then replaces the content, and both timestamps
 * are stamped. editMode tells the two cases apart. The only action is "save", which hands the
 * prepared fileInfo to fileService.saveOrUpdateFileInfo and reports success or failure.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class EditOnline extends BaseBean {

	private static final long serialVersionUID = 3749877062887162716L;

	private static final Log log = LogFactory.getLog(EditOnline.class);

	private FileService fileService;

	private SessionContextBean sessionContextBean;

	private FileInfo fileInfo;

	private String fileContent;  //文件内容

	private Long fileInfoId;  //被修改的文件的Id

	private Long parentId;    //父目录Id

	/**
	 * True once initialData has found an existing record, false when a new one is being built.
	 */
	private boolean editMode;

	private FileContext fileContext;

	public void setFileContext(FileContext fileContext) {
		this.fileContext = fileContext;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	protected String doAction(String action) {

		// Any error message already recorded stops the action before saving.
		if (getErrorMessages().size() > 0) {
			return null;
		}

		if ("save".equals(action)) {
			return save();
		} else {
			return null;
		}
	}

	@Override
	protected void initialData() {
		// Absent parameters fall back to their defaults: null for the text and 0 for both ids,
		// where 0 means no record.
		fileContent = ServletRequestUtils.getStringParameter(request, "fileContent", null);
		fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId", 0L);
		parentId = ServletRequestUtils.getLongParameter(request, "parentId", 0L);
		if (fileInfoId != null && fileInfoId != 0L) {
			fileInfo = fileService.getFileInfo(fileInfoId);
			if (fileInfo != null && fileInfo.getParent() != null) {
				// A loaded record's own parent overrides the parentId sent in the request.
				parentId = fileInfo.getParent().getId();
			}
			if (fileInfo != null && fileInfo.getRelativePath() != null) {
				// The bytes on disk are loaded so the form can show the current text. On an
				// IOException the error is only logged, and the content keeps whatever the loaded
				// record held.
				File file = fileContext.getFile(fileInfo.getRelativePath());
				if (file != null) {
					try {
						fileInfo.setContent(FileUtils.readFileToByteArray(file));
					} catch (IOException e) {
						if (log.isErrorEnabled()) {
							log.error(StackTraceUtil.getStackTrace(e));
						}
					}
				}
			}
		}

		// This branch also runs when an id was given but no record exists for it, so that request
		// becomes a new entry.
		if (fileInfo == null) {
			fileInfo = new FileInfo();
			if (parentId != null && parentId != 0L) {
				fileInfo.setParent(new FileInfo(parentId));
			}
			editMode = false;
		} else {
			editMode = true;
		}

		// Blank input such as "   " trims to length 0 and leaves the loaded bytes untouched.
		// String.getBytes() encodes with the platform default charset.
		if (fileContent != null &&  fileContent.trim().length() != 0) {
			fileInfo.setContent(fileContent.getBytes());
		}
		// an edited entry keeps its creation time and its owner
		if (!editMode) {
			fileInfo.setCreateTime(new Timestamp(System.currentTimeMillis()));
			fileInfo.setOwnerAccount(sessionContextBean.getUserAccount());
		}
		// The modify time is refreshed on every request, but it reaches storage only when save
		// runs.
		fileInfo.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
		fileInfo.setEditOnline(true);

		super.initialData();
	}

	@Override
	public void populate() {
		super.populate();
	}

	/**
	 * A RuntimeException from the service is logged with its stack trace and turned into
	 * actionFailed(). Otherwise the result is actionSuccess(true).
	 */
	protected String save() {
		try {
			fileService.saveOrUpdateFileInfo(fileInfo);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed();
		}
		return actionSuccess(true);
	}


	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public String getFileContent() {
		return fileContent;
	}
	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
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

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

}
