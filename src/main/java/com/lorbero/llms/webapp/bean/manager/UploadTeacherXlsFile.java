/*
 * Reads an uploaded teacher spreadsheet row by row and sorts each row into correct, warning or
 * error results. Department lookups go through two in-memory maps, filled by initialData and
 * extended while parsing, so a department created for one row is reused by later rows. Rows with
 * any problem are kept as message arrays in iffyData, which the dataPage navigator pages through
 * for display. Teachers and users are only built here and placed in the TeachersUpload lists; only
 * new departments are saved. parseFile expects teachersUpload to be injected and the services set.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.base.MultipartHandleBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.ListHelper;

import java.io.File;
import java.text.ParseException;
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

/**
 * 上传并解析教师信息表单，更新或添加教师及用户的有关信息
 * 
 * 将数据记录返回
 */
public class UploadTeacherXlsFile extends MultipartHandleBean {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(UploadTeacherXlsFile.class);

	private static final MessageFactory mf = MessageFactory
			.getInstance("com.lorbero.llms.webapp.bean.manager.Messages");

	private SchoolService schoolService;
	private UserService userService;

	/**
	 * Map of departments, with the department id as key
	 */
	private Map<String, Department> departmentMap = new HashMap<String, Department>();
	/**
	 * Map of departments, with name as key
	 */
	private Map<String, Department> departmentNameMap = new HashMap<String, Department>();

	/**
	 * Rows shown to the user as problems; each array holds the sheet row number at index 0 and
	 * column i at index i + 1, with an error text in place of a bad cell.
	 */
	private List<Object[]> iffyData = new ArrayList<Object[]>();

	private TeachersUpload teachersUpload;

	private Object[] titles;// 第二行的标题数据
	private File file;

	@Override
	protected void initialData() {
		initialDepartmentMap();
		super.initialData();

	}

	/**
	 * A department id already in departmentMap keeps its first entry, while departmentNameMap
	 * keeps the last department read for a given name.
	 */
	protected void initialDepartmentMap() {
		List<Department> departments = schoolService.findAllDepartments(0, true);
		if (!departments.isEmpty()) {
			for (Department department : departments) {
				String key = department.getId();
				departmentNameMap.put(department.getName(), department);
				if (departmentMap.containsKey(key)) {
				} else {
					departmentMap.put(key, department);
				}
			}
		}
	}

	@Override
	protected String doAction(String action) {
		if (action.equalsIgnoreCase("upload")) {
			return upload();
		} else {
			return noAction();
		}

	}

	public String parseUploadFile() {
		return upload();
	}

