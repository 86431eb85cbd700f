/*
 * Searches the file entries inside the current student course's resource area and returns matches
 * a page at a time. The page navigator calls getFileInfos. That method first narrows results by
 * the resource root's path and drops entries whose fileType is 1. It then applies the optional
 * search field, mime type and sort settings held in the bean's fields. Those fields are set from
 * outside before a page is fetched. initialData only reads the fileInfoId request parameter; the
 * query itself runs only when the navigator loads a page.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseFileRoot;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import org.springframework.web.bind.ServletRequestUtils;

public class FileInfoSearch extends BaseBean {

	private static final long serialVersionUID = 1688306409611973794L;
	private FileService fileService;
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;

	private FileInfo fileInfo;
	private Long fileInfoId;
	private String sortProperty;
	private boolean ascending;

	private String searchContent;
	private String mimeType;
	private String searchField;

	/**
	 * Every page load calls getFileInfos again, so changed search or sort fields apply to the next
	 * page fetched.
	 */
	private PageNavigator<FileInfo> page = new PageNavigator<FileInfo>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<FileInfo> fetchPage(int beginIndex, int pageSize) {
			return getFileInfos(beginIndex, pageSize);
		}
	};

	/**
	 * Returns null when there is no student course or when searchContent is null, so nothing is
	 * listed until a search term is set. Example: searchField "name", searchContent "lab", empty
	 * mimeType and no sort property give a path restriction, fileType not equal to 1, name
	 * containing "lab", and descending order by id.
	 */
	private DataPage<FileInfo> getFileInfos(int beginIndex, int pageSize) {

		ObjectCriteria criteria = ObjectCriteria.forClass(FileInfo.class);


		// restrict search scope to current course resource
		Course course = courseDataHelper.getStudentCourse();
		if(course==null){
			return null;
		}
		
		// file root type 1 is the course resource root
		CourseFileRoot courseFileRoot = this.courseService.rechieveCourseResourceRoot(course.getId());
		// MatchMode.ANYWHERE lets the root's path appear at any position in an entry's path, not
		// only at its start.
		criteria.add(Restrictions.like("path", courseFileRoot.getFileRoot().getPath(), MatchMode.ANYWHERE));

		// leave out entries of file type 1
		criteria.add(Restrictions.ne("fileType", 1));
		// Only null stops the search here. An empty string passes and reaches the field
		// restriction below.
		if (searchContent == null)
			return null;
		// searchField is used as the property name itself, so it has to name a property the
		// criteria layer accepts on FileInfo. A blank field adds no text restriction, although
		// searchContent is still required above.
		if (searchField != null && searchField.trim().length() != 0)
			criteria.add(Restrictions.like(searchField, searchContent, MatchMode.ANYWHERE));


		// No MatchMode is passed, so the mime type matches under the default of Restrictions.like.
		// A blank mime type adds no restriction.
		if (mimeType != null && mimeType.trim().length() != 0)
			criteria.add(Restrictions.like("mimeType", mimeType));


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
	protected String doAction(String action) {
		return null;
	}

	@Override
	protected void initialData() {
		// A missing or non-numeric parameter yields 0, because this ServletRequestUtils overload
		// falls back to the default instead of throwing.
		fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId",
				0L);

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

	public PageNavigator<FileInfo> getPage() {
		return page;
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

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

}
