/*
 * Fixture for the manager course tests. It signs a manager in and stores departments, courses,
 * students and teachers through genericService, giving each a unique key so tests do not collide.
 * texts flattens a bean's error messages into strings in their original order, so tests can
 * compare them with a list.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.Message;

import java.util.ArrayList;
import java.util.List;

/** Fixture of the manager's course pages: a signed-in manager, school records stored directly. */
public abstract class ManagerCourseTestSupport extends TestSupport {

	/** Signs a new manager in, in a new session. */
	protected User signInManager() {
		// A fresh request is set up before signing in, so each manager gets a new session.
		setUpRequest();
		User user = saveUser(unique("m"), false, false);
		signIn(user);
		return user;
	}

	protected Department department() {
		Department department = new Department();
		// The department's id is a generated unique string, and it is reused as the name.
		department.setId(unique("d"));
		department.setName(department.getId());
		genericService.saveOrUpdate(department);
		return department;
	}

	protected Course course(String name) {
		Course course = new Course();
		course.setName(name);
		genericService.saveOrUpdate(course);
		return course;
	}

	protected Student student(Department department) {
		User user = saveUser(unique("s"), false, true);
		Student student = new Student();
		student.setUser(user);
		// The student number reuses the account, which unique made distinct.
		student.setStudentId(user.getAccount());
		student.setDepartment(department);
		genericService.saveOrUpdate(student);
		return student;
	}

	protected Teacher teacher(Department department) {
		User user = saveUser(unique("t"), true, false);
		Teacher teacher = new Teacher();
		teacher.setUser(user);
		teacher.setTeacherId(user.getAccount());
		teacher.setDepartment(department);
		genericService.saveOrUpdate(teacher);
		return teacher;
	}

	protected static List<String> texts(BaseBean bean) {
		List<String> texts = new ArrayList<String>();
		// Messages are copied in the bean's order, which lets tests compare them with
		// Arrays.asList.
		for (Message message : bean.getErrorMessages()) {
			texts.add(message.getText());
		}
		return texts;
	}
}
