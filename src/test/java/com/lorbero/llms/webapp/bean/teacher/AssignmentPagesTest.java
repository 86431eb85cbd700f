/*
 * Tests the teacher's assignment pages: creating and publishing works, giving one from the
 * teacher's library, attaching files to a work, putting students on a work's answer list, grading,
 * and the pairwise text comparison of handed-in answers. Before each test a teacher with a course
 * and three student members is set up, and the pages are driven by bean name through post or
 * upload. The "add" action of teacherSchoolworkAnswerAssign creates the SchoolworkAnswer rows that
 * the later steps look up with answer(), hand in, grade and compare, so in each test it has to run
 * before those steps.
 */
package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.AnswerAttach;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.course.SchoolworkAssignAttach;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.service.UserService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The course's works (assignments), their attachments, the answers, grading and the copy check. */
public class AssignmentPagesTest extends SchoolworkTestSupport {

	@Before
	public void teacher() {
		teacherWithCourse("a@school.test", "b@school.test", "c@school.test");
	}

	private SchoolworkAssign assign(String name, String status) {
		SchoolworkAssignEdit edit = post("teacherSchoolworkAssignEdit", "schoolworkAssignId", "0",
			"schoolworkAssign.name", name, "schoolworkAssign.assignStatus", status, "deadline", "2030-06-30",
			"action_attribute_name", "save");
		assertTrue(text(edit), edit.isActionSuccess());
		return courseService().getSchoolworkAssignById(edit.getSchoolworkAssignId());
	}

	/**
	 * Scans the work's answers for the one of this member and returns null when the member is not
	 * on the list.
	 */
	private SchoolworkAnswer answer(Long assignId, CourseStudent member) {
		for (SchoolworkAnswer answer : courseService().findSchoolworkAnswersByAssignId(assignId)) {
			if (answer.getCourseStudent().getId().equals(member.getId())) {
				return answer;
			}
		}
		return null;
	}

	@Test
	public void worksAreSavedPublishedListedAndDeleted() throws Exception {
		SchoolworkAssign first = assign("第一次作业", "1");
		assertEquals(course.getId(), first.getCourse().getId());
		assertNotNull(first.getAssignTime());
		assertEquals("2030-06-30", new SimpleDateFormat("yyyy-MM-dd").format(first.getDeadline()));
		SchoolworkAssign second = assign("第二次作业", "0");
		assertNull(second.getAssignTime());
		// Opening a saved work puts the bean in edit mode and gives the deadline back in the same
		// yyyy-MM-dd form it was posted in.
		SchoolworkAssignEdit edit = post("teacherSchoolworkAssignEdit", "schoolworkAssignId", "" + second.getId());
		assertTrue(edit.isEditMode());
		assertEquals("2030-06-30", edit.getDeadline());

		SchoolworkAssignList list = post("teacherSchoolworkAssignList", "sortProperty", "name", "ascending", "true");
		assertEquals(2, list.getPage().getItemCount());
		// Ascending by name puts 第一次 first, because 一 (U+4E00) sorts before 二 (U+4E8C).
		assertEquals("第一次作业", list.getPage().getPage().getData().get(0).getName());
		assertEquals(1, ((SchoolworkAssignList) post("teacherSchoolworkAssignList", "schoolworkAssignName", "第二次作业"))
			.getPage().getItemCount());

		// "assign" publishes the selected work (status 1), and "notassign" clears the assignTime
		// of the first work.
		post("teacherSchoolworkAssignList", "schoolworkAssignId", "" + second.getId(), "action_attribute_name", "assign");
		assertEquals(1, (int) courseService().getSchoolworkAssignById(second.getId()).getAssignStatus());
		post("teacherSchoolworkAssignList", "schoolworkAssignId", "" + first.getId(), "action_attribute_name", "notassign");
		assertNull(courseService().getSchoolworkAssignById(first.getId()).getAssignTime());

		list = post("teacherSchoolworkAssignList", "action_attribute_name", "delete");
		// The page's message text ends with a newline after the "choose a record first" message.
		assertEquals("请先选择要操作的记录\n", text(list));
		// a work with attachments and answers is deleted with them
		assertTrue(uploadTo("" + first.getId(), "task.txt").isActionSuccess());
		// Adding member 0 gives the work an answer, so the delete below has to remove both an
		// attachment and an answer.
		post("teacherSchoolworkAnswerAssign", "schoolworkAssignId", "" + first.getId(),
			"courseStudentId", "" + members.get(0).getId(), "action_attribute_name", "add");
		list = post("teacherSchoolworkAssignList", "schoolworkAssignId", "" + first.getId(), "action_attribute_name", "delete");
		assertTrue(text(list), list.isActionSuccess());
		assertNull(courseService().getSchoolworkAssignById(first.getId()));
		// Only the second work remains on the list.
		assertEquals(1, list.getPage().getItemCount());
	}

