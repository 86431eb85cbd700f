package com.lorbero.llms.webapp.bean.student;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.io.IOException;

import org.junit.Before;

/**
 * Fixture of the student pages: a student signed in, in a new session, enrolled in a course of a
 * term of its own, which the session's course helper takes as the current course.
 */
public abstract class StudentTestSupport extends TestSupport {

	protected TermCode term;
	protected Course course;
	protected Student student;

	@Before
	public void signInEnrolledStudent() {
		term = new TermCode(unique("term"));
		term.setName("学期" + term.getCode());
		genericService.saveOrUpdate(term);
		course = course(unique("课程"), true);
		student = student();
		enrol(student, course);
		signIn(student.getUser());
	}

	protected Course course(String name, boolean openToApply) {
		Course c = new Course();
		c.setName(name);
		c.setTermCode(term);
		c.setOpenToApply(openToApply);
		genericService.saveOrUpdate(c);
		return c;
	}

	protected Student student() {
		User user = saveUser(unique("s"), false, true);
		Student s = new Student();
		s.setUser(user);
		s.setStudentId(user.getAccount());
		genericService.saveOrUpdate(s);
		return s;
	}

	protected CourseStudent enrol(Student s, Course c) {
		CourseStudent cs = new CourseStudent(c, s);
		genericService.saveOrUpdate(cs);
		return cs;
	}

	/** The next request of the same session with the given name/value pairs, through the page's bean. */
	protected <T extends BaseBean> T call(String beanId, Object... params) {
		nextRequest();
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter((String) params[i], String.valueOf(params[i + 1]));
		}
		return page(beanId);
	}

	/** The next request of the same session as a multipart form: fields and one file field "file". */
	protected <T extends BaseBean> T upload(String beanId, String query, String fileName, String data,
			String... fields) throws IOException {
		nextRequest();
		String[] pair = query.split("=");
		request.addParameter(pair[0], pair[1]);
		multipart(fileName, "text/plain", data.getBytes("UTF-8"), fields);
		return page(beanId);
	}

	protected static long count(String hql, Object... params) {
		return ((Number) genericService.uniqueResult("select count(*) " + hql, params)).longValue();
	}

	protected static String firstMessage(BaseBean bean) {
		return bean.getErrorMessages().isEmpty() ? null : bean.getErrorMessages().get(0).getText();
	}
}
