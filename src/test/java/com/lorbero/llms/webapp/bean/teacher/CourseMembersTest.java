/*
 * Checks the teacher's course membership pages against stored data. Each test posts a named page
 * bean through call with name/value pairs, then checks both the returned bean and rows reloaded
 * through genericService. The fixture's signed-in teacher and course are what the pages act on.
 * The helpers here create applies for that course, find a member on a list page and reload
 * applies. The tests cover students, co-teachers, applies and groups, and check that an apply
 * moved to another course is left unchanged.
 */
package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.course.StudentApply;
import com.lorbero.llms.domain.course.StudentGroup;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;

import java.sql.Timestamp;

import org.junit.Test;

/** teacher/CourseStudentList and Add, CourseTeacherList and Add, StudentApplyList, StudentGroupList and Edit. */
public class CourseMembersTest extends TeacherTestSupport {

	@Test
	public void studentsAreAddedSearchedGroupedAndRemoved() {
		// The tag is appended to both student names and to the searches below, so each search is
		// expected to match exactly one student.
		String tag = unique("");
		Student a = student("甲" + tag), b = student("乙" + tag);
		// Repeating the checkbox name posts both ids in one request, and the save action enrols
		// both students at once.
		CourseStudentAdd added = call("teacherCourseStudentAdd", "checkbox", a.getId(), "checkbox", b.getId(),
			"action_attribute_name", "save");
		assertTrue(added.isActionSuccess());
		// Without an action the add page only searches. getMap has an entry for b because b was
		// enrolled just above.
		CourseStudentAdd again = call("teacherCourseStudentAdd", "searchContent", "乙" + tag);
		assertEquals(1, again.getResultPage().getPage().getData().size());
		assertNotNull("students already in the course are marked", again.getMap().get(b.getId()));

		CourseStudentList list = call("teacherCourseStudentList");
		// Exactly the two students enrolled above, so the course has no other students in this
		// test.
		assertEquals(2, list.getResultPage().getItemCount());
		CourseStudent csA = courseStudent(list, a);
		CourseStudent csB = courseStudent(list, b);
		assertEquals(1, ((CourseStudentList) call("teacherCourseStudentList", "searchContent", "甲" + tag))
			.getResultPage().getItemCount());

		// A save without a studentGroupId creates a new group, and its generated id is read back
		// from the bean.
		StudentGroupEdit group = call("teacherStudentGroupEdit", "studentGroup.name", "第一组", "action_attribute_name", "save");
		assertTrue(group.isActionSuccess());
		Long groupId = group.getStudentGroup().getId();
		// Repeating courseStudentId assigns both members to the group in one assign action. The
		// list then carries the course's groups, here only the one created.
		CourseStudentList assigned = call("teacherCourseStudentList", "courseStudentId", csA.getId(), "courseStudentId",
			csB.getId(), "studentGroupId", groupId, "action_attribute_name", "assign");
		assertTrue(assigned.isActionSuccess());
		assertEquals(1, assigned.getStudentGroupList().size());
		assertEquals(groupId, genericService.get(CourseStudent.class, csA.getId()).getGroup().getId());

		// Delete with nothing selected must report the bean's own noItemSelect text as its first
		// message.
		CourseStudentList none = call("teacherCourseStudentList", "action_attribute_name", "delete");
		assertEquals(none.getString("noItemSelect"), firstMessage(none));
		// Deleting removes the CourseStudent row itself (get returns null), and the reloaded list
		// drops from 2 to 1.
		CourseStudentList removed = call("teacherCourseStudentList", "courseStudentId", csA.getId(), "action_attribute_name", "delete");
		assertTrue(removed.isActionSuccess());
		assertNull(genericService.get(CourseStudent.class, csA.getId()));
		assertEquals(1, removed.getResultPage().getItemCount());
	}

	/**
	 * Scans only the current page for the member whose student id equals s's. It returns null if s
	 * is not there, so a caller's getId would then throw.
	 */
	private static CourseStudent courseStudent(CourseStudentList list, Student s) {
		for (CourseStudent cs : list.getResultPage().getPage().getData()) {
			if (cs.getStudent().getId().equals(s.getId())) {
				return cs;
			}
		}
		return null;
	}

