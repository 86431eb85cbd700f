/*
 * Finishes a student import held in a shared StudentsUpload, either by saving the parsed students
 * through schoolService or by exporting the error or correct rows as an Excel file. Saving stores
 * the correct students and, when warnings are ignored, the warned students too, then clears the
 * upload so its lists are empty for the next import. The download actions write a timestamp-named
 * workbook into the temp directory and redirect the browser to the ExportFileDownload path.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.export.excel.ExcelCreation;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StudentsBatchSave extends BaseBean {
	private static final long serialVersionUID = 4279108399479300924L;
	private static Log log = LogFactory.getLog(StudentsBatchSave.class);
	private MessageFactory mf = MessageFactory
			.getInstance("com.lorbero.llms.webapp.bean.manager.Messages");
	private StudentsUpload studentsUpload;
	private SchoolService schoolService;
	private FileContext fileContext;

	@Override
	protected String doAction(String action) {
		// Actions are matched exactly, without trimming; any other name does nothing and returns
		// null.
		if ("saveStudentsIgnoreWarn".equals(action)) {
			return saveStudents(true);
		} else if ("saveStudents".equals(action)) {
			return saveStudents(false);
		} else if ("downErrorData".equals(action)) {
			return downErrorData();
		} else if ("downCorrectData".equals(action)) {
			return downCorrectData();
		}
		return null;
	}

	/**
	 * 下载错误的数据
	 */
	private String downErrorData() {
		// The raw Object[] rows go onto one sheet. relativePath passes only the temp directory's
		// name, while the file is written under its full path. A failed redirect is only printed,
		// and null is still returned.
		List<Object[]> errorRows = studentsUpload.getErrorObjsList();
		File tempDir = fileContext.getTempDir();
		String fileName = ExcelCreation.getCurrentTimeAsFileName();
		ExcelCreation export = new ExcelCreation(tempDir.getPath(), fileName);
		String sheetName = mf.getString("errorData");
		export.writeRows(sheetName, errorRows, 0);
		try {
			response
					.sendRedirect(request.getContextPath()
							+ "/ExportFileDownload?mimeType=application/vnd.ms-excel"
							+ "&fileName=" + fileName + "&relativePath="
							+ tempDir.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 下载正确的数据
	 */
	private String downCorrectData() {
		List<Object[]> correctRows = studentsUpload.getCorrectObjsList();
		File tempDir = fileContext.getTempDir();
		String fileName = ExcelCreation.getCurrentTimeAsFileName();
		ExcelCreation export = new ExcelCreation(tempDir.getPath(), fileName);
		String sheetName = mf.getString("correctData");
		export.writeRows(sheetName, correctRows, 0);
		try {
			response
					.sendRedirect(request.getContextPath()
							+ "/ExportFileDownload?mimeType=application/vnd.ms-excel"
							+ "&fileName=" + fileName + "&relativePath="
							+ tempDir.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存数据
	 * 
	 * @param ignoreWarn
	 *            是否忽略警告
	 */
	private String saveStudents(boolean ignoreWarn) {
		// count sums the sizes of the saved lists: 5 correct and 2 warned students give 7 with
		// ignoreWarn and 5 without.
		int count = 0;
		List<Student> correctList = studentsUpload.getCorrectFileList();
		if (!correctList.isEmpty()) {
			count = correctList.size();
			try {
				schoolService.saveOrUpdateAllStudents(correctList);
			} catch (RuntimeException e) {
				if (log.isErrorEnabled()) {
					log.error(e.getLocalizedMessage());
				}
				// A failure returns before clear(), so the upload keeps its lists. If the warned
				// save fails, the correct students saved just before stay saved.
				return actionFailed(e.getLocalizedMessage());
			}
		}
		if (ignoreWarn) {
			List<Student> warnList = studentsUpload.getWarnFileList();
			// 忽略警告并且警告列表不为空——则保存警告学生信息
			if (!warnList.isEmpty()) {
				count += warnList.size();
				try {
					schoolService.saveOrUpdateAllStudents(warnList);
				} catch (RuntimeException e) {
					if (log.isErrorEnabled()) {
						log.error(e.getLocalizedMessage());
					}
					return actionFailed(e.getLocalizedMessage());
				}
			}
		}
		// The lists are emptied in place, so anyone holding them sees them empty, and a repeated
		// save reports 0.
		studentsUpload.clear();
		return actionSuccess(mf.getMessage("importStudentResult", 0, count));
	}

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	public StudentsUpload getStudentsUpload() {
		return studentsUpload;
	}

	public void setStudentsUpload(StudentsUpload studentsUpload) {
		this.studentsUpload = studentsUpload;
	}

	public void setFileContext(FileContext fileContext) {
		this.fileContext = fileContext;
	}

}
