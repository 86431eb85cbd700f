/*
 * Stores rows against the real schema through genericService and the file DAO, then reads them
 * back through the services' and DAO's own queries. Each test gives its rows unique names so that
 * rows left by other tests in the shared database do not change lookups or counts.
 */
package com.lorbero.llms.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.UserService;

import java.util.List;

import org.junit.Test;

/** The DAOs' own queries return what was stored through the mappings. */
public class MappingQueriesTest extends TestSupport {

	@Test
	public void usersAndTheCoursesTheyTeach() {
		UserService userService = (UserService) context.getBean("userService");
		CourseService courseService = (CourseService) context.getBean("courseService");
		User teacher = saveUser(unique("t"), true, false);
		Course course = new Course();
		course.setName("Algebra");
		genericService.saveOrUpdate(course);
		CourseTeacher courseTeacher = new CourseTeacher();
		courseTeacher.setCourse(course);
		courseTeacher.setUser(teacher);
		genericService.saveOrUpdate(courseTeacher);

		// The account is looked up with a space on each side and must still match, so the lookup
		// trims. An unknown account gives null.
		assertEquals(teacher.getId(), userService.getUserByAccount(" " + teacher.getAccount() + " ").getId());
		assertNull(userService.getUserByAccount("nobody-" + teacher.getAccount()));
		// The course is found only through the CourseTeacher link saved above; the count as
		// teacher for the same id is also 1.
		List<Course> courses = courseService.findCoursesByTeacherUID(teacher.getId());
		assertEquals(1, courses.size());
		assertEquals("Algebra", courses.get(0).getName());
		assertEquals(1, courseService.getCourseCountAsTeacher(teacher.getId()));
	}

	@Test
	public void filesUnderTheirFolder() {
		FileInfoDao fileInfoDao = (FileInfoDao) context.getBean("fileInfoDao");
		FileInfo folder = new FileInfo();
		folder.setName(unique("folder"));
		folder.setFileType(1);
		fileInfoDao.saveOrUpdateFileInfo(folder);
		FileInfo file = new FileInfo();
		file.setName("notes.txt");
		file.setParent(folder);
		fileInfoDao.saveOrUpdateFileInfo(file);

		// Saving a file under a parent sets its path from the parent's name, for example
		// "/folder…/notes.txt". The folder itself is then found by "/" plus its name.
		assertEquals("/" + folder.getName() + "/notes.txt", file.getPath());
		assertEquals(folder.getId(), fileInfoDao.getFileInfoByPath("/" + folder.getName()).getId());
		assertEquals(1, fileInfoDao.findFileInfoByParentId(folder.getId()).size());
		// The plain form returns the one child, while the form with true returns none of it.
		assertEquals(0, fileInfoDao.findFileInfoByParentId(folder.getId(), true).size());
		// The tree loaded from the folder id carries its child in getSubFiles.
		assertEquals(1, fileInfoDao.getFileInfoTree(folder.getId()).getSubFiles().size());
	}
}