	@Test
	public void aWorkGivenFromTheLibraryIsOnTheStudentsAnswerList() {
		Schoolwork work = new Schoolwork();
		work.setName("库中作业");
		work.setOwner(teacher);
		genericService.saveOrUpdate(work);
		// A library work owned by this teacher becomes a course work, and the new assignment id is
		// read from the bean; a work owned by another teacher is refused and gets no id.
		SelectType given = post("teacherSelectType", "schoolworkId", "" + work.getId(), "action_attribute_name", "save");
		Schoolwork his = new Schoolwork();
		his.setName("他的作业");
		his.setOwner(saveUser(unique("t"), true, false));
		genericService.saveOrUpdate(his);
		SelectType refused = post("teacherSelectType", "schoolworkId", "" + his.getId(), "action_attribute_name", "save");
		assertTrue(refused.isActionFailed());
		assertNull(refused.getSchoolworkAssignId());
		post("teacherSchoolworkAnswerAssign", "schoolworkAssignId", "" + given.getSchoolworkAssignId(),
			"courseStudentId", "" + members.get(0).getId(), "action_attribute_name", "add");

		// the student, in a session of its own
		setUpRequest();
		signIn(members.get(0).getStudent().getUser());
		com.lorbero.llms.webapp.bean.student.SchoolworkAnswerList list = post("studentSchoolworkAnswerList");
		assertEquals("库中作业", list.getPage().getPage().getData().get(0).getSchoolworkAssign().getName());
	}

	@Test
	public void attachmentsAreUploadedOrCopiedFromTheTeachersFiles() throws Exception {
		SchoolworkAssign work = assign("作业", "1");
		String id = "" + work.getId();
		// attachPurpose 1 makes this uploaded file a key attachment.
		UploadSchoolworkAssignAttach upload = uploadTo(id, "keys.txt", "attachPurpose", "1");
		assertTrue(text(upload), upload.isActionSuccess());
		// The teacher's own file root; the mine.txt file made in it is what the attach page lists
		// and then copies from.
		FileInfo home = ((UserService) context.getBean("userService")).saveUserFileRoot(teacher.getAccount()).getFileRoot();
		FileInfo mine = file(home, "mine.txt", "我的题目");

		SchoolworkAssignAttachEdit edit = post("teacherSchoolworkAssignAttachEdit", "schoolworkAssignId", id);
		assertEquals(1, edit.getFileInfoPage().getItemCount());
		// The same file is added twice, once as a task attachment and once as a key, which gives
		// three attachments in all together with the upload.
		edit = post("teacherSchoolworkAssignAttachEdit", "schoolworkAssignId", id, "fileId", "" + mine.getId(),
			"action_attribute_name", "addToTaskAttach");
		// the folder shown stays as it is
		assertEquals(home.getId(), edit.getFileInfo().getId());
		edit = post("teacherSchoolworkAssignAttachEdit", "schoolworkAssignId", id, "fileId", "" + mine.getId(),
			"action_attribute_name", "addToKeysAttach");
		assertEquals(3, edit.getAttachPage().getItemCount());
		FileInfo folder = courseService().getCourseFileRoot(course.getId(), 2).getFileRoot();
		// The purposes are summed and expected to be 2, for the two attachments posted as keys;
		// every attachment's file lies in the course's type 2 folder rather than in the teacher's
		// home folder.
		int keys = 0;
		for (SchoolworkAssignAttach attach : edit.getAttachPage().getPage().getData()) {
			keys += attach.getAttachPurpose();
			assertEquals(folder.getId(), attach.getFileInfo().getParent().getId());
		}
		assertEquals(2, keys);

		edit = post("teacherSchoolworkAssignAttachEdit", "schoolworkAssignId", id, "action_attribute_name", "remove");
		assertEquals("请先选择要操作的记录\n", text(edit));
		// Removes whichever attachment is first on the page, which leaves two.
		edit = post("teacherSchoolworkAssignAttachEdit", "schoolworkAssignId", id, "schoolworkAssignAttachId",
			"" + edit.getAttachPage().getPage().getData().get(0).getId(), "action_attribute_name", "remove");
		assertEquals(2, edit.getAttachPage().getItemCount());
	}

