/*
 * Creates a spreadsheet workbook at a fixed folder and file name when constructed, then writes
 * lists of row arrays into a sheet chosen by name or by index through a JXLWriter. Each writeRows
 * call writes the workbook and closes the writer, so one instance finishes its file in a single
 * call. To fill several sheets, call writeRows on getWriter for each sheet and then call write and
 * close once, as main does.
 */
package com.lorbero.llms.webapp.bean.export.excel;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jxlwrapper.JXLWorkbookFactory;
import jxlwrapper.JXLWriter;
import jxlwrapper.JXLWriterBase;

public class ExcelCreation implements Serializable{
	private static final long serialVersionUID = 1715456898520256814L;
	private JXLWriter writer = null;
	private String sheetName;
	private String filePath;
	private String fileName;
	public ExcelCreation(String filePath,String fileName){
		this.filePath = filePath;
		this.fileName = fileName;
		// The workbook is bound to this file here, so changing filePath or fileName afterwards
		// only changes the fields and does not move the file.
		writer = new JXLWriterBase(JXLWorkbookFactory.createWorkbook(new File(this.filePath,this.fileName)));
	}
	public int writeRows(String sheetName,List<Object[]> rows,int startRow){
		// The returned count is whatever the writer reports for the rows written from startRow on.
		int rowsWriten = writer.writeRows(sheetName, rows, startRow);
		// write has to come before close so the rows reach the file before the writer is released.
		writer.write();
		writer.close();
		return rowsWriten;
	}
	public int writeRows(int sheetNum,List<Object[]> rows,int startRow){
		int rowsWriten = writer.writeRows(sheetNum, rows, startRow);
		writer.write();
		writer.close();
		//if writer.getWorkbook is null or writer is null ,how to close?
		return rowsWriten;
	}
	public static String getCurrentTimeAsFileName(){
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// The pattern gives fourteen digits down to the second followed by ".xls", so two calls
		// within the same second return the same name.
		return format.format(new Date())+".xls";
	}
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSheetName() {
		return sheetName;
	}
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	public JXLWriter getWriter() {
		return writer;
	}
	public void setWriter(JXLWriter writer) {
		this.writer = writer;
	}
	public static void main(String[] args) {
		
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] { "11", "aa", "ddd", });
		rows.add(new Object[] { "22", "aa", "ddd", });
		rows.add(new Object[] { "33", "aa", "ddd", });
		ExcelCreation export = new ExcelCreation("e:\\","write.xls");
		// Several sheets go into one workbook by writing each through the shared writer and only
		// then writing and closing it once.
		export.getWriter().writeRows("Sheet1", rows, 1);
		export.getWriter().writeRows("Sheet2", rows, 1);
		export.getWriter().write();
		export.getWriter().close();
	
	}

}
