/*
 * Saves teachers from a template import held in a TeachersUpload and lets the user download the
 * import's rows as Excel. doAction picks one of four paths: save the correct rows, save the
 * correct plus warned rows, or write the error or correct raw rows to a timestamp-named workbook
 * in the temp directory and redirect to ExportFileDownload. The upload must already be filled
 * before any of these actions run. saveTeachers clears it only after every save it attempts has
 * succeeded.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.export.excel.ExcelCreation;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**   
* @Title: TeachersBatchSave.java 
* @Package com.lorbero.llms.webapp.bean.manager 
* @Description: 管理员批量导入教师信息Bean
*/ 
public class TeachersBatchSave extends BaseBean {

	private static final long serialVersionUID = 4279108399479300924L;
	private static Log log = LogFactory.getLog(TeachersBatchSave.class);
	/**
	 * Message bundle supplying the sheet name and the import result text.
	 */
	private MessageFactory mf = MessageFactory.getInstance("com.lorbero.llms.webapp.bean.manager.Messages");
	private TeachersUpload teachersUpload;
	private SchoolService schoolService;
	private FileContext fileContext;
	
	/* (non-Javadoc)
	 * @see com.lorbero.llms.webapp.bean.base.BaseBean#doAction(java.lang.String)
	 */
	protected String doAction(String action) {
		// The "IgnoreWarn" variant also saves rows that were only warned about; error rows are
		// never saved by this bean.
		if ("saveTeachersIgnoreWarn".equals(action)) {
			return saveTeachers(true);
		} else if ("saveTeachers".equals(action)) {
			return saveTeachers(false);
		} else if ("downErrorData".equals(action)) {
			return downErrorData();
		} else if ("downCorrectData".equals(action)) {
			return downCorrectData();
		}
		return null;
	}
	
	/**
	 * Writes the raw error rows into a new workbook in the temp directory, then redirects the
	 * response to the download servlet. The directory's name is passed as relativePath and the
	 * generated name as fileName.
	 */
	private String downErrorData() {
		List<Object[]> errorRows = teachersUpload.getErrorObjsList();
		File tempDir = fileContext.getTempDir();
		String fileName = ExcelCreation.getCurrentTimeAsFileName();
		ExcelCreation export = new ExcelCreation(tempDir.getPath(), fileName);
		String sheetName = mf.getString("errorData");
		export.writeRows(sheetName, errorRows,0);
		try {
			response.sendRedirect(super.request.getContextPath() 
			        + "/ExportFileDownload?mimeType=application/vnd.ms-excel" 
			        + "&fileName=" + fileName + "&relativePath=" + tempDir.getName());
		} catch (IOException e) {
			// A failed redirect is only printed, and the method still returns null.
			e.printStackTrace();
		}    				
		// Null is returned because the response has already been redirected.
		return null;
	}
	
	private String downCorrectData() {
		List<Object[]> correctRows = teachersUpload.getCorrectObjsList();
		File tempDir = fileContext.getTempDir();
		String fileName = ExcelCreation.getCurrentTimeAsFileName();
		ExcelCreation export = new ExcelCreation(tempDir.getPath(), fileName);
		String sheetName = mf.getString("errorData");
		export.writeRows(sheetName, correctRows,0);
		try {
			response.sendRedirect(super.request.getContextPath() 
			        + "/ExportFileDownload?mimeType=application/vnd.ms-excel" 
			        + "&fileName=" + fileName + "&relativePath=" + tempDir.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}    				
		return null;
	}
	
	/**
	 * The count reported is the number of rows saved; for example, 5 correct rows plus 2 warned
	 * rows with ignoreWarn gives 7, and 5 without it.
	 */
	private String saveTeachers(boolean ignoreWarn) {
		int count=0;
		List<Teacher> correctList = teachersUpload.getCorrectFileList();//OK 数据
		if(!correctList.isEmpty()){
			count=correctList.size();
			try {
				this.schoolService.saveOrUpdateAllTeachers(correctList);
			} catch (RuntimeException e) {
				 if (log.isErrorEnabled()) {
					 log.error(e.getLocalizedMessage());
				 }
				 return actionFailed(e.getLocalizedMessage());
	        }
		}
		if(ignoreWarn){
			List<Teacher> warnList = teachersUpload.getWarnFileList();
			if(!warnList.isEmpty()){
				count+=warnList.size();
				try {
					// If this second save fails, the correct rows saved above stay saved, the
					// failure is returned, and the upload is not cleared.
					this.schoolService.saveOrUpdateAllTeachers(warnList);
				} catch (RuntimeException e) {
					 if (log.isErrorEnabled()) {
						 log.error(e.getLocalizedMessage());
					 }
					 return actionFailed(e.getLocalizedMessage());
		        }
			}
		}
		// Clearing here means a repeated save finds empty lists and reports 0.
		this.teachersUpload.clear();
		return actionSuccess(mf.getMessage("importTeacherResult", 0, count));	
	}
	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	public TeachersUpload getTeachersUpload() {
		return teachersUpload;
	}

	public void setTeachersUpload(TeachersUpload teachersUpload) {
		this.teachersUpload = teachersUpload;
	}

	public void setFileContext(FileContext fileContext) {
		this.fileContext = fileContext;
	}

}
