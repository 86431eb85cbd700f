/*
 * Drives the manager pages for bulletins, bulletin districts, discussion boards and board topics
 * as a signed-in manager. Each test builds the rows it needs, posts name and value pairs to a bean
 * by name, and checks both the bean's result flags and what is stored, through genericService or
 * DiscussService. The private helpers here stand alone: topics are stored with no author and no
 * last reply time, and names sorts any list of boards and topics so that the assertions do not
 * depend on query order. The last test ties a type-1 board to a course through CourseDiscuss and
 * to the manager through CourseTeacher, so that the manager's own topic list has something to
 * show.
 */
package com.lorbero.llms.webapp.bean.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDiscuss;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.DiscussService;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** manager/BulletinList with BulletinEdit and DistrictEdit; BoardList with BoardEdit; BoardTopicList and TopicList. */
public class BulletinsAndBoardsTest extends ManagerCourseTestSupport {

	/**
	 * Stores a topic directly, with no author account or last reply time. A non-null replyingTopic
	 * makes it a reply.
	 */
	private Topic topic(Board board, String name, Topic replyingTopic) {
		Topic topic = new Topic();
		topic.setBoard(board);
		topic.setName(name);
		topic.setReplyingTopic(replyingTopic);
		topic.setPublishTime(new Timestamp(System.currentTimeMillis()));
		genericService.saveOrUpdate(topic);
		return topic;
	}

	private Topic reload(Topic topic) {
		return genericService.get(Topic.class, topic.getId());
	}

