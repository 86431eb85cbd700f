/*
 * Loads one file record for display. initialData reads fileInfoId and fetches the record only when
 * the id is positive, leaving fileInfo null otherwise. doAction handles no actions.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import org.springframework.web.bind.ServletRequestUtils;

public class FileInfoPageBean extends BaseBean {

	private static final long serialVersionUID = -8940874824062514687L;

	private FileService fileService;

	private Long fileInfoId;

	private FileInfo fileInfo;

	@Override
	protected String doAction(String action) {
		return null;
	}

	@Override
	protected void initialData() {
		fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId", 0L);
		// A missing parameter defaults to zero, so that case skips the lookup and fileInfo stays
		// null.
		if (fileInfoId > 0) {
			fileInfo = fileService.getFileInfo(fileInfoId);
		}
		super.initialData();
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

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

}
