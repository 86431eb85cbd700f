/*
 * Calls the discussion beans by name with posted name and value pairs, the way their pages do, and
 * then reads the stored topics back with reload. TopicEdit and TopicList cover a board's own
 * topics, and ReplyingTopicList and ReplyingTopicEdit cover the replies under one topic. Each test
 * signs in a fresh user and builds a board and topics through the fixture. Midway it switches
 * users or adds a BoardAdmin row, to show which actions need the author and which need a board
 * master. A name given twice posts both values.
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

/** discuss/TopicList with TopicEdit, and ReplyingTopicList with ReplyingTopicEdit. */
public class TopicsTest extends DiscussTestSupport {

	/**
	 * Walks one topic through its life: it is posted and then edited by its author, another user's
	 * edit is refused, and a board master then uses the list actions that a plain user cannot.
	 */
	@Test
	public void topicsArePostedEditedAndManagedFromTheList() {
		User user = signInNew(false, false);
		Board board = board(unique("b"), null, 0);
		// With no board or topic posted, the edit bean has no topic to show.
		assertNull(((TopicEdit) call("discussTopicEdit")).getTopic());
		// An empty topicId means a new topic. The bean fills in the author, board and publish time
		// from the session and boardId, and it is not in edit mode after the save.
		TopicEdit posted = call("discussTopicEdit", "boardId", board.getId(), "topicId", "", "topic.name", "first",
			"topic.content", "text", "action_attribute_name", "save");
		assertTrue(posted.isActionSuccess());
		assertFalse(posted.isEditMode());
		Topic first = reload(posted.getTopic());
		assertEquals(user.getAccount(), first.getAuthorAccount());
		assertEquals(board.getId(), first.getBoard().getId());
		assertNotNull(first.getPublishTime());
		// Only the name is posted here, yet the content saved earlier survives. So an edit changes
		// just the posted fields and stamps a last edit time.
		TopicEdit edited = call("discussTopicEdit", "boardId", board.getId(), "topicId", first.getId(),
			"topic.name", "first!", "action_attribute_name", "save");
		assertTrue(edited.isEditMode());
		assertEquals("first!", reload(first).getName());
		assertEquals("text", reload(first).getContent());
		assertNotNull(reload(first).getLastEditTime());
		// signInNew starts a new session, so the second user's save is refused and the stored name
		// stays "first!".
		signInNew(false, false);
		assertTrue("another user's topic is not his to edit", ((TopicEdit) call("discussTopicEdit", "boardId", board.getId(),
			"topicId", first.getId(), "topic.name", "mine", "action_attribute_name", "save")).isActionFailed());
		assertEquals("first!", reload(first).getName());

		// A value of 2 puts the topic on the top page. The reply to it is used later to show that
		// deleting a topic removes its replies too.
		Topic pinned = topic(board, "pinned", null);
		pinned.setValue(2);
		genericService.saveOrUpdate(pinned);
		Topic reply = topic(board, "re", pinned);
		// The second user is still signed in, so the delete fails and pinned is still stored.
		TopicList list = call("discussTopicList", "boardId", board.getId(), "topicId", pinned.getId(),
			"action_attribute_name", "delete");
		assertTrue("only the board's masters manage its topics", list.isActionFailed());
		assertNotNull(reload(pinned));
		// Switching back to the author and adding a BoardAdmin row makes the list report admin
		// rights. The posted parentBoardId 7 is read back as a Long.
		signInAgain(user);
		master(board, user);
		list = call("discussTopicList", "boardId", board.getId(), "parentBoardId", 7);
		assertTrue(list.isAdmin());
		assertEquals(Long.valueOf(7), list.getParentBoardId());
		// The top page holds only the value-2 topic, and the all-topics page leaves out the reply
		// re, so replies are not listed on the board.
		assertEquals(Arrays.asList("pinned"), names(list.getTopTopicPage()));
		assertEquals(Arrays.asList("first!", "pinned"), names(list.getAllTopicPage()));

		// revokeTop takes its id from topTopicId, not from topicId. Afterwards the top page is
		// empty.
		list = call("discussTopicList", "boardId", board.getId(), "topTopicId", pinned.getId(),
			"action_attribute_name", "revokeTop");
		assertTrue(list.isActionSuccess());
		assertEquals(0, list.getTopTopicPage().getItemCount());
		// Two topicId values close both topics. Reopening with pinned alone leaves first closed,
		// so open and close act only on the ids posted.
		call("discussTopicList", "boardId", board.getId(), "topicId", first.getId(), "topicId", pinned.getId(),
			"action_attribute_name", "close");
		assertTrue(reload(pinned).getClosed());
		call("discussTopicList", "boardId", board.getId(), "topicId", pinned.getId(), "action_attribute_name", "open");
		assertFalse(reload(pinned).getClosed());
		assertTrue(reload(first).getClosed());

		// Delete with nothing selected puts the noItemSelect text first among the error messages.
		TopicList none = call("discussTopicList", "boardId", board.getId(), "action_attribute_name", "delete");
		assertEquals(none.getString("noItemSelect"), none.getErrorMessages().get(0).getText());
		// A topic from another board is ticked together with pinned. It is left alone while pinned
		// goes, and pinned's reply goes with it.
		Topic foreign = topic(board(unique("o"), null, 0), "foreign", null);
		TopicList deleted = call("discussTopicList", "boardId", board.getId(), "topicId", pinned.getId(),
			"topicId", foreign.getId(), "action_attribute_name", "delete");
		assertNotNull("another board's topic is left", reload(foreign));
		assertTrue(deleted.isActionSuccess());
		assertEquals(Arrays.asList("first!"), names(deleted.getAllTopicPage()));
		assertNull(reload(reply));
	}

