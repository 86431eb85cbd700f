/*
 * Tests the course discussion beans, which keep each course's topics on a board of type 1 reached
 * through the course. They cover starting and editing topics, list actions and filters, paging,
 * the detail page's actions on replies, and reply counting. Rights follow the course: its linked
 * teachers manage it, and a teacher of another course does not, even when passing his own
 * courseId. Students see only published topics and visible replies, and any signed-in user may
 * reply.
 */
package com.lorbero.llms.webapp.bean.discuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDiscuss;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;

import java.util.Arrays;

import org.junit.Test;

/** discuss/CourseTopicList, CourseTopicDetail, CourseTopicEdit and CourseTopicReply. */
public class CourseTopicsTest extends DiscussTestSupport {

	/**
	 * Saves a course under a unique name; it has no board until the topic form is opened for it.
	 */
	private Course course() {
		Course course = new Course();
		course.setName(unique("course"));
		genericService.saveOrUpdate(course);
		return course;
	}

	/**
	 * Reaches the board through the course's discussion link, or gives null when the course has
	 * none yet.
	 */
	private Board courseBoard(Course course) {
		CourseDiscuss discuss = ((CourseService) context.getBean("courseService")).getCourseDiscussByCourseId(course.getId());
		return discuss == null ? null : discuss.getBoard();
	}

	/**
	 * Links the user to the course as one of its teachers.
	 */
	private void teaches(User user, Course course) {
		CourseTeacher courseTeacher = new CourseTeacher();
		courseTeacher.setUser(user);
		courseTeacher.setCourse(course);
		genericService.saveOrUpdate(courseTeacher);
	}

	@Test
	public void aCourseTopicIsStartedOnTheCourseBoardAndEdited() {
		User user = signInNew(false, true);
		Course course = course();
		// An unknown course id gives a form with no topic.
		assertNull(((CourseTopicEdit) call("discussCourseTopicEdit", "courseId", 999999)).getTopic());

		// Just opening the form creates the course board, of type 1 and named after the course.
		CourseTopicEdit form = call("discussCourseTopicEdit", "courseId", course.getId());
		Board board = courseBoard(course);
		assertEquals("opening the form makes the course board", Integer.valueOf(1), board.getType());
		assertEquals(course.getName(), board.getName());
		assertFalse(form.isEditMode());

		// Two topics are posted, one with an empty topicId and one with none; both land on the
		// board already made, so a course never gets a second board.
		CourseTopicEdit posted = call("discussCourseTopicEdit", "courseId", course.getId(), "topicId", "",
			"topic.name", "week 1", "topic.content", "questions", "action_attribute_name", "save");
		call("discussCourseTopicEdit", "courseId", course.getId(), "topic.name", "week 2", "action_attribute_name", "save");
		assertTrue(posted.isActionSuccess());
		Topic topic = reload(posted.getTopic());
		assertEquals(board.getId(), topic.getBoard().getId());
		assertEquals(user.getAccount(), topic.getAuthorAccount());
		assertEquals("one board per course", board.getId(), courseBoard(course).getId());

		// Only content is sent, so the name stays week 1 and a last edit time is set.
		CourseTopicEdit edited = call("discussCourseTopicEdit", "courseId", course.getId(), "topicId", topic.getId(),
			"topic.content", "answers", "action_attribute_name", "save");
		assertTrue(edited.isEditMode());
		assertEquals("answers", reload(topic).getContent());
		assertEquals("week 1", reload(topic).getName());
		assertNotNull(reload(topic).getLastEditTime());

		// Another student is refused. A teacher of another course changes nothing through his own
		// course id, but once linked to this course the same edit goes through.
		signInNew(false, true);
		assertTrue("another student's topic is not his to edit", ((CourseTopicEdit) call("discussCourseTopicEdit",
			"courseId", course.getId(), "topicId", topic.getId(), "topic.content", "mine", "action_attribute_name", "save")).isActionFailed());
		assertEquals("answers", reload(topic).getContent());
		User teacher = signInNew(true, false);
		Course other = course();
		teaches(teacher, other);
		call("discussCourseTopicEdit", "courseId", other.getId(), "topicId", topic.getId(), "topic.content", "mine",
			"action_attribute_name", "save");
		assertEquals("another course's teacher does not edit it", "answers", reload(topic).getContent());
		teaches(teacher, course);
		call("discussCourseTopicEdit", "courseId", course.getId(), "topicId", topic.getId(), "topic.content", "checked",
			"action_attribute_name", "save");
		assertEquals("checked", reload(topic).getContent());
	}

