/*
 * Drives the personal file pages of a newly signed-in non-teacher user through their page beans,
 * one mock request per step, and checks the stored file entries and the bytes on disk. The @Before
 * method gives each test its own user and session and keeps that user's tree-root id in root. The
 * helpers create folders through the folder page and upload through multipart posts, then find
 * what was stored through the file service. The tests cover saving and renaming folders,
 * uploading, paged listing and deletion, the file info page, search, moving a selection kept
 * across requests, and content and links saved from the edit pages.
 */
package com.lorbero.llms.webapp.bean.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.file.FileInfo;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The personal file pages of a signed-in user, driven as their JSPs drive them. */
public class PersonalFilesTest extends FilesTestSupport {

	/**
	 * Id of the signed-in user's root folder as the tree page shows it; the search test reassigns
	 * it when it switches to another user.
	 */
	private Long root;

	@Before
	public void signedIn() {
		// Runs before every test, so no test sees another test's user, session or folders.
		root = newSession("pa");
	}

	/** A new session of a new user who has opened the personal folder tree: the root's id. */
	private Long newSession(String prefix) {
		// The teacher flag is false, so the pages run as a non-teacher user signed into a fresh
		// session.
		signInNew(prefix, false);
		return treeRoot();
	}

	/** The signed-in user's root, as the personal folder tree shows it. */
	private Long treeRoot() {
		// The tree page is read in the current request of the user just signed in, and its user
		// root gives the file root whose id is returned.
		UserFileTreePageBean tree = page("resourceUserFileTreePageBean");
		return tree.getUserFileRoot().getFileRoot().getId();
	}

	/**
	 * Posts the upload form as multipart: one file part plus parentId, the chosen name, a fixed
	 * description and the save action. An empty chosen name keeps the uploaded file's own name.
	 * The entry is then found among the folder's children as the one with the largest id, which
	 * holds only while ids grow with each save.
	 */
	protected FileInfo upload(Long parentId, String fileName, String type, byte[] data, String name)
			throws Exception {
		nextRequest();
		multipart(fileName, type, data, "parentId", String.valueOf(parentId), "filename", name,
			"description", "说明", "action_attribute_name", "save");
		UploadPersonalFile bean = page("resourceUploadPersonalFile");
		// Stops the test here if the page reports no success, so the lookup below never returns an
		// older child in place of the new one.
		assertTrue(bean.isActionSuccess());
		List<FileInfo> children = fileService().findFileInfoByParentId(parentId);
		// The list cannot be empty after a successful save, so get(0) has an element to start
		// from.
		FileInfo newest = children.get(0);
		for (FileInfo child : children) {
			// Example: children with ids 5, 9, 7 leave newest at 5, then 9, then still 9.
			newest = child.getId() > newest.getId() ? child : newest;
		}
		return newest;
	}

	/** Stores a creation time long past on the file, so that a later save that resets it shows. */
	private Timestamp madeLongAgo(Long id) {
		FileInfo info = fileService().getFileInfo(id);
		// Stores a fixed creation time in the past, so an equality check after a later save shows
		// whether that save kept it or reset it.
		info.setCreateTime(Timestamp.valueOf("2020-01-01 00:00:00"));
		genericService.saveOrUpdate(info);
		return info.getCreateTime();
	}

	/**
	 * Keeps list order, so tests can compare both the names and their order through toString.
	 */
	private List<String> names(List<FileInfo> infos) {
		List<String> names = new ArrayList<String>();
		for (FileInfo info : infos) {
			names.add(info.getName());
		}
		return names;
	}

