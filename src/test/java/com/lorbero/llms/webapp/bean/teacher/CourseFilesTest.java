/*
 * Tests the teacher's course file pages: the folder tree, folder editing, the file list, upload,
 * the file info page, search, move, online editing and links. Before each test a new teacher with
 * a new course signs in and opens the tree, and the course's resource folder id is kept in
 * resources; tests that need a second course sign in another teacher and reset it. post takes the
 * bean name, the action or null, then name-value pairs, while uploads are set up with nextRequest
 * and multipart before page is called. The upload and url helpers return the FileInfo they made,
 * and names turns file lists into strings so whole lists can be compared at once.
 */
package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.webapp.bean.resource.FilesTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The course file pages of a teacher with a course, driven as their JSPs drive them. */
public class CourseFilesTest extends FilesTestSupport {

	/**
	 * Id of the current course's resource folder, or null when the signed-in teacher has no
	 * course.
	 */
	private Long resources;

	@Before
	public void teacherWithCourse() {
		resources = newTeacher(true);
	}

	/** A new session of a new teacher, with a course or not: the course's resource folder id. */
	private Long newTeacher(boolean withCourse) {
		signInTeacher(withCourse);
		CourseFileTree tree = page("teacherCourseFileTree");
		return tree.getResourceRoot() == null ? null : tree.getResourceRoot().getFileRoot().getId();
	}

	/** A new teacher signed in, in a new session, with a new course or none, who has opened no page yet. */
	private void signInTeacher(boolean withCourse) {
		User teacher = signInNew("tf", true);
		if (withCourse) {
			Course course = new Course();
			course.setName(unique("课程"));
			genericService.saveOrUpdate(course);
			genericService.saveOrUpdate(new CourseTeacher(teacher, course, 1));
		}
	}

	/**
	 * The upload bean does not hand back the file, so the child with the largest id is taken as
	 * the one just made; the result is null if the folder has no children.
	 */
	private FileInfo upload(Long parentId, String fileName, byte[] data, String name) throws Exception {
		nextRequest();
		multipart(fileName, "text/plain", data, "parentId", "" + parentId, "filename", name,
			"description", "课件", "action_attribute_name", "save");
		UploadCourseResourceFile bean = page("teacherUploadCourseResourceFile");
		assertTrue(bean.isActionSuccess());
		FileInfo newest = null;
		for (FileInfo child : fileService().findFileInfoByParentId(parentId)) {
			newest = newest == null || child.getId() > newest.getId() ? child : newest;
		}
		return newest;
	}

	private FileInfo url(Long parentId, String name) {
		EditUrl bean = post("teacherEditUrl", "save", "parentId", "" + parentId, "fileInfo.name", name,
			"fileInfo.relativePath", "http://example.com/" + name);
		assertTrue(bean.isActionSuccess());
		return bean.getFileInfo();
	}

	private List<String> names(List<FileInfo> infos) {
		List<String> names = new ArrayList<String>();
		for (FileInfo info : infos) {
			names.add(info.getName());
		}
		return names;
	}

	@Test
	public void treeShowsTheCourseFoldersAndNeedsACourse() {
		FileInfo notes = folder("teacherFolderEdit", resources, "讲义");
		folder("teacherFolderEdit", notes.getId(), "第一章");
		nextRequest();
		CourseFileTree tree = page("teacherCourseFileTree");
		assertEquals(resources, tree.getResourceRoot().getFileRoot().getId());
		// The tree maps each folder id to its child folders, so the resource root lists only 讲义
		// and 讲义 lists only 第一章.
		assertEquals("[讲义]", names(tree.getResourceMapTree().get(resources)).toString());
		assertEquals("[第一章]", names(tree.getResourceMapTree().get(notes.getId())).toString());

		assertNull(newTeacher(false));
	}

