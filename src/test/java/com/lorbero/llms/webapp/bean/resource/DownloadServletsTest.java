/*
 * Tests that the download servlets return the bytes uploaded through the personal file page, or
 * the fitting error status. Before each test a new user signs in and root is set to that user's
 * file root. upload posts a multipart form and returns the newest child of the parent. get resets
 * the request and calls a servlet with GET, and zipEntries reads a zipped response back as entry
 * names with their text. One test swaps in a refusing download check and restores the wired one
 * when it is done.
 */
package com.lorbero.llms.webapp.bean.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.course.SchoolworkAssignAttach;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileDownloadAuth;
import com.lorbero.llms.service.FileDownloadAuthServiceImpl;
import com.lorbero.llms.webapp.servlet.AttachDownloadServlet;
import com.lorbero.llms.webapp.servlet.DownloadServlet;
import com.lorbero.llms.webapp.servlet.FileDownloadServlet;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServlet;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.aop.framework.Advised;

/** The download servlets give back the bytes that were uploaded through the file pages. */
public class DownloadServletsTest extends FilesTestSupport {

	/**
	 * Id of the signed-in user's own file root, set before each test.
	 */
	private Long root;
	/**
	 * The bytes every upload sends, and that each download must return unchanged.
	 */
	private final byte[] data = "第一章 内容".getBytes(Charset.forName("UTF-8"));

	@Before
	public void signedIn() {
		signInNew("dl", false);
		UserFileTreePageBean tree = page("resourceUserFileTreePageBean");
		root = tree.getUserFileRoot().getFileRoot().getId();
	}

	private FileInfo upload(Long parentId, String name) throws Exception {
		nextRequest();
		// The file part is ch1.txt, while the filename parameter sets the stored name.
		multipart("ch1.txt", "text/plain", data, "parentId", "" + parentId, "filename", name,
			"action_attribute_name", "save");
		UploadPersonalFile bean = page("resourceUploadPersonalFile");
		List<FileInfo> children = fileService().findFileInfoByParentId(parentId);
		// The new file is taken to be the child with the highest id, and its name must match the
		// one asked for.
		FileInfo newest = Collections.max(children, new java.util.Comparator<FileInfo>() {
			public int compare(FileInfo a, FileInfo b) {
				return a.getId().compareTo(b.getId());
			}
		});
		assertEquals(name, newest.getName());
		// Null when the upload page reports no success, even though the newest child was found.
		return bean.isActionSuccess() ? newest : null;
	}

	private void get(HttpServlet servlet, String... params) throws Exception {
		// next starts a fresh request and response with the given parameters, so each call reads
		// only its own response.
		next(params);
		request.setMethod("GET");
		servlet.service(request, response);
	}

