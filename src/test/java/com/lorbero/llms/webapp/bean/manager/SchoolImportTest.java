/*
 * Tests the import of students and teachers from .xls files. The xls helper writes a workbook in
 * memory, and the support helper upload posts it to an upload bean. That bean checks every row
 * into correct, warned and failing records and keeps the result pending for the batch-save bean
 * called next. The batch bean saves the correct rows, or the warned rows too, or redirects to the
 * export servlet, which download reads back as a sheet. A new upload before saving replaces the
 * pending rows instead of adding to them.
 */
package com.lorbero.llms.webapp.bean.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.webapp.servlet.ExportFileDownloadServlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

/**
 * Students and teachers imported from an .xls file: the upload checks each row, the batch page
 * saves them and hands the rows back as .xls downloads through /ExportFileDownload.
 */
public class SchoolImportTest extends SchoolTestSupport {

	/**
	 * Headers in the column order the upload beans read; index 4 is the department id and 7 the
	 * grade.
	 */
	private static final String[] STUDENT_COLUMNS = { "学号", "帐号", "姓名", "性别", "院系编号", "院系名称", "专业", "年级",
		"班级", "状态", "出生日期", "身份证号", "籍贯", "民族", "备注", "学生类型" };
	private static final String[] TEACHER_COLUMNS = { "工号", "帐号", "姓名", "性别", "院系编号", "院系名称", "职称", "毕业学校",
		"专业", "毕业日期", "参加工作日期", "来校日期", "身份证号", "出生日期", "民族", "籍贯" };

