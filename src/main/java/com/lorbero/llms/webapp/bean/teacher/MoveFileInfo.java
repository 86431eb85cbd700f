/*
 * Lets a user choose a target folder and move a set of selected files into it. initialData reads
 * the request: "fileInfoId" names the folder being browsed, which is loaded into parent, and each
 * "fileId" is resolved and added to fileInfoToMove. The page navigator lists the sub-folders of
 * parent, leaving out the items being moved, and sorts them by the chosen property. doAction
 * routes "move" to move(), which reads "directoryId" and moves every collected file there.
 * fileInfoToMove must be set before initialData or getFileInfos runs, since both dereference it.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.webapp.bean.resource.FileInfoToMove;
import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.file.FileInfoComparator;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class MoveFileInfo extends BaseBean {

	private static final long serialVersionUID = 889347103418624889L;

	private static final Log log = LogFactory.getLog(MoveFileInfo.class);

	private FileService fileService;

	private Long fileInfoId;

	/**
	 * Folder currently browsed; it stays null when fileInfoId is missing or zero, or when no
	 * folder has that id.
	 */
	private FileInfo parent;

	private FileInfoToMove fileInfoToMove;

	private String sortProperty;

	/**
	 * Defaults to false, so the listing is in descending order unless the view sets it.
	 */
	private boolean ascending;

	/**
	 * The page to show all the elements
	 */
	private PageNavigator<FileInfo> page = new PageNavigator<FileInfo>(PageNavigator.DEFAULT_PAGE_SIZE) {

		private static final long serialVersionUID = -1L;

		// Reads parent, the move list and the sort fields at fetch time, so changes to them show
		// up on the next page load.
		protected DataPage<FileInfo> fetchPage(int beginIndex, int pageSize) {
			return getFileInfos(beginIndex, pageSize);
		}
	};

	/**
	 * With parent 7, moving ids 3 and 5, and no sort settings, this builds fileType = 1, parent =
	 * 7, id ≠ 3, id ≠ 5, ordered by id descending.
	 */
	private DataPage<FileInfo> getFileInfos(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(FileInfo.class);
		// 1 marks a folder
		criteria.add(Restrictions.eq("fileType", 1));
		criteria.add(Restrictions.eq("parent", this.parent));
		// Each selected item is excluded, so a folder being moved is never offered as its own
		// destination.
		if (!this.fileInfoToMove.getFileInfoList().isEmpty()) {
			for (FileInfo fileInfo : this.fileInfoToMove.getFileInfoList()) {
				criteria.add(Restrictions.ne("id", fileInfo.getId()));
			}
		}
		String orderProp = this.sortProperty == null ? "id" : this.sortProperty;
		if (this.ascending) {
			criteria.addOrder(Order.asc(orderProp));
		} else {
			criteria.addOrder(Order.desc(orderProp));
		}
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return fileService.getDataPage(criteria);
	}

	protected void initialData() {
		// A missing or zero fileInfoId returns early, so nothing is collected and
		// super.initialData is not called.
		long[] fileIds = ServletRequestUtils.getLongParameters(this.request, "fileId");
		this.fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId", 0);
		if (fileInfoId == null || fileInfoId == 0) {
			return;
		}
		this.parent = fileService.getFileInfo(this.fileInfoId);
		// A missing folder is only logged, and the method still collects the files.
		if(this.parent == null){
			if (log.isErrorEnabled()) {
				log.error("Can not find the FileInfo where id is" + this.fileInfoId);
			}
		}
		if (fileIds != null && fileIds.length != 0) {
			for (long id : fileIds) {
				FileInfo fileInfo = this.fileService.getFileInfo(id);
				if (fileInfo == null) {
					if (log.isErrorEnabled()) {
						log.error("Can not find the FileInfo where id is" + id);
					}
				} else {
					// Ids with no record are logged and skipped. Found items are appended to
					// whatever the list already holds.
					this.fileInfoToMove.getFileInfoList().add(fileInfo);
				}
			}
		}
		super.initialData();
	}

	/**
	 * An empty move list or an unknown destination still returns success without changing
	 * anything. The first exception stops the loop, and items already moved before it stay moved.
	 * The list is cleared only after every move succeeds.
	 */
	public String move() {
		Long destinationFileInfoId = ServletRequestUtils.getLongParameter(request, "directoryId", 0);
		FileInfo destination = this.fileService.getFileInfo(destinationFileInfoId);
		if (this.fileInfoToMove.getFileInfoList().isEmpty() || destination == null) {
			return actionSuccess(true);
		}
		for (FileInfo fileInfo : this.fileInfoToMove.getFileInfoList()) {
			try {
				this.fileService.moveFileInfo(fileInfo, destination);
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error(e.getLocalizedMessage());
				}
				return actionFailed(e.getLocalizedMessage());
			}
		}
		this.fileInfoToMove.clear();
		return actionSuccess(true);
	}

	public List<FileInfo> getResultList() {
		// The list is sorted with FileInfoComparator only when parent is loaded and has sub-files;
		// otherwise it is returned in service order.
		List<FileInfo> resultList = this.fileService.findFileInfoByParentId(this.fileInfoId);
		if (this.parent != null && this.parent.getSubFiles() != null && this.parent.getSubFiles().size() != 0) {
			Collections.sort(resultList,new FileInfoComparator());
			return resultList;
		}
		return resultList;
	}

	public FileInfo getParent() { 
		return parent;
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	protected String doAction(String action) {
		if (action.equalsIgnoreCase("move")) {
			return move();
		}
		return null;
	}

	public PageNavigator<FileInfo> getPage() {
		return page;
	}

	public void setPage(PageNavigator<FileInfo> page) {
		this.page = page;
	}

	public void setParent(FileInfo parent) {
		this.parent = parent;
	}

	public Long getFileInfoId() {
		return fileInfoId;
	}

	public void setFileInfoId(Long fileInfoId) {
		this.fileInfoId = fileInfoId;
	}

	/**
	 * True when the grandparent of parent has no parent. For root R ← A ← parent, the third
	 * getParent() returns null. Both parent and its parent must be non-null.
	 */
	public boolean isTopFolder() {
		// the course's resource folder is the top: FileList shows nothing above it
		if (this.parent.getParent().getParent().getParent() == null) {
			return true;
		}
		return false;
	}

	public FileInfoToMove getFileInfoToMove() {
		return fileInfoToMove;
	}

	public void setFileInfoToMove(FileInfoToMove fileInfoToMove) {
		this.fileInfoToMove = fileInfoToMove;
	}

	public String getSortProperty() {
		return sortProperty;
	}

	public void setSortProperty(String sortProperty) {
		this.sortProperty = sortProperty;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

}
