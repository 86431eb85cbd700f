/*
 * Covers four teacher pages: course applications, the course's discussion board, the course's
 * single district, and assigning a schoolwork through `SelectType`. Each test saves through the
 * page bean, then checks the rows directly through `genericService` or HQL counts. The count
 * checks confirm that repeated saves update the one row the course owns rather than adding
 * another.
 */
package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.CourseApply;
import com.lorbero.llms.domain.course.CourseDistrict;
import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;

import org.junit.Test;

/** teacher/CourseApplyEdit, CourseDiscussEdit, CourseDistrictEdit and SelectType. */
public class CourseSettingsTest extends TeacherTestSupport {

	@Test
	public void courseAppliesAreSavedEditedListedAndDeleted() {
		// A department with exactly one enabled major, so the form offers one major.
		Department department = new Department(unique("D"));
		department.setName("数学系");
		department.setEnabled(true);
		genericService.saveOrUpdate(department);
		Major major = new Major();
		major.setName("应用数学");
		major.setDepartment(department);
		major.setEnabled(true);
		genericService.saveOrUpdate(major);

		// Passing only `departmentId` loads that department's majors for the form.
		CourseApplyEdit form = call("teacherCourseApplyEdit", "departmentId", department.getId());
		assertEquals(1, form.getMajors().size());
		CourseApplyEdit saved = call("teacherCourseApplyEdit", "apply.name", "概率论", "departmentId", department.getId(),
			"majorId", major.getId(), "action_attribute_name", "save");
		assertTrue(saved.isActionSuccess());
		// A second application with no major, so the teacher has two.
		call("teacherCourseApplyEdit", "apply.name", "数论", "departmentId", department.getId(), "action_attribute_name", "save");
		Long id = saved.getApply().getId();
		// `applyId` turns save into an update of the first application; the list still holds two,
		// not three.
		CourseApplyEdit edited = call("teacherCourseApplyEdit", "applyId", id, "apply.name", "概率论与数理统计",
			"departmentId", department.getId(), "action_attribute_name", "save");
		assertEquals(2, edited.getAppliedCourses().size());
		CourseApply stored = genericService.get(CourseApply.class, id);
		assertEquals("概率论与数理统计", stored.getName());
		assertEquals(teacher.getId(), stored.getProposer().getId());
		assertEquals(major.getId(), stored.getMajor().getId());
		// A saved application starts as not approved.
		assertEquals(Integer.valueOf(CourseApply.NOT_APPROVE), stored.getApproveStatus());

		// An unknown department id makes the save fail, and the list of applications is left at
		// two.
		CourseApplyEdit wrong = call("teacherCourseApplyEdit", "apply.name", "x", "departmentId", "no-such",
			"action_attribute_name", "save");
		assertTrue("an unknown department is refused by the database", wrong.isActionFailed());
		assertEquals(2, wrong.getAppliedCourses().size());

		// Both `appliedId` values are deleted in one request, leaving none.
		CourseApplyEdit deleted = call("teacherCourseApplyEdit", "appliedId", edited.getAppliedCourses().get(0).getId(),
			"appliedId", edited.getAppliedCourses().get(1).getId(), "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(0, deleted.getAppliedCourses().size());
	}

	@Test
	public void theCourseBoardIsACourseBoardAndKeepsItsEdits() {
		// Before the course has a board the page opens in create mode, naming the board after the
		// course.
		CourseDiscussEdit first = call("teacherCourseDiscussEdit");
		assertFalse(first.isEditMode());
		assertEquals(course.getName(), first.getCourseDiscuss().getBoard().getName());
		CourseDiscussEdit created = call("teacherCourseDiscussEdit", "courseDiscuss.board.name", "讨论区",
			"action_attribute_name", "save");
		assertTrue(created.isActionSuccess());
		Board board = created.getCourseDiscuss().getBoard();
		assertEquals("course boards are type 1, as the other course board makers give them",
			Integer.valueOf(1), genericService.get(Board.class, board.getId()).getType());
		// Searches the board list by the new board's name; the course board must not be among the
		// results.
		BoardList boards = call("teacherBoardList", "boardName", "讨论区");
		for (Board b : boards.getResultPage().getPage().getData()) {
			assertFalse("the board list leaves course boards out", b.getId().equals(board.getId()));
		}

		// Reopened without an id, the page finds the course's existing board and edits it.
		CourseDiscussEdit again = call("teacherCourseDiscussEdit");
		assertTrue(again.isEditMode());
		// Saves again without an id, renaming the same board; the count below shows no second
		// `CourseDiscuss` was made.
		call("teacherCourseDiscussEdit", "courseDiscuss.board.name", "改名的讨论区", "courseDiscuss.board.publishable", false,
			"action_attribute_name", "save");
		Board stored = genericService.get(Board.class, board.getId());
		assertEquals("改名的讨论区", stored.getName());
		assertFalse(stored.getPublishable());
		assertEquals(1, count("from CourseDiscuss where course.id=?", course.getId()));
		// The topic list opens the course's board without being given its id.
		assertEquals(board.getId(), ((TopicList) call("teacherTopicList")).getBoard().getId());
	}

	@Test
	public void theCourseHasOneDistrictWhichTheEditPageReopens() {
		CourseDistrictEdit created = call("teacherCourseDistrictEdit", "courseDistrict.district.name", "公告区",
			"action_attribute_name", "save");
		assertTrue(created.isActionSuccess());
		CourseDistrict district = created.getCourseDistrict();
		// A district made from this page gets type 1.
		assertEquals(Integer.valueOf(1), district.getDistrict().getType());

		CourseDistrictEdit reopened = call("teacherCourseDistrictEdit");
		assertTrue("opened from the menu, without an id, it edits the course's district", reopened.isEditMode());
		assertEquals(district.getId(), reopened.getCourseDistrict().getId());
		// Saving without an id and then with the explicit id both update the one district; the
		// last name, 课程公告, is the one kept.
		call("teacherCourseDistrictEdit", "courseDistrict.district.name", "课程公告区", "action_attribute_name", "save");
		call("teacherCourseDistrictEdit", "courseDistrictId", district.getId(), "courseDistrict.district.name", "课程公告",
			"action_attribute_name", "save");
		assertEquals(1, count("from CourseDistrict where course.id=?", course.getId()));
		assertEquals("课程公告", genericService.get(CourseDistrict.class, district.getId()).getDistrict().getName());
		assertTrue("the bulletins of the course are found by its one district",
			((BulletinList) call("teacherBulletinList")).getResultPage().getPage().getData().isEmpty());
	}

	@Test
	public void aSchoolworkIsAssignedToTheCourse() {
		// A schoolwork owned by the teacher, so `SelectType` offers exactly one.
		Schoolwork work = new Schoolwork();
		work.setName("第一次作业");
		work.setDescription("习题一");
		work.setOwner(teacher);
		genericService.saveOrUpdate(work);

		SelectType form = call("teacherSelectType");
		assertEquals(1, form.getSchoolworks().size());
		// Neither `createNew` nor a `schoolworkId`, so the save fails.
		SelectType none = call("teacherSelectType", "createNew", false, "action_attribute_name", "save");
		assertTrue("nothing chosen", none.isActionFailed());
		// `createNew` succeeds but assigns nothing yet: no assignment id and no `SchoolworkAssign`
		// row.
		SelectType created = call("teacherSelectType", "createNew", true, "action_attribute_name", "save");
		assertTrue(created.isActionSuccess());
		assertNull(created.getSchoolworkAssignId());
		assertEquals(0, count("from SchoolworkAssign where course.id=?", course.getId()));

		// Choosing the schoolwork creates an assignment for the course that copies its
		// description, with status 1.
		SelectType assigned = call("teacherSelectType", "schoolworkId", work.getId(), "action_attribute_name", "save");
		assertTrue(assigned.isActionSuccess());
		SchoolworkAssign assign = genericService.get(SchoolworkAssign.class, assigned.getSchoolworkAssignId());
		assertNotNull(assign);
		assertEquals(course.getId(), assign.getCourse().getId());
		assertEquals("习题一", assign.getDescription());
		assertEquals(Integer.valueOf(1), assign.getAssignStatus());
		// The assignment also gives the course one `CourseFileRoot` of type 2.
		assertEquals(1, count("from CourseFileRoot where course.id=? and type=2", course.getId()));
	}
}
