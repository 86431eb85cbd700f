/*
 * Imports a teacher's attendance spreadsheet for one course and term, and sorts its rows into
 * attendance records ready to save and rejected rows with messages. An "upload" action checks that
 * the client file name ends in xls, then parseFile reads the first sheet of the file held in the
 * file field. For each row it matches the student id against the course's enrolled students and
 * decodes the state, date and count. Accepted and rejected rows go into the shared
 * UploadAttendanceContext, and the per-row messages feed a paged list. courseId, termId, the
 * context and both services must be set before parsing.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.llms.domain.course.AttendanceRecord;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.base.MultipartHandleBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.ListHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxlwrapper.JXLReader;
import jxlwrapper.JXLReaderBase;
import jxlwrapper.JXLWorkbookFactory;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadAttendanceFile extends MultipartHandleBean {

	private static final Log log = LogFactory.getLog(UploadAttendanceFile.class);
    private static final MessageFactory mf = MessageFactory
            .getInstance("com.lorbero.llms.webapp.bean.teacher.Messages");
	private CourseService courseService;
	private SessionContextBean sessionContextBean;
	private String termId;
	private long courseId;
	
	/*学生存放**/
	private Map<String, Student> studentMap = new HashMap<String, Student>();
	/*出勤情况存放**/
	private Map<String, AttendanceRecord> recordMap = new HashMap<String, AttendanceRecord>();
	
	private DateFormat keyDateFormat = new SimpleDateFormat("yyyyMMdd");

	/*不合要求的数据 对应二维数据表的列**/
	private List<Object[]> iffyData = new ArrayList<Object[]>();
	private UploadAttendanceContext uploadContext;
	
	
	public UploadAttendanceFile() {

	}

	/**
	 * Only "upload", in any letter case, does work; every other action goes to noAction.
	 */
	protected String doAction(String action) {

		if (action.equalsIgnoreCase("upload")) {
			return upload();
		}
		return noAction();
	}
	/**
	 * Puts each enrolled student under its student id; a later entry with the same id replaces an
	 * earlier one, and entries from earlier calls stay because the map is not cleared.
	 */
	public void initStudentMap() {
		List<CourseStudent> list = courseService.findCourseStudentsByCourseId(courseId);
		
		for (CourseStudent courseStudent : list) {
			studentMap.put(courseStudent.getStudent().getStudentId(), courseStudent.getStudent());
		}
		
	}
	
	public String parseUploadFile() {
	  return upload();
	}

	/**
	 * The extension comes from the client's name in the "file" part, while parsing reads the file
	 * field; "report.XLS" passes and "report.xlsx" fails with not_xls_extension.
	 */
	protected String upload() {
		FileItem fileItem = getFileItem("file");
		String extension = FilenameUtils.getExtension(fileItem.getName());
		if (!extension.equalsIgnoreCase("xls")) {
			return actionFailed(mf.getMessage("not_xls_extension", 2));
		}

		parseFile(file);
		return actionSuccess(true);
	}

	/**
	 * The context's record lists are cleared before anything is read, so they hold only this
	 * file's records; an empty first sheet returns right after the student map is built, and the
	 * row lists and count keep their earlier contents.
	 */
	public void parseFile(File file) {
		uploadContext.getCorrectFileList().clear();
		uploadContext.getErrorFileList().clear();

        initStudentMap();
		JXLReader reader = new JXLReaderBase(JXLWorkbookFactory.getWorkbook(file));
		List<Object[]> rows = reader.readSheet(0);
		if (rows.isEmpty()) {
			return;
		}
		// Row 0 is the header; it heads both the error rows and the correct rows, so each list can
		// be written out as a sheet.
		titles = rows.get(0);
		uploadContext.getErrorObjsList().clear();
		uploadContext.getErrorObjsList().add(titles);
		// the rows downCorrectData exports, headed like the error rows
		uploadContext.getCorrectObjsList().clear();
		uploadContext.getCorrectObjsList().add(titles);
		// Counts data rows without the header: a sheet of 11 rows gives 10.
		uploadContext.setCount(rows.size() - 1);
		for (int k = 1, index = 1; k < rows.size(); k++) {
			Object[] cols = rows.get(k);

			// index is raised before use, so the first data row (k = 1) is reported as row 2, the
			// number a spreadsheet shows for it under the header.
			index++;
			Student student = null;
			int times = 0;
			int state = -1;

			// Slot 0 holds the row number and slot i + 1 the text of cell i, so an error for cell
			// c is written to slot c + 1.
			String[] message = new String[cols.length + 1];
			message[0] = "" + index;
			for (int i = 0; i < cols.length; i++) {
				message[i + 1] = getString(cols[i]);
			}
			boolean errorFlag = false;

			// Cells are read by position: student id, a cell that is read and discarded, state
			// name, date, count, recorder; a row with fewer than six cells throws
			// ArrayIndexOutOfBoundsException.
			int col = 0;
			String excelStudentId = getString(cols[col++]);
			getString(cols[col++]);
			// The state text is searched for the leave, sick, absenteeism, late and leave early
			// labels in that order, and the first label found sets the code to 3, 4, 0, 1 or 2;
			// text with two labels gets the earlier one's code, and text with none is an error.
			String excelStateName = getString(cols[col++]);
			String excelTime = getString(cols[col++]);
			String excelTimes = getString(cols[col++]);
			String excelRecorder = getString(cols[col++]);
			/* 判断学号 **/
			if (excelStudentId == null) {
				message[1] = mf.getString("studentIdIsNull");
				errorFlag = true;
			} else if (studentMap.containsKey(excelStudentId)) {
				// Only ids of students enrolled in the course are accepted; a blank or unknown id
				// marks the row as an error, but the other cells are still checked, so one row can
				// collect several messages.
				student = studentMap.get(excelStudentId);
			} else {
				message[1] = mf.getString("studentIdNoMatch", excelStudentId);
				errorFlag = true;
			}
			/*判断出勤情况 **/
			if (excelStateName == null) {
				message[3] = mf.getString("attendanceStateIsNull");
				errorFlag = true;
			}
			else if(excelStateName.indexOf(mf.getString("leave_simple"))!=-1)
			{
				state = 3;
			}
			else if(excelStateName.indexOf(mf.getString("sick_simple"))!=-1)
			{
				state = 4;
			}
			else if(excelStateName.indexOf(mf.getString("absenteeism_simple"))!=-1)
			{
				state = 0;
			}
			else if(excelStateName.indexOf(mf.getString("late_simple"))!=-1)
			{
				state = 1;
			}
			else if(excelStateName.indexOf(mf.getString("leave_early_simple"))!=-1)
			{
				state = 2;
			}
			else
			{
				message[3] = mf.getString("attendanceStateNoMatch", excelStateName);
				errorFlag = true;
			}
			/*判断日期 **/
			Date attendanceDate = null;
			if (excelTime == null) {
				message[4] = mf.getString("attendanceDateIsNull");
				errorFlag = true;
			}
			else
			{
				try{
					// getDateFormat comes from a superclass, so its pattern decides which date
					// texts pass; text it cannot parse records wrong_date_format.
					attendanceDate = getDateFormat().parse(excelTime);
				}
				catch(ParseException ex)
				{
					message[4] = mf.getString("wrong_date_format", excelTime);
					errorFlag = true;
				}
			}
			/*判断次数 **/
			if (excelTimes == null) {
				message[5] = mf.getString("attendanceTimesIsNull");
				errorFlag = true;
			}
			else
			{
				try{
					// The text is parsed as a double and truncated, so a numeric cell read as
					// "2.0" gives 2, "2.9" also gives 2, and "two" is an error.
					times = (int)Double.parseDouble(excelTimes);
				}
				catch(Exception ex)
				{
					message[5] = mf.getString("wrong_number_format", excelTimes);
					errorFlag = true;
				}
			}
			
			
			
			// A rejected row adds its message array to iffyData and its raw cells to the error
			// rows; an accepted row becomes an unsaved AttendanceRecord, and its raw cells go to
			// the correct rows.
			if (errorFlag) {
				iffyData.add(message);
				uploadContext.getErrorObjsList().add(cols);
			} else {
				AttendanceRecord record = new AttendanceRecord();
				record.setAttendanceDate(attendanceDate);
				record.setAttendanceState(state);
				record.setAttendanceTimes(times);
				// Course and term are referenced by id only; the creator is the logged-in user's
				// name, while the recorder comes from the sheet and may be null.
				record.setCourse(new Course(courseId));
				record.setCreator(sessionContextBean.getCurrentUser().getName());
				record.setRecorder(excelRecorder);
				record.setStudent(student);
				record.setTermCode(new TermCode(termId));
				uploadContext.getCorrectFileList().add(record);
				uploadContext.getCorrectObjsList().add(cols);
				
			}
		}

	}

	/**
	 * With no rejected rows this returns an empty page with total 0; otherwise ListHelper takes up
	 * to pageSize rows from beginIndex, and the page reports the full count of rejected rows.
	 */
	protected DataPage<Object[]> fetchDataPage(int beginIndex, int pageSize) {
		if (iffyData.isEmpty()) {
			return new DataPage<Object[]>(0, 0, new ArrayList<Object[]>());
		}
		List<Object[]> list = ListHelper.subList(iffyData, beginIndex, pageSize);
		return new DataPage<Object[]>(iffyData.size(), beginIndex, list);
	}

	/**
	 * Pager over iffyData; its fetchPage hands every request to fetchDataPage.
	 */
	private PageNavigator<Object[]> dataPage = new PageNavigator<Object[]>(PageNavigator.DEFAULT_PAGE_SIZE) {

		private static final long serialVersionUID = 2065140671090050574L;

		protected DataPage<Object[]> fetchPage(int beginIndex, int pageSize) {
			return fetchDataPage(beginIndex, pageSize);
		}
	};
	

	/**
	 * Returns null for a null cell or blank text, otherwise the trimmed text: "  S01 " gives
	 * "S01".
	 */
	public String getString(Object cell) {

		if (cell == null)
			return null;
		String text = cell.toString();
		if (text.trim().length() == 0)
			return null;
		return text.trim();
	}
	
	/**
	 * Only text of four digits, a dash, one or two digits, a dash and one or two digits is parsed,
	 * and anything else gives null; SimpleDateFormat is lenient by default, so a month of 13 rolls
	 * into the next year instead of failing.
	 */
	public Date getDate(String text)
	{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		if(text.matches("[0-9]{4}\\-[0-9]{1,2}\\-[0-9]{1,2}"))
		{
			try{
				return format.parse(text);
			}catch(ParseException ex){
				return null;
			}
		}
		

		return null;
	}
	
	/**
	 * Returns 0 for a null cell, and also for text that Integer.parseInt rejects, after printing
	 * the stack trace; so "3.0" gives 0, not 3.
	 */
	public int getInt(Object cell) {

		if (cell == null)
			return 0;
		int value = 0;
		try {
			value = Integer.parseInt(cell.toString().trim());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return value;
	}
	
	public PageNavigator<Object[]> getDataPage() {
		return dataPage;
	}

	/**
	 * The stored spreadsheet that upload passes to parseFile.
	 */
	private File file;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
	/**
	 * Header row of the last sheet parsed.
	 */
	private Object[] titles;

	public Object[] getTitles() {
		return titles;
	}
    
	public List<Object[]> getIffyData() {
		return iffyData;
	}
	
	
	/**
	 * @return the courseId
	 */
	public long getCourseId() {
		return courseId;
	}
	/**
	 * @param courseId the courseId to set
	 */
	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}
	/**
	 * @return the termId
	 */
	public String getTermId() {
		return termId;
	}
	/**
	 * @param termId the termId to set
	 */
	public void setTermId(String termId) {
		this.termId = termId;
	}
	/**
	 * @return the uploadContext
	 */
	public UploadAttendanceContext getUploadContext() {
		return uploadContext;
	}
	/**
	 * @param uploadContext the uploadContext to set
	 */
	public void setUploadContext(UploadAttendanceContext uploadContext) {
		this.uploadContext = uploadContext;
	}
	/**
	 * @param courseService the courseService to set
	 */
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}
	/**
	 * @param sessionContextBean the sessionContextBean to set
	 */
	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}
	
}