	/** An .xls file as the upload beans read it: a title row, a row of column names, one row per person. */
	private static byte[] xls(String[] columns, String[]... rows) throws Exception {
		// Row 0 holds a title, row 1 the column names and data starts at row 2, so the third data
		// row is row 5 in the sheet's one-based numbering.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook workbook = Workbook.createWorkbook(out);
		WritableSheet sheet = workbook.createSheet("名单", 0);
		sheet.addCell(new Label(0, 0, "名单"));
		for (int c = 0; c < columns.length; c++) {
			sheet.addCell(new Label(c, 1, columns[c]));
		}
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				// A null value writes no cell at all, which leaves that field empty for the
				// upload's checks.
				if (rows[r][c] != null) {
					sheet.addCell(new Label(c, r + 2, rows[r][c]));
				}
			}
		}
		// The workbook must be written and closed before the stream's bytes are complete.
		workbook.write();
		workbook.close();
		return out.toByteArray();
	}

	/** Follows the batch page's redirect to the download servlet and reads the sheet it serves. */
	private Sheet download(MockHttpServletResponse redirect) throws Exception {
		String url = redirect.getRedirectedUrl();
		assertTrue(url, url.startsWith("/ExportFileDownload?mimeType=application/vnd.ms-excel&fileName="));
		// The servlet looks its beans up through the root web application context, so a web
		// context whose parent is the test context is registered under that attribute before init.
		MockServletContext servletContext = new MockServletContext();
		StaticWebApplicationContext web = new StaticWebApplicationContext();
		web.setParent(context);
		web.setServletContext(servletContext);
		web.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, web);
		ExportFileDownloadServlet servlet = new ExportFileDownloadServlet();
		servlet.init(new MockServletConfig(servletContext));
		MockHttpServletRequest get = new MockHttpServletRequest("GET", "/ExportFileDownload");
		// The redirect's query is split on & and on each pair's first =, and the values are added
		// without URL decoding.
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			get.addParameter(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		MockHttpServletResponse file = new MockHttpServletResponse();
		servlet.service(get, file);
		assertTrue(file.getContentType().startsWith("application/vnd.ms-excel"));
		// Only the first sheet of the served workbook is returned.
		return Workbook.getWorkbook(new ByteArrayInputStream(file.getContentAsByteArray())).getSheet(0);
	}

	private SchoolService schoolService() {
		return (SchoolService) context.getBean("schoolService");
	}

	@Test
	public void studentsAreCheckedThenSavedWithOrWithoutTheWarnedRows() throws Exception {
		Department known = department("导入院系");
		Student existing = student(known, "原名", 0);
		String a = unique("ia"), b = unique("ib"), newDepartment = unique("nd"), major = unique("专业"),
			classOrg = unique("班");
		// Rows: a is complete but names its department differently, b names a department id not
		// yet stored, the third lacks an account and has grade abc, and the last renames an
		// existing student.
		byte[] file = xls(STUDENT_COLUMNS,
			new String[] { a, a, "学生甲", "女", known.getId(), "别名", major, "2024", classOrg, "1", "2005-05-06", "110",
				"北京", "汉", "备注", "硕士研究生" },
			new String[] { b, b, "学生乙", "男", newDepartment, "新院系", major, "2025" },
			new String[] { unique("ic"), null, "学生丙", "男", known.getId(), "导入院系", null, "abc" },
			new String[] { existing.getStudentId(), existing.getUser().getAccount(), "改名", "男", known.getId(), "导入院系",
				null, "2024" });

		UploadStudentXlsFile upload = upload("managerUploadStudentXlsFile", "students.xls", file, "upload");
		assertTrue(upload.isActionSuccess());
		StudentsUpload pending = upload.getStudentsUpload();
		// Four rows: a and b are correct, the renamed existing student is only warned, and the
		// third fails.
		assertEquals(4, pending.getCount());
		assertEquals(2, pending.getCorrectFileSize());
		assertEquals(1, pending.getWarnFileList().size());
		// The iffy list holds the failing row and the warned row; each array is offset by one from
		// the sheet columns, with index 0 as the row number.
		assertEquals(2, upload.getIffyData().size());
		Object[] bad = upload.getIffyData().get(0);
		// The failing row is the third data row, sheet row 5, and its account column 1 and grade
		// column 7 show up at indexes 2 and 8.
		assertEquals("5", bad[0]);
		assertEquals("账号不能为空", bad[2]);
		assertEquals("数字格式错误：abc", bad[8]);
		assertEquals("姓名不一致：表中姓名为改名，账号" + existing.getUser().getAccount() + "在系统中的姓名为原名",
			upload.getIffyData().get(1)[3]);
		// Checking keeps a stored department's name even when a row spells it otherwise, and
		// already stores the new department with the name from its row.
		assertEquals("导入院系", load(Department.class, known.getId()).getName());
		assertEquals("新院系", load(Department.class, newDepartment).getName());

		// the same file uploaded again, unsaved, replaces the first upload
		call("managerStudentsBatchSave", "action_attribute_name", "downCorrectData");
		// The correct-data sheet has one row per correct record: a and b give 2.
		assertEquals(2, download(response).getRows());
		upload("managerUploadStudentXlsFile", "students.xls", file, "upload");
		// Uploading the same file again leaves the same counts, not doubled ones.
		assertEquals(4, pending.getCount());
		assertEquals(2, pending.getCorrectFileSize());
		assertEquals(1, pending.getWarnFileList().size());
		call("managerStudentsBatchSave", "action_attribute_name", "downCorrectData");
		Sheet correct = download(response);
		assertEquals(2, correct.getRows());
		// Row 1 is b's row, and column 1 holds its account.
		assertEquals(b, correct.getCell(1, 1).getContents());

		StudentsBatchSave batch = call("managerStudentsBatchSave", "action_attribute_name", "downErrorData");
		Sheet errors = download(response);
		// The error sheet has three rows for the two problem records, with the existing student's
		// number on row index 2.
		assertEquals(3, errors.getRows());
		assertEquals(existing.getStudentId(), errors.getCell(0, 2).getContents());

		batch = call("managerStudentsBatchSave", "action_attribute_name", "saveStudents");
		assertEquals("成功导入2名学生", texts(batch).get(0));
		// Saving empties the correct list, so a later save cannot import the same rows twice.
		assertEquals(0, batch.getStudentsUpload().getCorrectFileSize());
		Student first = schoolService().getStudentByStudentId(a);
		assertEquals(known.getId(), first.getDepartment().getId());
		assertEquals(classOrg, first.getClassOrg().getName());
		assertEquals(major, first.getMajor().getName());
		// The student type 硕士研究生 in the row is stored as 1.
		assertEquals(1, first.getStudentType());
		assertEquals(Integer.valueOf(2024), first.getGrade());
		assertTrue(first.getUser().isStudent());
		assertEquals("2005-05-06", batch.getDateFormat().format(first.getUser().getBirthDate()));
		assertEquals(newDepartment, schoolService().getStudentByStudentId(b).getDepartment().getId());
		// The warned row was skipped, so the existing user's sex is still unset.
		assertEquals(null, load(User.class, existing.getUser().getId()).getSex());

		// A file without the .xls extension fails the upload with the message asking for an Excel
		// file.
		upload = upload("managerUploadStudentXlsFile", "notes.txt", "plain".getBytes("UTF-8"), "upload");
		assertTrue(upload.isActionFailed());
		assertEquals("请上传 Excel 文件（.xls）", texts(upload).get(0));

		upload("managerUploadStudentXlsFile", "students.xls", file, "upload");
		batch = call("managerStudentsBatchSave", "action_attribute_name", "saveStudentsIgnoreWarn");
		// Saving with warnings imports a, b and the warned existing student, three in all.
		assertEquals("成功导入3名学生", texts(batch).get(0));
		User warned = load(User.class, existing.getUser().getId());
		assertEquals("男", warned.getSex());
		// The warned row sets the existing user's sex but leaves the stored name as it was.
		assertEquals("原名", warned.getName());
	}

	@Test
	public void teachersJoinTheirDepartmentByIdAndWarnedRowsWaitForConsent() throws Exception {
		Department known = department("教师导入院系");
		User existingUser = saveUser(unique("old"), true, false);
		Teacher existing = new Teacher();
		existing.setUser(existingUser);
		existing.setDepartment(known);
		genericService.saveOrUpdate(existing);
		String a = unique("ta");
		// Rows: a is complete, tb has birth date abc, the third renames an existing teacher's
		// user, and the last has no account.
		byte[] file = xls(TEACHER_COLUMNS,
			new String[] { "T-" + a, a, "教师甲", "女", known.getId(), "另一个名称", "讲师", "某大学", "计算机", "2010-07-01",
				"2010-09-01", "2011-09-01", "110", "1980-01-02", "汉", "北京" },
			new String[] { null, unique("tb"), "教师乙", "男", known.getId(), "教师导入院系", null, null, null, null, null,
				null, null, "abc" },
			new String[] { null, existingUser.getAccount(), "改名", "男", known.getId(), "教师导入院系", "教授" },
			new String[] { null, null, "教师丁", "男", known.getId(), "教师导入院系" });

		UploadTeacherXlsFile upload = upload("managerUploadTeacherXlsFile", "teachers.xls", file, "upload");
		TeachersUpload pending = upload.getTeachersUpload();
		assertEquals(4, pending.getCount());
		assertEquals(1, pending.getCorrectFileSize());
		assertEquals(1, pending.getWarnFileList().size());
		// Three iffy rows: tb's date error with birth date column 13 at index 14, the warned
		// existing user, and the account-less row last.
		assertEquals(3, upload.getIffyData().size());
		assertEquals("日期格式错误：abc（应为 yyyy-MM-dd）", upload.getIffyData().get(0)[14]);
		assertEquals("账号不能为空", upload.getIffyData().get(2)[2]);
		assertEquals("教师导入院系", load(Department.class, known.getId()).getName());

		TeachersBatchSave batch = call("managerTeachersBatchSave", "action_attribute_name", "saveTeachers");
		assertEquals("成功导入1名教师", texts(batch).get(0));
		Teacher first = schoolService().getTeacherByUID(
			((com.lorbero.llms.service.UserService) context.getBean("userService")).getUserByAccount(a).getId());
		assertEquals(known.getId(), first.getDepartment().getId());
		assertEquals("2010-07-01", batch.getDateFormat().format(first.getGraduateDate()));
		assertEquals("讲师", first.getPost());
		assertTrue(first.getUser().isTeacher());
		// The warned teacher was skipped, so its post is still unset.
		assertEquals(null, load(Teacher.class, existing.getId()).getPost());

		upload("managerUploadTeacherXlsFile", "teachers.xls", file, "upload");
		// Two uploads in a row still leave a single correct record, as the one-row download shows.
		upload("managerUploadTeacherXlsFile", "teachers.xls", file, "upload");
		call("managerTeachersBatchSave", "action_attribute_name", "downCorrectData");
		Sheet correct = download(response);
		assertEquals(1, correct.getRows());
		// Row 0 holds a's record, with the account in column 1.
		assertEquals(a, correct.getCell(1, 0).getContents());
		call("managerTeachersBatchSave", "action_attribute_name", "downErrorData");
		// The warned existing account sits on row index 2 of the error sheet.
		assertEquals(existingUser.getAccount(), download(response).getCell(1, 2).getContents());
		batch = call("managerTeachersBatchSave", "action_attribute_name", "saveTeachersIgnoreWarn");
		assertEquals("成功导入2名教师", texts(batch).get(0));
		// Saving with warnings gives the existing teacher the post 教授 from its row.
		assertEquals("教授", load(Teacher.class, existing.getId()).getPost());
		assertFalse(batch.getTeachersUpload().getCorrectFileSize() > 0);

		// a department new to the school, named again under another id, is found by its name as a stored one is
		String nd = unique("nd");
		upload = upload("managerUploadTeacherXlsFile", "teachers.xls", xls(TEACHER_COLUMNS,
			new String[] { null, unique("tc"), "教师戊", "男", nd, nd }, new String[] { null, unique("td"), "教师己", "男",
				nd + "x", nd }), "upload");
		// The second row's department id is swapped for nd, because it names the same department
		// as the first row, and nd+x is never stored.
		assertEquals(nd, upload.getTeachersUpload().getCorrectFileList().get(1).getDepartment().getId());
		assertEquals(null, load(Department.class, nd + "x"));
	}
}