	@Test
	public void folderEditSavesRenamesAndKeepsNamesUniqueAndTreeShowsThem() {
		FileInfo docs = folder("resourceFolderEdit", root, "资料");
		folder("resourceFolderEdit", root, "作业");
		// A second folder with the same name under the same parent is still saved, but under the
		// name prefixed with "Copy of ".
		FolderEdit duplicate = post("resourceFolderEdit", "save", "parentId", "" + root, "fileInfo.name", "资料");
		assertTrue(duplicate.isActionSuccess());
		assertEquals("Copy of 资料", duplicate.getFileInfo().getName());

		// Parent id 0 names no folder, so the save fails and the bean's entry never gets an id.
		FolderEdit noParent = post("resourceFolderEdit", "save", "parentId", "0", "fileInfo.name", "x");
		assertTrue(noParent.isActionFailed());
		assertNull(noParent.getFileInfo().getId());

		// Only fileInfoId is posted, with no parentId, yet the bean reports the stored parent and
		// renames in place.
		FolderEdit rename = post("resourceFolderEdit", "save", "fileInfoId", "" + docs.getId(),
			"fileInfo.name", "资料库");
		assertTrue(rename.isActionSuccess());
		assertEquals(root, rename.getParentId());
		assertEquals("资料库", fileService().getFileInfo(docs.getId()).getName());

		nextRequest();
		UserFileTreePageBean tree = page("resourceUserFileTreePageBean");
		// Three children: the renamed folder, the second folder and the copy; the rename added
		// none.
		assertEquals(3, tree.getMapTree().get(root).size());
		assertTrue(names(tree.getMapTree().get(root)).contains("资料库"));
	}

	@Test
	public void uploadStoresTheBytesUnderTheChosenNameAndNeedsAFolder() throws Exception {
		FileInfo docs = folder("resourceFolderEdit", root, "docs");
		byte[] text = "你好, files".getBytes("UTF-8");
		FileInfo a = upload(docs.getId(), "a.txt", "text/plain", text, "");
		// The bytes include 0 and 255 so binary content is checked as well as text. The chosen
		// name replaces the file name, but the extension still comes from the uploaded file's
		// name.
		FileInfo b = upload(docs.getId(), "b.bin", "application/octet-stream", new byte[] { 0, 1, 2, (byte) 255 }, "二进制");
		assertEquals("a.txt", a.getName());
		assertEquals("text/plain", a.getMimeType());
		// The size is the byte count of the UTF-8 text, not its character count.
		assertEquals(Long.valueOf(text.length), a.getSize());
		assertEquals("说明", a.getDescription());
		assertArrayEquals(text, physical(a));
		assertEquals("二进制", b.getName());
		assertEquals("bin", b.getExtension());

		nextRequest();
		// No parentId is posted, so the save fails and the bean's file is not on disk; the folder
		// still holds only the two earlier uploads.
		multipart("c.txt", "text/plain", text, "filename", "", "action_attribute_name", "save");
		UploadPersonalFile noFolder = page("resourceUploadPersonalFile");
		assertTrue(noFolder.isActionFailed());
		assertFalse(noFolder.getFile().exists());
		assertEquals(2, fileService().findFileInfoByParentId(docs.getId()).size());

		// the form sent with no file chosen: the browser's empty file part makes no file and no entry
		nextRequest();
		multipart("", "application/octet-stream", new byte[0], "parentId", "" + docs.getId(), "filename", "",
			"action_attribute_name", "save");
		UploadPersonalFile noFile = page("resourceUploadPersonalFile");
		assertTrue(noFile.isActionFailed());
		// Unlike the no-folder case above, where the bean holds a file that does not exist, here
		// it holds no file at all.
		assertNull(noFile.getFile());
		assertEquals(2, fileService().findFileInfoByParentId(docs.getId()).size());
	}

