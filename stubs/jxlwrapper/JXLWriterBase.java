/*
 * A small stand-in for the jxlwrapper library (an Excel wrapper that no package registry serves),
 * written on jxl (net.sourceforge.jexcelapi) with only the members this project calls.
 */
package jxlwrapper;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/** {@link JXLWriter} on a jxl writable workbook. */
public class JXLWriterBase implements JXLWriter {

	private final WritableWorkbook workbook;
	private WritableCellFormat dateFormat;

	public JXLWriterBase(WritableWorkbook workbook) {
		if (workbook == null)
			throw new IllegalArgumentException("workbook is null");
		this.workbook = workbook;
	}

	public int writeRows(String sheetName, List<Object[]> rows, int startRow) {
		WritableSheet sheet = workbook.getSheet(sheetName);
		if (sheet == null)
			sheet = workbook.createSheet(sheetName, workbook.getNumberOfSheets());
		return writeRows(sheet, rows, startRow);
	}

	public int writeRows(int sheetNum, List<Object[]> rows, int startRow) {
		if (sheetNum < 0)
			throw new IllegalArgumentException("negative sheet number " + sheetNum);
		while (workbook.getNumberOfSheets() <= sheetNum) {
			int n = workbook.getNumberOfSheets();
			workbook.createSheet("Sheet" + (n + 1), n);
		}
		return writeRows(workbook.getSheet(sheetNum), rows, startRow);
	}

	public void write() {
		try {
			// jxl refuses to write a workbook without sheets
			if (workbook.getNumberOfSheets() == 0)
				workbook.createSheet("Sheet1", 0);
			workbook.write();
		} catch (IOException e) {
			throw new IllegalStateException("cannot write workbook: " + e.getMessage(), e);
		}
	}

	public void close() {
		try {
			workbook.close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot close workbook: " + e.getMessage(), e);
		} catch (WriteException e) {
			throw new IllegalStateException("cannot close workbook: " + e.getMessage(), e);
		}
	}

	private int writeRows(WritableSheet sheet, List<Object[]> rows, int startRow) {
		if (rows == null)
			return 0;
		int r = Math.max(0, startRow);
		int written = 0;
		try {
			for (Object[] row : rows) {
				if (row != null) {
					for (int c = 0; c < row.length; c++) {
						WritableCell cell = cell(c, r, row[c]);
						if (cell != null)
							sheet.addCell(cell);
					}
				}
				r++;
				written++;
			}
		} catch (WriteException e) {
			throw new IllegalStateException("cannot write row " + r + ": " + e.getMessage(), e);
		}
		return written;
	}

	private WritableCell cell(int col, int row, Object value) {
		if (value == null)
			return null;
		if (value instanceof Number)
			return new jxl.write.Number(col, row, ((Number) value).doubleValue());
		if (value instanceof Boolean)
			return new jxl.write.Boolean(col, row, ((Boolean) value).booleanValue());
		if (value instanceof Date) {
			if (dateFormat == null)
				dateFormat = new WritableCellFormat(new jxl.write.DateFormat("yyyy-MM-dd"));
			// shown as the local calendar date of the value
			return new DateTime(col, row, (Date) value, dateFormat);
		}
		return new Label(col, row, value.toString());
	}
}