	@Test
	public void teachersAreAddedAndRemoved() {
		// A second user with a Teacher record, saved with the same saveUser flags the fixtures use
		// for teachers, so the add page can offer them.
		User other = saveUser(unique("t"), true, false);
		Teacher record = new Teacher();
		record.setUser(other);
		record.setTeacherId(other.getAccount());
		genericService.saveOrUpdate(record);

		// Searching by the fixture teacher's name finds one row, and that teacher, already on the
		// course, is marked in getMap.
		CourseTeacherAdd form = call("teacherCourseTeacherAdd", "searchContent", teacher.getName());
		assertEquals(1, form.getResultPage().getPage().getData().size());
		assertNotNull("the course's own teacher is marked", form.getMap().get(teacher.getId()));
		// The checkbox carries the user's id, not the Teacher record's id.
		CourseTeacherAdd added = call("teacherCourseTeacherAdd", "checkbox", other.getId(), "action_attribute_name", "save");
		assertTrue(added.isActionSuccess());

		// Ascending teacherType puts the added teacher first with type 0, so the course's own
		// teacher must sort after it.
		CourseTeacherList list = call("teacherCourseTeacherList", "sortProperty", "teacherType", "ascending", true);
		assertEquals(2, list.getResultPage().getItemCount());
		CourseTeacher assistant = list.getResultPage().getPage().getData().get(0);
		assertEquals(other.getId(), assistant.getUser().getId());
		assertEquals(Integer.valueOf(0), assistant.getTeacherType());

		CourseTeacherList none = call("teacherCourseTeacherList", "action_attribute_name", "delete");
		assertEquals(none.getString("noItemSelect"), firstMessage(none));
		// Deleting by the CourseTeacher id leaves only the course's own teacher, so the count goes
		// from 2 to 1.
		CourseTeacherList removed = call("teacherCourseTeacherList", "courseTeacherId", assistant.getId(),
			"action_attribute_name", "delete");
		assertTrue(removed.isActionSuccess());
		assertEquals(1, removed.getResultPage().getItemCount());
	}

