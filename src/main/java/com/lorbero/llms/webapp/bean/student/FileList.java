/*
 * Lists the direct children of the folder whose id arrives in the fileInfoId request parameter, a
 * page at a time, sorted by a chosen property. initialData reads the id and, for a positive id,
 * loads that folder into parent. The page navigator then calls getFileInfos, which filters by that
 * id and applies the sort fields. isTopFolder and isResourceFolder classify the loaded folder by
 * the length of its ancestor chain, so they need parent to be loaded first.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import org.springframework.web.bind.ServletRequestUtils;

/**
 * Generate file list of a specific folder (file id provided by GET). List should
 * have page and sort columns by default.
 *
 */
public class FileList extends BaseBean {

	private static final long serialVersionUID = 889347103418624889L;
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

		// When the parameter was missing or not a number, the id is 0 and the query still runs
		// with 0.
		criteria.add(Restrictions.eq("parent.id", fileInfoId));

		// With no sort property the rows are ordered by id. Because ascending starts out false,
		// the first listing is by id, highest first.
		String orderProp = sortProperty == null ? "id" : sortProperty;
		if (ascending)
			criteria.addOrder(Order.asc(orderProp));
		else
			criteria.addOrder(Order.desc(orderProp));

		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return fileService.getDataPage(criteria);
	}

	@Override
	protected void initialData() {
		fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId",
				0L);
		// parent is loaded only for a positive id; otherwise it keeps its previous value.
		if (fileInfoId > 0)
			parent = fileService.getFileInfo(fileInfoId);

		super.initialData();
	}

	/**
	 * True when the folder's own parent has no parent. For example, with A at the top and B under
	 * A, folder B gives true, while folder C under B gives false.
	 */
	public boolean isTopFolder() {
		if (parent.getParent().getParent() == null)
			return true;
		else
			return false;
	}

	/**
	 * Same test one level deeper: with chain A to B to C, folder C gives true because its
	 * grandparent A has no parent.
	 */
	public boolean isResourceFolder() {
		if (parent.getParent().getParent().getParent() == null)
			return true;
		else
			return false;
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
