/*
 * Tests the manager pages that add and remove a course's students and teachers, and that write,
 * filter, publish and delete course news. Every test except the last signs in a manager and builds
 * its department, course and people through the support helpers. It then drives each page bean
 * through call with alternating parameter names and values, where action_attribute_name picks the
 * action. Results are read back from the returned bean and from the services fetched out of
 * context. The last test runs four threads that bind dates at once, to show each request keeps its
 * own dates.
 */
package com.lorbero.llms.webapp.bean.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.NewsService;
import com.lorbero.llms.webapp.bean.RequestUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** manager/CourseStudentList with CourseStudentAdd, CourseTeacherList with CourseTeacherAdd, CourseNewsList with CourseNewsEdit. */
public class CourseMembersAndNewsTest extends ManagerCourseTestSupport {

	@Test
	public void studentsAreAddedTwiceInOneSessionListedAndRemoved() {
		signInManager();
		Department department = department();
		Course course = course("members");
		Student a = student(department);
		Student b = student(department);
		Student c = student(department);

		CourseStudentAdd add = call("managerCourseStudentAdd", "courseId", course.getId(), "departmentId",
			department.getId());
		// No student is linked to the course yet, so the add page offers all three in the
		// department.
		assertEquals(3, add.getResultPage().getItemCount());
		// the page after a save shows the course's students as they now are and offers only the others
		CourseStudentAdd rest = call("managerCourseStudentAdd", "courseId", course.getId(), "departmentId",
			department.getId(), "studentId", a.getId(), "studentId", b.getId(), "action_attribute_name", "save");
		assertTrue(rest.isActionSuccess());
		assertEquals(2, rest.getStudents().size());
		// After a and b are saved, c is the only student the page still offers.
		assertEquals(c.getId(), rest.getResultPage().getPage().getData().get(0).getId());
		assertEquals(1, rest.getResultPage().getItemCount());
		// A search by a's name finds nothing, because a linked student is no longer offered.
		assertEquals(0, ((CourseStudentAdd) call("managerCourseStudentAdd", "courseId", course.getId(),
			"searchContent", a.getUser().getName())).getResultPage().getItemCount());
		// A second save in the same sign-in adds c, which leaves three linked students and nothing
		// to offer.
		CourseStudentAdd again = call("managerCourseStudentAdd", "courseId", course.getId(), "departmentId",
			department.getId(), "studentId", c.getId(), "action_attribute_name", "save");
		assertEquals(3, again.getStudents().size());
		assertEquals(0, again.getResultPage().getItemCount());

		CourseStudentList list = call("managerCourseStudentList", "courseId", course.getId());
		assertEquals(3, list.getResultPage().getItemCount());
		// Delete without any courseStudentId does nothing and returns the prompt asking the user
		// to pick a record first.
		CourseStudentList none = call("managerCourseStudentList", "courseId", course.getId(),
			"action_attribute_name", "delete");
		assertEquals(Arrays.asList("请先选择要操作的记录"), texts(none));
		// The list holds CourseStudent links, so this id is the link's id, which is later checked
		// as gone through genericService.
		Long linkId = list.getResultPage().getPage().getData().get(0).getId();
		CourseStudentList deleted = call("managerCourseStudentList", "courseId", course.getId(),
			"courseStudentId", linkId, "action_attribute_name", "delete");
		assertTrue(deleted.isActionSuccess());
		assertEquals(2, deleted.getResultPage().getItemCount());
		assertNull(genericService.get(CourseStudent.class, linkId));
	}

