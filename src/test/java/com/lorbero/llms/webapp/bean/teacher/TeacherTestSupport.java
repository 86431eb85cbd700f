package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import org.junit.Before;

/**
 * Fixture of the teacher page tests: a teacher signed in, in a new session, with a course of its
 * own that the session's course helper takes as the current course.
 */
public abstract class TeacherTestSupport extends TestSupport {

	protected User teacher;
	protected Course course;

	/** The plain context knows no session scope; sessionContextBean and courseDataHelper need it. */
	@Before
	public void signInTeacherWithCourse() {
		teacher = saveUser(unique("t"), true, false);
		teacher.setName("教师" + teacher.getAccount());
		genericService.saveOrUpdate(teacher);
		Teacher record = new Teacher();
		record.setUser(teacher);
		record.setTeacherId(teacher.getAccount());
		genericService.saveOrUpdate(record);
		course = course(unique("课程"), teacher);
		signIn(teacher);
	}

	protected Course course(String name, User teacherOfIt) {
		Course c = new Course();
		c.setName(name);
		genericService.saveOrUpdate(c);
		genericService.saveOrUpdate(new CourseTeacher(teacherOfIt, c, 2));
		return c;
	}

	protected Student student(String name) {
		User user = saveUser(unique("s"), false, true);
		user.setName(name);
		genericService.saveOrUpdate(user);
		Student s = new Student();
		s.setUser(user);
		s.setStudentId(user.getAccount());
		genericService.saveOrUpdate(s);
		return s;
	}

	protected static long count(String hql, Object... params) {
		return ((Number) genericService.uniqueResult("select count(*) " + hql, params)).longValue();
	}

	protected static String firstMessage(BaseBean bean) {
		return bean.getErrorMessages().isEmpty() ? null : bean.getErrorMessages().get(0).getText();
	}
}
