/*
 * A small stand-in for the jxlwrapper library (an Excel wrapper that no package registry serves),
 * written on jxl (net.sourceforge.jexcelapi) with only the members this project calls.
 */
package jxlwrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jxl.BooleanCell;
import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;

/** {@link JXLReader} on a jxl workbook. */
public class JXLReaderBase implements JXLReader {

	private final Workbook workbook;

	public JXLReaderBase(Workbook workbook) {
		if (workbook == null)
			throw new IllegalArgumentException("workbook is null");
		this.workbook = workbook;
	}

	public List<Object[]> readSheet(int sheetIndex) {
		List<Object[]> rows = new ArrayList<Object[]>();
		if (sheetIndex < 0 || sheetIndex >= workbook.getNumberOfSheets())
			return rows;
		Sheet sheet = workbook.getSheet(sheetIndex);
		int width = sheet.getColumns();
		int lastFilled = -1;
		for (int r = 0; r < sheet.getRows(); r++) {
			Cell[] cells = sheet.getRow(r);
			Object[] row = new Object[width];
			boolean filled = false;
			for (int c = 0; c < cells.length && c < width; c++) {
				row[c] = value(cells[c]);
				if (row[c] != null && row[c].toString().trim().length() > 0)
					filled = true;
			}
			rows.add(row);
			if (filled)
				lastFilled = r;
		}
		return new ArrayList<Object[]>(rows.subList(0, lastFilled + 1));
	}

	private static Object value(Cell cell) {
		CellType type = cell.getType();
		if (type == CellType.EMPTY)
			return null;
		if (type == CellType.NUMBER || type == CellType.NUMBER_FORMULA) {
			double d = ((NumberCell) cell).getValue();
			if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
				return Long.valueOf((long) d);
			return Double.valueOf(d);
		}
		if (type == CellType.DATE || type == CellType.DATE_FORMULA) {
			Date date = ((DateCell) cell).getDate();
			// jxl gives the date in GMT
			long millisOfDay = ((date.getTime() % 86400000L) + 86400000L) % 86400000L;
			SimpleDateFormat format = new SimpleDateFormat(millisOfDay == 0 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			return format.format(date);
		}
		if (type == CellType.BOOLEAN || type == CellType.BOOLEAN_FORMULA)
			return Boolean.valueOf(((BooleanCell) cell).getValue());
		String text = cell.getContents();
		return text == null || text.length() == 0 ? null : text;
	}
}
