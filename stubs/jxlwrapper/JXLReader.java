/*
 * A small stand-in for the jxlwrapper library (an Excel wrapper that no package registry serves),
 * written on jxl (net.sourceforge.jexcelapi) with only the members this project calls.
 */
package jxlwrapper;

import java.util.List;

/** Reads the cells of a workbook's sheets. */
public interface JXLReader {

	/**
	 * Reads a whole sheet: one Object[] per row, all rows as wide as the sheet, empty cells null.
	 * Text cells give a String, number cells a Long when integral (else a Double), date cells a
	 * String "yyyy-MM-dd" (with " HH:mm:ss" when the time is not midnight), boolean cells a
	 * Boolean. Blank rows at the end of the sheet are left out.
	 *
	 * @param sheetIndex zero-based sheet number
	 * @return the rows; empty if the sheet does not exist or holds nothing
	 */
	List<Object[]> readSheet(int sheetIndex);
}
