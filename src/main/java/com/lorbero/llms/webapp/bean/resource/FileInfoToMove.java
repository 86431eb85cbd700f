package com.lorbero.llms.webapp.bean.resource;

import com.lorbero.llms.domain.file.FileInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The files picked to be moved, kept between the requests of the move page (meant to live in the
 * user's session). clear() empties the list once the move is done.
 */
public class FileInfoToMove implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<FileInfo> fileInfoList = new ArrayList<FileInfo>();

	public FileInfoToMove() {

	}

	public List<FileInfo> getFileInfoList() {
		return fileInfoList;
	}

	public void setFileInfoList(List<FileInfo> fileInfoList) {
		this.fileInfoList = fileInfoList;
	}

	public void clear() {
		fileInfoList.clear();
	}

}
