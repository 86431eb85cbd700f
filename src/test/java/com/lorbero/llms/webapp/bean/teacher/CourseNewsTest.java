/*
 * Checks the teacher's course news pages. add posts a save to the edit page for a given course,
 * and the tests read the results back through the list page, genericService and NewsService. The
 * list bean exposes two pages, which titles reads: getResultPage holds the chosen course's news,
 * and getDataPage is expected to hold only published news of the teacher's own courses. The second
 * test posts pass and delete for another teacher's news through this teacher's course and expects
 * it unchanged.
 */
package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.domain.news.NewsContent;
import com.lorbero.llms.service.NewsService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** teacher/CourseNewsList and CourseNewsEdit. */
public class CourseNewsTest extends TeacherTestSupport {

	/**
	 * Model 1 with text content. The create and publish dates are posted as fixed form strings,
	 * and the publish flag is as given.
	 */
	private CourseNewsEdit add(Course c, String title, boolean publish) {
		return call("teacherCourseNewsEdit", "courseId", c.getId(), "news.title", title, "news.model", 1,
			"content", "正文" + title, "news.hasPublish", publish, "createDate", "2026-01-02 03:04:05",
			"publishDate", "2026-01-02 03:04:05", "action_attribute_name", "save");
	}

	/**
	 * ofTheCourse picks getResultPage; otherwise getDataPage is read.
	 */
	private static List<String> titles(CourseNewsList list, boolean ofTheCourse) {
		List<String> titles = new ArrayList<String>();
		for (CourseNews cn : (ofTheCourse ? list.getResultPage() : list.getDataPage()).getPage().getData()) {
			titles.add(cn.getNews().getTitle());
		}
		return titles;
	}

	@Test
	public void newsOfTheCourseIsAddedEditedPublishedReadAndDeleted() {
		CourseNewsEdit first = add(course, "第一周", true);
		assertTrue(first.isActionSuccess());
		assertTrue(first.isEditMode());
		CourseNewsEdit second = add(course, "期中", false);
		// The second news in the course gets sequence 2 and the signed-in teacher as creator.
		// Being unpublished, it keeps none of the posted publishDate.
		assertEquals(Integer.valueOf(2), second.getNews().getSequence());
		assertEquals(teacher.getAccount(), second.getNews().getCreator());
		assertNull("an unpublished item has no publish date", second.getNews().getPublishDate());
		Course other = course(unique("其他"), saveUser(unique("t"), true, false));
		// News in another teacher's course must appear in neither list below.
		add(other, "别的课程", true);

		CourseNewsList list = call("teacherCourseNewsList", "courseId", course.getId(), "sortProperty", "news.sequence",
			"ascending", true);
		assertEquals(course.getName(), list.getCourse().getName());
		assertEquals(java.util.Arrays.asList("第一周", "期中"), titles(list, true));
		assertEquals("published news of the teacher's own courses", java.util.Arrays.asList("第一周"), titles(list, false));
		// publishState 0 keeps only unpublished news, and params.title matches part of a title
		// ("一周" finds "第一周").
		assertEquals(java.util.Arrays.asList("期中"), titles((CourseNewsList) call("teacherCourseNewsList",
			"courseId", course.getId(), "publishState", 0), true));
		assertEquals(java.util.Arrays.asList("第一周"), titles((CourseNewsList) call("teacherCourseNewsList",
			"courseId", course.getId(), "params.title", "一周"), true));

		long a = first.getNewsId(), b = second.getNewsId();
		// pass publishes every selected id: a was already published and b becomes published.
		CourseNewsList passed = call("teacherCourseNewsList", "courseId", course.getId(), "newsId", a, "newsId", b,
			"action_attribute_name", "pass");
		assertTrue(passed.isActionSuccess());
		assertTrue(news(b).isHasPublish());
		// reject unpublishes a and clears its publish date.
		call("teacherCourseNewsList", "courseId", course.getId(), "newsId", a, "action_attribute_name", "reject");
		assertFalse(news(a).isHasPublish());
		assertNull(news(a).getPublishDate());
		CourseNewsList none = call("teacherCourseNewsList", "courseId", course.getId(), "action_attribute_name", "pass");
		assertEquals(none.getString("noItemSelect"), firstMessage(none));

		CourseNewsEdit opened = call("teacherCourseNewsEdit", "courseId", course.getId(), "newsId", b);
		assertEquals("正文期中", opened.getContent());
		// Model 2 with a url: the posted content is not kept, leaving one content row whose text
		// is empty.
		CourseNewsEdit edited = call("teacherCourseNewsEdit", "courseId", course.getId(), "newsId", b,
			"news.title", "期中考试", "news.model", 2, "news.url", "http://example.org/", "content", "不用",
			"news.hasPublish", true, "action_attribute_name", "save");
		assertTrue(edited.isActionSuccess());
		News stored = ((NewsService) context.getBean("newsService")).fetchNews(b);
		assertEquals("期中考试", stored.getTitle());
		assertEquals("http://example.org/", stored.getUrl());
		assertEquals(1, stored.getContentes().size());
		assertEquals("a link item keeps no text", "", ((NewsContent) stored.getContentes().iterator().next()).getContent());
		// The readCount action raises the stored count from 0 to 1.
		CourseNewsEdit read = call("teacherCourseNewsEdit", "courseId", course.getId(), "newsId", b,
			"action_attribute_name", "readCount");
		assertEquals(1, read.getNews().getReadCount());

		CourseNewsList deleted = call("teacherCourseNewsList", "courseId", course.getId(), "newsId", a,
			"action_attribute_name", "delete");
		// Delete is judged by an empty error list rather than isActionSuccess, and the news row
		// itself is gone.
		assertTrue(deleted.getErrorMessages().isEmpty());
		assertNull(news(a));
		assertEquals(java.util.Arrays.asList("期中考试"), titles(deleted, true));
		CourseNewsList nothing = call("teacherCourseNewsList", "courseId", course.getId(), "action_attribute_name", "delete");
		assertEquals(nothing.getString("noItemSelect"), firstMessage(nothing));
	}

	@Test
	public void newsOfAnotherTeachersCourseIsLeftAsItIs() {
		Course other = course(unique("其他"), saveUser(unique("t"), true, false));
		long id = add(other, "别的课程", false).getNewsId();
		call("teacherCourseNewsList", "courseId", course.getId(), "newsId", id, "action_attribute_name", "pass");
		assertFalse(news(id).isHasPublish());
		call("teacherCourseNewsList", "courseId", course.getId(), "newsId", id, "action_attribute_name", "delete");
		assertNotNull(news(id));
	}

	private static News news(long id) {
		return genericService.get(News.class, id);
	}
}