	/**
	 * Sorts twelve top topics by name, ascending. Page index 1 is the second page: indexes 0 to 9
	 * fill the first page and t10 and t11 the second, on both lists, while the item count still
	 * gives all 12. The two-digit names keep text order the same as number order.
	 */
	@Test
	public void bothTopicListsShowTenTopicsAPage() {
		signInNew(false, false);
		Board board = board(unique("b"), null, 0);
		for (int i = 0; i < 12; i++) {
			Topic topic = topic(board, String.format("t%02d", i), null);
			topic.setValue(2);
			genericService.saveOrUpdate(topic);
		}
		TopicList list = call("discussTopicList", "boardId", board.getId(), "sortProperty", "name", "ascending", true,
			"topTopicPage.pageIndex", 1, "allTopicPage.pageIndex", 1);
		assertEquals(12, list.getTopTopicPage().getItemCount());
		assertEquals(Arrays.asList("t10", "t11"), names(list.getTopTopicPage()));
		assertEquals(Arrays.asList("t10", "t11"), names(list.getAllTopicPage()));
	}

	/**
	 * Replies are posted from the list's quick form, which uses plain name and content fields.
	 * Only a master may manage them, and the actions act only on topics of the topic's own board.
	 */
	@Test
	public void repliesAreListedPostedAndManagedUnderTheirTopic() {
		User user = signInNew(false, false);
		Board board = board(unique("b"), null, 0);
		Topic topic = topic(board, "question", null);
		Topic old = topic(board, "old", topic);

		ReplyingTopicList quick = call("discussReplyingTopicList", "topicId", topic.getId(), "name", "quick",
			"content", "answer", "action_attribute_name", "save");
		assertTrue(quick.isActionSuccess());
		// The stored reply takes its author from the session and its replyingUser from the
		// answered topic's author, which the fixture sets to "author". Its board comes from the
		// topic, and its publish time becomes the topic's last reply time.
		Topic saved = (Topic) genericService.uniqueResult("from Topic where replyingTopic.id=? and name='quick'", topic.getId());
		assertEquals(user.getAccount(), saved.getAuthorAccount());
		assertEquals("author", saved.getReplyingUser());
		assertEquals(board.getId(), saved.getBoard().getId());
		assertEquals(saved.getPublishTime(), reload(topic).getLastReplyTime());
		assertTrue("only the board's masters act on replies", ((ReplyingTopicList) call("discussReplyingTopicList",
			"topicId", topic.getId(), "deleteTopicId", old.getId(), "action_attribute_name", "delete")).isActionFailed());
		assertNotNull(reload(old));

		// Once the user masters the board, hide reads its id from visiableTopicId and show reads
		// it from invisiableTopicId. A hidden reply still appears on the master's result page.
		master(board, user);
		ReplyingTopicList list = call("discussReplyingTopicList", "topicId", topic.getId(), "visiableTopicId", old.getId(),
			"action_attribute_name", "setTopicInvisible");
		assertFalse(reload(old).getVisible());
		assertEquals(Arrays.asList("old", "quick"), names(list.getResultPage()));
		call("discussReplyingTopicList", "topicId", topic.getId(), "invisiableTopicId", old.getId(),
			"action_attribute_name", "setTopicVisible");
		assertTrue(reload(old).getVisible());
		// top with no reply selected acts on the topic itself and sets its value to 2.
		call("discussReplyingTopicList", "topicId", topic.getId(), "action_attribute_name", "top");
		assertEquals(Integer.valueOf(2), reload(topic).getValue());

		// Unlike the topic list, a delete with no deleteTopicId reports success here.
		assertTrue(((ReplyingTopicList) call("discussReplyingTopicList", "topicId", topic.getId(),
			"action_attribute_name", "delete")).isActionSuccess());
		// Deleting old leaves quick as the only reply.
		list = call("discussReplyingTopicList", "topicId", topic.getId(), "deleteTopicId", old.getId(),
			"action_attribute_name", "delete");
		assertEquals(Arrays.asList("quick"), names(list.getResultPage()));
		Topic foreign = topic(board(unique("o"), null, 0), "foreign", null);
		call("discussReplyingTopicList", "topicId", topic.getId(), "deleteTopicId", foreign.getId(), "action_attribute_name", "delete");
		assertNotNull("another board's topic is left", reload(foreign));
		// An id that matches no topic yields an empty result page.
		assertEquals(0, ((ReplyingTopicList) call("discussReplyingTopicList", "topicId", 999999)).getResultPage().getItemCount());
	}

