/*
 * Checks what an enrolled student sees of a course. This covers news of all the student's courses
 * or of one, bulletins of the course's district, the course resource tree with listing and search,
 * and attendance with per-state totals. Records are stored directly through services or
 * genericService, then the student page beans are driven by call(); course, student and term come
 * from the inherited fixture.
 */
package com.lorbero.llms.webapp.bean.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.course.AttendanceRecord;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDistrict;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Course news, bulletins, resources and attendance as the enrolled student reads them. */
public class StudentCourseContentTest extends StudentTestSupport {

	/**
	 * Stores a news item linked to a course through the course service; unpublished items stay off
	 * the student list.
	 */
	private void news(Course c, String title, boolean published) {
		News news = new News();
		news.setTitle(title);
		news.setHasPublish(published);
		news.setModel(1);
		news.setPublishDate(new Timestamp(System.currentTimeMillis()));
		CourseNews courseNews = new CourseNews();
		courseNews.setCourse(c);
		courseNews.setNews(news);
		((CourseService) context.getBean("courseService")).saveCourseNews(courseNews);
	}

	private List<String> titles(List<CourseNews> rows) {
		List<String> titles = new ArrayList<String>();
		for (CourseNews row : rows) {
			titles.add(row.getNews().getTitle());
		}
		return titles;
	}

	@Test
	public void newsOfTheStudentsCoursesAndOfOneCourse() {
		Course other = course(unique("课程"), false);
		// The student is in course and other; the draft and the unrelated course's news are left
		// out, giving three.
		enrol(student, other);
		news(course, "选课须知", true);
		news(course, "期中考试", true);
		news(course, "草稿", false);
		news(other, "实验安排", true);
		news(course(unique("课程"), false), "别的课程", true);

		CourseNewsList all = call("studentCourseNewsList");
		assertEquals(3, all.getDataPage().getItemCount());
		assertTrue(titles(all.getDataPage().getPage().getData()).contains("实验安排"));

		// Title, course name and term filters together match one item.
		CourseNewsList found = call("studentCourseNewsList", "params.title", "考试", "courseName",
			course.getName(), "termCode", term.getCode());
		assertEquals("[期中考试]", titles(found.getDataPage().getPage().getData()).toString());

		// With courseId the bean loads that course and fills its own result page.
		CourseNewsList ofCourse = call("studentCourseNewsList", "courseId", other.getId());
		assertEquals(other.getName(), ofCourse.getCourse().getName());
		assertEquals("[实验安排]", titles(ofCourse.getResultPage().getPage().getData()).toString());
	}

	@Test
	public void bulletinsOfTheCourseDistrictComeTenAPage() {
		District district = new District();
		district.setName("公告区");
		CourseDistrict courseDistrict = new CourseDistrict();
		courseDistrict.setCourse(course);
		courseDistrict.setDistrict(district);
		((CourseService) context.getBean("courseService")).saveOrUpdateCourseDistrict(courseDistrict);
		for (int i = 0; i < 12; i++) {
			Bulletin bulletin = new Bulletin();
			bulletin.setDistrict(district);
			bulletin.setTitle("简报" + i);
			// the last one is only saved, not published
			bulletin.setPublishTime(i < 11 ? new Timestamp(System.currentTimeMillis()) : null);
			genericService.saveOrUpdate(bulletin);
		}

		BulletinList list = call("studentBulletinList", "sortProperty", "title", "ascending", "true");
		assertEquals(district.getId(), list.getDistrictId());
		// The unpublished bulletin is not counted: eleven in all, ten on the first page, and
		// sorting by title puts 简报0 first.
		assertEquals(11, list.getResultPage().getItemCount());
		assertEquals(10, list.getResultPage().getPage().getData().size());
		assertEquals("简报0", list.getResultPage().getPage().getData().get(0).getTitle());
		// Page index 1 is the second page, holding the eleventh bulletin.
		BulletinList second = call("studentBulletinList", "resultPage.pageIndex", 1);
		assertEquals(1, second.getResultPage().getPage().getData().size());
	}