	@Test
	public void fileListPagesSortsAndDeletesTheSelectedWithTheirFiles() throws Exception {
		FileInfo many = folder("resourceFolderEdit", root, "many");
		List<Long> ids = new ArrayList<Long>();
		// Twelve folders, f10 to f21; two-digit numbers keep name order and number order the same.
		for (int i = 10; i < 22; i++) {
			ids.add(folder("resourceFolderEdit", many.getId(), "f" + i).getId());
		}
		// A file inside f10, so deleting f10 must also remove this nested entry and its file on
		// disk.
		FileInfo inside = upload(ids.get(0), "in.txt", "text/plain", "x".getBytes(), "");
		File physical = fileContext().getFile(inside.getRelativePath());
		assertTrue(physical.exists());

		// Page index 1 is the second page. Twelve items on two pages with two items on the second
		// means ten to a page, so the second page holds f20 and f21 when sorted by name ascending.
		FileListPageBean second = post("resourceFileListPageBean", null, "fileInfoId", "" + many.getId(),
			"sortProperty", "name", "ascending", "true", "page.pageIndex", "1");
		assertEquals(12, second.getPage().getItemCount());
		assertEquals(2, second.getPage().getPageCount());
		assertEquals(names(second.getPage().getPage().getData()).toString(), "[f20, f21]");
		assertFalse(second.isTopFolder());

		// Repeating fileId selects several entries at once; here f10 and f11.
		FileListPageBean deleted = post("resourceFileListPageBean", "delete", "fileInfoId", "" + many.getId(),
			"fileId", "" + ids.get(0), "fileId", "" + ids.get(1));
		assertTrue(deleted.isActionSuccess());
		assertNull(fileService().getFileInfo(ids.get(0)));
		// Deleting a folder also removes the entries inside it and, as the next line shows, their
		// physical files.
		assertNull(fileService().getFileInfo(inside.getId()));
		assertFalse(physical.exists());
		// 12 - 2 = 10 items remain in the listed folder.
		assertEquals(10, deleted.getPage().getItemCount());

		// A delete with no fileId selected still reports success and removes nothing.
		FileListPageBean none = post("resourceFileListPageBean", "delete", "fileInfoId", "" + many.getId());
		assertTrue(none.isActionSuccess());
		assertEquals(10, none.getPage().getItemCount());

		// The root's parent is the one folder the list page treats as the top folder.
		Long partition = fileService().getFileInfo(root).getParent().getId();
		assertTrue(this.<FileListPageBean>post("resourceFileListPageBean", null, "fileInfoId", "" + partition).isTopFolder());
	}

	@Test
	public void fileInfoPageShowsTheFileOrNothing() throws Exception {
		FileInfo a = upload(root, "a.txt", "text/plain", "a".getBytes(), "甲");
		FileInfoPageBean info = post("resourceFileInfoPageBean", null, "fileInfoId", "" + a.getId());
		assertEquals("甲", info.getFileInfo().getName());
		assertEquals(root, info.getFileInfo().getParent().getId());
		// An unknown id leaves the page with no file info, not a failed action.
		FileInfoPageBean missing = post("resourceFileInfoPageBean", null, "fileInfoId", "999999999");
		assertNull(missing.getFileInfo());
	}

	@Test
	public void searchFindsOnlyTheUsersFilesByFieldAndType() throws Exception {
		// A first user uploads notes.txt into their own root; the name search later must not
		// return it.
		Long otherRoot = newSession("pb");
		upload(otherRoot, "notes.txt", "text/plain", "b".getBytes(), "");
		// The searching user's account is fixed here so that the next user's account can begin
		// with it.
		String account = unique("pa");
		setUpRequest();
		signIn(saveUser(account + "x", false, true));// another user, whose account begins with this one's
		upload(treeRoot(), "notes.txt", "text/plain", "c".getBytes(), "");
		setUpRequest();
		signIn(saveUser(account, false, true));
		// From here on, root is the searching user's root.
		root = treeRoot();
		// The folder named notes does not appear in the name search below, even though its name
		// matches; only the file does.
		FileInfo dir = folder("resourceFolderEdit", root, "notes");
		upload(dir.getId(), "notes.txt", "text/plain", "a".getBytes(), "");
		upload(root, "pic.png", "image/png", new byte[] { 1 }, "");

		FileInfoSearchPageBean byName = post("resourceFileInfoSearchPageBean", null, "searchField", "name",
			"searchContent", "notes");
		assertEquals("[notes.txt]", names(byName.getPage().getPage().getData()).toString());
		// The parent's parent is the root, which shows the hit is the file inside the folder.
		assertEquals(root, byName.getPage().getPage().getData().get(0).getParent().getParent().getId());

		// An empty search field and content with a mimeType select by type alone.
		FileInfoSearchPageBean byType = post("resourceFileInfoSearchPageBean", null, "searchField", "",
			"searchContent", "", "mimeType", "image/png");
		assertEquals("[pic.png]", names(byType.getPage().getPage().getData()).toString());

		// With no search parameters at all the page lists nothing rather than every file.
		FileInfoSearchPageBean notSearched = post("resourceFileInfoSearchPageBean", null);
		assertEquals(0, notSearched.getPage().getItemCount());
	}