	/**
	 * Writes a reply and then edits it through ReplyingTopicEdit. replyingTopicId names the thread
	 * and replyToTopicId names the post being answered, which may itself be a reply. The user is a
	 * student, so signInNew also stores a Student row.
	 */
	@Test
	public void aReplyIsWrittenAndEdited() {
		User user = signInNew(false, true);
		Board board = board(unique("b"), null, 0);
		Topic topic = topic(board, "question", null);
		// Naming only the post to answer gives a form with no topic.
		assertNull(((ReplyingTopicEdit) call("discussReplyingTopicEdit", "replyToTopicId", topic.getId())).getTopic());

		// An empty topicId means a new reply. It is filed under replyingTopicId on that topic's
		// board, and the answered post comes back from getReplyToTopic.
		ReplyingTopicEdit written = call("discussReplyingTopicEdit", "replyingTopicId", topic.getId(),
			"replyToTopicId", topic.getId(), "topicId", "", "topic.name", "re", "topic.content", "answer",
			"action_attribute_name", "save");
		assertTrue(written.isActionSuccess());
		assertFalse(written.isEditMode());
		assertEquals("question", written.getReplyToTopic().getName());
		Topic reply = reload(written.getTopic());
		assertEquals(topic.getId(), reply.getReplyingTopic().getId());
		assertEquals(board.getId(), reply.getBoard().getId());
		assertEquals(user.getAccount(), reply.getAuthorAccount());
		assertEquals("author", reply.getReplyingUser());

		// Here the post answered is the reply itself, so getReplyToTopic names re. Only the
		// content is posted, and the edit stamps a last edit time.
		ReplyingTopicEdit edited = call("discussReplyingTopicEdit", "replyingTopicId", topic.getId(),
			"replyToTopicId", reply.getId(), "topicId", reply.getId(), "topic.content", "better",
			"action_attribute_name", "save");
		assertTrue(edited.isEditMode());
		assertEquals("re", edited.getReplyToTopic().getName());
		assertEquals("better", reload(reply).getContent());
		assertNotNull(reload(reply).getLastEditTime());
		// A second user in a new session is refused, and the stored content stays "better".
		signInNew(false, false);
		assertTrue("another user's reply is not his to edit", ((ReplyingTopicEdit) call("discussReplyingTopicEdit",
			"replyingTopicId", topic.getId(), "replyToTopicId", reply.getId(), "topicId", reply.getId(),
			"topic.content", "mine", "action_attribute_name", "save")).isActionFailed());
		assertEquals("better", reload(reply).getContent());
	}
}
