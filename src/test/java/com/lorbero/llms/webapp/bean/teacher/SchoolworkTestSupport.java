package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.domain.user.Contact;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Fixture of the schoolwork, answer and attendance pages: a signed-in teacher of a new course
 * (its current course) with students, and requests posted as the pages post them.
 */
public abstract class SchoolworkTestSupport extends TestSupport {
	protected User teacher;
	protected Course course;
	protected List<CourseStudent> members = new ArrayList<CourseStudent>();

	protected static CourseService courseService() {
		return (CourseService) context.getBean("courseService");
	}

	protected static FileService fileService() {
		return (FileService) context.getBean("fileService");
	}

	/** A new course in a new term taught by a new signed-in teacher; one student per email (null for none). */
	protected void teacherWithCourse(String... emails) {
		teacher = saveUser(unique("t"), true, false);
		teacher.setContact(contact(teacher.getAccount() + "@school.test"));
		genericService.saveOrUpdate(teacher);
		TermCode term = new TermCode(unique("term"));
		genericService.saveOrUpdate(term);
		course = new Course();
		course.setName(unique("course"));
		course.setTermCode(term);
		genericService.saveOrUpdate(course);
		CourseTeacher courseTeacher = new CourseTeacher();
		courseTeacher.setCourse(course);
		courseTeacher.setUser(teacher);
		genericService.saveOrUpdate(courseTeacher);
		for (String email : emails) {
			User user = saveUser(unique("s"), false, true);
			user.setContact(contact(email));
			genericService.saveOrUpdate(user);
			Student student = new Student();
			student.setUser(user);
			student.setStudentId(user.getAccount().toUpperCase());
			genericService.saveOrUpdate(student);
			CourseStudent member = new CourseStudent(course, student);
			genericService.saveOrUpdate(member);
			members.add(member);
		}
		signIn(teacher);
	}

	protected static Contact contact(String email) {
		Contact contact = new Contact();
		contact.setEmail(email);
		return contact;
	}

	/** The next request of the same user, with parameters name, value, name, value... */
	protected MockHttpServletRequest next(String... params) {
		nextRequest();
		request.setMethod("POST");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	protected <T extends BaseBean> T post(String beanId, String... params) {
		next(params);
		return page(beanId);
	}

	/**
	 * Posts a multipart form as the upload pages do: the query (name, value... in the page's
	 * address), the fields and one file field "file".
	 */
	protected <T extends BaseBean> T upload(String beanId, String[] query, String fileName, byte[] data,
			String... fields) throws IOException {
		next(query);
		multipart(fileName, "application/octet-stream", data, fields);
		return page(beanId);
	}

	/** A stored file with the given text under the given folder (null: the file root). */
	protected FileInfo file(FileInfo folder, String name, String text) throws IOException {
		FileInfo file = new FileInfo();
		file.setName(name);
		file.setExtension(name.substring(name.lastIndexOf('.') + 1));
		file.setParent(folder);
		file.setContent(text.getBytes("UTF-8"));
		fileService().saveOrUpdateFileInfo(file);
		return file;
	}

	protected static String text(BaseBean bean) {
		StringBuilder text = new StringBuilder();
		for (com.lorbero.llms.webapp.bean.base.Message m : bean.getErrorMessages()) {
			text.append(m.getText()).append('\n');
		}
		return text.toString();
	}
}