	@Test
	public void moveKeepsTheSelectionAcrossPagesAndMovesItIntoTheChosenFolder() throws Exception {
		FileInfo from = folder("resourceFolderEdit", root, "from");
		FileInfo to = folder("resourceFolderEdit", root, "to");
		FileInfo x = upload(from.getId(), "x.txt", "text/plain", "x".getBytes(), "");
		FileInfo y = upload(from.getId(), "y.txt", "text/plain", "y".getBytes(), "");

		// Picking files puts them in the session's move selection; the result list holds the same
		// two entries.
		MoveFileInfo pick = post("resourceMoveFileInfo", null, "fileInfoId", "" + from.getId(),
			"fileId", "" + x.getId(), "fileId", "" + y.getId());
		assertEquals(2, pick.getFileInfoToMove().getFileInfoList().size());
		assertEquals(2, pick.getResultList().size());

		// Moving to the root folder without fileId keeps the selection. The root lists just the
		// two folders, from and to.
		MoveFileInfo up = post("resourceMoveFileInfo", null, "fileInfoId", "" + root);
		assertEquals(2, up.getPage().getItemCount());
		assertEquals(2, up.getFileInfoToMove().getFileInfoList().size());

		// A target id that names no folder still reports success, but nothing moves.
		MoveFileInfo nowhere = post("resourceMoveFileInfo", "move", "fileInfoId", "" + root, "directoryId", "999999999");
		assertTrue(nowhere.isActionSuccess());
		assertEquals(from.getId(), fileService().getFileInfo(x.getId()).getParent().getId());

		// A real move empties the selection and gives each moved entry the target's path plus "/"
		// and its name.
		MoveFileInfo moved = post("resourceMoveFileInfo", "move", "fileInfoId", "" + root, "directoryId", "" + to.getId());
		assertTrue(moved.isActionSuccess());
		assertTrue(moved.getFileInfoToMove().getFileInfoList().isEmpty());
		FileInfo movedX = fileService().getFileInfo(x.getId());
		assertEquals(to.getId(), movedX.getParent().getId());
		assertEquals(fileService().getFileInfo(to.getId()).getPath() + "/x.txt", movedX.getPath());
		assertEquals(0, fileService().findFileInfoByParentId(from.getId()).size());
	}