	/**
	 * Returns the sorted names of boards or topics. Any item that is not a Board is cast to Topic,
	 * so the list must hold only those two types.
	 */
	private static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(item instanceof Board ? ((Board) item).getName() : ((Topic) item).getName());
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * Bulletins are saved published or as drafts, edited, published and withdrawn from the list,
	 * and then deleted two at a time.
	 */
	@Test
	public void bulletinsAreWrittenPublishedWithdrawnAndDeleted() {
		User manager = signInManager();
		String title = unique("notice");
		// publishState true stamps a publish time. The bean also records the manager's account and
		// name and files the bulletin in a district of type 2.
		BulletinEdit first = call("managerBulletinEdit", "bulletin.title", title, "bulletin.content", "text",
			"publishState", true, "action_attribute_name", "save");
		assertTrue(first.isActionSuccess());
		// With publishState false and no content, the draft is stored with no publish time.
		BulletinEdit draft = call("managerBulletinEdit", "bulletin.title", title + "-draft", "publishState", false,
			"action_attribute_name", "save");
		Bulletin published = genericService.get(Bulletin.class, first.getBulletinId());
		assertNotNull(published.getPublishTime());
		assertEquals(manager.getAccount(), published.getAuthorAccount());
		assertEquals(manager.getName(), published.getPromulgator());
		assertEquals(Integer.valueOf(2), published.getDistrict().getType());
		assertNull(genericService.get(Bulletin.class, draft.getBulletinId()).getPublishTime());

		// editing keeps the publish time whatever publishState says
		BulletinEdit edit = call("managerBulletinEdit", "bulletinId", published.getId(), "bulletin.title", title + "!",
			"publishState", false, "action_attribute_name", "save");
		assertTrue(edit.isEditMode());
		assertEquals(title + "!", genericService.get(Bulletin.class, published.getId()).getTitle());
		assertEquals(published.getPublishTime(), genericService.get(Bulletin.class, published.getId()).getPublishTime());

		// With no filter, the draft, which was saved later, is listed ahead of the published
		// bulletin.
		BulletinList list = call("managerBulletinList");
		List<Bulletin> shown = list.getResultPage().getPage().getData();
		assertEquals(draft.getBulletinId(), shown.get(0).getId());
		assertEquals(published.getId(), shown.get(1).getId());

		// assign sets a publish time and notassign clears it, each acting on the id posted.
		call("managerBulletinList", "bulletinId", draft.getBulletinId(), "action_attribute_name", "assign");
		assertNotNull(genericService.get(Bulletin.class, draft.getBulletinId()).getPublishTime());
		call("managerBulletinList", "bulletinId", published.getId(), "action_attribute_name", "notassign");
		assertNull(genericService.get(Bulletin.class, published.getId()).getPublishTime());
		// A delete with nothing ticked returns the single empty-selection message.
		assertEquals(Arrays.asList("请先选择要操作的记录"), texts(call("managerBulletinList", "action_attribute_name", "delete")));
		// Both ids posted under bulletinId are deleted in one action.
		BulletinList deleted = call("managerBulletinList", "bulletinId", published.getId(), "bulletinId",
			draft.getBulletinId(), "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertNull(genericService.get(Bulletin.class, published.getId()));
		assertNull(genericService.get(Bulletin.class, draft.getBulletinId()));
	}

	/**
	 * A blank district form defaults to type 2. The rename posts no type, so the stored type 3
	 * stays.
	 */
	@Test
	public void districtsAreCreatedAndRenamed() {
		signInManager();
		DistrictEdit blank = call("managerDistrictEdit");
		assertFalse(blank.isEditMode());
		assertEquals(Integer.valueOf(2), blank.getDistrict().getType());
		DistrictEdit saved = call("managerDistrictEdit", "district.name", "faculty", "district.type", 3,
			"action_attribute_name", "save");
		assertTrue(saved.isActionSuccess());
		Long id = saved.getDistrict().getId();
		DistrictEdit renamed = call("managerDistrictEdit", "districtId", id, "district.name", "faculty news",
			"action_attribute_name", "save");
		assertTrue(renamed.isEditMode());
		District district = genericService.get(District.class, id);
		assertEquals("faculty news", district.getName());
		assertEquals(Integer.valueOf(3), district.getType());
	}

	/**
	 * Saves a top board with its roles and masters, adds children under it, filters the list, and
	 * then deletes. A board that still has topics is refused.
	 */
	@Test
	public void boardsAreCreatedWithTheirMastersListedAndDeleted() {
		User master = signInManager();
		DiscussService discussService = (DiscussService) context.getBean("discussService");
		String name = unique("board");
		// dataType 1 makes a top board. masters is posted twice, the second time with an account
		// that belongs to no user.
		BoardEdit top = call("managerBoardEdit", "dataType", 1, "board.name", name, "board.type", 0,
			"visibleRoles", "ROLE_USER", "publishableRoles", "ROLE_TEACHER", "masters", master.getAccount(),
			"masters", unique("nobody"), "action_attribute_name", "save");
		assertTrue(top.isActionSuccess());
		Board parent = discussService.getBoard(top.getBoardId());
		// accounts that match no user are dropped from the masters and get no admin row
		assertArrayEquals(new String[] {master.getAccount()}, parent.getMasters());
		assertArrayEquals(new String[] {"ROLE_USER"}, parent.getVisibleRoles());
		assertEquals(1, discussService.findAdminsByBoardId(parent.getId()).size());

		// The child form, dataType 2, offers the top boards as parents, and the new board is among
		// them.
		BoardEdit childForm = call("managerBoardEdit", "dataType", 2);
		assertTrue(names(childForm.getTopList()).contains(name));
		BoardEdit child = call("managerBoardEdit", "dataType", 2, "parentId", parent.getId(), "board.name",
			name + "-a", "board.type", 2, "action_attribute_name", "save");
		assertEquals(parent.getId(), discussService.getBoard(child.getBoardId()).getParent().getId());
		call("managerBoardEdit", "dataType", 2, "parentId", parent.getId(), "board.name", name + "-b",
			"board.type", 0, "masters", master.getAccount(), "action_attribute_name", "save");
		// Makes a type-1 board under the same parent, which the child list below leaves out.
		board(name + "-course", parent, 1);

		// The child list for this parent shows only -a and -b, and it still carries the top boards
		// for choosing a parent. A name filter of the parent's name returns just the parent.
		BoardList children = call("managerBoardList", "dataType", 2, "parentId", parent.getId());
		assertEquals(Arrays.asList(name + "-a", name + "-b"), names(children.getResultPage().getPage().getData()));
		assertTrue(names(children.getTopList()).contains(name));
		assertEquals(Arrays.asList(name), names(((BoardList) call("managerBoardList", "name", name))
			.getResultPage().getPage().getData()));

		// saving with no masters removes the admin rows; a board with masters goes with its admin rows, a board
		// that still has topics cannot go
		call("managerBoardEdit", "boardId", parent.getId(), "board.name", name, "action_attribute_name", "save");
		assertNull(discussService.getBoard(parent.getId()).getMasters());
		assertEquals(0, discussService.findAdminsByBoardId(parent.getId()).size());
		topic(discussService.getBoard(child.getBoardId()), "kept", null);
		// bId is the first board on the list page. It is deleted while child survives, so it is
		// the -b board, the one with a master.
		Long bId = ((Board) ((List<?>) children.getResultPage().getPage().getData()).get(0)).getId();
		// Boards are handled in the order posted. bId goes, with its admin rows, and then child,
		// which holds the kept topic, is refused. So the action fails with one board already
		// removed.
		BoardList refused = call("managerBoardList", "dataType", 2, "parentId", parent.getId(), "boardId", bId,
			"boardId", child.getBoardId(), "action_attribute_name", "delete");
		assertTrue(refused.isActionFailed());
		assertNull(discussService.getBoard(bId));
		assertEquals(0, discussService.findAdminsByBoardId(bId).size());
		assertNotNull(discussService.getBoard(child.getBoardId()));
	}

	/**
	 * The manager's board topic list filters by board name, value, closed and visibility. Each
	 * action changes the one topic posted.
	 */
	@Test
	public void boardTopicsAreFilteredAndManaged() {
		signInManager();
		String name = unique("forum");
		Board board = board(name, null, 0);
		// The course board has type 1, and its topic never shows under this board's name.
		Board courseBoard = board(name + "-course", null, 1);
		Topic first = topic(board, "first", null);
		Topic second = topic(board, "second", null);
		Topic reply = topic(board, "re first", first);
		topic(courseBoard, "course topic", null);

		// params.value -1 lists only first and second, leaving out the reply re first. dataType 0
		// counts the reply as well, giving 3.
		BoardTopicList list = call("managerBoardTopicList", "boardName", name, "params.value", -1);
		assertEquals(Arrays.asList("first", "second"), names(list.getResultPage().getPage().getData()));
		assertEquals(3, ((BoardTopicList) call("managerBoardTopicList", "boardName", name, "dataType", 0))
			.getResultPage().getItemCount());

		// top sets the value to 2, and common sets it back to 0. essence marks second, which
		// params.value 1 then finds.
		call("managerBoardTopicList", "topicId", first.getId(), "action_attribute_name", "top");
		assertEquals(Integer.valueOf(2), reload(first).getValue());
		call("managerBoardTopicList", "topicId", second.getId(), "action_attribute_name", "essence");
		assertEquals(Arrays.asList("second"), names(((BoardTopicList) call("managerBoardTopicList", "boardName", name,
			"params.value", 1)).getResultPage().getPage().getData()));
		call("managerBoardTopicList", "topicId", first.getId(), "action_attribute_name", "common");
		assertEquals(Integer.valueOf(0), reload(first).getValue());
		// close makes first the only topic listed under closed 1, and open clears the flag.
		call("managerBoardTopicList", "topicId", first.getId(), "action_attribute_name", "close");
		assertEquals(Arrays.asList("first"), names(((BoardTopicList) call("managerBoardTopicList", "boardName", name,
			"closed", 1)).getResultPage().getPage().getData()));
		call("managerBoardTopicList", "topicId", first.getId(), "action_attribute_name", "open");
		assertFalse(reload(first).getClosed());
		// publish 1 selects the topics that are not visible
		call("managerBoardTopicList", "topicId", second.getId(), "action_attribute_name", "publishOff");
		assertEquals(Arrays.asList("second"), names(((BoardTopicList) call("managerBoardTopicList", "boardName", name,
			"publish", 1)).getResultPage().getPage().getData()));
		call("managerBoardTopicList", "topicId", second.getId(), "action_attribute_name", "publish");
		assertTrue(reload(second).getVisible());

		assertEquals(Arrays.asList("请先选择要操作的记录"), texts(call("managerBoardTopicList", "action_attribute_name", "delete")));
		// Deleting first takes its reply with it. The returned list, still filtered by board name,
		// holds only second.
		BoardTopicList deleted = call("managerBoardTopicList", "boardName", name, "topicId", first.getId(),
			"action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertNull(reload(first));
		assertNull(reload(reply));
		assertEquals(1, deleted.getResultPage().getItemCount());
		// a topic and its reply ticked together in the list with replies: the reply goes with its topic
		Topic third = topic(board, "third", null);
		Topic thirdReply = topic(board, "re third", third);
		assertTrue(((BoardTopicList) call("managerBoardTopicList", "topicId", third.getId(), "topicId", thirdReply.getId(),
			"action_attribute_name", "delete")).isActionSuccess());
		assertNull(reload(thirdReply));
		// and a board's topics, replies included, deleted together
		Topic fourth = topic(board, "fourth", null);
		topic(board, "re fourth", fourth);
		// deleteTopics takes topics and their replies in one list and leaves the board with none.
		DiscussService discussService = (DiscussService) context.getBean("discussService");
		discussService.deleteTopics(discussService.findTopicsByBoardId(board.getId()));
		assertTrue(discussService.findTopicsByBoardId(board.getId()).isEmpty());
	}

	/**
	 * The manager topic list shows the top-level topics of boards linked to courses the signed-in
	 * manager teaches.
	 */
	@Test
	public void theTopicsOfTheCourseTaughtAreOpenedClosedAndDeleted() {
		// A manager who teaches nothing here sees an empty list.
		signInManager();
		assertEquals(0, ((TopicList) call("managerTopicList")).getResultPage().getItemCount());

		// The course is tied to the manager by a CourseTeacher row and to its type-1 board by a
		// CourseDiscuss row.
		User manager = signInManager();
		Course course = course("taught");
		genericService.saveOrUpdate(new CourseTeacher(manager, course, 0));
		Board board = board("taught", null, 1);
		CourseDiscuss discuss = new CourseDiscuss();
		discuss.setCourse(course);
		discuss.setBoard(board);
		genericService.saveOrUpdate(discuss);
		Topic a = topic(board, "a", null);
		Topic b = topic(board, "b", null);
		topic(board, "re a", a);

		// Only a and b are listed; the reply re a is not.
		TopicList list = call("managerTopicList");
		assertEquals(Arrays.asList("a", "b"), names(list.getResultPage().getPage().getData()));
		// close acts on both posted ids and open acts on b alone, so a stays closed.
		call("managerTopicList", "topicId", a.getId(), "topicId", b.getId(), "action_attribute_name", "close");
		assertTrue(reload(a).getClosed() && reload(b).getClosed());
		call("managerTopicList", "topicId", b.getId(), "action_attribute_name", "open");
		assertFalse(reload(b).getClosed());
		assertEquals(Arrays.asList("请先选择要操作的记录"), texts(call("managerTopicList", "action_attribute_name", "delete")));
		// After a is deleted, the returned list holds only b.
		TopicList deleted = call("managerTopicList", "topicId", a.getId(), "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(Arrays.asList("b"), names(deleted.getResultPage().getPage().getData()));
	}
}