	@Test
	public void appliesAreApprovedOnceRejectedSearchedAndDeleted() {
		// Three pending applies (status 0) to the fixture course, each from a new student.
		StudentApply first = apply(student("甲")), second = apply(student("乙")), third = apply(student("丙"));
		// first is approved alone beforehand, so the next batch mixes an already approved apply
		// with a pending one.
		call("teacherStudentApplyList", "applyId", first.getId(), "action_attribute_name", "approve");
		StudentApplyList approved = call("teacherStudentApplyList", "applyId", first.getId(), "applyId", second.getId(),
			"action_attribute_name", "approve");
		assertTrue(approved.isActionSuccess());
		// The batch still succeeds: second becomes approved (status 1) and records the approving
		// teacher's account.
		assertEquals("an approved apply in the batch does not stop the others", Integer.valueOf(1),
			reload(second).getApproveStatus());
		assertEquals(teacher.getAccount(), reload(second).getApproveAccount());
		// Two enrolments: one from first's earlier approval and one from second. Approving first
		// again adds no row.
		assertEquals("approving again enrols no one twice", 2, count("from CourseStudent where course.id=?", course.getId()));
		// The apply records the id of the CourseStudent it created.
		assertEquals(reload(second).getCourseStudentId(), ((CourseStudent) genericService.uniqueResult(
			"from CourseStudent where student.id=?", second.getStudent().getId())).getId());

		// Reject sets status -1 and creates no enrolment, so courseStudentId stays null.
		call("teacherStudentApplyList", "applyId", third.getId(), "action_attribute_name", "reject");
		assertEquals(Integer.valueOf(-1), reload(third).getApproveStatus());
		assertNull(reload(third).getCourseStudentId());

		// courseName filters by the course's name, and all three applies are listed, including the
		// rejected one.
		StudentApplyList list = call("teacherStudentApplyList", "courseName", course.getName());
		assertEquals("searched by the course's name", 3, list.getPage().getItemCount());
		assertEquals(0, ((StudentApplyList) call("teacherStudentApplyList", "courseName", "无此课程")).getPage().getItemCount());

		// Deleting third leaves 2, and a delete with no applyId reports failure rather than
		// success.
		StudentApplyList deleted = call("teacherStudentApplyList", "applyId", third.getId(), "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(2, deleted.getPage().getItemCount());
		assertFalse(((StudentApplyList) call("teacherStudentApplyList", "action_attribute_name", "delete")).isActionSuccess());
	}

	@Test
	public void appliesToAnotherCourseAreLeftAsTheyAre() {
		StudentApply elsewhere = apply(student("丁"));
		// The apply is moved to another teacher's course before the fixture teacher's page acts on
		// it.
		elsewhere.setCourse(course(unique("其他"), saveUser(unique("t"), true, false)));
		genericService.saveOrUpdate(elsewhere);
		// Each action is posted with that apply's id. Afterwards the apply must still exist and
		// stay pending (0).
		for (String action : new String[] {"approve", "reject", "delete"}) {
			call("teacherStudentApplyList", "applyId", elsewhere.getId(), "action_attribute_name", action);
		}
		assertNotNull(reload(elsewhere));
		assertEquals(Integer.valueOf(0), reload(elsewhere).getApproveStatus());
	}

	/**
	 * Saves a pending apply to the fixture course stamped with the current time. The returned
	 * object carries the generated id that reload uses.
	 */
	private StudentApply apply(Student s) {
		StudentApply apply = new StudentApply();
		apply.setCourse(course);
		apply.setStudent(s);
		apply.setApproveStatus(0);
		apply.setApplyTime(new Timestamp(System.currentTimeMillis()));
		genericService.saveOrUpdate(apply);
		return apply;
	}

	/**
	 * Reads the row again through genericService, so assertions see what the page stored rather
	 * than the object held in the test.
	 */
	private static StudentApply reload(StudentApply apply) {
		return genericService.get(StudentApply.class, apply.getId());
	}

	@Test
	public void groupsAreEditedListedTenAtATimeAndDeletedKeepingTheirStudents() {
		// Eleven groups, one more than the page size of 10 asserted below.
		for (int i = 0; i < 11; i++) {
			call("teacherStudentGroupEdit", "studentGroup.name", "组" + i, "action_attribute_name", "save");
		}
		// Ascending id keeps creation order, so the second page (index 1) holds only 组10.
		StudentGroupList list = call("teacherStudentGroupList", "sortProperty", "id", "ascending", true);
		assertEquals(11, list.getPage().getItemCount());
		assertEquals(10, list.getPage().getPage().getData().size());
		StudentGroup last = ((StudentGroupList) call("teacherStudentGroupList", "sortProperty", "id", "ascending", true,
			"page.pageIndex", 1)).getPage().getPage().getData().get(0);
		assertEquals("组10", last.getName());

		// Opening with an existing id puts the page in edit mode. Saving with that id renames the
		// group and keeps its course.
		StudentGroupEdit opened = call("teacherStudentGroupEdit", "studentGroupId", last.getId());
		assertTrue(opened.isEditMode());
		call("teacherStudentGroupEdit", "studentGroupId", last.getId(), "studentGroup.name", "末组", "action_attribute_name", "save");
		assertEquals("末组", genericService.get(StudentGroup.class, last.getId()).getName());
		assertEquals(course.getId(), genericService.get(StudentGroup.class, last.getId()).getCourse().getId());

		// A member put in the group directly through genericService, to show that a group need not
		// be empty to be deleted.
		CourseStudent member = new CourseStudent(course, student("丁"));
		member.setGroup(last);
		genericService.saveOrUpdate(member);
		StudentGroupList inUse = call("teacherStudentGroupList", "studentGroupId", last.getId(), "action_attribute_name", "delete");
		assertTrue("a group with students is deleted", inUse.isActionSuccess());
		assertNull("its students stay in the course without a group", genericService.get(CourseStudent.class, member.getId()).getGroup());
		// The first group on the first page is deleted too, so two deletions bring 11 groups down
		// to 9.
		StudentGroupList deleted = call("teacherStudentGroupList", "studentGroupId", list.getPage().getPage().getData().get(0).getId(),
			"action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(9, deleted.getPage().getItemCount());
		StudentGroupList none = call("teacherStudentGroupList", "action_attribute_name", "delete");
		assertEquals(none.getString("noItemSelect"), firstMessage(none));
	}
}