	@Test
	public void editOnlineWritesAndRewritesTheContent() throws Exception {
		// A save with no fileInfoId creates the file, marks it with edit-online flag 1 and writes
		// the content to disk; the bean leaves edit mode.
		EditOnlinePageBean created = post("resourceEditOnlinePageBean", "save", "parentId", "" + root,
			"fileInfo.name", "笔记", "fileInfo.extension", "html", "fileContent", "<p>一</p>");
		assertTrue(created.isActionSuccess());
		assertFalse(created.isEditMode());
		FileInfo note = created.getFileInfo();
		assertEquals(Integer.valueOf(1), fileService().getFileInfo(note.getId()).getEditOnlineFlag());
		assertArrayEquals("<p>一</p>".getBytes(), physical(note));
		Timestamp made = madeLongAgo(note.getId());

		// Opening by id enters edit mode, with the parent and the stored content on the bean.
		EditOnlinePageBean open = post("resourceEditOnlinePageBean", null, "fileInfoId", "" + note.getId());
		assertTrue(open.isEditMode());
		assertEquals(root, open.getParentId());
		assertEquals("<p>一</p>", new String(open.getFileInfo().getContent()));

		// Longer content shows that the file is fully rewritten, the size follows the new byte
		// count, and the creation time stored above is kept.
		byte[] longer = "<p>第二版, 更长</p>".getBytes();
		EditOnlinePageBean edited = post("resourceEditOnlinePageBean", "save", "fileInfoId", "" + note.getId(),
			"fileInfo.name", "笔记", "fileContent", "<p>第二版, 更长</p>");
		assertTrue(edited.isActionSuccess());
		assertArrayEquals(longer, physical(note));
		assertEquals(Long.valueOf(longer.length), fileService().getFileInfo(note.getId()).getSize());
		assertEquals(made, fileService().getFileInfo(note.getId()).getCreateTime());

		// With no parentId a file is still created, read back and rewritten.
		Long top = this.<EditOnlinePageBean>post("resourceEditOnlinePageBean", "save", "fileInfo.name", "无文件夹", "fileContent", "一").getFileInfo().getId();
		assertEquals("一", new String(this.<EditOnlinePageBean>post("resourceEditOnlinePageBean", null, "fileInfoId", "" + top).getFileInfo().getContent()));
		assertTrue(post("resourceEditOnlinePageBean", "save", "fileInfoId", "" + top, "fileInfo.name", "无文件夹",
			"fileContent", "二").isActionSuccess());
		assertArrayEquals("二".getBytes(), physical(fileService().getFileInfo(top)));

		// A parent id that names a file and not a folder makes the save fail.
		EditOnlinePageBean underAFile = post("resourceEditOnlinePageBean", "save", "parentId", "" + note.getId(),
			"fileInfo.name", "x", "fileContent", "x");
		assertTrue(underAFile.isActionFailed());
	}

	@Test
	public void editUrlSavesAndEditsALink() {
		// The link is kept in relativePath, and the stored entry reports itself as a URL.
		EditUrlPageBean created = post("resourceEditUrlPageBean", "save", "parentId", "" + root,
			"fileInfo.name", "站点", "fileInfo.relativePath", "http://example.com/");
		assertTrue(created.isActionSuccess());
		Long id = created.getFileInfo().getId();
		assertTrue(fileService().getFileInfo(id).isUrl());
		Timestamp made = madeLongAgo(id);

		// Editing by id keeps the parent and the stored creation time, and the bean stays in edit
		// mode.
		EditUrlPageBean edited = post("resourceEditUrlPageBean", "save", "fileInfoId", "" + id,
			"fileInfo.name", "站点二", "fileInfo.relativePath", "http://example.org/");
		assertTrue(edited.isEditMode());
		FileInfo stored = fileService().getFileInfo(id);
		assertEquals("站点二", stored.getName());
		assertEquals("http://example.org/", stored.getRelativePath());
		assertEquals(root, stored.getParent().getId());
		assertEquals(made, stored.getCreateTime());

		// A link can also be saved with no folder and then edited by its id.
		Long top = this.<EditUrlPageBean>post("resourceEditUrlPageBean", "save", "fileInfo.name", "无文件夹",
			"fileInfo.relativePath", "http://example.com/").getFileInfo().getId();
		assertTrue(post("resourceEditUrlPageBean", "save", "fileInfoId", "" + top, "fileInfo.name", "无文件夹",
			"fileInfo.relativePath", "http://example.org/").isActionSuccess());
		assertEquals("http://example.org/", fileService().getFileInfo(top).getRelativePath());

		// A parent id that names nothing makes the save fail.
		EditUrlPageBean noFolder = post("resourceEditUrlPageBean", "save", "parentId", "999999999",
			"fileInfo.name", "x", "fileInfo.relativePath", "http://example.net/");
		assertTrue(noFolder.isActionFailed());
	}
}
