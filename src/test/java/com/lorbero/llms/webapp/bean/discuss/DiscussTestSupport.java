package com.lorbero.llms.webapp.bean.discuss;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.BoardAdmin;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Fixture of the discussion tests: boards and topics stored directly, pages driven as their JSPs do. */
public abstract class DiscussTestSupport extends TestSupport {

	/** Signs a new user in, in a new session; a student or teacher gets the school record too. */
	protected User signInNew(boolean teacher, boolean student) {
		setUpRequest();
		User user = saveUser(unique(student ? "s" : teacher ? "t" : "u"), teacher, student);
		if (student) {
			Student s = new Student();
			s.setUser(user);
			s.setStudentId(user.getAccount());
			genericService.saveOrUpdate(s);
		}
		if (teacher) {
			Teacher t = new Teacher();
			t.setUser(user);
			t.setTeacherId(user.getAccount());
			genericService.saveOrUpdate(t);
		}
		signIn(user);
		return user;
	}

	/** Signs a user in again, in a new session. */
	protected void signInAgain(User user) {
		setUpRequest();
		signIn(user);
	}

	/** Makes the user a master of the board. */
	protected void master(Board board, User user) {
		BoardAdmin admin = new BoardAdmin();
		admin.setBoard(board);
		admin.setUser(user);
		genericService.saveOrUpdate(admin);
	}

	protected Topic topic(Board board, String name, Topic replyingTopic) {
		Topic topic = new Topic();
		topic.setBoard(board);
		topic.setName(name);
		topic.setAuthorAccount("author");
		topic.setReplyingTopic(replyingTopic);
		topic.setPublishTime(new Timestamp(System.currentTimeMillis()));
		topic.setLastReplyTime(topic.getPublishTime());
		genericService.saveOrUpdate(topic);
		return topic;
	}

	protected Topic reload(Topic topic) {
		return genericService.get(Topic.class, topic.getId());
	}

	/** The names on the navigator's current page, sorted. */
	protected static List<String> names(PageNavigator<?> navigator) {
		List<String> names = new ArrayList<String>();
		for (Object item : navigator.getPage().getData()) {
			names.add(item instanceof Board ? ((Board) item).getName() : ((Topic) item).getName());
		}
		Collections.sort(names);
		return names;
	}
}
