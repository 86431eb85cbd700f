/*
 * Registers a student and a teacher through the root registration beans without signing in. Then
 * it checks the stored user and profile, and that a repeated account is refused. Parameters go on
 * the current request as the forms post them, and nextRequest() separates the steps of one test.
 */
package com.lorbero.llms.webapp.bean.root;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.UserService;

import org.junit.Test;

/** Self-registration before sign-in: root/StudentReg and root/TeacherReg. */
public class RegistrationTest extends TestSupport {

	/**
	 * Posts the student form with a fixed name, password and birth date; account and student
	 * number are separate arguments so a repeat can reuse one and change the other.
	 */
	private StudentReg registerStudent(String account, String studentId) {
		request.addParameter("user.account", account);
		request.addParameter("user.name", "张三");
		request.addParameter("password", "pw");
		request.addParameter("birthDate", "2001-02-03");
		request.addParameter("student.studentId", studentId);
		request.addParameter("action_attribute_name", "save");
		return page("rootStudentReg");
	}

	@Test
	public void aStudentRegistersOnceAndIsThenKnownByStudentNumber() {
		String account = unique("s");
		// One unique value serves as both account and student number, so the check step can find
		// the student by it.
		StudentReg reg = registerStudent(account, account);
		assertTrue(reg.isActionSuccess());
		User user = ((UserService) context.getBean("userService")).getUserByAccount(account);
		assertTrue(user.isStudent());
		// The password is stored exactly as posted.
		assertEquals("pw", user.getPassword());
		assertEquals("2001-02-03", reg.getBirthDate());
		assertEquals(account, ((Student) genericService.uniqueResult("from Student where user.id=?", user.getId())).getStudentId());

		nextRequest();
		request.addParameter("student.studentId", account);
		// The check action reports whether a student with this number exists.
		request.addParameter("action_attribute_name", "check");
		assertTrue(((StudentReg) page("rootStudentReg")).isStudentExists());

		nextRequest();
		// Reusing the account with a new student number still fails, with an error message.
		StudentReg again = registerStudent(account, unique("other"));
		assertTrue(again.isActionFailed());
		assertFalse(again.getErrorMessages().isEmpty());
	}

	@Test
	public void aTeacherRegistersAndATakenAccountIsRefused() {
		String account = unique("t");
		request.addParameter("user.account", account);
		request.addParameter("password", "pw");
		request.addParameter("teacher.post", "讲师");
		request.addParameter("joinSchoolDate", "2010-09-01");
		request.addParameter("action_attribute_name", "save");
		assertTrue(((TeacherReg) page("rootTeacherReg")).isActionSuccess());
		// The teacher profile is found by its user's account, and that user is marked as a
		// teacher.
		Teacher teacher = (Teacher) genericService.uniqueResult("from Teacher where user.account=?", account);
		assertEquals("讲师", teacher.getPost());
		assertTrue(teacher.getUser().isTeacher());

		nextRequest();
		request.addParameter("user.account", account);
		// A second save with the same account and no other fields fails.
		request.addParameter("action_attribute_name", "save");
		assertTrue(((TeacherReg) page("rootTeacherReg")).isActionFailed());
	}
}