	@Test
	public void teachersAreAddedMarkedListedAndRemoved() {
		signInManager();
		Department department = department();
		Course course = course("teachers");
		Teacher a = teacher(department);
		Teacher b = teacher(department);
		Teacher c = teacher(department);
		// a user twice in the course, then another: every teacher after the repeat is still marked
		genericService.saveOrUpdate(new CourseTeacher(a.getUser(), course, 0));
		genericService.saveOrUpdate(new CourseTeacher(a.getUser(), course, 0));
		genericService.saveOrUpdate(new CourseTeacher(b.getUser(), course, 0));

		CourseTeacherAdd add = call("managerCourseTeacherAdd", "courseId", course.getId(), "departmentId",
			department.getId());
		// None of the three teachers is filtered out of the add page, even though a and b already
		// teach the course.
		assertEquals(3, add.getResultPage().getItemCount());
		// The map is keyed by user id, so a's two links give one key: a and b make 2, and c is
		// absent.
		assertEquals(2, add.getMap().size());
		assertTrue(add.getMap().containsKey(b.getUser().getId()));
		assertFalse(add.getMap().containsKey(c.getUser().getId()));

		// The courseTeacherId parameter carries the user id of the teacher to add, not a link id.
		CourseTeacherAdd saved = call("managerCourseTeacherAdd", "courseId", course.getId(), "courseTeacherId",
			c.getUser().getId(), "action_attribute_name", "save");
		assertTrue(saved.isActionSuccess());
		CourseService courseService = (CourseService) context.getBean("courseService");
		assertEquals(1, courseService.findCoursesByTeacherUID(c.getUser().getId()).size());

		CourseTeacherList list = call("managerCourseTeacherList", "courseId", course.getId());
		// Four links: a twice, b once and c's new one.
		assertEquals(4, list.getResultPage().getItemCount());
		// c's new link comes first in the list, so the first row's id is the one deleted below.
		assertEquals(c.getUser().getId(), list.getResultPage().getPage().getData().get(0).getUser().getId());
		CourseTeacherList none = call("managerCourseTeacherList", "courseId", course.getId(),
			"action_attribute_name", "delete");
		assertEquals(Arrays.asList("请先选择要操作的记录"), texts(none));
		Long linkId = list.getResultPage().getPage().getData().get(0).getId();
		assertTrue(((CourseTeacherList) call("managerCourseTeacherList", "courseId", course.getId(),
			"courseTeacherId", linkId, "action_attribute_name", "delete")).isActionSuccess());
		// Removing c's only link leaves c teaching no course at all.
		assertEquals(0, courseService.findCoursesByTeacherUID(c.getUser().getId()).size());
	}

	@Test
	public void courseNewsIsWrittenEditedReadPublishedAndDeleted() {
		User manager = signInManager();
		Course course = course(unique("news course"));
		// A model 1 item with content, saved as published with an explicit publish date.
		CourseNewsEdit first = call("managerCourseNewsEdit", "courseId", course.getId(), "news.title", "opening",
			"news.model", 1, "content", "welcome", "news.hasPublish", true, "createDate", "2026-03-01 08:00:00",
			"publishDate", "2026-03-02 08:00:00", "action_attribute_name", "save");
		assertTrue(first.isActionSuccess());
		// A model 2 item carries a url; its content "dropped" is stored as an empty string, and
		// being unpublished it gets no publish date.
		CourseNewsEdit second = call("managerCourseNewsEdit", "courseId", course.getId(), "news.title", "link",
			"news.model", 2, "news.url", "http://example.org/", "content", "dropped", "news.hasPublish", false,
			"createDate", "2026-03-05 08:00:00", "publishDate", "2026-03-05 09:00:00", "action_attribute_name", "save");
		NewsService newsService = (NewsService) context.getBean("newsService");
		// The creator is the signed-in manager's account, and items get sequence numbers 1 and 2
		// in the order they were saved.
		News opening = newsService.fetchNews(first.getNewsId());
		assertEquals(manager.getAccount(), opening.getCreator());
		assertEquals(Integer.valueOf(1), opening.getSequence());
		assertEquals("welcome", opening.getContentes().iterator().next().getContent());
		News link = newsService.fetchNews(second.getNewsId());
		assertEquals(Integer.valueOf(2), link.getSequence());
		assertNull(link.getPublishDate());
		assertEquals("", link.getContentes().iterator().next().getContent());

		// Without an action, a newsId opens the page in edit mode with the stored content loaded.
		CourseNewsEdit edit = call("managerCourseNewsEdit", "courseId", course.getId(), "newsId", opening.getId());
		assertTrue(edit.isEditMode());
		assertEquals("welcome", edit.getContent());
		// Saving with a newsId updates that item in place: the title changes and it still has
		// exactly one content record.
		call("managerCourseNewsEdit", "courseId", course.getId(), "newsId", opening.getId(), "news.title", "opening!",
			"content", "welcome all", "news.hasPublish", true, "action_attribute_name", "save");
		opening = newsService.fetchNews(opening.getId());
		assertEquals("opening!", opening.getTitle());
		assertEquals(1, opening.getContentes().size());
		assertEquals("welcome all", opening.getContentes().iterator().next().getContent());
		// readCount needs only the newsId; one call raises the count from 0 to 1, on the bean and
		// in storage.
		CourseNewsEdit read = call("managerCourseNewsEdit", "newsId", opening.getId(), "action_attribute_name", "readCount");
		assertEquals(1, read.getNews().getReadCount());
		assertEquals(1, newsService.getNewsById(opening.getId()).getReadCount());

		String name = course.getName();
		// publishState 1 finds only the published opening item, so this list's first row is the
		// link deleted further down.
		CourseNewsList list = call("managerCourseNewsList", "courseName", name, "publishState", 1);
		assertEquals(1, list.getResultPage().getItemCount());
		// Both end days count: items created on 2026-03-01 and on 2026-03-05 both fall in the
		// range, giving 2.
		assertEquals(2, ((CourseNewsList) call("managerCourseNewsList", "courseName", name, "createBeginDate",
			"2026-03-01", "createEndDate", "2026-03-05")).getResultPage().getItemCount());
		assertEquals(1, ((CourseNewsList) call("managerCourseNewsList", "courseName", name, "params.title", "link"))
			.getResultPage().getItemCount());

		// pass takes several newsId values: the unpublished link becomes published, and the
		// already published opening keeps its publish date.
		assertTrue(((CourseNewsList) call("managerCourseNewsList", "newsId", link.getId(), "newsId", opening.getId(),
			"action_attribute_name", "pass")).isActionSuccess());
		assertTrue(newsService.getNewsById(link.getId()).isHasPublish());
		assertEquals(opening.getPublishDate(), newsService.getNewsById(opening.getId()).getPublishDate());
		// reject clears both the published flag and the publish date.
		call("managerCourseNewsList", "newsId", opening.getId(), "action_attribute_name", "reject");
		assertFalse(newsService.getNewsById(opening.getId()).isHasPublish());
		assertNull(newsService.getNewsById(opening.getId()).getPublishDate());
		assertEquals(Arrays.asList("请先选择要操作的记录"), texts(call("managerCourseNewsList", "action_attribute_name", "reject")));

		// deleting a course's news item removes its course link and its content with it
		Long linkId = ((CourseNews) list.getResultPage().getPage().getData().get(0)).getId();
		CourseNewsList deleted = call("managerCourseNewsList", "courseName", name, "newsId", opening.getId(),
			"action_attribute_name", "delete");
		assertTrue(deleted.getErrorMessages().isEmpty());
		// Only the link item is left under the course name.
		assertEquals(1, deleted.getResultPage().getItemCount());
		assertNull(newsService.getNewsById(opening.getId()));
		assertNull(genericService.get(CourseNews.class, linkId));
		// an item deleted meanwhile leaves the rest of the selection to be rejected
		assertTrue(((CourseNewsList) call("managerCourseNewsList", "newsId", opening.getId(), "newsId", link.getId(),
			"action_attribute_name", "reject")).isActionSuccess());
		assertFalse(newsService.getNewsById(link.getId()).isHasPublish());
	}

