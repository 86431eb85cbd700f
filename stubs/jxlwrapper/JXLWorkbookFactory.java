/*
 * A small stand-in for the jxlwrapper library (an Excel wrapper that no package registry serves),
 * written on jxl (net.sourceforge.jexcelapi) with only the members this project calls.
 */
package jxlwrapper;

import java.io.File;
import java.io.IOException;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;
import jxl.write.WritableWorkbook;

/**
 * Opens .xls workbooks for reading and creates them for writing. Failures are thrown unchecked.
 */
public final class JXLWorkbookFactory {

	private JXLWorkbookFactory() {
	}

	/** Opens an existing .xls file for reading. */
	public static Workbook getWorkbook(File file) {
		try {
			return Workbook.getWorkbook(file, settings());
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot read workbook " + file + ": " + e.getMessage(), e);
		} catch (BiffException e) {
			throw new IllegalArgumentException("not an Excel 97-2003 workbook: " + file + ": " + e.getMessage(), e);
		}
	}

	/** Creates (or replaces) an .xls file to write; nothing is on disk until the writer writes. */
	public static WritableWorkbook createWorkbook(File file) {
		try {
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.isDirectory())
				dir.mkdirs();
			return Workbook.createWorkbook(file, settings());
		} catch (IOException e) {
			throw new IllegalStateException("cannot create workbook " + file + ": " + e.getMessage(), e);
		}
	}

	private static WorkbookSettings settings() {
		WorkbookSettings ws = new WorkbookSettings();
		ws.setGCDisabled(true);          // jxl would otherwise call System.gc()
		ws.setEncoding("ISO-8859-1");    // 8-bit strings in BIFF8 are Latin-1, whatever file.encoding is
		ws.setSuppressWarnings(true);
		return ws;
	}
}