	@Test
	public void theReviewAndAttachmentPagesShowTenAtATime() throws Exception {
		// Eight more students plus the three members make 11 course students, one more than a page
		// of 10.
		for (int i = 0; i < 8; i++) {
			Student student = new Student();
			student.setUser(saveUser(unique("s"), false, true));
			student.setStudentId(student.getUser().getAccount());
			genericService.saveOrUpdate(student);
			genericService.saveOrUpdate(new CourseStudent(course, student));
		}
		String id = "" + assign("作业", "1").getId();
		FileInfo home = ((UserService) context.getBean("userService")).saveUserFileRoot(teacher.getAccount()).getFileRoot();
		List<String> params = new ArrayList<String>();
		// Eleven files go to the teacher's home and are all posted as keys in one request, so both
		// the file page and the attachment page hold 11 items: 10 on page 0 and 1 on page 1.
		for (int i = 0; i < 11; i++) {
			params.add("fileId");
			params.add("" + file(home, "f" + i + ".txt", "题目").getId());
		}
		// The parameters alternate between name and value, so several fileId entries can be sent
		// in one request.
		params.addAll(Arrays.asList("schoolworkAssignId", id, "action_attribute_name", "addToKeysAttach"));
		SchoolworkAssignAttachEdit edit = post("teacherSchoolworkAssignAttachEdit", params.toArray(new String[0]));
		assertEquals(10, edit.getFileInfoPage().getPage().getData().size());
		assertEquals(10, edit.getAttachPage().getPage().getData().size());
		edit = post("teacherSchoolworkAssignAttachEdit", "schoolworkAssignId", id, "fileInfoPage.pageIndex", "1",
			"attachPage.pageIndex", "1");
		assertEquals(1, edit.getFileInfoPage().getPage().getData().size());
		assertEquals(1, edit.getAttachPage().getPage().getData().size());

		SchoolworkAnswerAssign review = post("teacherSchoolworkAnswerAssign", "schoolworkAssignId", id);
		assertEquals(10, review.getCourseStudentPage().getPage().getData().size());
		review = post("teacherSchoolworkAnswerAssign", "schoolworkAssignId", id, "courseStudentPage.pageIndex", "1");
		assertEquals(1, review.getCourseStudentPage().getPage().getData().size());
	}

	/** The upload page posts to itself with the work in its address. */
	private UploadSchoolworkAssignAttach uploadTo(String assignId, String name, String... fields) throws Exception {
		// Appends the save action to the caller's fields; the work id goes separately in the page
		// address, and the uploaded content is always the same fixed bytes.
		String[] all = new String[fields.length + 2];
		System.arraycopy(fields, 0, all, 0, fields.length);
		all[fields.length] = "action_attribute_name";
		all[fields.length + 1] = "save";
		return upload("teacherUploadSchoolworkAssignAttach", new String[] {"schoolworkAssignId", assignId}, name,
			"答案".getBytes("UTF-8"), all);
	}

	@Test
	public void studentsAreListedForReviewAndGraded() {
		SchoolworkAssign work = assign("作业", "1");
		String id = "" + work.getId();
		SchoolworkAnswerAssign review = post("teacherSchoolworkAnswerAssign", "schoolworkAssignId", id);
		assertEquals(3, review.getCourseStudentPage().getItemCount());
		review = post("teacherSchoolworkAnswerAssign", "schoolworkAssignId", id, "courseStudentId", "" + members.get(0).getId(),
			"courseStudentId", "" + members.get(1).getId(), "action_attribute_name", "add");
		// Members 0 and 1 are on the answer list, and only member 2 is still offered.
		assertEquals(2, review.getSchoolworkAnswerList().size());
		// those on the list are not offered again
		assertEquals(1, review.getCourseStudentPage().getItemCount());
		// a new answer is one not handed in yet
		assertEquals(Boolean.FALSE, answer(work.getId(), members.get(0)).getCommit());

		SchoolworkAnswer second = answer(work.getId(), members.get(1));
		// Removing member 1's answer leaves one on the list.
		review = post("teacherSchoolworkAnswerAssign", "schoolworkAssignId", id, "schoolworkAnswerId", "" + second.getId(),
			"action_attribute_name", "remove");
		assertEquals(1, review.getSchoolworkAnswerList().size());

		SchoolworkAnswer first = answer(work.getId(), members.get(0));
		SchoolworkAnswerEdit edit = post("teacherSchoolworkAnswerEdit", "schoolworkAnswerId", "" + first.getId(),
			"schoolworkAnswer.mark", "88.5", "action_attribute_name", "save");
		assertTrue(edit.isEditMode() && edit.isActionSuccess());
		// The mark is compared with a tolerance, because it is stored as a floating-point number.
		assertEquals(88.5, courseService().getSchoolworkAnswerById(first.getId()).getMark(), 0.001);

		// The answer list shows the one answer that is still on the work.
		SchoolworkAnswerList list = post("teacherSchoolworkAnswerList", "schoolworkAssignId", id);
		assertEquals(1, list.getPage().getItemCount());
		list = post("teacherSchoolworkAnswerList", "schoolworkAssignId", id, "action_attribute_name", "delete");
		assertEquals("请先选择要操作的记录\n", text(list));
		list = post("teacherSchoolworkAnswerList", "schoolworkAssignId", id, "schoolworkAnswerId", "" + first.getId(),
			"action_attribute_name", "delete");
		assertEquals(0, list.getPage().getItemCount());
	}

