/*
 * Prepares a file record for creating or editing text content online and saves it on the "save"
 * action. initialData reads the request, loads an existing record with its stored bytes when an id
 * is given, or else sets up a new one under the requested folder. Editor text sent in the request
 * then replaces the content, and timestamps, owner and the online-edit flag are set before save
 * runs.
 */
package com.lorbero.llms.webapp.bean.resource;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.io.IOException;
import java.sql.Timestamp;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 在线新建或编辑文件内容的页面Bean
 */
public class EditOnlinePageBean extends BaseBean {

	private static final long serialVersionUID = 3749877062887162716L;
	private static final Log log = LogFactory.getLog(EditOnlinePageBean.class);
	/**
	 * @see FileService
	 */
	private FileService fileService;
	/**
	 * @see SessionContextBean
	 */
	private SessionContextBean sessionContextBean;
	/**
	 * @see FileInfo
	 */
	private FileInfo fileInfo;
	/**
	 * 网页编辑器数据
	 */
	private String fileContent;
	/**
	 * 文件ID
	 */
	private Long fileInfoId;
	/**
	 * 编辑文件夹ID
	 */
	private Long parentId;
	/**
	 * 标志当前是否在编辑，false为新建，true为编辑
	 */
	private boolean editMode;
	/**
	 * @see FileContext
	 */
	private FileContext fileContext;

	
	/**
	 * Set the value of fileContext
	 *
	 * @param fileContext
	 *            the fileContext to set
	 */
	
	public void setFileContext(FileContext fileContext) {
		this.fileContext = fileContext;
	}

	/**
	 * Return the value of editMode
	 *
	 * @return the editMode
	 */
	
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Set the value of editMode
	 *
	 * @param editMode
	 *            the editMode to set
	 */
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	protected String doAction(String action) {
		// Any error message already recorded stops the action, so nothing is saved.
		if (getErrorMessages().size() > 0) {
			return null;
		}
		if ("save".equals(action)) {
			return save();
		}
		return null;
	}

	// ~ building
	@Override
	protected void initialData() {
		// A missing fileContent stays null, which later keeps the loaded content rather than
		// overwriting it.
		fileContent = ServletRequestUtils.getStringParameter(request, "fileContent", null);
		fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId", 0L);
		parentId = ServletRequestUtils.getLongParameter(request, "parentId", 0L);
		if (fileInfoId != null && fileInfoId != 0L) {
			fileInfo = fileService.getFileInfo(fileInfoId);
			// For a stored file its own folder wins over the parentId request parameter.
			if (fileInfo != null && fileInfo.getParent() != null) {//获取文件夹ID
				parentId = fileInfo.getParent().getId();
			}
			// Content is loaded from disk only when the record has a relative path and the file
			// context resolves it; a read failure is logged and the content stays unset.
			if(fileInfo != null && fileInfo.getRelativePath() != null && fileContext.getFile(fileInfo.getRelativePath()) != null){
				try {
					fileInfo.setContent(FileUtils.readFileToByteArray(fileContext.getFile(fileInfo
							.getRelativePath())));
				} catch (IOException e) {
					if (log.isErrorEnabled()) {
						log.error(e.getLocalizedMessage());
					}
				}
			}
		}
		// An id of 0, or one that finds no record, leads to a new record, so editMode reflects
		// whether a stored file was found.
		if (fileInfo == null) {
			fileInfo = new FileInfo();
			if (parentId != null && parentId != 0L) {
				fileInfo.setParent(new FileInfo(parentId));
			}
			editMode = false;
		} else {
			editMode = true;
		}

		byte[] content = null;
		if (fileContent != null) {
			// String.getBytes() with no charset argument encodes with the platform default
			// charset.
			content = fileContent.getBytes();
			fileInfo.setContent(content);
		}
		// Creation time and owner are set only for new records; an edited file keeps its own.
		if (!editMode) {
			fileInfo.setCreateTime(new Timestamp(System.currentTimeMillis()));
			fileInfo.setOwnerAccount(sessionContextBean.getUserAccount());
		}
		fileInfo.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
		fileInfo.setEditOnline(true);
		super.initialData();

	}

	// ~~ Actions
	protected String save() {
		try {
			// A RuntimeException from the service is logged and its message shown as the failure.
			fileService.saveOrUpdateFileInfo(fileInfo);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(e.getLocalizedMessage());
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	// ~~getter && setter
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

	// ~ setters, for Service

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	/**
	 * Set the value of fileInfoId
	 * 
	 * @param fileInfoId
	 *            the fileInfoId to set
	 */

	public void setFileInfoId(Long fileInfoId) {
		this.fileInfoId = fileInfoId;
	}

	public Long getFileInfoId() {
		return fileInfoId;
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
