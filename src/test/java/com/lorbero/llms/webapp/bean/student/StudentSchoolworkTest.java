/*
 * Checks the student's schoolwork pages: the answer list with its delete action, the answer edit
 * page that commits an answer and adds or deletes its attachments, and the separate attachment
 * upload page. Each test saves assignments and answers directly through genericService, drives the
 * page beans by name with call or upload and request parameters, then reads state back through
 * count or the course service. Answers tied to enrolment() belong to the signed-in student, while
 * those tied to enrol(student(), course) belong to a classmate and are used to show that a student
 * can neither see nor change another student's records.
 */
package com.lorbero.llms.webapp.bean.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.AnswerAttach;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.service.CourseService;

import java.util.Date;

import org.junit.Test;

/** The student's schoolwork answers: the list, the answer with its attachments, the upload page. */
public class StudentSchoolworkTest extends StudentTestSupport {

	/**
	 * Saves a new assignment for the course and then an empty answer to it for the given
	 * enrolment; with assigned false the assignment keeps a null assignTime, which the list test
	 * treats as an assignment not yet given out.
	 */
	private SchoolworkAnswer answer(Course c, CourseStudent cs, String name, boolean assigned) {
		SchoolworkAssign assign = new SchoolworkAssign();
		assign.setName(name);
		assign.setCourse(c);
		assign.setAssignTime(assigned ? new Date() : null);
		genericService.saveOrUpdate(assign);
		SchoolworkAnswer answer = new SchoolworkAnswer();
		answer.setSchoolworkAssign(assign);
		answer.setCourseStudent(cs);
		genericService.saveOrUpdate(answer);
		return answer;
	}

	/**
	 * uniqueResult expects exactly one enrolment row for the signed-in student, the one the test
	 * setup made for the shared course.
	 */
	private CourseStudent enrolment() {
		return (CourseStudent) genericService.uniqueResult("from CourseStudent where student.id=?", student.getId());
	}

