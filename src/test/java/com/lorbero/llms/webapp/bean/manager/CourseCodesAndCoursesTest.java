/*
 * Drives the manager pages for course codes, courses and course applications as a signed-in
 * manager, working inside a department made by the inherited helpers. Values are posted to the
 * beans by name, and the stored rows are then fetched again to check what each save, status action
 * or delete wrote. Course codes are entered, edited, filtered, approved and deleted. Courses are
 * entered, edited and counted, and their delete also removes their news, groups, enrolments and
 * attendance. Approving an application creates a course whose proposer becomes its teacher.
 */
package com.lorbero.llms.webapp.bean.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.AttendanceRecord;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseApply;
import com.lorbero.llms.domain.course.CourseCode;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.course.StudentGroup;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** manager/CourseCodeList with CourseCodeEdit, CourseList with CourseEdit, and CourseApplyList. */
public class CourseCodesAndCoursesTest extends ManagerCourseTestSupport {

	/**
	 * Reads a course code by id, returning null once it is deleted.
	 */
	private CourseCode code(Long id) {
		return genericService.get(CourseCode.class, id);
	}

	@Test
	public void courseCodesAreEnteredListedAuditedAndDeleted() {
		signInManager();
		Department department = department();
		// A code saved with status 0 gets the posted department and apply fields but no approval
		// time.
		CourseCodeEdit first = call("managerCourseCodeEdit", "courseCode.name", "algebra", "departmentId",
			department.getId(), "courseCode.applyAccount", "t1", "applyTime", "2026-03-01",
			"courseCode.approveStatus", 0, "action_attribute_name", "save");
		assertTrue(first.isActionSuccess());
		CourseCodeEdit second = call("managerCourseCodeEdit", "courseCode.name", "geometry", "departmentId",
			department.getId(), "applyTime", "2026-03-02", "courseCode.approveStatus", 1, "action_attribute_name", "save");
		Long a = first.getCourseCode().getId();
		Long b = second.getCourseCode().getId();
		assertEquals(department.getId(), code(a).getDepartment().getId());
		assertNull(code(a).getApproveTime());
		// a new code saved as approved is stamped with its approval time
		assertNotNull(code(b).getApproveTime());

		// An edit that posts only the name and apply time keeps the department, and getApplyTime
		// returns the posted text.
		CourseCodeEdit edit = call("managerCourseCodeEdit", "courseCodeId", a, "courseCode.name", "linear algebra",
			"applyTime", "2026-03-05", "action_attribute_name", "save");
		assertTrue(edit.isEditMode());
		assertEquals("linear algebra", code(a).getName());
		assertEquals(department.getId(), code(a).getDepartment().getId());
		assertEquals("2026-03-05", edit.getApplyTime());
		// An id with no code behind it gives no course code and a single error message.
		CourseCodeEdit missing = call("managerCourseCodeEdit", "courseCodeId", 999999);
		assertNull(missing.getCourseCode());
		assertEquals(Arrays.asList("记录不存在"), texts(missing));

		// Sorted by name, geometry comes before linear algebra among the department's two codes.
		CourseCodeList list = call("managerCourseCodeList", "departmentId", department.getId(), "sortProperty", "name");
		assertEquals(2, list.getResultPage().getItemCount());
		assertEquals("geometry", list.getResultPage().getPage().getData().get(0).getName());
		// params.approveStatus 1 finds b alone. A name filter padded with spaces still matches
		// only linear algebra.
		assertEquals(1, ((CourseCodeList) call("managerCourseCodeList", "departmentId", department.getId(),
			"params.approveStatus", 1)).getResultPage().getItemCount());
		assertEquals(1, ((CourseCodeList) call("managerCourseCodeList", "departmentId", department.getId(),
			"params.name", " linear ")).getResultPage().getItemCount());

		// pass saves only the codes whose status changes: b keeps its first approval time
		java.sql.Timestamp bApproved = code(b).getApproveTime();
		// pass on a and b approves a and stamps its time. b is already at status 1, so its first
		// time stays.
		assertTrue(((CourseCodeList) call("managerCourseCodeList", "courseCodeId", a, "courseCodeId", b,
			"action_attribute_name", "pass")).isActionSuccess());
		assertEquals(Integer.valueOf(1), code(a).getApproveStatus());
		assertNotNull(code(a).getApproveTime());
		assertEquals(bApproved, code(b).getApproveTime());
		// reject sets the status to -1. revoke sets it to 0 and clears the approval time.
		call("managerCourseCodeList", "courseCodeId", b, "action_attribute_name", "reject");
		assertEquals(Integer.valueOf(-1), code(b).getApproveStatus());
		call("managerCourseCodeList", "courseCodeId", a, "action_attribute_name", "revoke");
		assertEquals(Integer.valueOf(0), code(a).getApproveStatus());
		assertNull(code(a).getApproveTime());

		// A pass with nothing selected is not a success and returns the empty-selection message.
		CourseCodeList none = call("managerCourseCodeList", "action_attribute_name", "pass");
		assertFalse(none.isActionSuccess());
		assertEquals(Arrays.asList("请先选择要操作的记录"), texts(none));

		// a code in use by a course cannot go; the codes before it in the selection are deleted
		Course course = course("uses b");
		course.setCourseCode(code(b));
		genericService.saveOrUpdate(course);
		// a is deleted before b is refused, so the action fails with a already gone and a single
		// in-use message.
		CourseCodeList refused = call("managerCourseCodeList", "courseCodeId", a, "courseCodeId", b,
			"action_attribute_name", "delete");
		assertTrue(refused.isActionFailed());
		assertEquals(Arrays.asList("操作失败：该记录正在被使用，不能删除"), texts(refused));
		assertNull(code(a));
		assertNotNull(code(b));
	}