	@Test
	public void theCourseTopicsAreManagedFromTheListAndStudentsSeeThePublishedOnes() {
		User teacher = signInNew(true, false);
		Course course = course();
		teaches(teacher, course);
		call("discussCourseTopicEdit", "courseId", course.getId());
		Board board = courseBoard(course);
		// re is a reply to a, so the list shows only a and b.
		Topic a = topic(board, "a", null), b = topic(board, "b", null);
		topic(board, "re", a);

		CourseTopicList list = call("discussCourseTopicList", "courseId", course.getId());
		assertTrue(list.isAdmin());
		assertEquals(Arrays.asList("a", "b"), names(list.getResultPage()));
		// Each action is applied to both topics at once; b ends topped (value 2), closed and
		// unpublished.
		for (String action : new String[] {"top", "close", "publishOff"}) {
			assertTrue(((CourseTopicList) call("discussCourseTopicList", "courseId", course.getId(), "topicId", a.getId(),
				"topicId", b.getId(), "action_attribute_name", action)).isActionSuccess());
		}
		assertEquals(Integer.valueOf(2), reload(b).getValue());
		assertTrue(reload(b).getClosed());
		assertFalse(reload(b).getVisible());
		// a is republished, reopened and set back to common, while b becomes essence (value 1).
		call("discussCourseTopicList", "courseId", course.getId(), "topicId", a.getId(), "action_attribute_name", "publish");
		call("discussCourseTopicList", "courseId", course.getId(), "topicId", a.getId(), "action_attribute_name", "open");
		call("discussCourseTopicList", "courseId", course.getId(), "topicId", b.getId(), "action_attribute_name", "essence");
		call("discussCourseTopicList", "courseId", course.getId(), "topicId", a.getId(), "action_attribute_name", "common");
		// publish 1 with closed 1 and value 1 selects the unpublished, closed essence topic b;
		// closed 0, value 0 and name a select a.
		assertEquals(Arrays.asList("b"), names(((CourseTopicList) call("discussCourseTopicList", "courseId", course.getId(),
			"publish", 1, "closed", 1, "params.value", 1)).getResultPage()));
		assertEquals(Arrays.asList("a"), names(((CourseTopicList) call("discussCourseTopicList", "courseId", course.getId(),
			"closed", 0, "params.value", 0, "params.name", "a")).getResultPage()));

		// Delete with nothing selected fails with the noItemSelect message.
		CourseTopicList none = call("discussCourseTopicList", "courseId", course.getId(), "action_attribute_name", "delete");
		assertEquals(none.getString("noItemSelect"), none.getErrorMessages().get(0).getText());

		// A teacher not linked to the course is not its admin, and deleting b through his own
		// course id leaves it in place.
		User another = signInNew(true, false);
		assertFalse("another teacher does not manage the course",
			((CourseTopicList) call("discussCourseTopicList", "courseId", course.getId())).isAdmin());
		Course other = course();
		teaches(another, other);
		call("discussCourseTopicEdit", "courseId", other.getId());
		call("discussCourseTopicList", "courseId", other.getId(), "topicId", b.getId(), "action_attribute_name", "delete");
		assertNotNull("nor through his own course", reload(b));
		// A student sees only the published a and cannot delete it.
		signInNew(false, true);
		CourseTopicList asStudent = call("discussCourseTopicList", "courseId", course.getId());
		assertTrue(asStudent.isStudent());
		assertEquals(Arrays.asList("a"), names(asStudent.getResultPage()));
		CourseTopicList refused = call("discussCourseTopicList", "courseId", course.getId(), "topicId", a.getId(),
			"action_attribute_name", "delete");
		assertTrue("only the course's teachers manage its topics", refused.isActionFailed());
		assertNotNull(reload(a));

		signInAgain(teacher);
		// The course's own teacher deletes a, and only b is left.
		CourseTopicList deleted = call("discussCourseTopicList", "courseId", course.getId(), "topicId", a.getId(),
			"action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(Arrays.asList("b"), names(deleted.getResultPage()));
		assertNull(reload(a));
	}

	@Test
	public void theCourseTopicListShowsTenTopicsAPage() {
		signInNew(false, false);
		Course course = course();
		call("discussCourseTopicEdit", "courseId", course.getId());
		// Twelve topics give two pages of ten; sorted by name, page index 1 holds t10 and t11.
		for (int i = 0; i < 12; i++) {
			topic(courseBoard(course), String.format("t%02d", i), null);
		}
		CourseTopicList list = call("discussCourseTopicList", "courseId", course.getId(), "sortProperty", "name",
			"ascending", true, "resultPage.pageIndex", 1);
		assertEquals(12, list.getResultPage().getItemCount());
		assertEquals(Arrays.asList("t10", "t11"), names(list.getResultPage()));
		// A fresh course has no board, so its list is empty.
		assertEquals("no course board yet: nothing to list", 0, ((CourseTopicList) call("discussCourseTopicList",
			"courseId", course().getId())).getResultPage().getItemCount());
	}

	@Test
	public void theDetailShowsRepliesAndItsTeacherActsOnThem() {
		User teacher = signInNew(true, false);
		Course course = course();
		teaches(teacher, course);
		call("discussCourseTopicEdit", "courseId", course.getId());
		Topic topic = topic(courseBoard(course), "question", null);
		Topic r1 = topic(courseBoard(course), "r1", topic), r2 = topic(courseBoard(course), "r2", topic);

		// Hiding r1 and listing happen in one call: the teacher still sees both replies, and the
		// bean carries the course.
		CourseTopicDetail detail = call("discussCourseTopicDetail", "courseId", course.getId(), "topicId", topic.getId(),
			"visiableTopicId", r1.getId(), "action_attribute_name", "setTopicInvisible");
		assertTrue(detail.isAdmin());
		assertEquals(course.getName(), detail.getCourse().getName());
		assertFalse(reload(r1).getVisible());
		assertEquals(Arrays.asList("r1", "r2"), names(detail.getResultPage()));
		// Each action sets the first post's value: top 2, essence 1, common 0.
		for (String[] value : new String[][] {{"top", "2"}, {"essence", "1"}, {"common", "0"}}) {
			call("discussCourseTopicDetail", "courseId", course.getId(), "topicId", topic.getId(),
				"action_attribute_name", value[0]);
			assertEquals(value[0], Integer.valueOf(value[1]), reload(topic).getValue());
		}

		User another = signInNew(true, false);
		Course other = course();
		teaches(another, other);
		call("discussCourseTopicEdit", "courseId", other.getId());
		// A teacher of another course who sends his own courseId gets no admin rights, and essence
		// leaves the value at 0.
		CourseTopicDetail elsewhere = call("discussCourseTopicDetail", "courseId", other.getId(), "topicId", topic.getId(),
			"action_attribute_name", "essence");
		assertFalse("another course's teacher does not manage the topic", elsewhere.isAdmin());
		assertEquals(Integer.valueOf(0), reload(topic).getValue());

		// A student sees only the visible r2 and cannot delete it, yet may reply, adding r3.
		signInNew(false, true);
		CourseTopicDetail asStudent = call("discussCourseTopicDetail", "courseId", course.getId(), "topicId", topic.getId());
		assertFalse(asStudent.isAdmin());
		assertEquals(Arrays.asList("r2"), names(asStudent.getResultPage()));
		CourseTopicDetail refused = call("discussCourseTopicDetail", "courseId", course.getId(), "topicId", topic.getId(),
			"deleteTopicId", r2.getId(), "action_attribute_name", "delete");
		assertTrue("only the course's teachers act on replies", refused.isActionFailed());
		assertNotNull(reload(r2));
		CourseTopicDetail replied = call("discussCourseTopicDetail", "courseId", course.getId(), "topicId", topic.getId(),
			"name", "r3", "content", "answer", "action_attribute_name", "save");
		assertTrue("everyone replies", replied.isActionSuccess());
		assertEquals(Arrays.asList("r2", "r3"), names(replied.getResultPage()));

		// Back as teacher: r1 is shown again, delete with no selection still succeeds, and
		// deleting r2 leaves r1 and r3. A topic on the other course's board is left alone.
		signInAgain(teacher);
		call("discussCourseTopicDetail", "courseId", course.getId(), "topicId", topic.getId(),
			"invisiableTopicId", r1.getId(), "action_attribute_name", "setTopicVisible");
		assertTrue(reload(r1).getVisible());
		assertTrue(((CourseTopicDetail) call("discussCourseTopicDetail", "courseId", course.getId(), "topicId", topic.getId(),
			"action_attribute_name", "delete")).isActionSuccess());
		CourseTopicDetail deleted = call("discussCourseTopicDetail", "courseId", course.getId(), "topicId", topic.getId(),
			"deleteTopicId", r2.getId(), "action_attribute_name", "delete");
		assertEquals(Arrays.asList("r1", "r3"), names(deleted.getResultPage()));
		Topic foreign = topic(courseBoard(other), "foreign", null);
		call("discussCourseTopicDetail", "courseId", course.getId(), "topicId", topic.getId(), "deleteTopicId", foreign.getId(),
			"action_attribute_name", "delete");
		assertNotNull("another course's topic is left", reload(foreign));
	}

	@Test
	public void aCourseReplyCountsOnTheFirstPost() {
		User student = signInNew(false, true);
		Course course = course();
		call("discussCourseTopicEdit", "courseId", course.getId());
		Topic topic = topic(courseBoard(course), "question", null);
		// The first reply answers the post and the second answers that reply, but both are counted
		// on the first post.
		CourseTopicReply reply = call("discussCourseTopicReply", "replyToTopicId", topic.getId(),
			"replyingTopicId", topic.getId(), "name", "re", "content", "answer", "action_attribute_name", "save");
		assertTrue(reply.isActionSuccess());
		Topic first = (Topic) genericService.uniqueResult("from Topic where replyingTopic.id=?", topic.getId());
		call("discussCourseTopicReply", "replyToTopicId", first.getId(), "replyingTopicId", topic.getId(),
			"name", "re re", "content", "more", "action_attribute_name", "save");

		Topic after = reload(topic);
		assertEquals(Integer.valueOf(2), after.getReplyCount());
		assertEquals(student.getAccount(), after.getReplyingUser());
		// The reply sits on the course board with the student as author, and exactly two topics
		// point at the first post.
		assertEquals(courseBoard(course).getId(), first.getBoard().getId());
		assertEquals(student.getAccount(), first.getAuthorAccount());
		assertEquals(2L, ((Number) genericService.uniqueResult("select count(*) from Topic where replyingTopic.id=?",
			topic.getId())).longValue());
	}
}
