/*
 * Backs a form that creates or edits a file entry of type 2, the kind saved without any content.
 * initialData loads the record named by fileInfoId, or builds a new one under parentId, and stamps
 * its times. It sets the type to 2 on every request, so saving an existing record through here
 * also sets it to 2. The "save" action persists fileInfo through fileService.saveOrUpdateFileInfo.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class EditUrl extends BaseBean {

	private static final long serialVersionUID = -1356211717199083476L;

	private static final Log log = LogFactory.getLog(EditUrl.class);

	private FileService fileService;

	private SessionContextBean sessionContextBean;

	private FileInfo fileInfo;

	private Long fileInfoId;

	private Long parentId;

	private boolean editMode;

	@Override
	protected String doAction(String action) {
		// Recorded error messages block saving; any action other than "save" also yields null.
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

		// A missing or unparsable parameter gives 0, which is read as "no record".
		fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId", 0L);
		parentId = ServletRequestUtils.getLongParameter(request, "parentId", 0L);
		if (fileInfoId != null && fileInfoId != 0L) {
			fileInfo = fileService.getFileInfo(fileInfoId);
			if (fileInfo != null && fileInfo.getParent() != null) {
				parentId = fileInfo.getParent().getId();
			}
		}
		// A fileInfoId with no matching record also lands here and is handled as a new entry.
		if (fileInfo == null) {
			fileInfo = new FileInfo();
			if (parentId != null && parentId != 0L) {
				fileInfo.setParent(new FileInfo(parentId));
			}
			editMode = false;
		} else {
			editMode = true;
		}
		// an edited entry keeps its creation time and its owner
		if (!editMode) {
			fileInfo.setCreateTime(new Timestamp(System.currentTimeMillis()));
			fileInfo.setOwnerAccount(sessionContextBean.getUserAccount());
		}
		// Stamped on each request, whether the page is only shown or also saved.
		fileInfo.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
		fileInfo.setFileType(2);
		super.initialData();
	}

	/**
	 * Only RuntimeException is caught. It is logged and reported through actionFailed(), while a
	 * normal return reports actionSuccess(true).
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

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public Long getFileInfoId() {
		return fileInfoId;
	}

	public void setFileInfoId(Long fileInfoId) {
		this.fileInfoId = fileInfoId;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

}