	private List<String> zipEntries() throws Exception {
		List<String> names = new ArrayList<String>();
		// Entry names are read as GBK, and file contents as UTF-8.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(response.getContentAsByteArray()),
			Charset.forName("GBK"));
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			// Folder entries are listed by name alone; file entries add a colon and their text.
			names.add(entry.getName() + (entry.isDirectory() ? "" : ":" + IOUtils.toString(zip, "UTF-8")));
		}
		return names;
	}

	@Test
	public void fileDownloadGivesTheBytesUnlessUnknownOrRefused() throws Exception {
		FileInfo file = upload(root, "讲义.txt");
		FileDownloadServlet servlet = servlet(new FileDownloadServlet());
		get(servlet, "fileId", "" + file.getId());
		assertEquals(200, response.getStatus());
		assertArrayEquals(data, response.getContentAsByteArray());
		assertEquals("attachment; filename=" + URLEncoder.encode("讲义.txt", "UTF-8"),
			response.getHeader("Content-Disposition"));

		get(servlet, "fileId", "999999999");
		assertEquals(404, response.getStatus());

		// The bean is an AOP proxy, so its target is unwrapped to replace the list of download
		// checks.
		FileDownloadAuthServiceImpl auth = (FileDownloadAuthServiceImpl) ((Advised) context.getBean(
			"fileDownloadAuthService")).getTargetSource().getTarget();
		final List<String> asked = new ArrayList<String>();
		List<FileDownloadAuth> wired = auth.getAuths();
		auth.setAuths(Collections.<FileDownloadAuth>singletonList(new FileDownloadAuth() {
			public boolean isAuthenticated(String userAccount, String path) {
				asked.add(userAccount + " " + path);
				return false;
			}
		}));
		try {
			get(servlet, "fileId", "" + file.getId());
			assertEquals(403, response.getStatus());
			get(servlet(new DownloadServlet()), "fileItem", "" + file.getId());
			assertEquals(403, response.getStatus());
		} finally {
			// The wired checks are put back even if an assertion fails, so later tests see the
			// usual rules.
			auth.setAuths(wired);
		}
		String account = fileService().getFileInfo(root).getName();
		// The check receives the root folder's name as the account, plus the file's path. It is
		// asked twice, once per servlet.
		assertEquals(account + " " + file.getPath(), asked.get(0));
		assertEquals(2, asked.size());
	}

	@Test
	public void downloadGivesAFileWithItsExtensionOrAFolderAsZip() throws Exception {
		FileInfo folder = folder("resourceFolderEdit", root, "第一单元");
		// The name has no extension, yet the download below comes back as 讲义.txt.
		FileInfo file = upload(root, "讲义");
		// The first post picks the file without an action, and the second moves it into the
		// folder.
		post("resourceMoveFileInfo", null, "fileInfoId", "" + root, "fileId", "" + file.getId());
		post("resourceMoveFileInfo", "move", "fileInfoId", "" + root, "directoryId", "" + folder.getId());

		DownloadServlet servlet = servlet(new DownloadServlet());
		get(servlet, "fileItem", "" + file.getId());
		assertArrayEquals(data, response.getContentAsByteArray());
		assertEquals("attachment; filename=" + URLEncoder.encode("讲义.txt", "UTF-8"),
			response.getHeader("Content-disposition"));

		get(servlet, "type", "folder", "resourceId", "" + root, "fileItem", "" + folder.getId());
		assertEquals("[第一单元/, 第一单元/讲义.txt:第一章 内容]", zipEntries().toString());

		get(servlet, "type", "folder", "resourceId", "" + root);
		assertEquals(404, response.getStatus());
	}

	@Test
	public void aRenamedFolderZipsUnderItsNewName() throws Exception {
		FileInfo folder = folder("resourceFolderEdit", root, "旧名");
		upload(folder("resourceFolderEdit", folder.getId(), "子").getId(), "讲义");
		post("resourceFolderEdit", "save", "fileInfoId", "" + folder.getId(), "fileInfo.name", "新名");
		get(servlet(new DownloadServlet()), "type", "folder", "resourceId", "" + root, "fileItem", "" + folder.getId());
		// The zip uses the folder's new name for the folder itself and for every path inside it,
		// down to the nested file.
		assertEquals("[新名/, 新名/子/, 新名/子/讲义.txt:第一章 内容]", zipEntries().toString());
	}

	@Test
	public void aUserDownloadsTheirOwnAndTheirCoursesFilesButNotAnotherUsersPersonalFile() throws Exception {
		// Uploaded by the user from the before-each setup, then a second user signs in and becomes
		// a student of a new course.
		FileInfo others = upload(root, "别人的");
		Student student = new Student();
		student.setUser(signInNew("dl", false));
		genericService.saveOrUpdate(student);
		Course course = new Course();
		course.setName(unique("课程"));
		genericService.saveOrUpdate(course);
		genericService.saveOrUpdate(new CourseStudent(course, student));
		CourseService courseService = (CourseService) context.getBean("courseService");
		// Uploaded into the course's resource root, which the enrolled student may download.
		FileInfo lecture = upload(courseService.rechieveCourseResourceRoot(course.getId()).getFileRoot().getId(), "课件");
		UserFileTreePageBean tree = page("resourceUserFileTreePageBean");
		FileInfo own = upload(tree.getUserFileRoot().getFileRoot().getId(), "自己的");

		FileDownloadServlet servlet = servlet(new FileDownloadServlet());
		for (FileInfo allowed : new FileInfo[] { own, lecture }) {
			get(servlet, "fileId", "" + allowed.getId());
			assertArrayEquals(data, response.getContentAsByteArray());
		}
		get(servlet, "relativePath", own.getRelativePath());
		assertArrayEquals(data, response.getContentAsByteArray());
		get(servlet, "fileId", "" + others.getId());
		assertEquals(403, response.getStatus());
		get(servlet, "relativePath", others.getRelativePath());
		assertEquals(403, response.getStatus());
		get(servlet(new DownloadServlet()), "fileItem", "" + others.getId());
		assertEquals(403, response.getStatus());
		get(servlet(new DownloadServlet()), "type", "folder", "resourceId", "" + root, "fileItem", "" + others.getId());
		assertEquals(403, response.getStatus());
	}

	@Test
	public void attachDownloadZipsTheAttachmentsOfTheChosenAssignments() throws Exception {
		FileInfo file = upload(root, "题目");
		SchoolworkAssign assign = new SchoolworkAssign();
		assign.setName("作业一");
		genericService.saveOrUpdate(assign);
		SchoolworkAssignAttach attach = new SchoolworkAssignAttach();
		attach.setSchoolworkAssign(assign);
		attach.setFileInfo(file);
		genericService.saveOrUpdate(attach);

		AttachDownloadServlet servlet = servlet(new AttachDownloadServlet());
		get(servlet, "workItem", "" + assign.getId());
		// The zip holds one folder per assignment, named after it, with the attachment's file
		// under it as 题目.txt.
		assertEquals("[作业一/题目.txt:第一章 内容]", zipEntries().toString());

		get(servlet, "type", "workAssign");
		assertEquals(404, response.getStatus());
	}
}
