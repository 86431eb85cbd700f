/*
 * Tests the manager beans that create, check, list and delete students, teachers and
 * administrators. Each step passes request-style parameter pairs to a named bean through `call`,
 * including the action name. The result is checked on the returned bean and on the stored rows,
 * read back with `load` or through the user and school services. `user` and `schoolManagers` are
 * the two lookups the assertions share. The steps within a test depend on the records saved by
 * earlier steps.
 */
package com.lorbero.llms.webapp.bean.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.AttendanceRecord;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.DepartmentManager;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.service.UserService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Students, teachers and administrators, as the manager keeps them. */
public class SchoolPeopleTest extends SchoolTestSupport {

	/**
	 * Looks a user up by account through the user service bean. The admin test expects null here
	 * once the user is deleted.
	 */
	private User user(String account) {
		return ((UserService) context.getBean("userService")).getUserByAccount(account);
	}

	@Test
	public void studentsAreSavedCheckedListedAndDeleted() {
		Department department = department("学生院系");
		Major major = major(department, "信息安全", 0);
		ClassOrg classOrg = classOrg(major, "信安2401", 2024);
		String account = unique("stu");
		// A new student: no studentId parameter, a password, a class and type 1. After saving, the
		// bean stays in edit mode and lists the classes for the chosen major.
		StudentEdit edit = call("managerStudentEdit", "student.studentId", account, "user.account", account,
			"password", "pw", "user.name", "张三", "user.sex", "男", "birthDate", "2005-03-04",
			"user.contact.email", "z@example.cn", "departmentId", department.getId(), "student.grade", 2024,
			"majorId", major.getId(), "classOrgId", classOrg.getId(), "student.studentType", 1,
			"action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		assertTrue(edit.isEditMode());
		Student saved = load(Student.class, edit.getStudentId());
		assertEquals(classOrg.getId(), saved.getClassOrg().getId());
		assertEquals(1, saved.getStudentType());
		assertTrue(saved.getUser().isStudent());
		// The password is stored exactly as posted.
		assertEquals("pw", saved.getUser().getPassword());
		assertEquals("z@example.cn", saved.getUser().getContact().getEmail());
		assertEquals(classOrg.getId(), edit.getTheClassOrgList().get(0).getId());

		// Editing with an empty password keeps "pw", as asserted just below. The name change does
		// take effect.
		edit = call("managerStudentEdit", "studentId", saved.getId(), "student.studentId", account, "user.account", account,
			"password", "", "user.name", "张三丰", "departmentId", department.getId(), "student.grade", 2024,
			"majorId", major.getId(), "classOrgId", classOrg.getId(), "action_attribute_name", "save");
		assertEquals("pw", user(account).getPassword());
		assertEquals("张三丰", user(account).getName());

		// A check with a taken student number reports that the student exists, even though the
		// account is new.
		edit = call("managerStudentEdit", "student.studentId", account, "user.account", unique("x"),
			"action_attribute_name", "check");
		assertTrue(edit.isStudentExists());
		User plain = saveUser(unique("plain"), false, false);
		// A check with a new student number and an account that has no student attaches that
		// existing user to the bean's student. It reports the account as existing and the student
		// as not.
		edit = call("managerStudentEdit", "student.studentId", unique("n"), "user.account", plain.getAccount(),
			"action_attribute_name", "check");
		assertTrue(edit.isAccountExists());
		assertFalse(edit.isStudentExists());
		assertEquals(plain.getId(), edit.getStudent().getUser().getId());

		Student other = student(department, "李四", 0);
		// The department now has two students. The filters below match only the saved student,
		// because the other has type 0 and no major or class.
		StudentList list = call("managerStudentList", "departmentId", department.getId(), "sortProperty", "user.name");
		assertEquals(2, list.getResultPage().getItemCount());
		list = call("managerStudentList", "departmentId", department.getId(), "params.studentType", 1,
			"majorId", major.getId(), "params.grade", 2024, "classOrgId", classOrg.getId());
		assertEquals(1, list.getResultPage().getItemCount());
		assertEquals(classOrg.getId(), list.getClassOrgList().get(0).getId());
		assertEquals(1, ((StudentList) call("managerStudentList", "userParams.name", "张三丰",
			"departmentId", department.getId())).getResultPage().getItemCount());

		// Deleting removes the Student row but keeps its user, whose student flag is cleared.
		list = call("managerStudentList", "studentId", other.getId(), "action_attribute_name", "delete");
		assertTrue(list.isActionSuccess());
		assertNull(load(Student.class, other.getId()));
		assertFalse(load(User.class, other.getUser().getId()).isStudent());
		assertEquals("请先选择要操作的记录", texts(call("managerStudentList", "action_attribute_name", "delete")).get(0));
		// An unknown id gives the not-found message instead of an empty form.
		assertEquals("记录不存在", texts(call("managerStudentEdit", "studentId", -5L)).get(0));
	}

	@Test
	public void teachersAreSavedCheckedListedAndDeleted() {
		Department department = department("教师院系");
		String account = unique("tea");
		// Teacher dates are posted as yyyy-MM-dd strings, and the bean gives them back in the same
		// form.
		TeacherEdit edit = call("managerTeacherEdit", "user.account", account, "password", "tp", "user.name", "赵老师",
			"teacher.teacherId", account, "departmentId", department.getId(), "teacher.post", "讲师",
			"graduateDate", "2010-07-01", "joinSchoolDate", "2012-09-01", "action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		Teacher saved = load(Teacher.class, edit.getTeacher().getId());
		assertEquals("讲师", saved.getPost());
		assertEquals(department.getId(), saved.getDepartment().getId());
		assertTrue(saved.getUser().isTeacher());
		assertEquals("2010-07-01", edit.getGraduateDate());

		// An empty password keeps "tp".
		edit = call("managerTeacherEdit", "teacherId", saved.getId(), "user.account", account, "password", "",
			"teacher.post", "副教授", "departmentId", department.getId(), "action_attribute_name", "save");
		assertEquals("副教授", load(Teacher.class, saved.getId()).getPost());
		assertEquals("tp", user(account).getPassword());

		// The check finds the teacher by account alone.
		edit = call("managerTeacherEdit", "user.account", account, "action_attribute_name", "checkAccount");
		assertTrue(edit.isTeacherExists());
		User plain = saveUser(unique("plain"), false, false);
		edit = call("managerTeacherEdit", "user.account", plain.getAccount(), "action_attribute_name", "checkAccount");
		assertTrue(edit.isAccountExists());
		assertFalse(edit.isTeacherExists());
		assertEquals(plain.getId(), edit.getTeacher().getUser().getId());
		// Saving with a plain user's account makes that user a teacher without creating another
		// account.
		edit = call("managerTeacherEdit", "user.account", plain.getAccount(), "teacher.post", "助教",
			"departmentId", department.getId(), "action_attribute_name", "save");
		assertTrue(user(plain.getAccount()).isTeacher());

		TeacherList list = call("managerTeacherList", "departmentId", department.getId());
		assertEquals(2, list.getResultPage().getItemCount());
		// The post filter matches part of the text: "教授" finds "副教授" but not the plain user's
		// "助教", leaving only the first teacher.
		list = call("managerTeacherList", "departmentId", department.getId(), "params.post", "教授");
		assertEquals(saved.getId(), list.getResultPage().getPage().getData().get(0).getId());
		assertEquals(1, list.getResultPage().getItemCount());
		list = call("managerTeacherList", "teacherId", saved.getId(), "action_attribute_name", "delete");
		assertTrue(list.isActionSuccess());
		assertNull(load(Teacher.class, saved.getId()));
		// Deleting the teacher keeps the user and clears its teacher flag.
		assertFalse(user(account).isTeacher());
		assertEquals("请先选择要操作的记录", texts(call("managerTeacherList", "action_attribute_name", "delete")).get(0));
	}

	@Test
	public void administratorsWithTheDepartmentsTheyManage() {
		Department first = department("管理院系一"), second = department("管理院系二");
		String account = unique("mgr");
		// Repeating departmentId binds several departments. Each one becomes a DepartmentManager
		// row, two here.
		AdminEdit edit = call("managerAdminEdit", "user.account", account, "password", "mp", "user.name", "院系管理员",
			"roles", "manager", "departmentId", first.getId(), "departmentId", second.getId(),
			"action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		User saved = user(account);
		assertTrue(saved.isManager());
		assertFalse(saved.isAdmin());
		assertEquals(2, edit.getExistsIdMap().size());
		assertEquals(2, schoolManagers(saved).size());

		// A second save with both roles and only the second department sets the admin flag. It
		// replaces the manager rows with one for that department and keeps the password, since
		// none is posted.
		edit = call("managerAdminEdit", "userId", saved.getId(), "user.account", account, "roles", "manager",
			"roles", "admin", "departmentId", second.getId(), "action_attribute_name", "save");
		assertTrue(user(account).isAdmin());
		assertEquals(second.getId(), schoolManagers(saved).get(0).getDepartment().getId());
		assertEquals(1, schoolManagers(saved).size());
		assertTrue(edit.getExistsIdMap().containsKey(second.getId()));
		assertEquals("mp", user(account).getPassword());

		User plain = saveUser(unique("plain"), false, false);
		// Checking a plain account opens that user for editing with its id. Checking the manager's
		// own account reports it exists but does not switch to edit mode.
		edit = call("managerAdminEdit", "user.account", plain.getAccount(), "action_attribute_name", "check");
		assertTrue(edit.isAccountExists());
		assertTrue(edit.isEditMode());
		assertEquals(plain.getId(), edit.getUserId());
		edit = call("managerAdminEdit", "user.account", account, "action_attribute_name", "check");
		assertTrue(edit.isAccountExists());
		assertFalse(edit.isEditMode());

		AdminList list = call("managerAdminList", "params.account", account);
		assertEquals(saved.getId(), list.getResultPage().getPage().getData().get(0).getId());
		// The plain user is not in the administrator list.
		assertEquals(0, ((AdminList) call("managerAdminList", "params.account", plain.getAccount()))
			.getResultPage().getItemCount());

		// Deleting three users at once: the manager, a student user whose only link is a course
		// membership, and a student referenced by an attendance record.
		Student enrolled = student(first, "选课的管理员", 0);
		Course course = new Course();
		course.setName("课程");
		genericService.saveOrUpdate(course);
		CourseStudent member = new CourseStudent();
		member.setCourse(course);
		member.setStudent(enrolled);
		genericService.saveOrUpdate(member);
		Student attending = student(first, "有考勤的学生", 0);
		AttendanceRecord record = new AttendanceRecord();
		record.setStudent(attending);
		genericService.saveOrUpdate(record);
		list = call("managerAdminList", "userId", saved.getId(), "userId", enrolled.getUser().getId(),
			"userId", attending.getUser().getId(), "action_attribute_name", "delete");
		// The first two users are gone, along with their manager rows and course membership. The
		// referenced student stays, and the only message names that student.
		assertNull(user(account));
		assertTrue(schoolManagers(saved).isEmpty());
		assertNull(user(enrolled.getUser().getAccount()));
		assertNull(load(CourseStudent.class, member.getId()));
		assertNotNull(load(Student.class, attending.getId()));
		assertEquals(Arrays.asList("有考勤的学生已被其他数据引用，不能删除"), texts(list));
		assertEquals("请先选择要操作的记录", texts(call("managerAdminList", "action_attribute_name", "delete")).get(0));
	}

	/**
	 * Looks up the DepartmentManager rows held by a user through the school service.
	 */
	private List<DepartmentManager> schoolManagers(User user) {
		return ((SchoolService) context.getBean("schoolService")).findManagersByUID(user.getId());
	}
}
