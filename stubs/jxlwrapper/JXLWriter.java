/*
 * A small stand-in for the jxlwrapper library (an Excel wrapper that no package registry serves),
 * written on jxl (net.sourceforge.jexcelapi) with only the members this project calls.
 */
package jxlwrapper;

import java.util.List;

/**
 * Writes rows into the sheets of a new workbook. Rows go in through writeRows, reach the file
 * with write(), and close() releases the workbook; after close() the writer cannot be used.
 */
public interface JXLWriter {

	/**
	 * Writes rows into the sheet of that name, which is added at the end if missing. Each Object[]
	 * is one row, from column 0: Numbers as numbers, Dates as dates, Booleans as booleans, null
	 * as an empty cell, anything else as its toString() text.
	 *
	 * @param startRow zero-based row of the first row written
	 * @return the number of rows written
	 */
	int writeRows(String sheetName, List<Object[]> rows, int startRow);

	/**
	 * As {@link #writeRows(String, List, int)}, into the sheet of that zero-based number; missing
	 * sheets up to it are added, named "Sheet1", "Sheet2", ...
	 */
	int writeRows(int sheetNum, List<Object[]> rows, int startRow);

	/** Writes the workbook to its file. */
	void write();

	/** Closes the workbook. */
	void close();
}