	@Test
	public void datesOfConcurrentRequestsStayTheirOwn() throws Exception {
		// Mismatches and exceptions from all four threads land here, so the list must be
		// synchronized.
		final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Thread t covers day numbers t*1000 to t*1000+999, so no two threads build the same
			// date.
			final int first = t * 1000;
			threads[t] = new Thread() {
				public void run() {
					for (int day = first; day < first + 1000; day++) {
						// Months of 28 days and years of 336 days keep every date valid; day 1000
						// gives year 2000+2, month 1+35%12=12 and day 1+20=21, which is
						// 2002-12-21.
						String date = String.format("%04d-%02d-%02d", 2000 + day / 336, 1 + day / 28 % 12, 1 + day % 28);
						MockHttpServletRequest request = new MockHttpServletRequest();
						request.addParameter("createBeginDate", date);
						request.addParameter("deadline", date);
						try {
							// the news list's search date as its page shows it, and a date RequestUtils binds
							CourseNewsList list = (CourseNewsList) context.getBean("managerCourseNewsList");
							list.initial(request, new MockHttpServletResponse());
							list.populate();
							SchoolworkAssign work = new SchoolworkAssign();
							RequestUtils.populate(work, request);
							// The search date must come back as typed, and the bound deadline must
							// format to the same day.
							if (!date.equals(list.getCreateBeginDate())
									|| !date.equals(new SimpleDateFormat("yyyy-MM-dd").format(work.getDeadline()))) {
								wrong.add(date);
							}
						} catch (RuntimeException e) {
							wrong.add(date + " " + e);
						}
					}
				}
			};
			threads[t].start();
		}
		// All threads must finish before the shared list is checked.
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(new ArrayList<String>(), wrong);
	}
}
