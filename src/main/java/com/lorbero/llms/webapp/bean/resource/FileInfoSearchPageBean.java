/*
 * Searches the current user's files and pages the results. The page navigator calls getFileInfos,
 * which builds a query from the search fields set on the bean: text, field, mime type and sort
 * order. doAction does nothing, so results come only through the navigator.
 */
package com.lorbero.llms.webapp.bean.resource;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import org.springframework.web.bind.ServletRequestUtils;

/**
 * 搜索页面的Bean
 * @see PageNavigator
 *
 */
public class FileInfoSearchPageBean extends BaseBean {

	private static final long serialVersionUID = 1688306409611973794L;
	private FileService fileService;
	private UserService userService;
	private SessionContextBean sessionContextBean;
	private FileInfo fileInfo;
	// 当前的查找ID
	private Long fileInfoId;
	
	//~~ search condition fields
	private String sortProperty; 
	private boolean ascending;
	private String searchContent;
	private String mimeType;
	
	private String searchField;

	/**
	 * Each page asks getFileInfos with its offset and size.
	 */
	private PageNavigator<FileInfo> page = new PageNavigator<FileInfo>(
			PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<FileInfo> fetchPage(int beginIndex, int pageSize) {
			return getFileInfos(beginIndex, pageSize);
		}
	};
	
	/**
	 * Excludes records of file type 1 and matches only paths under the user's file root: a root of
	 * "/a/b" gives the pattern "/a/b/%", which leaves out the root itself.
	 */
	private DataPage<FileInfo> getFileInfos(int beginIndex, int pageSize) {
		ObjectCriteria oc = ObjectCriteria.forClass(FileInfo.class);
		// 排除文件类型为1的记录，只搜索当前用户文件根目录下的内容
		oc.add(Restrictions.ne("fileType", 1));
		oc.add(Restrictions.like("path", userService.getUserFileRoot(sessionContextBean.getUserAccount(), false).getFileRoot().getPath() + "/%"));
		// With no search text it returns null, so nothing is fetched before a search is entered.
		if(searchContent == null){
			return null;
		}
		if(searchField != null && searchField.trim().length() != 0){
			// searchField is used as a property name, and the text may match anywhere in it.
			oc.add(Restrictions.like(searchField, searchContent, MatchMode.ANYWHERE));	
		}
		if(mimeType != null){
			// No match mode is given, so the mime type is used as the pattern as supplied.
			oc.add(Restrictions.like("mimeType", mimeType));
		}
		// Without a sort property the results are ordered by id, descending unless ascending is
		// set.
		String orderProp = sortProperty == null ? "id" : sortProperty;
		if(ascending)
			oc.addOrder(Order.asc(orderProp));
		else
			oc.addOrder(Order.desc(orderProp));
		oc.setFirstResult(beginIndex);
		oc.setMaxResults(pageSize);
		return fileService.getDataPage(oc);
	}
	
	@Override
	protected String doAction(String action) {

			return null;
	}

	@Override
	protected void initialData() {
		
		// The id defaults to 0 when the request parameter is absent.
		fileInfoId = ServletRequestUtils.getLongParameter(request,"fileInfoId", 0L);
		super.initialData();
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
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

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	

	public String getSearchField() {
		return searchField;
	}

	public void setSearchField(String searchField) {
		this.searchField = searchField;
	}

	// ~ setters, for Service

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	public Long getFileInfoId() {
		return fileInfoId;
	}

	public void setFileInfoId(Long fileInfoId) {
		this.fileInfoId = fileInfoId;
	}
	
	public PageNavigator<FileInfo> getPage() {
		return page;
	}

	public void setSessionContextBean(
			SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

}
