/*
 * Tests board maintenance through the request parameters of the board edit form and the two board
 * lists. It covers creating boards with their roles and masters, editing them, listing children by
 * parent and name, and paging and sorting. It also covers deleting, including a refusal when the
 * board still has children.
 */
package com.lorbero.llms.webapp.bean.discuss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.discuss.BoardAdmin;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** discuss/BoardList with BoardEdit, and discuss/CourseBoardList. */
public class BoardsTest extends DiscussTestSupport {

	@Test
	public void boardsAreCreatedEditedListedAndDeleted() {
		String master = signInNew(false, false).getAccount();
		String name = unique("board");
		// Board and parent ids of 0 create a board that later serves as parent. Of the three
		// masters sent, the unknown account and the blank value are dropped, so the board keeps
		// one master and gets one BoardAdmin. Both visible roles are kept in order.
		BoardEdit top = call("discussBoardEdit", "boardId", 0, "parentId", 0, "board.name", name,
			"board.type", 0, "board.publishable", true, "visibleRoles", "ROLE_USER", "visibleRoles", "ROLE_STUDENT",
			"masters", master, "masters", unique("nobody"), "masters", "", "action_attribute_name", "save");
		assertTrue(top.isActionSuccess());
		Long parentId = top.getBoardId();
		Board parent = genericService.get(Board.class, parentId);
		assertEquals(name, parent.getName());
		assertArrayEquals(new String[] {"ROLE_USER", "ROLE_STUDENT"}, parent.getVisibleRoles());
		assertArrayEquals(new String[] {master}, parent.getMasters());
		List<BoardAdmin> admins = ((DiscussService) context.getBean("discussService")).findAdminsByBoardId(parentId);
		assertEquals(1, admins.size());
		assertEquals(master, admins.get(0).getUser().getAccount());

		// Without an action the form is only prepared, with its parent set and edit mode off; the
		// later list shows that this call saved nothing.
		BoardEdit first = call("discussBoardEdit", "parentId", parentId, "board.name", "java", "board.type", 2);
		assertFalse(first.isEditMode());
		assertEquals(parentId, first.getBoard().getParent().getId());
		first = call("discussBoardEdit", "parentId", parentId, "board.name", "java", "board.type", 2,
			"action_attribute_name", "save");
		call("discussBoardEdit", "parentId", parentId, "board.name", "c", "board.type", 0, "action_attribute_name", "save");

		// Editing sends only a name and replyable roles; the type 2 and the parent saved earlier
		// are kept.
		BoardEdit edit = call("discussBoardEdit", "boardId", first.getBoardId(), "board.name", "java ee",
			"replyableRoles", "ROLE_TEACHER", "action_attribute_name", "save");
		assertTrue(edit.isEditMode());
		Board edited = genericService.get(Board.class, first.getBoardId());
		assertEquals("java ee", edited.getName());
		assertEquals(Integer.valueOf(2), edited.getType());
		assertEquals(parentId, edited.getParent().getId());
		assertArrayEquals(new String[] {"ROLE_TEACHER"}, edited.getReplyableRoles());

		BoardList list = call("discussBoardList", "parentId", parentId);
		assertEquals(name, list.getParent().getName());
		// The parent holds the two saved children, c and java ee. A name filter with surrounding
		// spaces still matches java ee, and without a parent the filter finds the top board.
		assertEquals(Arrays.asList("c", "java ee"), names(list.getResultPage()));
		assertEquals(Arrays.asList("java ee"), names(((BoardList) call("discussBoardList", "parentId", parentId,
			"boardName", " java ")).getResultPage()));
		assertEquals(Arrays.asList(name), names(((BoardList) call("discussBoardList", "boardName", name)).getResultPage()));

		// a board that still has children cannot go; the failure is reported and nothing is removed
		BoardList refused = call("discussBoardList", "boardId", parentId, "action_attribute_name", "delete");
		assertTrue(refused.isActionFailed());
		assertFalse(refused.getErrorMessages().isEmpty());
		assertNotNull(genericService.get(Board.class, parentId));

		// The first child on the listed page is deleted together with java ee in one request,
		// leaving the parent with no children.
		Long otherId = ((Board) list.getResultPage().getPage().getData().get(0)).getId();
		BoardList deleted = call("discussBoardList", "parentId", parentId, "boardId", first.getBoardId(),
			"boardId", otherId, "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(0, deleted.getResultPage().getItemCount());
	}

	@Test
	public void theCourseBoardListLeavesOutCourseBoardsAndDeletes() {
		signInNew(true, false);
		// Three children of types 0, 2 and 1; the course board list leaves out type 1.
		Board parent = board(unique("p"), null, 0);
		board("general", parent, 0);
		Board recommended = board("recommended", parent, 2);
		board("course", parent, 1);

		CourseBoardList list = call("discussCourseBoardList", "parentId", parent.getId());
		assertEquals(parent.getName(), list.getParent().getName());
		assertEquals(Arrays.asList("general", "recommended"), names(list.getResultPage()));
		// "gen" matches general by part of its name.
		assertEquals(Arrays.asList("general"), names(((CourseBoardList) call("discussCourseBoardList",
			"parentId", parent.getId(), "boardName", "gen")).getResultPage()));

		CourseBoardList deleted = call("discussCourseBoardList", "parentId", parent.getId(),
			"boardId", recommended.getId(), "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(Arrays.asList("general"), names(deleted.getResultPage()));
	}

	@Test
	public void boardListsShowTenBoardsAPageInTheChosenOrder() {
		signInNew(false, false);
		Board parent = board(unique("p"), null, 0);
		// Boards are made from b11 down to b00, so name order differs from creation order.
		for (int i = 11; i >= 0; i--) {
			board(String.format("b%02d", i), parent, 0);
		}
		// Both list beans must page the same way: page index 1 holds b10 and b11 of 12, and the
		// default first page holds ten starting with b00.
		for (String beanId : new String[] {"discussBoardList", "discussCourseBoardList"}) {
			Object bean = call(beanId, "parentId", parent.getId(), "sortProperty", "name", "ascending", true,
				"resultPage.pageIndex", 1);
			PageNavigator<?> page = bean instanceof BoardList
				? ((BoardList) bean).getResultPage() : ((CourseBoardList) bean).getResultPage();
			assertEquals(12, page.getItemCount());
			assertEquals(beanId, Arrays.asList("b10", "b11"), names(page));

			bean = call(beanId, "parentId", parent.getId(), "sortProperty", "name", "ascending", true);
			page = bean instanceof BoardList ? ((BoardList) bean).getResultPage() : ((CourseBoardList) bean).getResultPage();
			assertEquals(10, page.getPage().getData().size());
			assertEquals("b00", ((Board) page.getPage().getData().get(0)).getName());
		}
	}
}
