/*
 * Exercises the teacher's bulletin and discussion beans. Each bean is driven through call with
 * name/value pairs, where action_attribute_name picks the action, and results are read back from
 * the bean or straight from genericService. A bulletin counts as published when its publish time
 * is not null. The course district and course board are made by the first save and reused by later
 * ones. Replies are Topic rows whose replyingTopic points at the topic they answer.
 */
package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * teacher/BulletinList, BulletinEdit, BoardEdit (a bulletin form too) and SystemBulletinList; BoardList,
 * TopicList, TopicEdit, EssenceTopicList, ReplyingTopicList, ReplyingTopicEdit and TopicRecommend.
 */
public class BulletinsAndDiscussionTest extends TeacherTestSupport {

	@Test
	public void courseBulletinsAreWrittenPublishedAndDeleted() {
		// publishState false leaves the publish time null; this first save also creates the course
		// district.
		BulletinEdit draft = call("teacherBulletinEdit", "bulletin.title", "草稿", "bulletin.content", "稍后",
			"publishState", false, "action_attribute_name", "save");
		assertTrue(draft.isActionSuccess());
		District district = draft.getBulletin().getDistrict();
		assertEquals("the course district is made on first use", course.getName(), district.getName());
		assertNull(draft.getPublishTime());
		// A second save, through BoardEdit, reuses the same district, names the teacher as
		// promulgator and publishes at once.
		BoardEdit other = call("teacherBoardEdit", "bulletin.title", "通知", "action_attribute_name", "save");
		assertEquals(district.getId(), other.getBulletin().getDistrict().getId());
		assertEquals(teacher.getName(), other.getBulletin().getPromulgator());
		assertNotNull(other.getPublishTime());
		// A single CourseDistrict row for the course shows that both saves shared it.
		assertEquals(1, count("from CourseDistrict where course.id=?", course.getId()));

		Long draftId = draft.getBulletin().getId(), otherId = other.getBulletin().getId();
		BulletinList list = call("teacherBulletinList", "sortProperty", "title", "ascending", true);
		assertEquals(2, list.getResultPage().getItemCount());
		// assign gives the draft a publish time and notassign clears the other's, swapping their
		// states.
		call("teacherBulletinList", "bulletinId", draftId, "action_attribute_name", "assign");
		call("teacherBulletinList", "bulletinId", otherId, "action_attribute_name", "notassign");
		assertNotNull(bulletin(draftId).getPublishTime());
		assertNull(bulletin(otherId).getPublishTime());

		// Passing only bulletinId opens the bulletin for editing; saving with that same id updates
		// the row in place.
		BulletinEdit opened = call("teacherBulletinEdit", "bulletinId", otherId);
		assertTrue(opened.isEditMode());
		call("teacherBulletinEdit", "bulletinId", otherId, "bulletin.title", "新通知", "action_attribute_name", "save");
		assertEquals("新通知", bulletin(otherId).getTitle());

		// Deleting with no bulletinId selected gives the bean's noItemSelect message and deletes
		// nothing.
		BulletinList none = call("teacherBulletinList", "action_attribute_name", "delete");
		assertEquals(none.getString("noItemSelect"), firstMessage(none));
		BulletinList deleted = call("teacherBulletinList", "bulletinId", draftId, "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		// Only the renamed bulletin is left after the draft is deleted.
		assertEquals(1, deleted.getResultPage().getItemCount());
	}

	@Test
	public void theSystemListShowsPublishedSystemBulletinsOnly() {
		// Two bulletins with one unique title go into a type-2 district, one published and one
		// not, and the teacher saves a course bulletin with the same title. Of the three, only one
		// may be shown.
		District system = new District();
		system.setName("系统");
		system.setType(2);
		genericService.saveOrUpdate(system);
		String title = unique("系统公告");
		for (boolean published : new boolean[] {true, false}) {
			Bulletin b = new Bulletin();
			b.setDistrict(system);
			b.setTitle(title);
			b.setPublishTime(published ? new Timestamp(System.currentTimeMillis()) : null);
			genericService.saveOrUpdate(b);
		}
		call("teacherBulletinEdit", "bulletin.title", title, "action_attribute_name", "save");
		int shown = 0;
		SystemBulletinList list = call("teacherSystemBulletinList");
		// The list is paged, so every page is visited through setPageIndex. Each item shown must
		// come from a type-2 district and carry a publish time.
		for (int i = 0; i < list.getResultPage().getPageCount(); i++) {
			list.getResultPage().setPageIndex(i);
			for (Bulletin b : list.getResultPage().getPage().getData()) {
				assertEquals(Integer.valueOf(2), b.getDistrict().getType());
				assertNotNull(b.getPublishTime());
				shown += title.equals(b.getTitle()) ? 1 : 0;
			}
		}
		assertEquals(1, shown);
	}

	@Test
	public void topicsOfTheCourseBoardAreModerated() {
		// The first topic save creates the course board, stored with type 1.
		TopicEdit created = call("teacherTopicEdit", "topic.name", "第一章", "topic.content", "问题", "action_attribute_name", "save");
		assertTrue(created.isActionSuccess());
		Board board = created.getTopic().getBoard();
		assertEquals("the course board is made on first use, as a course board", Integer.valueOf(1),
			genericService.get(Board.class, board.getId()).getType());
		Long a = created.getTopic().getId();
		Long b = ((TopicEdit) call("teacherTopicEdit", "topic.name", "第二章", "action_attribute_name", "save")).getTopic().getId();
		// Saving with topicId edits the existing topic and stamps its last edit time.
		call("teacherTopicEdit", "topicId", b, "topic.name", "第二章(改)", "action_attribute_name", "save");
		assertEquals("第二章(改)", topic(b).getName());
		assertNotNull(topic(b).getLastEditTime());

		// A reply saved through the reply list has the teacher's account as its author, and the
		// parent topic's last reply time is set to the reply's publish time.
		ReplyingTopicList replied = call("teacherReplyingTopicList", "topicId", a, "name", "回复", "content", "答",
			"action_attribute_name", "save");
		assertTrue(replied.isActionSuccess());
		Topic reply = replied.getResultPage().getPage().getData().get(0);
		assertEquals(teacher.getAccount(), reply.getReplyingUser());
		assertEquals(reply.getPublishTime(), topic(a).getLastReplyTime());
		// Hiding and showing a reply read the id from the differently named parameters paired
		// here.
		call("teacherReplyingTopicList", "topicId", a, "visiableTopicId", reply.getId(), "action_attribute_name", "setTopicInvisible");
		assertFalse(topic(reply.getId()).getVisible());
		call("teacherReplyingTopicList", "topicId", a, "invisiableTopicId", reply.getId(), "action_attribute_name", "setTopicVisible");
		assertTrue(topic(reply.getId()).getVisible());
		// replyToTopicId loads the reply being quoted. A save without topicId adds a new reply,
		// while one with topicId edits that reply.
		ReplyingTopicEdit quoting = call("teacherReplyingTopicEdit", "replyingTopicId", a, "replyToTopicId", reply.getId());
		assertEquals("答", quoting.getReplyToTopic().getContent());
		call("teacherReplyingTopicEdit", "replyingTopicId", a, "topic.name", "再答", "action_attribute_name", "save");
		call("teacherReplyingTopicEdit", "replyingTopicId", a, "topicId", reply.getId(), "topic.content", "改答",
			"action_attribute_name", "save");
		assertEquals("改答", topic(reply.getId()).getContent());
		// Two replies now exist: the one added by ReplyingTopicEdit and the edited first reply,
		// which is deleted next.
		assertEquals(2, ((ReplyingTopicList) call("teacherReplyingTopicList", "topicId", a)).getResultPage().getItemCount());
		call("teacherReplyingTopicList", "topicId", a, "deleteTopicId", reply.getId(), "action_attribute_name", "delete");
		assertNull(topic(reply.getId()));

		// top, sent on the reply list, tops topic a, so the topic list then shows one top topic.
		// close acts on the selected topicIds and is checked here on b.
		call("teacherReplyingTopicList", "topicId", a, "action_attribute_name", "top");
		TopicList list = call("teacherTopicList", "topicId", a, "topicId", b, "action_attribute_name", "close");
		assertTrue(list.isActionSuccess());
		assertEquals(1, list.getTopTopicPage().getItemCount());
		assertEquals("replies are not listed as topics", 2, list.getResultPage().getItemCount());
		assertTrue(topic(b).getClosed());
		call("teacherTopicList", "topicId", b, "action_attribute_name", "open");
		assertFalse(topic(b).getClosed());
		// revokeTop reads topTopicId and sets the topic's value back to 0.
		call("teacherTopicList", "topTopicId", a, "action_attribute_name", "revokeTop");
		assertEquals(Integer.valueOf(0), topic(a).getValue());
		TopicList none = call("teacherTopicList", "action_attribute_name", "delete");
		assertEquals(none.getString("noItemSelect"), firstMessage(none));
		// Deleting a also deletes its remaining reply, leaving only b in the list.
		TopicList deleted = call("teacherTopicList", "topicId", a, "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertNull("a topic goes with its replies", genericService.uniqueResult("from Topic where replyingTopic.id=?", a));
		assertEquals(1, deleted.getResultPage().getItemCount());
	}

	@Test
	public void boardsEssenceTopicsAndRecommendations() {
		// Three boards under a unique parent, of types 0, 2 and 1. The list counts 2 because the
		// type-1 course board is left out.
		Board parent = board(unique("板块"), null, 0);
		Board child = board("子板块", parent, 0);
		Board essence = board("精华区", parent, 2);
		board("课程板块", parent, 1);
		BoardList boards = call("teacherBoardList", "parentId", parent.getId(), "sortProperty", "name", "ascending", true);
		assertEquals("course boards are left out", 2, boards.getResultPage().getItemCount());
		assertEquals(parent.getId(), boards.getParent().getId());

		// Two topics with value 1 and one with value 0 on the child board; the essence list counts
		// the two with value 1.
		Topic kept = topic(child, "精华一", 1), other = topic(child, "普通", 0);
		topic(child, "精华二", 1);
		EssenceTopicList essences = call("teacherEssenceTopicList", "boardId", child.getId(), "topicId", kept.getId(),
			"action_attribute_name", "close");
		assertEquals(2, essences.getEssenceTopicPage().getItemCount());
		assertTrue(topic(kept.getId()).getClosed());
		// open, sent with the same topicId, clears the closed flag that close set.
		call("teacherEssenceTopicList", "boardId", child.getId(), "topicId", kept.getId(), "action_attribute_name", "open");
		assertFalse(topic(kept.getId()).getClosed());
		EssenceTopicList none = call("teacherEssenceTopicList", "boardId", child.getId(), "action_attribute_name", "delete");
		assertEquals(none.getString("noItemSelect"), firstMessage(none));

		// Without an action, the recommend page only lists one candidate under the parent.
		TopicRecommend choose = call("teacherTopicRecommend", "parentId", parent.getId(), "recommendTopicId", other.getId());
		assertEquals(1, choose.getResultPage().getItemCount());
		// recommend copies the topic into the essence board, keeping its name and author account.
		TopicRecommend recommended = call("teacherTopicRecommend", "parentId", parent.getId(), "recommendTopicId",
			other.getId(), "essenceBoardId", essence.getId(), "action_attribute_name", "recommend");
		assertTrue(recommended.isActionSuccess());
		Topic copy = (Topic) genericService.uniqueResult("from Topic where board.id=?", essence.getId());
		assertEquals("普通", copy.getName());
		assertEquals(other.getAuthorAccount(), copy.getAuthorAccount());

		// The essence board now holds the copied topic, so its delete fails; an empty board is
		// removed.
		BoardList inUse = call("teacherBoardList", "parentId", parent.getId(), "boardId", essence.getId(),
			"action_attribute_name", "delete");
		assertTrue("a board with topics is kept", inUse.isActionFailed());
		Board empty = board("空板块", parent, 0);
		call("teacherBoardList", "parentId", parent.getId(), "boardId", empty.getId(), "action_attribute_name", "delete");
		assertNull(genericService.get(Board.class, empty.getId()));
	}

	/**
	 * Saves a topic straight through genericService with a fixed author account and the current
	 * time as publish time. value is stored as given, and the tests use 1 for the topics the
	 * essence list shows.
	 */
	private Topic topic(Board board, String name, int value) {
		Topic topic = new Topic();
		topic.setBoard(board);
		topic.setName(name);
		topic.setValue(value);
		topic.setAuthorAccount("author");
		topic.setPublishTime(new Timestamp(System.currentTimeMillis()));
		genericService.saveOrUpdate(topic);
		return topic;
	}

	private static Topic topic(Long id) {
		return genericService.get(Topic.class, id);
	}

	private static Bulletin bulletin(Long id) {
		return genericService.get(Bulletin.class, id);
	}
}
