package com.lorbero.llms.webapp.bean.base;

import com.lorbero.hibernate.support.generic.DataPage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The abstract model class used act as a page navigator .
 * 
 * @param <T>
 */
public abstract class PageNavigator<T> implements Serializable {

	private static final long serialVersionUID = 6081908684695479878L;

	public static final int DEFAULT_PAGE_SIZE = 10;

	public static final int MAX_PAGE_SIZE = 0;

	/**
	 * The zero-based index of the current page.
	 */
	private int _pageIndex;

	/**
	 * The number indicates that there are at most so many items in the page.
	 */
	private int _pageSize;

	private boolean pageExpired;

	private DataPage<T> _page;

	public PageNavigator() {
		_pageSize = DEFAULT_PAGE_SIZE;
		pageExpired = true;
	}

	public PageNavigator(int pageSize) {
		_pageSize = pageSize;
		pageExpired = true;
	}

	/**
	 * Fetch the current page use given begin item index and page size.
	 * 
	 * @param beginIndex
	 * @param pageSize
	 * @return
	 */
	protected abstract DataPage<T> fetchPage(int beginIndex, int pageSize);

	/**
	 * Fetch the current page use using page beginIndex and size.
	 */
	protected void fetchPage() {
		setPage(fetchPage(getBeginIndex(), getPageSize()));
	}

	/**
	 * Use provided page and mark the cached page as up to date.
	 * 
	 * @param page
	 */
	protected void setPage(DataPage<T> page) {
		if (page == null) {
			_page = new DataPage<T>(0, 0, new ArrayList<T>());
		} else {
			_page = page;
		}
		setPageExpired(false);
		if (getPageIndex() > 0 && getPageIndex() >= getPageCount()) {
			setPageIndex(getPageCount() - 1);
			fetchPage();
		}
	}

	/**
	 * Get the total item count of the fetched page.
	 * 
	 * @return
	 */
	public int getItemCount() {
		return getPage().getDatasetSize() <= 0 ? 0 : getPage().getDatasetSize();
	}

	/**
	 * Get current page.
	 * 
	 * @return
	 */
	public DataPage<T> getPage() {
		if (_page == null || isPageExpired()) {
			fetchPage();
		}
		return _page;
	}

	/**
	 * Get the total page count.
	 * 
	 * @return
	 */
	public int getPageCount() {
		int itemCount = getItemCount();
		int pageSize = getPageSize();

		if (pageSize == MAX_PAGE_SIZE) {
			return 1;
		}
		int baseCount = itemCount / pageSize;
		return itemCount % pageSize == 0 ? baseCount : baseCount + 1;
	}

	/**
	 * Return the first item index of the current page.
	 * 
	 * @return
	 */
	public int getBeginIndex() {
		return this.getPageIndex() * this.getPageSize();
	}

	/**
	 * return this.pageSize
	 * 
	 * @return
	 */
	public int getPageSize() {
		return _pageSize;
	}

	/**
	 * set this.pageSize
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		if (pageSize <= 0) {
			_pageSize = MAX_PAGE_SIZE;
		} else {
			_pageSize = pageSize;
		}
		setPageExpired(true);
	}

	/**
	 * return this.pageIndex;
	 * 
	 * @return
	 */
	public int getPageIndex() {
		return _pageIndex;
	}

	/**
	 * set this.pageIndex
	 * 
	 * @param pageIndex
	 */
	public void setPageIndex(int pageIndex) {
		if (pageIndex < 0) {
			_pageIndex = 0;
		} else {
			_pageIndex = pageIndex;
		}
		setPageExpired(true);
	}

	/**
	 * return pageExpired
	 * 
	 * @return
	 */
	public boolean isPageExpired() {
		return pageExpired;
	}

	/**
	 *set pageExpired
	 * 
	 * @param pageExpired
	 */
	public void setPageExpired(boolean pageExpired) {
		this.pageExpired = pageExpired;
	}

}