	/**
	 * Rejects any upload whose "file" part lacks an xls extension (case is ignored), then parses
	 * the File held in the file property set through setFile.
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
	 * 按一行一个用户来解析文档
	 * 
	 * @param file
	 */
	public void parseFile(File file) {

		// Empties the upload lists so results from an earlier parse do not mix with this one.
		teachersUpload.clear();

		JXLReader reader = new JXLReaderBase(JXLWorkbookFactory.getWorkbook(file));
		// Sheet row 0 and row 1 are headers; data starts at row 2.
		List<Object[]> rows = reader.readSheet(0);
		if (rows.isEmpty())
			return;
		titles = rows.get(1);
		teachersUpload.getErrorObjsList().clear();
		// Both header rows go first in the error list so that list can be written back as a sheet
		// with the same headings.
		teachersUpload.getErrorObjsList().add(rows.get(0));
		teachersUpload.getErrorObjsList().add(titles);
		// Data rows only: a sheet of 12 rows gives a count of 10.
		teachersUpload.setCount(rows.size() - 2);
		int index = 2;// 第一行标记为1，后台展示的数据从第三行开始
		for (int k = 2; k < rows.size(); k++) {
			Object[] cols = rows.get(k);
			// index is the 1-based sheet row: the first data row, k = 2, gets index 3.
			index += 1;
			// One slot more than the columns, because slot 0 holds the row number; a cell in
			// column 13 lands in slot 14.
			String[] message = new String[cols.length + 1];
			message[0] = index + "";
			for (int i = 0; i < cols.length; i++) {
				message[i + 1] = getString(cols[i]);
			}
			boolean errorFlag = false;

			// Columns are read by fixed position 0 to 15, so a row with fewer than 16 cells fails
			// here; getString turns blank cells into null.
			String excelTeacherId = getString(cols[0]);
			String excelAccount = getString(cols[1]);
			String excelName = getString(cols[2]);
			String excelSex = getString(cols[3]);
			String excelDepartmentId = getString(cols[4]);
			String excelDepartmentName = getString(cols[5]);
			String excelPost = getString(cols[6]);
			String excelGraduateSchool = getString(cols[7]);
			String excelMajor = getString(cols[8]);
			String excelGraduateDate = getString(cols[9]);
			String excelJoinWorkDate = getString(cols[10]);
			String excelJoinSchoolDate = getString(cols[11]);
			String excelIdCard = getString(cols[12]);
			String excelBirthDate = getString(cols[13]);
			String excelNation = getString(cols[14]);
			String excelNativePlace = getString(cols[15]);

			// A date that fails to parse replaces its cell text in message and flags the row, but
			// parsing goes on so every bad field of the row is reported.
			Date birthDate = null;
			if (excelBirthDate != null && excelBirthDate.trim().length() != 0) {
				try {
					birthDate = getDateFormat().parse(excelBirthDate);
				} catch (ParseException e) {
					message[14] = mf.getString("wrong_date_format", excelBirthDate);
					errorFlag = true;
				}
			}

			Date graduateDate = null;
			if (excelGraduateDate != null && excelGraduateDate.trim().length() != 0) {
				try {
					graduateDate = getDateFormat().parse(excelGraduateDate);
				} catch (ParseException e) {
					message[10] = mf.getString("wrong_date_format", excelGraduateDate);
					errorFlag = true;
				}
			}
			Date joinWorkDate = null;
			if (excelJoinWorkDate != null && excelJoinWorkDate.trim().length() != 0) {
				try {
					joinWorkDate = getDateFormat().parse(excelJoinWorkDate);
				} catch (ParseException e) {
					message[11] = mf.getString("wrong_date_format", excelJoinWorkDate);
					errorFlag = true;
				}
			}

			Date joinSchoolDate = null;
			if (excelJoinSchoolDate != null && excelJoinSchoolDate.trim().length() != 0) {
				try {
					joinSchoolDate = getDateFormat().parse(excelJoinSchoolDate);
				} catch (ParseException e) {
					message[12] = mf.getString("wrong_date_format", excelJoinSchoolDate);
					errorFlag = true;
				}
			}

			// 必填项检查
			if (excelAccount == null) {
				message[2] = mf.getString("accountIsNull");
				errorFlag = true;
			}
			if (excelName == null) {
				message[3] = mf.getString("nameIsNull");
				errorFlag = true;
			}
			if (excelDepartmentId == null) {
				message[5] = mf.getString("deparmentIdIsNull");
				errorFlag = true;
			}
			if (excelDepartmentName == null) {
				message[6] = mf.getString("deparmentNameIsNull");
				errorFlag = true;
			}

			// 当出现错误时，返回前台队列显示错误信息 message队列
			// 继续封装信息至队列中
			if (errorFlag) { // 判断是否第一部分出现错误信息
				// Rows failing the format or required checks only reach the display list; no
				// teacher is built for them.
				iffyData.add(message);
			} else {
				Teacher teacher = null;
				// Three cases: an account with a teacher record is updated, an account without one
				// gets a new Teacher, and an unknown account gets a new User and Teacher.
				User user = userService.getUserByAccount(excelAccount);// 根据帐号确认是否存在用户
				if (user != null) {// 帐号存在,确认用户是否存在
					if ((schoolService.getTeacherByUID(user.getId())) != null) {// 如果存在老教师
						teacher = schoolService.getTeacherByUID(user.getId());
						// A name that differs from the stored user turns the row into a warning,
						// yet the other user fields are still copied; the stored name and account
						// stay unchanged.
						if (!excelName.trim().equals(user.getName())) {
							message[3] = mf.getString("accountNameVariance", excelName, excelAccount, user.getName());
							errorFlag = true;
						}
						// 用户信息更新
						user.setSex(excelSex);
						user.setNation(excelNation);
						user.setBirthDate(birthDate);
						user.setNativePlace(excelNativePlace);
						user.setIdCard(excelIdCard);
						teacher.setUser(user);
					} else {// 如果是新教师,添加教师,用户的新的有关信息
						teacher = new Teacher();
						if (!excelName.trim().equals(user.getName())) {
							message[3] = mf.getString("accountNameVariance", excelName, excelAccount, user.getName());
							errorFlag = true;
						}
						// 用户信息更新
						user.setSex(excelSex);
						user.setNation(excelNation);
						user.setBirthDate(birthDate);
						user.setNativePlace(excelNativePlace);
						user.setIdCard(excelIdCard);
						teacher.setUser(user);
					}
				} else {// 如果不存在用户，则为新教师//新建用户
					// Only this branch sets account and name, since the user does not exist yet.
					teacher = new Teacher();

					user = new User();
					user.setAccount(excelAccount);
					user.setName(excelName);
					user.setSex(excelSex);
					user.setNation(excelNation);
					user.setBirthDate(birthDate);
					user.setNativePlace(excelNativePlace);
					user.setIdCard(excelIdCard);
					teacher.setUser(user);
				}

				// 处理部门相关信息，若部门已经受理过，则直接关联部门信息
				Department department = null;
				// Looks up by department id first and falls back to the name, so a known name with
				// an unknown id still links to the existing department.
				department = (departmentMap.get(excelDepartmentId)) == null ? departmentNameMap.get(excelDepartmentName)
						: departmentMap.get(excelDepartmentId);
				if (department == null) {
					// A failed save is only logged; the new department is still cached and
					// attached, so later rows with the same id or name reuse it without another
					// save.
					department = new Department(excelDepartmentId);
					department.setName(excelDepartmentName);
					department.setType(0);
					department.setEnabled(true);
					try {
						schoolService.saveOrUpdateDepartment(department);
					} catch (RuntimeException e) {
						if (log.isErrorEnabled()) {
							log.error(e.getLocalizedMessage());
						}
					}
					departmentMap.put(excelDepartmentId, department);
					departmentNameMap.put(excelDepartmentName, department);
				}

				teacher.setDepartment(department);
				teacher.setTeacherId(excelTeacherId);
				teacher.setPost(excelPost);
				teacher.setGraduateSchool(excelGraduateSchool);
				teacher.setMajor(excelMajor);
				teacher.setGraduateDate(graduateDate);
				teacher.setJoinSchoolDate(joinSchoolDate);
				teacher.setJoinWorkDate(joinWorkDate);
				// A flagged row is shown in the display list and its teacher and raw cells are
				// kept as warnings; clean rows go to the correct lists.
				if (errorFlag) {
					iffyData.add(message);
					teachersUpload.getWarnFileList().add(teacher);
					teachersUpload.getErrorObjsList().add(cols);
				} else {
					teachersUpload.getCorrectFileList().add(teacher);
					teachersUpload.getCorrectObjsList().add(cols);
				}
			}
		}// end of for loop
	}