	/**
	 * Saves a record directly: type 0 is a text file with content and mime type, and any other
	 * type gets neither; the tests use 1 for folders.
	 */
	private FileInfo file(FileInfo parent, String name, int type) {
		FileInfo info = new FileInfo();
		info.setParent(parent);
		info.setName(name);
		info.setFileType(type);
		info.setMimeType(type == 0 ? "text/plain" : null);
		if (type == 0) {
			info.setContent(("内容 " + name).getBytes());
		}
		((FileService) context.getBean("fileService")).saveOrUpdateFileInfo(info);
		return info;
	}

	@Test
	public void resourcesOfTheCourseTheirFoldersAndSearch() {
		// the courseware tree makes the course's resource folder when the course has none
		CoursewareTree tree = call("studentCoursewareTree");
		FileInfo root = tree.getResourceRoot().getFileRoot();
		assertNotNull(root.getId());
		FileInfo chapter = file(root, "第一章", 1);
		file(root, "大纲.txt", 0);
		for (int i = 0; i < 11; i++) {
			file(chapter, "讲义" + i + ".txt", 0);
		}

		tree = call("studentCoursewareTree");
		assertEquals("第一章", tree.getResourceMapTree().get(root.getId()).get(0).getName());
		// Sorting by fileType ascending puts the type 0 file before the type 1 folder.
		CourseResourceList resources = call("studentCourseResourceList", "sortProperty", "fileType", "ascending", "true");
		assertEquals(2, resources.getPage().getItemCount());
		assertEquals("大纲.txt", resources.getPage().getPage().getData().get(0).getName());

		// Eleven files in the chapter at ten a page leave one on page index 1.
		FileList folder = call("studentFileList", "fileInfoId", chapter.getId(), "page.pageIndex", 1);
		assertEquals("第一章", folder.getParent().getName());
		assertFalse(folder.isResourceFolder() || folder.isTopFolder());
		assertEquals(11, folder.getPage().getItemCount());
		assertEquals(1, folder.getPage().getPage().getData().size());

		FileInfoSearch search = call("studentFileInfoSearch", "searchField", "name", "searchContent", "讲义",
			"mimeType", "text/plain");
		// Search counts all eleven matching text files but shows ten per page.
		assertEquals(11, search.getPage().getItemCount());
		assertEquals(10, search.getPage().getPage().getData().size());
		// no search text: nothing is searched, folders are never found
		assertEquals(0, ((FileInfoSearch) call("studentFileInfoSearch")).getPage().getItemCount());
		assertEquals(0, ((FileInfoSearch) call("studentFileInfoSearch", "searchField", "name",
			"searchContent", "第一章")).getPage().getItemCount());
	}

	/**
	 * Stores one attendance record for the fixture's course.
	 */
	private void attendance(Student s, TermCode t, int state, int times) {
		AttendanceRecord record = new AttendanceRecord();
		record.setCourse(course);
		record.setTermCode(t);
		record.setStudent(s);
		record.setAttendanceState(state);
		record.setAttendanceTimes(times);
		genericService.saveOrUpdate(record);
	}

	@Test
	public void attendanceOfTheStudentInTheCourseAndTermTenAPage() {
		for (int i = 0; i < 11; i++) {
			attendance(student, term, i % 2, 1 + i % 2);
		}
		// A record of another student and one in another term must not enter the list or the
		// totals.
		attendance(student(), term, 0, 5);
		TermCode otherTerm = new TermCode(unique("term"));
		genericService.saveOrUpdate(otherTerm);
		attendance(student, otherTerm, 0, 7);

		// termId takes the term's code.
		AttendanceRecordList list = call("studentAttendanceRecordList", "courseId", course.getId(),
			"termId", term.getCode());
		assertEquals(course.getName(), list.getCourse().getName());
		assertEquals(term.getName(), list.getTerm().getName());
		assertEquals(11, list.getDataPage().getItemCount());
		assertEquals(10, list.getDataPage().getPage().getData().size());
		// six records of state 0 once each, five of state 1 twice each
		assertEquals(Integer.valueOf(6), list.getStateMap().get(0));
		assertEquals(Integer.valueOf(10), list.getStateMap().get(1));
	}
}
