/*
 * Pages through the files directly under the current student course's resource root, sorted by a
 * chosen property. The page navigator's fetchPage hands each requested window to getFileInfos.
 * getFileInfos builds a criteria that limits results to children of that root, adds the order from
 * sortProperty and ascending, and passes it to the file service. The sort fields are set from
 * outside and only take effect on the next page fetch, because the criteria is rebuilt on each
 * call.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseFileRoot;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

/**
 * Generate file list of the resource folder of the current course. List needs
 * page and sort.
 * 
 */
public class CourseResourceList extends BaseBean {

	private static final long serialVersionUID = 889347103418624889L;
	private FileService fileService;
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;
	private String sortProperty;
	private boolean ascending;
	/**
	 * Every page load goes back through getFileInfos, so the current course and sort settings are
	 * read again each time rather than fixed when the navigator is created.
	 */
	private PageNavigator<FileInfo> page = new PageNavigator<FileInfo>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<FileInfo> fetchPage(int beginIndex, int pageSize) {
			return getFileInfos(beginIndex, pageSize);
		}
	};

	/**
	 * Returns null rather than an empty page when the course id is null or 0. Otherwise it returns
	 * one window of rows: for example, beginIndex 20 with pageSize 10 asks for the 21st through
	 * 30th rows in the chosen order.
	 */
	private DataPage<FileInfo> getFileInfos(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(FileInfo.class);

		// restrict search scope to current course resource
		Long courseId = courseDataHelper.getStudentCourseId();
		if (courseId == null || courseId == 0L) {
			return null;
		}

		// file root type 1 is the course resource root
		CourseFileRoot courseFileRoot = this.courseService.rechieveCourseResourceRoot(courseId);
		// Compares against the parent entity itself, so only entries that sit directly in the
		// resource root are listed, not entries nested deeper.
		criteria.add(Restrictions.eq("parent", courseFileRoot.getFileRoot())
		);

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
		super.initialData();
	}

	@Override
	protected void afterDoAction() {
		// Reloads the bean's data before the base class finishes its own post-action work.
		initialData();
		super.afterDoAction();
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

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

}