	@Test
	public void folderEditAndFileListSortPageAndDelete() throws Exception {
		FileInfo notes = folder("teacherFolderEdit", resources, "讲义");
		// A second folder with the same name in the same parent is saved as "Copy of 讲义".
		FolderEdit duplicate = post("teacherFolderEdit", "save", "parentId", "" + resources, "fileInfo.name", "讲义");
		assertEquals("Copy of 讲义", duplicate.getFileInfo().getName());
		// An unknown parent id makes the save fail.
		FolderEdit noParent = post("teacherFolderEdit", "save", "parentId", "999999999", "fileInfo.name", "x");
		assertTrue(noParent.isActionFailed());
		// Posting fileInfoId instead of parentId renames the existing folder.
		FolderEdit rename = post("teacherFolderEdit", "save", "fileInfoId", "" + notes.getId(), "fileInfo.name", "课件");
		assertTrue(rename.isActionSuccess());
		assertEquals("课件", fileService().getFileInfo(notes.getId()).getName());

		FileList top = post("teacherFileList", null, "fileInfoId", "" + resources, "sortProperty", "name",
			"ascending", "true");
		assertTrue(top.isResourceFolder());
		// "Copy of 讲义" sorts first, because the Latin C comes before the CJK 课.
		assertEquals("[Copy of 讲义, 课件]", names(top.getPage().getPage().getData()).toString());

		// The eleven links u10 to u20 sort by name with u20 last, so page 1, the second page of
		// 10, holds only u20.
		for (int i = 10; i < 21; i++) {
			url(notes.getId(), "u" + i);
		}
		FileList second = post("teacherFileList", null, "fileInfoId", "" + notes.getId(), "sortProperty", "name",
			"ascending", "true", "page.pageIndex", "1");
		assertFalse(second.isResourceFolder());
		assertEquals("[u20]", names(second.getPage().getPage().getData()).toString());

		FileList deleted = post("teacherFileList", "delete", "fileInfoId", "" + resources,
			"fileId", "" + notes.getId(), "fileId", "" + duplicate.getFileInfo().getId());
		assertTrue(deleted.isActionSuccess());
		assertEquals(0, deleted.getPage().getItemCount());
		// No path is left under the resource folder, so the links inside 讲义 were deleted along
		// with it.
		assertTrue(fileService().findFileInfoPathStartWith(fileService().getFileInfo(resources).getPath() + "/", false).isEmpty());
	}

	@Test
	public void uploadAndFileInfoPage() throws Exception {
		byte[] data = "第一章".getBytes("UTF-8");
		FileInfo chapter = upload(resources, "ch1.txt", data, "第一章");
		assertArrayEquals(data, physical(chapter));
		FileInfoPageBean info = post("teacherFileInfoPageBean", null, "fileInfoId", "" + chapter.getId());
		assertEquals("第一章", info.getFileInfo().getName());
		assertEquals("txt", info.getFileInfo().getExtension());
		// The size is the byte count: the three characters of 第一章 take 9 bytes in UTF-8.
		assertEquals(Long.valueOf(data.length), info.getFileInfo().getSize());
		assertEquals("课件", info.getFileInfo().getDescription());
		assertNull(((FileInfoPageBean) post("teacherFileInfoPageBean", null, "fileInfoId", "0")).getFileInfo());

		nextRequest();
		// No parentId is posted, so the upload fails and no file is written.
		multipart("ch2.txt", "text/plain", data, "filename", "", "action_attribute_name", "save");
		UploadCourseResourceFile noFolder = page("teacherUploadCourseResourceFile");
		assertTrue(noFolder.isActionFailed());
		assertFalse(noFolder.getFile().exists());
	}

	@Test
	public void searchFindsOnlyThisCoursesFilesAndPages() throws Exception {
		Long otherResources = newTeacher(true);
		url(otherResources, "other-u1");
		resources = newTeacher(true);
		FileInfo folder = folder("teacherFolderEdit", resources, "u-folder");
		for (int i = 10; i < 21; i++) {
			url(folder.getId(), "u" + i);
		}
		upload(resources, "a.txt", "a".getBytes(), "");

		FileInfoSearch byName = post("teacherFileInfoSearch", null, "searchField", "name", "searchContent", "u",
			"sortProperty", "name", "ascending", "true", "page.pageIndex", "1");
		// 11 is exactly the links u10 to u20, so neither the other course's other-u1 nor the
		// folder u-folder is counted.
		assertEquals(11, byName.getPage().getItemCount());
		assertEquals("[u20]", names(byName.getPage().getPage().getData()).toString());

		FileInfoSearch byType = post("teacherFileInfoSearch", null, "searchField", "name", "searchContent", "",
			"mimeType", "text/plain");
		assertEquals("[a.txt]", names(byType.getPage().getPage().getData()).toString());

		// With no search field or content, the search finds nothing.
		assertEquals(0, ((FileInfoSearch) post("teacherFileInfoSearch", null)).getPage().getItemCount());
	}

	@Test
	public void searchOpensOnACourseWhoseResourceFolderWasNeverOpened() {
		// The teacher signs in without opening the tree first, and the search must still work.
		signInTeacher(true);
		FileInfoSearch search = post("teacherFileInfoSearch", null, "searchField", "name", "searchContent", "x");
		assertEquals(0, search.getPage().getItemCount());
	}