	@Test
	public void handedInTextAnswersAreComparedPairwise() throws Exception {
		SchoolworkAssign work = assign("作业", "1");
		String id = "" + work.getId();
		// All three members are put on the list; a and b are handed in, the third is attached but
		// not committed.
		post("teacherSchoolworkAnswerAssign", "schoolworkAssignId", id, "courseStudentId", "" + members.get(0).getId(),
			"courseStudentId", "" + members.get(1).getId(), "courseStudentId", "" + members.get(2).getId(),
			"action_attribute_name", "add");
		String text = "链表是一种常见的数据结构，每个结点包含数据域和指针域。插入和删除只需修改指针，查找需要顺序遍历。";
		SchoolworkAnswer a = handIn(work, 0, text, true);
		// b is a's text with one extra sentence, so the two are close but not the same.
		SchoolworkAnswer b = handIn(work, 1, text + "时间复杂度为线性。", true);
		handIn(work, 2, text, false);

		AnswerAttachCompare compare = post("teacherAnswerAttachCompare", "schoolworkAssignId", id);
		assertEquals(work.getName(), compare.getWork().getName());
		// Only the two committed answers are compared; the uncommitted third one is left out.
		assertEquals(2, compare.getAnswers().size());
		Map<String, Double> distances = compare.getDistanceMap();
		// Distances are keyed "id-id" in both orders with the same value. This pair must lie above
		// the page's filter value and below 1.
		double ab = distances.get(a.getId() + "-" + b.getId());
		assertTrue("" + ab, ab > compare.getFilterValue() && ab < 1);
		assertEquals(ab, distances.get(b.getId() + "-" + a.getId()), 0.0);

		AttachCompareOneToOne oneToOne = post("teacherAttachCompareOneToOne", "schoolworkAssignId", id);
		distances = oneToOne.getDistanceMap();
		// each pair once
		assertEquals(1, distances.size());
		// The one-to-one page gives this near-copy pair a distance above 0.5.
		assertTrue(distances.get(a.getId() + "-" + b.getId()) > 0.5);
		// the features are kept with the file for the next comparison
		assertNotNull(fileService().getFileInfo(oneToOne.getFileMap().get(a.getId()).getId()).getFeatherString());

		// an answer with two attachments is left out of the comparison
		attach(a, "more.txt", "另一份");
		compare = post("teacherAnswerAttachCompare", "schoolworkAssignId", id);
		assertFalse(compare.getFileMap().containsKey(a.getId()));
		// With a left out, the pair is still in the map with distance 0.0.
		assertEquals(0.0, compare.getDistanceMap().get(a.getId() + "-" + b.getId()), 0.0);
	}

	/**
	 * Sets the commit flag and saves it before one text file is attached to the answer.
	 */
	private SchoolworkAnswer handIn(SchoolworkAssign work, int member, String text, boolean commit) throws Exception {
		SchoolworkAnswer answer = answer(work.getId(), members.get(member));
		answer.setCommit(commit);
		courseService().saveOrUpdateSchoolworkAnswer(answer);
		attach(answer, "answer.txt", text);
		return answer;
	}

	private void attach(SchoolworkAnswer answer, String name, String text) throws Exception {
		AnswerAttach attach = new AnswerAttach();
		attach.setAnswer(answer);
		// The file is made with a null parent, not in any course folder.
		attach.setFileInfo(file(null, name, text));
		courseService().saveOrUpdateAnswerAttach(attach);
	}
}