	/**
	 * Returns an empty page when there are no problem rows; otherwise the total is the full list
	 * size and the rows are cut from beginIndex.
	 */
	protected DataPage<Object[]> fetchDataPage(int beginIndex, int pageSize) {
		if (iffyData.isEmpty()) {
			return new DataPage<Object[]>(0, 0, new ArrayList<Object[]>());
		}
		List<Object[]> subList = ListHelper.subList(iffyData, beginIndex, pageSize);
		return new DataPage<Object[]>(iffyData.size(), beginIndex, subList);
	}

	/**
	 * The navigator has no data of its own and asks fetchDataPage for each page it shows.
	 */
	private PageNavigator<Object[]> dataPage = new PageNavigator<Object[]>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = 2065140671090050574L;

		@Override
		protected DataPage<Object[]> fetchPage(int beginIndex, int pageSize) {
			return fetchDataPage(beginIndex, pageSize);
		}
	};

	/**
	 * Trims the value's text and treats blank as absent: "  T01 " gives "T01", "   " gives null.
	 */
	public String getString(Object value) {
		if (value == null)
			return null;
		String text = value.toString();
		if (text.trim().length() == 0)
			return null;
		return text.trim();
	}

	public PageNavigator<Object[]> getDataPage() {
		return dataPage;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	// ~ Inject

	public void setSchoolService(SchoolService schoolService) {
		this.schoolService = schoolService;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public Object[] getTitles() {
		return titles;
	}

	public List<Object[]> getIffyData() {
		return iffyData;
	}

	public void setTeachersUpload(TeachersUpload teachersUpload) {
		this.teachersUpload = teachersUpload;
	}

	public TeachersUpload getTeachersUpload() {
		return teachersUpload;
	}

}