	@Test
	public void moveListsEachChildOnceAndMovesTheSelection() throws Exception {
		FileInfo from = folder("teacherFolderEdit", resources, "from");
		FileInfo to = folder("teacherFolderEdit", resources, "to");
		FileInfo sub = folder("teacherFolderEdit", from.getId(), "sub");
		FileInfo file = upload(sub.getId(), "x.txt", "x".getBytes(), "");

		// The picked sub is listed once, and the page of from, whose only child is sub, shows no
		// items.
		MoveFileInfo pick = post("teacherMoveFileInfo", null, "fileInfoId", "" + from.getId(), "fileId", "" + sub.getId());
		assertEquals("[sub]", names(pick.getResultList()).toString());
		assertEquals(0, pick.getPage().getItemCount());

		MoveFileInfo up = post("teacherMoveFileInfo", null, "fileInfoId", "" + resources);
		assertEquals(2, up.getPage().getItemCount());

		MoveFileInfo moved = post("teacherMoveFileInfo", "move", "fileInfoId", "" + resources, "directoryId", "" + to.getId());
		assertTrue(moved.isActionSuccess());
		assertTrue(moved.getFileInfoToMove().getFileInfoList().isEmpty());
		String toPath = fileService().getFileInfo(to.getId()).getPath();
		assertEquals(toPath + "/sub", fileService().getFileInfo(sub.getId()).getPath());
		assertEquals(toPath + "/sub/x.txt", fileService().getFileInfo(file.getId()).getPath());

		// With the pick emptied by the move, a second move succeeds and leaves sub where it is.
		MoveFileInfo nothingPicked = post("teacherMoveFileInfo", "move", "fileInfoId", "" + resources,
			"directoryId", "" + from.getId());
		assertTrue(nothingPicked.isActionSuccess());
		assertEquals(to.getId(), fileService().getFileInfo(sub.getId()).getParent().getId());
	}

	@Test
	public void moveClimbsNoHigherThanTheResourceFolderThatFileListShows() {
		FileInfo sub = folder("teacherFolderEdit", resources, "sub");
		// isTopFolder is true at the resource folder and false below it, so the move page climbs
		// no higher than the file list shows.
		assertFalse(((MoveFileInfo) post("teacherMoveFileInfo", null, "fileInfoId", "" + sub.getId())).isTopFolder());
		assertTrue(((MoveFileInfo) post("teacherMoveFileInfo", null, "fileInfoId", "" + resources)).isTopFolder());
	}

	@Test
	public void editOnlineKeepsTheContentWhenNoneIsPostedAndRewritesIt() throws Exception {
		EditOnline created = post("teacherEditOnline", "save", "parentId", "" + resources, "fileInfo.name", "说明",
			"fileInfo.extension", "txt", "fileContent", "第一版");
		assertTrue(created.isActionSuccess());
		FileInfo doc = created.getFileInfo();
		assertArrayEquals("第一版".getBytes(), physical(doc));

		String owner = fileService().getFileInfo(doc.getId()).getOwnerAccount();
		// Content of only spaces saves the name but keeps the stored content.
		EditOnline blank = post("teacherEditOnline", "save", "fileInfoId", "" + doc.getId(), "fileInfo.name", "说明",
			"fileContent", "  ");
		assertTrue(blank.isEditMode());
		assertArrayEquals("第一版".getBytes(), physical(doc));

		post("teacherEditOnline", "save", "fileInfoId", "" + doc.getId(), "fileInfo.name", "说明二", "fileContent", "第二版内容");
		assertArrayEquals("第二版内容".getBytes(), physical(doc));
		FileInfo stored = fileService().getFileInfo(doc.getId());
		assertEquals("说明二", stored.getName());
		// Rewriting keeps the owner and sets the size to the new content's byte count.
		assertEquals(owner, stored.getOwnerAccount());
		assertEquals(Long.valueOf("第二版内容".getBytes().length), stored.getSize());
		assertEquals(resources, ((EditOnline) post("teacherEditOnline", null, "fileInfoId", "" + doc.getId())).getParentId());
	}

	@Test
	public void editUrlSavesAndEditsALink() {
		FileInfo link = url(resources, "站点");
		// an entry made earlier by another teacher of the course keeps its time and owner
		FileInfo made = fileService().getFileInfo(link.getId());
		// The time and owner are changed directly, so the edit below has to keep values it did not
		// set itself.
		made.setCreateTime(java.sql.Timestamp.valueOf("2020-01-02 03:04:05"));
		made.setOwnerAccount("another");
		genericService.saveOrUpdate(made);
		EditUrl edited = post("teacherEditUrl", "save", "fileInfoId", "" + link.getId(), "fileInfo.name", "站点二",
			"fileInfo.relativePath", "http://example.org/");
		assertTrue(edited.isEditMode());
		FileInfo stored = fileService().getFileInfo(link.getId());
		assertEquals("站点二", stored.getName());
		assertEquals("http://example.org/", stored.getRelativePath());
		assertTrue(stored.isUrl());
		assertEquals(made.getCreateTime().getTime(), stored.getCreateTime().getTime());
		assertEquals("another", stored.getOwnerAccount());

		// A link saved under an unknown parent id fails.
		EditUrl noFolder = post("teacherEditUrl", "save", "parentId", "999999999", "fileInfo.name", "x");
		assertTrue(noFolder.isActionFailed());
	}
}
