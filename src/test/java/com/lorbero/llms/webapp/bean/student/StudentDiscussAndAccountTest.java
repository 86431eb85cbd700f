/*
 * Drives the student's discussion pages (topic list and edit, reply list and edit) and the
 * password and user-info pages through their beans, and checks the stored topics and users through
 * the services. The first topic creates the course's board. Edits reach only entries the student
 * wrote, which entries made by othersTopic show. The account tests check the password rules and
 * that a partial save keeps earlier details.
 */
package com.lorbero.llms.webapp.bean.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserBriefIntro;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.service.UserService;

import org.junit.Test;

/** The course's discussion as the student takes part in it, and the student's own account. */
public class StudentDiscussAndAccountTest extends StudentTestSupport {

	/** A topic or reply of another user on the same board. */
	private Topic othersTopic(Topic replyingTopic, Long boardId) {
		// Saved straight through the service with a unique author account, so the signed-in
		// student is not its author; the board is referenced by id only.
		Topic t = new Topic();
		t.setBoard(new Board(boardId));
		t.setReplyingTopic(replyingTopic);
		t.setName("别人的");
		t.setAuthorAccount(unique("other"));
		genericService.saveOrUpdate(t);
		return t;
	}

	private Topic topic(String name) {
		// No topicId is posted, so each call saves a new topic on the course's board.
		TopicEdit edit = call("studentTopicEdit", "topic.name", name, "topic.content", "内容",
			"action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		return edit.getTopic();
	}

	@Test
	public void topicsArePostedOnTheCourseBoardAndEdited() {
		// Before any topic is posted the list page finds no board.
		assertNull(((TopicList) call("studentTopicList")).getBoard());
		Topic first = topic("第一题");
		topic("第二题");
		// Two topics, yet only one link between board and course: the board is made once.
		assertEquals(1, count("from CourseDiscuss where course.id=?", course.getId()));

		TopicList list = call("studentTopicList");
		assertEquals(course.getName(), list.getBoard().getName());
		assertEquals(2, list.getResultPage().getItemCount());
		assertEquals(student.getUser().getAccount(), list.getResultPage().getPage().getData().get(0).getAuthorAccount());

		TopicEdit edit = call("studentTopicEdit", "topicId", first.getId());
		assertTrue(edit.isEditMode());
		edit = call("studentTopicEdit", "topicId", first.getId(), "topic.name", "第一题(改)",
			"action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		assertEquals("第一题(改)", ((DiscussService) context.getBean("discussService")).getTopic(first.getId()).getName());
		// The edit changed the topic in place; the board still holds two topics.
		assertEquals(2, count("from Topic where board.id=?", list.getBoard().getId()));

		// another user's topic is not edited: its id starts a new topic
		Topic others = othersTopic(null, list.getBoard().getId());
		edit = call("studentTopicEdit", "topicId", others.getId(), "topic.name", "改了", "action_attribute_name", "save");
		assertFalse(edit.isEditMode());
		assertEquals("别人的", ((DiscussService) context.getBean("discussService")).getTopic(others.getId()).getName());
	}

	@Test
	public void topicListsComeTenAPageAndTheTopListHoldsOnlyTopTopics() {
		// Eleven topics plus one top topic make 12; the second page holds 2, so ten to a page.
		for (int i = 0; i < 11; i++) {
			topic("题" + i);
		}
		Topic top = topic("精华");
		// Value 2 marks the topic as a top topic, and only that topic appears in the top list.
		top.setValue(2);
		genericService.saveOrUpdate(top);

		TopicList list = call("studentTopicList", "resultPage.pageIndex", 1);
		assertEquals(12, list.getResultPage().getItemCount());
		assertEquals(2, list.getResultPage().getPage().getData().size());
		assertEquals(1, list.getTopTopicPage().getItemCount());
		assertEquals("精华", list.getTopTopicPage().getPage().getData().get(0).getName());
	}

	@Test
	public void repliesAreAddedFromTheListAndTheEditPage() {
		Topic topic = topic("求助");
		// The list page takes name and content; the edit page below takes topic.name and
		// topic.content.
		ReplyingTopicList list = call("studentReplyingTopicList", "topicId", topic.getId(), "name", "回复一",
			"content", "试试递归", "action_attribute_name", "save");
		assertTrue(list.isActionSuccess());
		ReplyingTopicEdit edit = call("studentReplyingTopicEdit", "replyingTopicId", topic.getId(),
			"topic.name", "回复二", "topic.content", "再试迭代", "action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		Topic reply = edit.getTopic();
		assertEquals(student.getUser().getAccount(), reply.getReplyingUser());

		list = call("studentReplyingTopicList", "topicId", topic.getId());
		assertEquals(2, list.getResultPage().getItemCount());
		// Replies are listed oldest first, so the reply made from the list comes first.
		assertEquals("回复一", list.getResultPage().getPage().getData().get(0).getName());
		DiscussService discussService = (DiscussService) context.getBean("discussService");
		// Replying sets the last reply time on the topic replied to.
		assertNotNull(discussService.getTopic(topic.getId()).getLastReplyTime());

		// replyToTopicId loads the reply being answered; the student's own reply id puts the page
		// in edit mode.
		edit = call("studentReplyingTopicEdit", "replyingTopicId", topic.getId(), "topicId", reply.getId(),
			"replyToTopicId", list.getResultPage().getPage().getData().get(0).getId());
		assertTrue(edit.isEditMode());
		assertEquals("回复一", edit.getReplyToTopic().getName());
		edit = call("studentReplyingTopicEdit", "replyingTopicId", topic.getId(), "topicId", reply.getId(),
			"topic.content", "改用栈", "action_attribute_name", "save");
		assertEquals("改用栈", discussService.getTopic(reply.getId()).getContent());
		assertEquals(2, count("from Topic where replyingTopic.id=?", topic.getId()));
		// another user's reply is not edited
		Topic others = othersTopic(topic, topic.getBoard().getId());
		call("studentReplyingTopicEdit", "replyingTopicId", topic.getId(), "topicId", others.getId(),
			"topic.content", "改了", "action_attribute_name", "save");
		// Its content stays null, as othersTopic set none.
		assertNull(discussService.getTopic(others.getId()).getContent());

		// without the topic replied to there is nothing to reply to
		assertNull(((ReplyingTopicEdit) call("studentReplyingTopicEdit")).getTopic());
		// Topic id 0 names no topic.
		assertNull(((ReplyingTopicList) call("studentReplyingTopicList", "topicId", 0)).getTopic());
	}

	@Test
	public void thePasswordChangesOnlyWithTheOldOneAndTwoEqualNewOnes() {
		UserService userService = (UserService) context.getBean("userService");
		String account = student.getUser().getAccount();
		PasswordEdit edit = call("studentPasswordEdit", "oldPw", "wrong", "newPw", "n1", "pwAgain", "n1",
			"action_attribute_name", "save");
		// A wrong old password is reported and nothing is saved.
		assertEquals("原密码错误", firstMessage(edit));
		edit = call("studentPasswordEdit", "oldPw", "secret", "newPw", "n1", "pwAgain", "n2",
			"action_attribute_name", "save");
		assertEquals("两次输入的新密码不一致", firstMessage(edit));
		// A mismatched repeat is also refused, so the password is unchanged.
		assertEquals("secret", userService.getUserByAccount(account).getPassword());

		edit = call("studentPasswordEdit", "oldPw", "secret", "newPw", "n1", "pwAgain", "n1",
			"action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		assertEquals("n1", userService.getUserByAccount(account).getPassword());
	}

	@Test
	public void theStudentEditsOwnDetailsAndIntroduction() {
		UserService userService = (UserService) context.getBean("userService");
		UserInfoEdit edit = call("studentUserInfoEdit", "user.name", "张三", "birthDate", "2001-02-03",
			"user.contact.email", "z@example.com", "userBriefIntro.content", "喜欢算法", "action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		// This save posts only the introduction; the checks below show that it keeps the name and
		// email saved before.
		edit = call("studentUserInfoEdit", "userBriefIntro.content", "喜欢数据结构", "action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());

		User user = userService.getUserById(student.getUser().getId());
		assertEquals("张三", user.getName());
		assertEquals("z@example.com", user.getContact().getEmail());
		// The birth date is read back in the format it was posted in.
		assertEquals("2001-02-03", ((UserInfoEdit) call("studentUserInfoEdit")).getBirthDate());
		UserBriefIntro intro = userService.getUserBriefIntro(user.getId());
		assertEquals("喜欢数据结构", intro.getContent());
	}
}
