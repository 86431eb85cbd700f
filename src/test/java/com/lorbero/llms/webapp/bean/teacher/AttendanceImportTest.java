/*
 * Drives the teacher attendance import from start to finish. It builds an .xls workbook in memory
 * and uploads it, first under a wrong file name and then under an Excel one. It then checks which
 * rows were accepted and which were flagged, downloads each kind as its own Excel sheet, and
 * finally saves the accepted rows. The upload, the downloads and the saves share state through the
 * uploadAttendanceContext bean, so the upload has to come first. The course, teacher and members
 * used here are read after teacherWithCourse has set them up.
 */
package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.course.AttendanceRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;

/** Attendance imported from an Excel sheet: checked rows, the correct ones saved, both kinds downloadable. */
public class AttendanceImportTest extends SchoolworkTestSupport {

	/**
	 * Puts rows[r][c] into column c, row r of a single sheet, then writes and closes the workbook
	 * before reading the buffer, so the returned bytes hold the whole file.
	 */
	private byte[] sheet(String[]... rows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(out);
		WritableSheet sheet = book.createSheet("考勤", 0);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		book.write();
		book.close();
		return out.toByteArray();
	}

	/**
	 * The batch-save bean must answer the given action with a redirect to the export download
	 * address. The file named there is opened from the file context's temp directory, and its
	 * first sheet is returned.
	 */
	private Sheet download(String action) throws Exception {
		post("teacherAttendanceBatchSave", "action_attribute_name", action);
		String url = response.getRedirectedUrl();
		assertTrue(url, url.startsWith("/ExportFileDownload?mimeType=application/vnd.ms-excel&fileName="));
		// Keeps the text between fileName= and the next & or the end. For example,
		// ...&fileName=abc.xls&x=1 gives abc.xls.
		String name = url.replaceAll(".*fileName=([^&]*).*", "$1");
		FileContext fileContext = (FileContext) context.getBean("fileContext");
		return Workbook.getWorkbook(new File(fileContext.getTempDir(), name)).getSheet(0);
	}

	@Test
	public void checkedRowsAreSavedAndBothKindsDownloaded() throws Exception {
		teacherWithCourse(null, null);
		String s1 = members.get(0).getStudent().getStudentId();
		String s2 = members.get(1).getStudent().getStudentId();
		// Header plus four data rows: valid rows for the first two members, a row whose student id
		// is in no course, and a row for the second member with an unknown state, a date in
		// another layout and a non-numeric count.
		byte[] xls = sheet(new String[] {"学号", "姓名", "考勤情况", "日期", "次数", "记录人"},
			new String[] {s1, "甲", "迟到", "2026-03-02", "1", "班长"},
			new String[] {s2, "乙", "病假", "2026-03-03", "2", "班长"},
			new String[] {"NOBODY", "丙", "旷课", "2026-03-02", "1", "班长"},
			new String[] {s2, "乙", "睡觉", "03/02/2026", "x", "班长"});
		String[] fields = {"courseId", "" + course.getId(), "termId", course.getTermCode().getCode(),
			"action_attribute_name", "upload"};

		// The bytes are the same as in the upload that succeeds below, so this one is refused on
		// the file name alone.
		UploadAttendanceFile upload = upload("teacherUploadAttendanceFile", new String[0], "a.txt", xls, fields);
		assertTrue(upload.isActionFailed());
		assertEquals("请上传 Excel 文件（.xls）\n", text(upload));

		upload = upload("teacherUploadAttendanceFile", new String[0], "考勤.xls", xls, fields);
		assertTrue(text(upload), upload.isActionSuccess());
		UploadAttendanceContext uploaded = (UploadAttendanceContext) context.getBean("uploadAttendanceContext");
		// The count holds only the 4 data rows, not the header; 2 of them pass.
		assertEquals(4, uploaded.getCount());
		assertEquals(2, uploaded.getCorrectFileSize());
		List<Object[]> errors = upload.getIffyData();
		assertEquals(2, errors.size());
		// Index 0 is the sheet row as text, counting the header as row 1, so NOBODY is row 4. The
		// bad-format entry has a different shape: index 1 is the student id, and indexes 3, 4 and
		// 5 carry the messages for the state, date and count cells.
		assertEquals("4", errors.get(0)[0]);
		assertEquals("本课程没有学号为NOBODY的学生", errors.get(0)[1]);
		Object[] wrong = errors.get(1);
		assertEquals(s2, wrong[1]);
		assertTrue(wrong[3].toString().startsWith("无法识别的考勤情况：睡觉"));
		assertTrue(wrong[4].toString().startsWith("日期格式错误：03/02/2026"));
		assertEquals("数字格式错误：x", wrong[5]);

		Sheet correct = download("downCorrectData");
		// Each download has the header plus the two rows of its kind, hence 3 rows. The rows keep
		// sheet order, so s1 leads the correct sheet and NOBODY leads the wrong one.
		assertEquals(3, correct.getRows());
		assertEquals("学号", correct.getCell(0, 0).getContents());
		assertEquals(s1, correct.getCell(0, 1).getContents());
		Sheet wrongRows = download("downErrorData");
		assertEquals(3, wrongRows.getRows());
		assertEquals("NOBODY", wrongRows.getCell(0, 1).getContents());

		// Saving stores the correct rows under the course. Ordering by date puts the first
		// member's row first.
		AttendanceBatchSave save = post("teacherAttendanceBatchSave", "action_attribute_name", "save");
		assertEquals("成功导入2条考勤记录\n", text(save));
		List<AttendanceRecord> records = genericService.findByObjectCriteria(ObjectCriteria
			.forClass(AttendanceRecord.class).add(Restrictions.eq("course.id", course.getId()))
			.addOrder(Order.asc("attendanceDate")));
		assertEquals(2, records.size());
		AttendanceRecord late = records.get(0);
		assertEquals(s1, late.getStudent().getStudentId());
		// The first row is stored with state 1 and with the course's term and the teacher's name
		// as creator; the second row has state 4 and count 2, as parsed from the sheet.
		assertEquals(1, (int) late.getAttendanceState());
		assertEquals(course.getTermCode().getCode(), late.getTermCode().getCode());
		assertEquals(teacher.getName(), late.getCreator());
		assertEquals(4, (int) records.get(1).getAttendanceState());
		assertEquals(2, (int) records.get(1).getAttendanceTimes());

		// saved rows are not saved twice
		save = post("teacherAttendanceBatchSave", "action_attribute_name", "save");
		// After the first save the context holds no correct rows, which is why this save imports
		// none.
		assertEquals("成功导入0条考勤记录\n", text(save));
		assertFalse(uploaded.getCorrectFileSize() > 0);
	}
}
