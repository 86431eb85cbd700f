package com.lorbero.hibernate.support.generic;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a larger result: the rows of the page, where the page starts and how many rows the
 * whole result has.
 *
 * @param <T> type of the rows
 */
public class DataPage<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int datasetSize;

	private final int startOfPage;

	private final List<T> data;

	/**
	 * @param datasetSize number of rows in the whole result
	 * @param startOfPage zero-based index of the page's first row in the whole result
	 * @param data the rows of the page
	 */
	public DataPage(int datasetSize, int startOfPage, List<T> data) {
		this.datasetSize = datasetSize;
		this.startOfPage = startOfPage;
		this.data = data;
	}

	public int getDatasetSize() {
		return datasetSize;
	}

	public int getStartOfPage() {
		return startOfPage;
	}

	public List<T> getData() {
		return data;
	}
}
