/*
 * Exercises the discussion board's topic beans through the request parameters a page would send:
 * list actions on selected topics, filtering and paging, posting and editing, replying, and the
 * detail page's actions on replies. Each test signs in fresh users and builds its own boards, so
 * rights are checked by switching between a board master and another user. Results are read back
 * with reload, which gives null once a topic is deleted.
 */
package com.lorbero.llms.webapp.bean.discuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;

import java.util.Arrays;

import org.junit.Test;

/** discuss/BoardTopicList, BoardTopicDetail, BoardTopicEdit and BoardTopicReply. */
public class BoardTopicsTest extends DiscussTestSupport {

	@Test
	public void theTopicsOfABoardAreManagedFromItsList() {
		User master = signInNew(false, false);
		Board board = board(unique("b"), null, 0);
		master(board, master);
		Topic a = topic(board, "a", null), b = topic(board, "b", null), c = topic(board, "c", null);
		Topic reply = topic(board, "re", a);
		// Each row is an action followed by the topics it applies to; after all four, a is topped
		// (value 2) and closed, b is topped and unpublished, and c is marked essence (value 1).
		String[][] steps = {{"top", "a", "b"}, {"essence", "c"}, {"close", "a"}, {"publishOff", "b"}};
		for (String[] step : steps) {
			nextRequest();
			request.addParameter("boardId", board.getId().toString());
			request.addParameter("action_attribute_name", step[0]);
			for (int i = 1; i < step.length; i++) {
				// Repeating the topicId parameter selects several topics for one action; each
				// letter is mapped to the topic it names.
				request.addParameter("topicId", (step[i].equals("a") ? a : step[i].equals("b") ? b : c).getId().toString());
			}
			assertTrue(step[0], ((BoardTopicList) page("discussBoardTopicList")).isActionSuccess());
		}
		assertEquals(Integer.valueOf(2), reload(a).getValue());
		assertTrue(reload(a).getClosed());
		assertEquals(Integer.valueOf(1), reload(c).getValue());

		// A second user who is not a master now drives the list: delete fails, a survives, and the
		// list is not in admin mode.
		signInNew(false, false);
		BoardTopicList refused = call("discussBoardTopicList", "boardId", board.getId(), "topicId", a.getId(),
			"action_attribute_name", "delete");
		assertTrue("only the board's masters manage its topics", refused.isActionFailed());
		assertNotNull(reload(a));
		BoardTopicList list = call("discussBoardTopicList", "boardId", board.getId());
		assertFalse(list.isAdmin());
		// b was unpublished and re is a reply to a, so neither appears and only a and c remain.
		assertEquals("replies and unpublished topics are left out", Arrays.asList("a", "c"), names(list.getResultPage()));
		assertEquals(Arrays.asList("a"), names(((BoardTopicList) call("discussBoardTopicList", "boardId", board.getId(),
			"closed", 1)).getResultPage()));
		// The name filter " c " still matches c, so spaces around the search text are ignored;
		// value 1 and closed 0 leave only c.
		assertEquals(Arrays.asList("c"), names(((BoardTopicList) call("discussBoardTopicList", "boardId", board.getId(),
			"params.value", 1, "params.name", " c ", "closed", 0)).getResultPage()));

		// Back as master, each action is undone: open clears closed, common resets the value to 0
		// and publish makes b visible again.
		signInAgain(master);
		call("discussBoardTopicList", "boardId", board.getId(), "topicId", a.getId(), "action_attribute_name", "open");
		call("discussBoardTopicList", "boardId", board.getId(), "topicId", a.getId(), "action_attribute_name", "common");
		call("discussBoardTopicList", "boardId", board.getId(), "topicId", b.getId(), "action_attribute_name", "publish");
		assertFalse(reload(a).getClosed());
		assertEquals(Integer.valueOf(0), reload(a).getValue());
		assertTrue(reload(b).getVisible());

		// Delete with no topicId selected fails with the noItemSelect message instead of removing
		// anything.
		BoardTopicList none = call("discussBoardTopicList", "boardId", board.getId(), "action_attribute_name", "delete");
		assertFalse(none.isActionSuccess());
		assertEquals(none.getString("noItemSelect"), none.getErrorMessages().get(0).getText());

		// A topic on another board is sent along with a and c; only this board's topics go, and
		// deleting a takes its reply with it, leaving b alone on the page.
		Topic foreign = topic(board(unique("o"), null, 0), "foreign", null);
		BoardTopicList deleted = call("discussBoardTopicList", "boardId", board.getId(), "topicId", a.getId(),
			"topicId", c.getId(), "topicId", foreign.getId(), "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertNotNull("another board's topic is left", reload(foreign));
		assertEquals(Arrays.asList("b"), names(deleted.getResultPage()));
		assertNull("a topic goes with its replies", reload(reply));
	}

	@Test
	public void boardMastersSeeUnpublishedTopicsAndListsPageTenAtATime() {
		User master = signInNew(false, false);
		Board parent = board(unique("p"), null, 0);
		Board board = board("child", parent, 0);
		master(board, master);
		// Twelve topics make two pages of ten; t00 is then hidden so that the publish filter has
		// exactly one match.
		for (int i = 0; i < 12; i++) {
			topic(board, String.format("t%02d", i), null);
		}
		Topic hidden = (Topic) genericService.uniqueResult("from Topic where board.id=? and name='t00'", board.getId());
		hidden.setVisible(false);
		genericService.saveOrUpdate(hidden);

		// With a master signed in, publish=1 lists the unpublished topics: just t00.
		BoardTopicList list = call("discussBoardTopicList", "boardId", board.getId(), "publish", 1);
		assertTrue(list.isAdmin());
		assertEquals(Arrays.asList("t00"), names(list.getResultPage()));
		// The board list runs from the parent down to the board itself.
		assertEquals(Arrays.asList(parent.getName(), "child"), Arrays.asList(list.getBoardList().get(0).getName(),
			list.getBoardList().get(1).getName()));

		// Sorted by name ascending, page index 1 is the second page: of 12 items the first ten
		// fill page 0, leaving t10 and t11; the hidden t00 still counts for a master.
		list = call("discussBoardTopicList", "boardId", board.getId(), "sortProperty", "name", "ascending", true,
			"resultPage.pageIndex", 1);
		assertEquals(12, list.getResultPage().getItemCount());
		assertEquals(Arrays.asList("t10", "t11"), names(list.getResultPage()));
	}

	@Test
	public void aTopicIsPostedAndEdited() {
		User user = signInNew(false, true);
		Board parent = board(unique("p"), null, 0);
		Board board = board(unique("b"), parent, 0);
		Board courseBoard = board(unique("course"), parent, 1);

		// Without a board the form offers a choice of boards, excluding those with no parent and
		// the type 1 board created above.
		BoardTopicEdit choose = call("discussBoardTopicEdit");
		assertNull(choose.getTopic());
		boolean listed = false;
		for (Board b : choose.getBoardList()) {
			assertFalse("top-level and course boards are not offered", b.getParent() == null
				|| b.getId().equals(courseBoard.getId()));
			listed |= b.getId().equals(board.getId());
		}
		assertTrue(listed);

		// An empty topicId means a new topic: saving leaves edit mode off and stamps the author,
		// board, publish time and visibility.
		BoardTopicEdit posted = call("discussBoardTopicEdit", "boardId", board.getId(), "topicId", "",
			"topic.name", "hello", "topic.content", "world", "action_attribute_name", "save");
		assertTrue(posted.isActionSuccess());
		assertFalse(posted.isEditMode());
		Topic topic = reload(posted.getTopic());
		assertEquals(user.getAccount(), topic.getAuthorAccount());
		assertEquals(board.getId(), topic.getBoard().getId());
		assertNotNull(topic.getPublishTime());
		assertTrue(topic.getVisible());

		// Saving an existing topic with only a name keeps the earlier content and publish time and
		// records a last edit time.
		BoardTopicEdit edited = call("discussBoardTopicEdit", "boardId", board.getId(), "topicId", topic.getId(),
			"topic.name", "hello again", "action_attribute_name", "save");
		assertTrue(edited.isEditMode());
		Topic after = reload(topic);
		assertEquals("hello again", after.getName());
		assertEquals("world", after.getContent());
		assertEquals(topic.getPublishTime(), after.getPublishTime());
		assertNotNull(after.getLastEditTime());

		// No boardId is sent; the bean takes the board from the topic.
		BoardTopicEdit byId = call("discussBoardTopicEdit", "topicId", topic.getId(), "topic.name", "by id",
			"action_attribute_name", "save");
		assertTrue("the topic gives the board", byId.isActionSuccess());
		assertEquals(board.getId(), byId.getBoardId());
		// A user who is neither author nor master is refused and the name stays "by id"; a master
		// of the board may edit it.
		signInNew(false, false);
		assertTrue("another user's topic is not his to edit", ((BoardTopicEdit) call("discussBoardTopicEdit",
			"boardId", board.getId(), "topicId", topic.getId(), "topic.name", "mine", "action_attribute_name", "save")).isActionFailed());
		assertEquals("by id", reload(topic).getName());
		User master = signInNew(false, false);
		master(board, master);
		call("discussBoardTopicEdit", "topicId", topic.getId(), "topic.name", "moderated", "action_attribute_name", "save");
		assertEquals("moderated", reload(topic).getName());
	}

	@Test
	public void repliesGoUnderTheFirstPostAndCountThere() {
		User user = signInNew(false, false);
		Board board = board(unique("b"), null, 0);
		Topic topic = topic(board, "question", null);
		// replyToTopicId is the post being answered and replyingTopicId is the thread's first
		// post.
		BoardTopicReply first = call("discussBoardTopicReply", "replyToTopicId", topic.getId(),
			"replyingTopicId", topic.getId(), "name", "re", "content", "answer", "action_attribute_name", "save");
		assertTrue(first.isActionSuccess());
		Topic reply = (Topic) genericService.uniqueResult("from Topic where replyingTopic.id=?", topic.getId());
		// The second reply answers the first reply, yet still hangs under the first post.
		BoardTopicReply second = call("discussBoardTopicReply", "replyToTopicId", reply.getId(),
			"replyingTopicId", topic.getId(), "name", "re re", "content", "more", "action_attribute_name", "save");
		assertEquals("re", second.getReplyToTopic().getName());
		assertEquals("question", second.getReplyingTopic().getName());

		// Both replies are counted on the first post, which also records the last replier's
		// account and the publish time of the latest reply.
		Topic after = reload(topic);
		assertEquals(Integer.valueOf(2), after.getReplyCount());
		assertEquals(user.getAccount(), after.getReplyingUser());
		Topic last = (Topic) genericService.uniqueResult("from Topic where replyingTopic.id=? and name='re re'", topic.getId());
		assertEquals(last.getPublishTime(), after.getLastReplyTime());
		assertEquals(topic.getId(), last.getReplyingTopic().getId());
	}

	@Test
	public void theDetailShowsRepliesAndActsOnThem() {
		User master = signInNew(false, false);
		Board board = board(unique("b"), null, 0);
		master(board, master);
		Topic topic = topic(board, "question", null);
		Topic r1 = topic(board, "r1", topic), r2 = topic(board, "r2", topic);

		BoardTopicDetail detail = call("discussBoardTopicDetail", "topicId", topic.getId());
		assertEquals("question", detail.getTopic().getName());
		assertEquals(Arrays.asList("r1", "r2"), names(detail.getResultPage()));

		// visiableTopicId names the reply to hide; the reverse action below takes
		// invisiableTopicId.
		call("discussBoardTopicDetail", "topicId", topic.getId(), "visiableTopicId", r1.getId(),
			"action_attribute_name", "setTopicInvisible");
		assertFalse(reload(r1).getVisible());
		// The master, still signed in, counts both replies including the hidden one.
		assertEquals("others still see hidden replies", 2,
			((BoardTopicDetail) call("discussBoardTopicDetail", "topicId", topic.getId())).getResultPage().getItemCount());
		// A newly signed-in user sees only the visible r2.
		signInNew(false, true);
		assertEquals("a student does not", Arrays.asList("r2"),
			names(((BoardTopicDetail) call("discussBoardTopicDetail", "topicId", topic.getId())).getResultPage()));
		// This user's attempt to show r1 fails and r1 stays hidden, while saving a reply succeeds
		// and r3 joins the visible list.
		BoardTopicDetail refused = call("discussBoardTopicDetail", "topicId", topic.getId(), "invisiableTopicId", r1.getId(),
			"action_attribute_name", "setTopicVisible");
		assertTrue("only the board's masters act on replies", refused.isActionFailed());
		assertFalse(reload(r1).getVisible());
		BoardTopicDetail replied = call("discussBoardTopicDetail", "topicId", topic.getId(), "name", "r3",
			"content", "answer", "action_attribute_name", "save");
		assertTrue("everyone replies", replied.isActionSuccess());
		assertEquals(Arrays.asList("r2", "r3"), names(replied.getResultPage()));

		signInAgain(master);
		call("discussBoardTopicDetail", "topicId", topic.getId(), "invisiableTopicId", r1.getId(),
			"action_attribute_name", "setTopicVisible");
		assertTrue(reload(r1).getVisible());
		// Each action sets the topic's value: top 2, essence 1, common 0.
		for (String[] value : new String[][] {{"top", "2"}, {"essence", "1"}, {"common", "0"}}) {
			call("discussBoardTopicDetail", "topicId", topic.getId(), "action_attribute_name", value[0]);
			assertEquals(value[0], Integer.valueOf(value[1]), reload(topic).getValue());
		}

		// Unlike the list, delete with nothing selected here still reports success.
		BoardTopicDetail nothing = call("discussBoardTopicDetail", "topicId", topic.getId(), "action_attribute_name", "delete");
		assertTrue(nothing.isActionSuccess());
		BoardTopicDetail deleted = call("discussBoardTopicDetail", "topicId", topic.getId(),
			"deleteTopicId", r2.getId(), "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(Arrays.asList("r1", "r3"), names(deleted.getResultPage()));
		// A deleteTopicId pointing at another board's topic is ignored.
		Topic foreign = topic(board(unique("o"), null, 0), "foreign", null);
		call("discussBoardTopicDetail", "topicId", topic.getId(), "deleteTopicId", foreign.getId(), "action_attribute_name", "delete");
		assertNotNull("another board's topic is left", reload(foreign));
	}
}