	@Test
	public void coursesAreEnteredFilteredCountedAndForceDeleted() {
		signInManager();
		Department department = department();
		Major major = new Major();
		major.setName("maths");
		major.setDepartment(department);
		major.setEnabled(true);
		genericService.saveOrUpdate(major);
		TermCode term = new TermCode(unique("term"));
		term.setName("autumn");
		genericService.saveOrUpdate(term);
		CourseCode code = new CourseCode();
		code.setName(unique("code"));
		code.setDepartment(department);
		genericService.saveOrUpdate(code);

		// With a department posted, the form lists that department's majors and course codes.
		CourseEdit form = call("managerCourseEdit", "departmentId", department.getId());
		assertEquals("maths", form.getMajorList().get(0).getName());
		assertEquals(code.getId(), form.getCourseCodeList().get(0).getId());
		// The major, term code and course code are looked up from their posted ids and set on the
		// course.
		CourseEdit saved = call("managerCourseEdit", "course.name", "calculus", "departmentId", department.getId(),
			"majorId", major.getId(), "termCode", term.getCode(), "courseCodeId", code.getId(),
			"course.enabled", true, "action_attribute_name", "save");
		assertTrue(saved.isActionSuccess());
		Course calculus = genericService.get(Course.class, saved.getCourse().getId());
		assertEquals(major.getId(), calculus.getMajor().getId());
		assertEquals(term.getCode(), calculus.getTermCode().getCode());
		assertEquals(code.getId(), calculus.getCourseCode().getId());
		// A second course is saved with only a department. It has no major, term or code, and the
		// filters below depend on that.
		call("managerCourseEdit", "course.name", "statistics", "departmentId", department.getId(),
			"action_attribute_name", "save");

		// editing keeps what is not posted: a blank department and major 0 leave them as they were
		CourseEdit edit = call("managerCourseEdit", "courseId", calculus.getId(), "course.name", "calculus I",
			"departmentId", "", "majorId", 0, "termCode", "", "action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		calculus = genericService.get(Course.class, calculus.getId());
		assertEquals("calculus I", calculus.getName());
		assertEquals(department.getId(), calculus.getDepartment().getId());
		assertEquals(major.getId(), calculus.getMajor().getId());
		assertEquals(term.getCode(), calculus.getTermCode().getCode());

		// One enrolled student and one teacher give counts of 1 in the maps keyed by course id.
		CourseStudent member = new CourseStudent(calculus, student(department));
		genericService.saveOrUpdate(member);
		genericService.saveOrUpdate(new CourseTeacher(teacher(department).getUser(), calculus, 0));
		CourseList list = call("managerCourseList", "departmentId", department.getId(), "sortProperty", "name",
			"ascending", true);
		assertEquals(2, list.getPage().getItemCount());
		assertEquals("calculus I", list.getPage().getPage().getData().get(0).getName());
		assertEquals(Integer.valueOf(1), list.getStudentNumMap().get(calculus.getId()));
		assertEquals(Integer.valueOf(1), list.getTeacherNumMap().get(calculus.getId()));
		assertEquals(1, list.getMajorList().size());
		assertEquals(1, ((CourseList) call("managerCourseList", "majorId", major.getId(), "termCode", term.getCode()))
			.getPage().getItemCount());
		assertEquals(1, ((CourseList) call("managerCourseList", "courseCodeName", code.getName()))
			.getPage().getItemCount());

		// the course's news, a group with its member in it and an attendance record go with it
		CourseNewsEdit news = call("managerCourseNewsEdit", "courseId", calculus.getId(), "news.title", "opening",
			"news.model", 1, "content", "welcome", "action_attribute_name", "save");
		// The member is placed in the course's group, so both the group and the member must go
		// with the course.
		StudentGroup group = new StudentGroup();
		group.setCourse(calculus);
		genericService.saveOrUpdate(group);
		member.setGroup(group);
		genericService.saveOrUpdate(member);
		AttendanceRecord record = new AttendanceRecord();
		record.setCourse(calculus);
		genericService.saveOrUpdate(record);

		CourseList none = call("managerCourseList", "action_attribute_name", "delete");
		assertEquals(Arrays.asList("请先选择要操作的记录"), texts(none));
		// Deletes calculus together with its enrolment, news, group and attendance record, leaving
		// statistics as the only item in the department list.
		CourseList deleted = call("managerCourseList", "departmentId", department.getId(), "courseId", calculus.getId(),
			"action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(1, deleted.getPage().getItemCount());
		assertNull(genericService.get(Course.class, calculus.getId()));
		assertNull(genericService.get(CourseStudent.class, member.getId()));
		assertNull(genericService.get(News.class, news.getNewsId()));
		assertNull(genericService.get(StudentGroup.class, group.getId()));
		assertNull(genericService.get(AttendanceRecord.class, record.getId()));
	}

	/**
	 * Stores four applies by one teacher. Each approval makes a course, with the proposer as its
	 * teacher, and a rejection makes none.
	 */
	@Test
	public void approvingAnApplicationCreatesTheCourseWithItsProposerAsTeacher() {
		User manager = signInManager();
		Department department = department();
		User proposer = teacher(department).getUser();
		CourseApply[] applies = new CourseApply[4];
		for (int i = 0; i < applies.length; i++) {
			applies[i] = new CourseApply();
			applies[i].setName("apply" + i);
			applies[i].setDepartment(department);
			applies[i].setProposer(proposer);
			genericService.saveOrUpdate(applies[i]);
		}
		// apply3, the last apply saved, is listed first.
		CourseApplyList list = call("managerCourseApplyList", "departmentId", department.getId());
		assertEquals(4, list.getPage().getItemCount());
		assertEquals("apply3", list.getPage().getPage().getData().get(0).getName());

		assertTrue(((CourseApplyList) call("managerCourseApplyList", "applyId", applies[0].getId(),
			"action_attribute_name", "approve")).isActionSuccess());
		// an apply already approved in the selection is skipped, the ones after it are still approved
		call("managerCourseApplyList", "applyId", applies[0].getId(), "applyId", applies[1].getId(),
			"action_attribute_name", "approve");
		call("managerCourseApplyList", "applyId", applies[2].getId(), "action_attribute_name", "reject");
		CourseService courseService = (CourseService) context.getBean("courseService");
		// Applies 0 and 1 are each approved by the manager. Each gets a course with its own name
		// and department and exactly one teacher, the proposer, with teacher type 2, so the
		// proposer teaches two courses.
		for (int i = 0; i < 2; i++) {
			CourseApply approved = genericService.get(CourseApply.class, applies[i].getId());
			assertEquals(Integer.valueOf(1), approved.getApproveStatus());
			assertEquals(manager.getAccount(), approved.getApproveAccount());
			Course course = genericService.get(Course.class, approved.getCourseId());
			assertEquals("apply" + i, course.getName());
			assertEquals(department.getId(), course.getDepartment().getId());
			List<CourseTeacher> teachers = courseService.findCourseTeachersByCourseId(course.getId());
			assertEquals(1, teachers.size());
			assertEquals(proposer.getId(), teachers.get(0).getUser().getId());
			assertEquals(Integer.valueOf(2), teachers.get(0).getTeacherType());
		}
		assertEquals(2, courseService.findCoursesByTeacherUID(proposer.getId()).size());
		// The rejected apply has status -1 and no course id.
		CourseApply rejected = genericService.get(CourseApply.class, applies[2].getId());
		assertEquals(Integer.valueOf(-1), rejected.getApproveStatus());
		assertNull(rejected.getCourseId());

		CourseApplyList none = call("managerCourseApplyList", "action_attribute_name", "delete");
		assertEquals(Arrays.asList("请先选择要操作的记录"), texts(none));
		// With the list filtered to apply3 and apply3 deleted, the returned page is empty.
		CourseApplyList deleted = call("managerCourseApplyList", "departmentId", department.getId(),
			"courseName", "apply3", "applyId", applies[3].getId(), "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(0, deleted.getPage().getItemCount());
		assertNull(genericService.get(CourseApply.class, applies[3].getId()));
	}
}