	@Test
	public void answersOfTheCurrentCourseAreListedAndTheSelectedOnesDeleted() {
		CourseStudent mine = enrolment();
		// Four answers are made: two of mine that are given out, one of mine whose assignment is
		// not given out, and one of a classmate.
		SchoolworkAnswer first = answer(course, mine, "作业一", true);
		SchoolworkAnswer second = answer(course, mine, "作业二", true);
		answer(course, mine, "未布置", false);
		SchoolworkAnswer classmates = answer(course, enrol(student(), course), "作业一", true);

		SchoolworkAnswerList list = call("studentSchoolworkAnswerList");
		// Only first and second count: the unassigned answer and the classmate's answer are both
		// left out of the 2.
		assertEquals(2, list.getPage().getItemCount());

		// A delete with no schoolworkAnswerId fails and reports the "choose a record first"
		// message rather than doing nothing.
		SchoolworkAnswerList nothing = call("studentSchoolworkAnswerList", "action_attribute_name", "delete");
		assertFalse(nothing.isActionSuccess());
		assertEquals("请先选择要操作的记录", firstMessage(nothing));

		// the list's check boxes carry the answers' ids; a classmate's id sent along is skipped
		SchoolworkAnswerList deleted = call("studentSchoolworkAnswerList", "schoolworkAnswerId", first.getId(),
			"schoolworkAnswerId", classmates.getId(), "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(1, deleted.getPage().getItemCount());
		assertEquals(second.getId(), deleted.getPage().getPage().getData().get(0).getId());
		// The classmate's answer and the assignment of the deleted answer both remain, so deleting
		// an answer removes only that answer row.
		assertEquals(1, count("from SchoolworkAnswer where id=?", classmates.getId()));
		assertEquals(1, count("from SchoolworkAssign where id=?", first.getSchoolworkAssign().getId()));
	}

	@Test
	public void anAnswerIsCommittedAndItsAttachmentsUploadedAndDeleted() throws Exception {
		SchoolworkAnswer answer = answer(course, enrolment(), "作业一", true);
		String id = String.valueOf(answer.getId());

		SchoolworkAnswerEdit edit = call("studentSchoolworkAnswerEdit", "schoolworkAnswerId", id,
			"schoolworkAnswer.commit", "true", "action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		// The commit flag is read back from the service, which shows that it was stored and not
		// only set on the bean.
		assertTrue(((CourseService) context.getBean("courseService")).getSchoolworkAnswerById(answer.getId()).getCommit());

		// the course has no schoolwork folder yet: the first upload makes it
		edit = upload("studentSchoolworkAnswerEdit", "schoolworkAnswerId=" + id, "answer.txt", "my answer",
			"schoolworkAnswerId", id, "action_attribute_name", "saveAttach");
		assertTrue(edit.isActionSuccess());
		UploadAnswerAttach named = upload("studentUploadAnswerAttach", "schoolworkAnswerId=" + id, "b.txt", "more",
			"filename", "补充.txt", "description", "第二份", "action_attribute_name", "save");
		assertTrue(named.isActionSuccess());

		edit = call("studentSchoolworkAnswerEdit", "schoolworkAnswerId", id);
		assertEquals(2, edit.getAnswerAttachs().size());
		AnswerAttach attach = (AnswerAttach) genericService.uniqueResult(
			"from AnswerAttach where answer.id=? and fileInfo.name=?", answer.getId(), "补充.txt");
		assertEquals("第二份", attach.getFileInfo().getDescription());
		assertEquals(1, count("from CourseFileRoot where course.id=? and type=2", course.getId()));
		assertEquals(2, count("from FileInfo where parent.id=(select fileRoot.id from CourseFileRoot"
			+ " where course.id=? and type=2)", course.getId()));

		// a delete with no attachment chosen deletes nothing
		edit = call("studentSchoolworkAnswerEdit", "schoolworkAnswerId", id, "action_attribute_name", "delete");
		assertFalse(edit.isActionSuccess() || edit.isActionFailed());
		assertEquals(2, edit.getAnswerAttachs().size());

		edit = call("studentSchoolworkAnswerEdit", "schoolworkAnswerId", id, "answerAttachId", attach.getId(),
			"action_attribute_name", "delete");
		assertTrue(edit.isActionSuccess());
		assertEquals(1, edit.getAnswerAttachs().size());
		// Deleting the attachment also removes its FileInfo row, not only the link to the answer.
		assertEquals(0, count("from FileInfo where id=?", attach.getFileInfo().getId()));
	}

	@Test
	public void aClassmatesAnswerAndItsAttachmentsAreNeitherShownNorChanged() throws Exception {
		SchoolworkAnswer mine = answer(course, enrolment(), "作业一", true);
		SchoolworkAnswer theirs = answer(course, enrol(student(), course), "作业一", true);
		// This attachment has no file; it only ties a row to the classmate's answer so that the
		// delete below has something to refuse.
		AnswerAttach attach = new AnswerAttach();
		attach.setAnswer(theirs);
		genericService.saveOrUpdate(attach);
		String id = String.valueOf(theirs.getId());

		SchoolworkAnswerEdit edit = call("studentSchoolworkAnswerEdit", "schoolworkAnswerId", id);
		// A classmate's answer opens like an unknown id (see anUnknownAnswerShowsNothing): no
		// answer and an empty attachment list.
		assertNull(edit.getSchoolworkAnswer());
		assertTrue(edit.getAnswerAttachs().isEmpty());
		edit = call("studentSchoolworkAnswerEdit", "schoolworkAnswerId", id, "schoolworkAnswer.commit", "true",
			"action_attribute_name", "save");
		assertTrue(edit.isActionFailed());
		// commit was never set by answer(), so null here means the refused save changed nothing.
		assertNull(((CourseService) context.getBean("courseService")).getSchoolworkAnswerById(theirs.getId()).getCommit());
		edit = upload("studentSchoolworkAnswerEdit", "schoolworkAnswerId=" + id, "a.txt", "x",
			"schoolworkAnswerId", id, "action_attribute_name", "saveAttach");
		assertTrue(edit.isActionFailed());
		UploadAnswerAttach named = upload("studentUploadAnswerAttach", "schoolworkAnswerId=" + id, "b.txt", "x",
			"schoolworkAnswerId", id, "action_attribute_name", "save");
		assertTrue(named.isActionFailed());
		// The delete names my own answer but the classmate's attachment, and it must still fail.
		edit = call("studentSchoolworkAnswerEdit", "schoolworkAnswerId", mine.getId(), "answerAttachId", attach.getId(),
			"action_attribute_name", "delete");
		assertTrue(edit.isActionFailed());
		assertEquals(1, count("from AnswerAttach where answer.id=?", theirs.getId()));
	}

	@Test
	public void anUnknownAnswerShowsNothing() {
		// Id 0 matches no answer.
		SchoolworkAnswerEdit edit = call("studentSchoolworkAnswerEdit", "schoolworkAnswerId", 0);
		assertNull(edit.getSchoolworkAnswer());
		assertTrue(edit.getAnswerAttachs().isEmpty());
	}
}
