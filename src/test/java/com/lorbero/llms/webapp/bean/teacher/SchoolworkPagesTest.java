/*
 * Drives the teacher's schoolwork library pages through post and upload, with a new teacher and
 * course set up before each test. Categories, schoolworks and attachments are created through the
 * pages, then checked on the returned beans and through CourseService and FileService. Attachments
 * come from uploads or from copies of files in the teacher's own file root. They end up in a
 * folder recorded as the schoolwork's SchoolworkFileRoot. The last two tests check that another
 * teacher's items are untouched and that the attachment page shows files and attachments ten at a
 * time.
 */
package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkAttach;
import com.lorbero.llms.domain.course.SchoolworkCategory;
import com.lorbero.llms.domain.course.SchoolworkFileRoot;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.UserService;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** The teacher's schoolwork library: categories, schoolworks and their attachments. */
public class SchoolworkPagesTest extends SchoolworkTestSupport {

	/**
	 * Runs before each test with no emails, so each test starts with a new teacher and course and
	 * no students.
	 */
	@Before
	public void teacher() {
		teacherWithCourse();
	}

	/**
	 * schoolworkId 0 asks the edit page for a new schoolwork. The error text is the assertion
	 * message, so a failed save shows why. The stored schoolwork is then looked up by the id the
	 * page assigned.
	 */
	private Schoolwork schoolwork(String name, String categoryId) {
		SchoolworkEdit edit = post("teacherSchoolworkEdit", "schoolworkId", "0", "schoolwork.name", name,
			"schoolwork.description", "do it", "schoolworkCategoryId", categoryId, "action_attribute_name", "save");
		assertTrue(text(edit), edit.isActionSuccess());
		return courseService().getSchoolworkById(edit.getSchoolworkId());
	}

