/*
 * Lists the children of one folder entry, a page at a time, and deletes the selected entries.
 * initialData loads the folder named by fileInfoId into parent. The page navigator queries entries
 * whose parent id equals fileInfoId. After an action, afterDoAction runs initialData again so
 * parent reflects the state after the change. isTopFolder and isResourceFolder classify the folder
 * by its depth in the tree.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class FileList extends BaseBean {

	private static final long serialVersionUID = 889347103418624889L;

	private static final Log log = LogFactory.getLog(FileList.class);
	/**
	 * Message bundle for this package, used to build the delete failure text.
	 */
	private static MessageFactory mf = MessageFactory.getInstance("com.lorbero.llms.webapp.bean.teacher.Messages");

	private FileService fileService;

	private Long fileInfoId;

	private FileInfo parent;

	private String sortProperty;

	private boolean ascending;

	private PageNavigator<FileInfo> page = new PageNavigator<FileInfo>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<FileInfo> fetchPage(int beginIndex, int pageSize) {
			return getFileInfos(beginIndex, pageSize);
		}
	};

	private DataPage<FileInfo> getFileInfos(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(FileInfo.class);
		// When fileInfoId is 0 because the parameter is absent, the query looks for entries whose
		// parent id is 0.
		criteria.add(Restrictions.eq("parent.id", fileInfoId));
		String orderProp = (sortProperty == null) ? "id" : sortProperty;
		if (ascending) {
			criteria.addOrder(Order.asc(orderProp));
		} else {
			criteria.addOrder(Order.desc(orderProp));
		}
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return fileService.getDataPage(criteria);
	}

	protected void initialData() {
		fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId", 0L);
		// Only positive ids are looked up; otherwise parent keeps its previous value.
		if (fileInfoId > 0) {
			parent = fileService.getFileInfo(fileInfoId);
		}
		super.initialData();
	}


	@Override
	protected void afterDoAction() {
		// Reloads parent from the request after the action has changed the stored entries.
		initialData();
		super.afterDoAction();
	}
	public String delete() {
		// Each posted fileId is deleted in turn. With none posted, the method reports success
		// without calling the service.
		long[] ids = ServletRequestUtils.getLongParameters(request, "fileId");
		if (ids != null && ids.length > 0) {
			for (long id : ids) {
				try {
					fileService.deleteFileInfo(new FileInfo(id));
				} catch (Exception e) {
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(e));
					}
					// The entry is fetched again to put its name, together with the exception's
					// message, into the delete-failed text. Entries deleted before it stay
					// deleted.
					FileInfo info = fileService.getFileInfo(id);
					return actionFailed(mf.getMessage("delete-failed", 2, info.getName(), e.getLocalizedMessage()));
				}
			}
		}
		return actionSuccess(true);
	}

	/**
	 * True when parent's grandparent is null: for a chain R → A with R parentless, parent = A
	 * gives A → R → null, so the result is true. parent and its parent must be non-null.
	 */
	public boolean isTopFolder() {
		if (parent.getParent().getParent() == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same test one level deeper: true for parent = B in R → A → B, where R has no parent.
	 */
	public boolean isResourceFolder() {
		if (parent.getParent().getParent().getParent() == null) {
			return true;
		} else {
			return false;
		}
	}

	public Long getFileInfoId() {
		return fileInfoId;
	}

	public void setFileInfoId(Long fileInfoId) {
		this.fileInfoId = fileInfoId;
	}

	public FileInfo getParent() {
		return parent;
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	@Override
	protected String doAction(String action) {
		// The name is compared ignoring case but is not trimmed, so " delete" matches nothing.
		if (action.equalsIgnoreCase("delete")) {
			return delete();
		}
		return null;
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

	public PageNavigator<FileInfo> getPage() {
		return page;
	}

	public void setParent(FileInfo parent) {
		this.parent = parent;
	}
}
