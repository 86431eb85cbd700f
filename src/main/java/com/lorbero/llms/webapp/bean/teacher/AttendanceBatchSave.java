/*
 * Handles the page after an attendance upload: it saves the rows that passed checking and lets the
 * user download either the accepted or the rejected rows as an Excel sheet. All three actions read
 * from the injected UploadAttendanceContext, which holds the parsed upload. save clears it after
 * success, so a repeated save stores nothing.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.course.AttendanceRecord;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.export.excel.ExcelCreation;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 签到批量保存 
 *
 */
public class AttendanceBatchSave extends BaseBean {
	private static Log log = LogFactory.getLog(AttendanceBatchSave.class);
	
	private MessageFactory mf = MessageFactory.getInstance("com.lorbero.llms.webapp.bean.teacher.Messages");
	private UploadAttendanceContext uploadContext;
	private CourseService courseService;
	private FileContext fileContext;
	private String termId;
	private long courseId;
	
	@Override
	protected String doAction(String action) {
		if ("save".equals(action)) {
			return save(false);
		} else if ("downErrorData".equals(action)) {
			return downErrorData();
		} else if ("downCorrectData".equals(action)) {
			return downCorrectData();
		}
		return null;
	}
	
	/**
	 * 下载错误的签到数据excel
	 */
	private String downErrorData(){
		// Writes the rejected rows, starting at row 0, into a new workbook named after the current
		// time in the temp directory. It then redirects the browser to the ExportFileDownload
		// servlet with that file name and the temp directory's name as the relative path.
		List<Object[]> list = uploadContext.getErrorObjsList();
		File tempDir = fileContext.getTempDir();
		String fileName = ExcelCreation.getCurrentTimeAsFileName();
		ExcelCreation export = new ExcelCreation(tempDir.getPath(), fileName);
		
		String sheetName = mf.getString("errorData");
		
		export.writeRows(sheetName, list, 0);
		try {
			response.sendRedirect(request.getContextPath() + "/ExportFileDownload?mimeType=application/vnd.ms-excel&fileName=" + fileName
					+ "&relativePath=" + tempDir.getName());
			
		} catch (IOException e) {
			// A failed redirect is only printed; null is returned either way, so no navigation
			// outcome follows the download.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 下载保存正确的签到数据excel
	 */
	private String downCorrectData(){
		// Same flow as downErrorData, but with the accepted rows and the correctData sheet name.
		List<Object[]> list = uploadContext.getCorrectObjsList();
		File tempDir = fileContext.getTempDir();
		String fileName = ExcelCreation.getCurrentTimeAsFileName();
		ExcelCreation export = new ExcelCreation(tempDir.getPath(), fileName);
		
		String sheetName = mf.getString("correctData");
		
		export.writeRows(sheetName, list, 0);
		try {
			response.sendRedirect(request.getContextPath() + "/ExportFileDownload?mimeType=application/vnd.ms-excel&fileName=" + fileName
					+ "&relativePath=" + tempDir.getName());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存上传的正确签到数据
	 */
	private String save(boolean ignoreWarn) {
		
		int count = 0;
		List<AttendanceRecord> list = uploadContext.getCorrectFileList();
		// An empty list skips the service call and reports a count of 0.
		if (!list.isEmpty()) {
			count = list.size();
			try {
				courseService.saveOrUpdateAttendanceRecordes(list);
			} catch (RuntimeException e) {
				if (log.isErrorEnabled()) {
					log.error(e.getLocalizedMessage());
				}
				// On failure the method returns before clear, so the upload stays available for
				// another attempt or download.
				return actionFailed(e.getLocalizedMessage());
			}
		}
		
		uploadContext.clear();
		
		// The message gets 0 and the saved count, e.g. 0 and 25 after saving 25 records.
		return actionSuccess(mf.getMessage("importResult", 0, count));
	}
	//---------------------------get && set----------------------------------//
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}
	public void setUploadContext(UploadAttendanceContext uploadContext) {
		this.uploadContext = uploadContext;
	}
	public void setFileContext(FileContext fileContext) {
		this.fileContext = fileContext;
	}
	public long getCourseId() {
		return courseId;
	}
	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}
	public String getTermId() {
		return termId;
	}
	public void setTermId(String termId) {
		this.termId = termId;
	}
	
	
}