	/**
	 * Maps schoolworks and categories to their names and anything else to its attachment's file
	 * name, so one helper serves all three list pages. Any other item type fails the cast.
	 */
	private List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(item instanceof Schoolwork ? ((Schoolwork) item).getName()
				: item instanceof SchoolworkCategory ? ((SchoolworkCategory) item).getName()
				: ((SchoolworkAttach) item).getFileInfo().getName());
		}
		return names;
	}

	@Test
	public void categoriesAreListedSearchedRenamedAndDeleted() {
		SchoolworkCategoryEdit edit = post("teacherSchoolworkCategoryEdit", "schoolworkCategory.name", "练习",
			"action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		Integer first = edit.getSchoolworkCategoryId();
		post("teacherSchoolworkCategoryEdit", "schoolworkCategory.name", "实验", "action_attribute_name", "save");
		// Saving with an existing category id renames it instead of creating one, so the list
		// below holds two categories, not three.
		edit = post("teacherSchoolworkCategoryEdit", "schoolworkCategoryId", "" + first,
			"schoolworkCategory.name", "课后练习", "action_attribute_name", "save");
		assertTrue(edit.isEditMode());
		assertEquals("课后练习", courseService().getSchoolworkCategoryById(first).getName());

		SchoolworkCategoryList list = post("teacherSchoolworkCategoryList", "sortProperty", "name", "ascending", "true");
		assertEquals(2, list.getPage().getItemCount());
		// schoolworkCategoryName narrows the list to the matching category.
		list = post("teacherSchoolworkCategoryList", "schoolworkCategoryName", "实验");
		assertEquals("[实验]", names(list.getPage().getPage().getData()).toString());

		list = post("teacherSchoolworkCategoryList", "action_attribute_name", "delete");
		// One error line, the no-selection message, followed by the newline that text adds.
		assertEquals("请先选择要操作的记录\n", text(list));
		// A schoolwork is placed in the category before the category is deleted, to see what
		// becomes of it.
		Schoolwork work = schoolwork("链表", "" + first);
		list = post("teacherSchoolworkCategoryList", "schoolworkCategoryId", "" + first, "action_attribute_name", "delete");
		assertTrue(list.isActionSuccess());
		assertEquals("[实验]", names(list.getPage().getPage().getData()).toString());
		// the category's schoolworks stay, without a category
		assertNull(courseService().getSchoolworkById(work.getId()).getCategory());
	}

	@Test
	public void schoolworksAreSavedWithACategoryANewOneOrNone() {
		SchoolworkCategoryEdit categoryEdit = post("teacherSchoolworkCategoryEdit", "schoolworkCategory.name", "作业",
			"action_attribute_name", "save");
		Schoolwork withCategory = schoolwork("链表", "" + categoryEdit.getSchoolworkCategoryId());
		assertEquals("作业", withCategory.getCategory().getName());
		assertEquals(teacher.getId(), withCategory.getOwner().getId());
		// "--" (0) leaves the schoolwork without a category
		Schoolwork without = schoolwork("树", "0");
		assertNull(without.getCategory());

		// createNew with a name creates a category and assigns it even though the posted category
		// id is 0. The teacher then owns two categories.
		SchoolworkEdit edit = post("teacherSchoolworkEdit", "schoolworkId", "" + without.getId(),
			"schoolwork.name", "二叉树", "schoolworkCategoryId", "0", "createNew", "true",
			"schoolworkCategoryName", "新分类", "action_attribute_name", "save");
		assertTrue(edit.isEditMode() && edit.isActionSuccess());
		assertEquals("新分类", courseService().getSchoolworkById(without.getId()).getCategory().getName());
		assertEquals(2, courseService().findSchoolworkCategoriesByOwnerId(teacher.getId()).size());

		SchoolworkList list = post("teacherSchoolworkList", "sortProperty", "name", "ascending", "true");
		assertEquals("[二叉树, 链表]", names(list.getPage().getPage().getData()).toString());
		assertEquals(1, ((SchoolworkList) post("teacherSchoolworkList", "schoolworkName", "链表")).getPage().getItemCount());
	}

	@Test
	public void uploadsGoToTheSchoolworksOwnFolderWithTheirPurpose() throws Exception {
		Schoolwork other = schoolwork("其他", "0");
		Schoolwork work = schoolwork("链表", "0");
		// a file root whose id is this schoolwork's id but which belongs to another schoolwork
		if (courseService().getSchoolworkFileRoot(work.getId()) == null) {
			new JdbcTemplate((DataSource) context.getBean("dataSource")).update(
				"insert into t_schoolwork_file_root (id, schoolwork_id) values (?, ?)",
				new Object[] {work.getId(), other.getId()});
		}
		// No query parameters; the fields travel in the body, and attachPurpose 1 marks this file
		// as the keys.
		UploadSchoolworkAttach upload = upload("teacherUploadSchoolworkAttach", new String[0], "keys.txt", "答案".getBytes("UTF-8"),
			"schoolworkId", "" + work.getId(), "attachPurpose", "1", "description", "参考", "action_attribute_name", "save");
		assertTrue(text(upload), upload.isActionSuccess());
		// No attachPurpose is sent, so 0 is expected below. The filename field names the stored
		// file 题目.txt instead of task.txt.
		upload("teacherUploadSchoolworkAttach", new String[0], "task.txt", "题目".getBytes("UTF-8"), "schoolworkId", "" + work.getId(),
			"filename", "题目.txt", "action_attribute_name", "save");

		SchoolworkFileRoot root = courseService().getSchoolworkFileRootByWorkId(work.getId());
		assertNotNull(root);
		SchoolworkAttachList list = post("teacherSchoolworkAttachList", "schoolworkId", "" + work.getId(),
			"sortProperty", "fileInfo.name", "ascending", "true");
		assertEquals("[keys.txt, 题目.txt]", names(list.getPage().getPage().getData()).toString());
		for (SchoolworkAttach attach : list.getPage().getPage().getData()) {
			// Every attachment's file sits directly in the folder of work's own file root.
			assertEquals(root.getFileInfo().getId(), attach.getFileInfo().getParent().getId());
			assertEquals(attach.getFileInfo().getName().equals("keys.txt") ? 1 : 0, (int) attach.getAttachPurpose());
		}
		// the search goes by the attachment's file name
		list = post("teacherSchoolworkAttachList", "schoolworkId", "" + work.getId(), "schoolworkAttachName", "keys.txt");
		assertEquals("[keys.txt]", names(list.getPage().getPage().getData()).toString());

		list = post("teacherSchoolworkAttachList", "schoolworkId", "" + work.getId(), "action_attribute_name", "delete");
		assertEquals("请先选择要操作的记录\n", text(list));
		// Deletes the first attachment of the unfiltered list, leaving 1.
		list = post("teacherSchoolworkAttachList", "schoolworkId", "" + work.getId(), "schoolworkAttachId",
			"" + list.getPage().getPage().getData().get(0).getId(), "action_attribute_name", "delete");
		assertEquals(1, list.getPage().getItemCount());

		// a schoolwork with a file folder can still be deleted, with its attachments
		SchoolworkList works = post("teacherSchoolworkList", "schoolworkId", "" + work.getId(), "action_attribute_name", "delete");
		assertTrue(text(works), works.isActionSuccess());
		// The schoolwork, its file root and its attachments are all gone.
		assertNull(courseService().getSchoolworkById(work.getId()));
		assertNull(courseService().getSchoolworkFileRootByWorkId(work.getId()));
		assertTrue(courseService().findSchoolworkAttachsByWorkId(work.getId()).isEmpty());
	}

	@Test
	public void attachmentsAreCopiedFromTheTeachersFiles() throws Exception {
		Schoolwork work = schoolwork("链表", "0");
		UserService userService = (UserService) context.getBean("userService");
		// Files are placed in the teacher's own file root. online is then flagged as edited
		// online.
		FileInfo home = userService.saveUserFileRoot(teacher.getAccount()).getFileRoot();
		FileInfo task = file(home, "task.txt", "题目");
		FileInfo keys = file(home, "keys.txt", "答案");
		FileInfo online = file(home, "online.txt", "在线");
		online.setEditOnlineFlag(1);
		fileService().saveOrUpdateFileInfo(online);

		SchoolworkAttachEdit edit = post("teacherSchoolworkAttachEdit", "schoolworkId", "" + work.getId());
		// The page opens on the teacher's file root and offers 2 of the 3 files.
		assertEquals(home.getId(), edit.getFileInfoId());
		// files edited online are not offered
		assertEquals(2, edit.getFileInfoPage().getItemCount());

		// addAsTaskAttach and addAsKeysAttach copy the chosen file as purpose 0 and 1
		// respectively.
		edit = post("teacherSchoolworkAttachEdit", "schoolworkId", "" + work.getId(), "fileId", "" + task.getId(),
			"action_attribute_name", "addAsTaskAttach");
		assertTrue(edit.isActionSuccess());
		edit = post("teacherSchoolworkAttachEdit", "schoolworkId", "" + work.getId(), "fileId", "" + keys.getId(),
			"action_attribute_name", "addAsKeysAttach");
		List<SchoolworkAttach> attachs = edit.getAttachPage().getPage().getData();
		assertEquals(2, attachs.size());
		FileInfo folder = courseService().getSchoolworkFileRootByWorkId(work.getId()).getFileInfo();
		for (SchoolworkAttach attach : attachs) {
			boolean isKeys = attach.getFileInfo().getName().equals("keys.txt");
			assertEquals(isKeys ? 1 : 0, (int) attach.getAttachPurpose());
			// a copy in the schoolwork's folder; the teacher's own file stays
			assertEquals(folder.getId(), attach.getFileInfo().getParent().getId());
			assertFalse(attach.getFileInfo().getId().equals(isKeys ? keys.getId() : task.getId()));
		}
		assertNotNull(fileService().getFileInfo(task.getId()));

		// Remove with nothing selected gives the no-selection message. Removing an attachment also
		// deletes its copied file.
		edit = post("teacherSchoolworkAttachEdit", "schoolworkId", "" + work.getId(), "action_attribute_name", "remove");
		assertEquals("请先选择要操作的记录\n", text(edit));
		edit = post("teacherSchoolworkAttachEdit", "schoolworkId", "" + work.getId(), "schoolworkAttachId",
			"" + attachs.get(0).getId(), "action_attribute_name", "remove");
		assertEquals(1, edit.getAttachPage().getItemCount());
		assertNull(fileService().getFileInfo(attachs.get(0).getFileInfo().getId()));
	}

	@Test
	public void anotherTeachersCategorySchoolworkAndAttachmentsAreLeftAsTheyAre() throws Exception {
		// Another user's category, schoolwork and attachment are saved directly through the
		// services, with the attachment's file at the file root (null folder).
		User other = saveUser(unique("t"), true, false);
		SchoolworkCategory category = new SchoolworkCategory();
		category.setName("他的分类");
		category.setOwner(other);
		courseService().saveOrUpdateSchoolworkCategory(category);
		Schoolwork work = new Schoolwork();
		work.setName("他的作业");
		work.setOwner(other);
		courseService().saveOrUpdateSchoolwork(work);
		SchoolworkAttach attach = new SchoolworkAttach();
		attach.setSchoolwork(work);
		attach.setFileInfo(file(null, "his.txt", "他的"));
		courseService().saveOrUpdateSchoolworkAttach(attach);

		SchoolworkCategoryEdit categoryEdit = post("teacherSchoolworkCategoryEdit", "schoolworkCategoryId",
			"" + category.getId(), "schoolworkCategory.name", "改名", "action_attribute_name", "save");
		// Saving another owner's category fails with a message starting 记录不存在, and the name stays
		// as it was.
		assertTrue(text(categoryEdit), text(categoryEdit).startsWith("记录不存在"));
		assertEquals("他的分类", courseService().getSchoolworkCategoryById(category.getId()).getName());
		SchoolworkEdit edit = post("teacherSchoolworkEdit", "schoolworkId", "" + work.getId(), "schoolwork.name", "改名",
			"schoolworkCategoryId", "0", "action_attribute_name", "save");
		assertTrue(text(edit), text(edit).startsWith("记录不存在"));
		assertEquals("他的作业", courseService().getSchoolworkById(work.getId()).getName());

		// Both the list's delete and the edit page's remove are tried, and the attachment must
		// survive both.
		String attachId = "" + attach.getId();
		post("teacherSchoolworkAttachList", "schoolworkId", "" + work.getId(), "schoolworkAttachId", attachId,
			"action_attribute_name", "delete");
		post("teacherSchoolworkAttachEdit", "schoolworkId", "" + work.getId(), "schoolworkAttachId", attachId,
			"action_attribute_name", "remove");
		assertNotNull(courseService().getSchoolworkAttachById(attach.getId()));
	}

	@Test
	public void theFilesAndTheAttachmentsOfTheAttachmentPageShowTenAtATime() throws Exception {
		Schoolwork work = schoolwork("链表", "0");
		FileInfo home = ((UserService) context.getBean("userService")).saveUserFileRoot(teacher.getAccount()).getFileRoot();
		List<String> params = new ArrayList<String>();
		// Eleven files in the teacher's root, each posted as a repeated fileId, so one request
		// adds eleven task attachments.
		for (int i = 0; i < 11; i++) {
			params.add("fileId");
			params.add("" + file(home, "f" + i + ".txt", "题目").getId());
		}
		params.addAll(java.util.Arrays.asList("schoolworkId", "" + work.getId(), "action_attribute_name", "addAsTaskAttach"));
		SchoolworkAttachEdit edit = post("teacherSchoolworkAttachEdit", params.toArray(new String[0]));
		// Both lists show 10 of 11. The next request moves each list to page index 1 through its
		// own parameter, leaving one item on each.
		assertEquals(10, edit.getFileInfoPage().getPage().getData().size());
		assertEquals(10, edit.getAttachPage().getPage().getData().size());
		edit = post("teacherSchoolworkAttachEdit", "schoolworkId", "" + work.getId(), "fileInfoPage.pageIndex", "1",
			"attachPage.pageIndex", "1");
		assertEquals(1, edit.getFileInfoPage().getPage().getData().size());
		assertEquals(1, edit.getAttachPage().getPage().getData().size());
	}
}
