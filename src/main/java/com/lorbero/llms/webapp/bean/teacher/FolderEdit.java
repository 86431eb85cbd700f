/*
 * Backs a form that creates or edits a folder record. initialData reads fileInfoId and parentId
 * from the request and either loads the existing FileInfo or builds a new folder owned by the
 * current session user under the given parent; the form then binds to fileInfo through its getter
 * and setter. doAction sends a case-insensitive "save" command to save, which stores fileInfo
 * through FileService and reports the outcome through actionSuccess or actionFailed from BaseBean.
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

public class FolderEdit extends BaseBean {

	private static final long serialVersionUID = -8940874824062514687L;

	private static final Log log = LogFactory.getLog(FolderEdit.class);

	private FileService fileService;

	private SessionContextBean sessionContextBean;

	private Long fileInfoId;

	private Long parentId;

	private FileInfo fileInfo;

	protected void initialData() {
		// Absent or non-numeric parameters fall back to 0, so a request without fileInfoId takes
		// the create branch below.
		this.fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId", 0);
		this.parentId = ServletRequestUtils.getLongParameter(request, "parentId", 0);
		if (this.fileInfoId > 0) {
			this.fileInfo = this.fileService.getFileInfo(this.fileInfoId);
			if (this.fileInfo != null) {
				// When editing, the parent id from the stored record replaces whatever parentId
				// the request sent; if the id matches no record, fileInfo stays null.
				this.parentId = this.fileInfo.getParent().getId();
			}
		} else {
			this.fileInfo = new FileInfo();
			fileInfo.setCreateTime(new Timestamp(System.currentTimeMillis()));
			// 1 marks a folder
			fileInfo.setFileType(1);
			fileInfo.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
			fileInfo.setOwnerAccount(this.sessionContextBean.getUserAccount());
			// The parent is built from parentId rather than loaded, so with no parentId in the
			// request it refers to id 0.
			fileInfo.setParent(new FileInfo(this.parentId));
		}
		super.initialData();
	}

	protected String save() {
		try {
			fileService.saveOrUpdateFileInfo(fileInfo);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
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

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	@Override
	protected String doAction(String action) {
		if (action.equalsIgnoreCase("save")) {
			return save();
		}
		return null;
	}

}
