/*
 * Streams a zip of the attachments that belong to a set of homework assignments or answers, whose
 * ids come in a request parameter. init takes CourseService and FileDataHelper from the Spring web
 * application context, and every request uses them. doGet picks the assignment or answer branch
 * from the type parameter, and doPost hands over to doGet. Each branch queries the attachment rows
 * whose parent id is in the id list and pairs every FileInfo with a path string. It then has
 * FileDataHelper build one zip and passes it to getSingleFile to be written out. An empty or
 * absent id list gets a 404.
 */
package com.lorbero.llms.webapp.servlet;

import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.course.AnswerAttach;
import com.lorbero.llms.domain.course.SchoolworkAssignAttach;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.webapp.bean.helper.FileDataHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class AttachDownloadServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * A non-blank defaultEncoding init parameter replaces this value in init, with its whitespace
	 * trimmed.
	 */
	private String defaultEncoding = "UTF-8";

	private CourseService courseService = null;
	private FileDataHelper fileDataHelper;
	@Override
	public void init() throws ServletException {
		String encodingParam = this.getInitParameter("defaultEncoding");
		if (encodingParam != null && encodingParam.trim().length() > 0) {
			defaultEncoding = encodingParam.trim();
		}
		// getRequiredWebApplicationContext throws IllegalStateException when no root context is
		// registered, so the servlet fails to start instead of running with null services.
		ApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
		courseService = (CourseService) context.getBean("courseService");
		fileDataHelper = (FileDataHelper) context.getBean("fileDataHelper");
		super.init();
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// An absent type means workAssign, and any other value, including an unknown one, goes to
		// the answer branch.
		String type = ServletRequestUtils.getStringParameter(req, "type", "workAssign");
		if ("workAssign".equals(type)) {
			downloadWorkAssign(req, resp);
		} else {
			downloadWorkAnswer(req, resp);
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// POST requests are handled exactly like GET, so ids may come from a query string or a
		// form body.
		doGet(req, resp);
	}

	private void downloadWorkAssign(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// boxName names the parameter that carries the ids and defaults to workItem. Spring
		// returns an empty array when that parameter is absent and throws when a value does not
		// parse as a long.
		String boxName = ServletRequestUtils.getStringParameter(request, "boxName", "workItem");
		long[] workItems = ServletRequestUtils.getLongParameters(request, boxName);
		if (workItems != null && workItems.length != 0) {
			String name = System.currentTimeMillis() + ".zip";
			List<FileInfo> fileList = new ArrayList<FileInfo>();
			ObjectCriteria criteria = ObjectCriteria.forClass(SchoolworkAssignAttach.class);
			// Copies the primitive ids into a Long[] so they can be handed to the in restriction.
			Long[] ids = new Long[workItems.length];
			int index = 0;
			for (long id : workItems) {
				ids[index++] = id;
			}
			// Matches attachments whose owning assignment id is in the list, so an assignment with
			// three attachments adds three rows.
			criteria.add(Restrictions.in("schoolworkAssign.id", ids));
			List<SchoolworkAssignAttach> attachList = courseService.findByObjectCriteria(criteria);
			
			List<String> pathList = new ArrayList<String>();
			for (SchoolworkAssignAttach attach : attachList) {
				FileInfo fileItem = attach.getFileInfo();
				// The path is the assignment name cut to its first 50 characters, so every
				// attachment of one assignment shares it. A null name is passed on unchanged.
				String path = attach.getSchoolworkAssign().getName();
				if(path != null && path.length() > 50){
					path = path.substring(0, 50);
				}
				// fileList and pathList grow together and stay index-aligned, which lets entry i
				// of each describe the same attachment for zipFileInfo.
				fileList.add(fileItem);
				pathList.add(path);
			}

			// When zipFileInfo returns null, nothing is written and the response ends with an
			// empty body and the default status.
			File zip = fileDataHelper.zipFileInfo(fileList, pathList);
			if (zip != null) {
				getSingleFile(request, response, zip, name, "application/x-zip-compressed");
			}

		} else {
			response.sendError(404, "");
		}

	}
	/**
	 * Writes the file to the response as an attachment in 1024-byte chunks, flushing after each
	 * chunk and closing the output at the end. Any exception is printed and swallowed, so a
	 * failure part way through leaves a cut-off body instead of an error status. The finally block
	 * closes the input stream if it was opened.
	 */
	private void getSingleFile(HttpServletRequest request, HttpServletResponse response, File file, String fileName, String mimeType) {
		BufferedInputStream bis = null;
		byte[] buf = null;
		try {
			String realName = file.getName();
			// lastIndexOf keeps only the final extension: a.tar.gz gives .gz, and a name with no
			// dot gives an empty suffix.
			int index = realName.lastIndexOf(".");
			String subfix = "";
			if(index != -1){
				subfix = realName.substring(index);
			}
			String name = null;
			if (fileName == null) {
				name = realName;
			} else {
				name = FileContext.concatSubfix(fileName, subfix);
			}
			String encoding = "UTF-8";
			response.setContentType(mimeType + "; charset=" + encoding);
			response.setCharacterEncoding(encoding);
			response.setHeader("Content-disposition", "attachment; filename=" + fileName);
			bis = new BufferedInputStream(new FileInputStream(file));
			buf = new byte[1024];
			OutputStream out = response.getOutputStream();
			int i = -1;
			// read returns the number of bytes filled (at most 1024) or -1 at end of file, and
			// only those i bytes are written.
			while ((i = bis.read(buf)) != -1) {
				out.write(buf, 0, i);
				out.flush();
			}
			out.flush();
			out.close();
			buf = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			buf = null;

			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Follows the same steps as downloadWorkAssign, but for answer attachments, with the ids read
	 * by default from answerItem.
	 */
	private void downloadWorkAnswer(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String boxName = ServletRequestUtils.getStringParameter(request, "boxName", "answerItem");
		long[] answerItems = ServletRequestUtils.getLongParameters(request, boxName);
		if (answerItems != null && answerItems.length != 0) {
			String name = System.currentTimeMillis() + ".zip";
			List<FileInfo> fileList = new ArrayList<FileInfo>();
			ObjectCriteria criteria = ObjectCriteria.forClass(AnswerAttach.class);
			Long[] ids = new Long[answerItems.length];
			int index = 0;
			for (long id : answerItems) {
				ids[index++] = id;
			}
			criteria.add(Restrictions.in("answer.id", ids));
			List<AnswerAttach> attachList = courseService.findByObjectCriteria(criteria);

			List<String> pathList = new ArrayList<String>();
			for (AnswerAttach attach : attachList) {
				FileInfo fileItem = attach.getFileInfo();
				// Walks answer, then course student, then student. A null anywhere on that chain
				// throws and ends the request before any zip is made.
				Student student = attach.getAnswer().getCourseStudent().getStudent();
				// The path joins the student id and the user name, e.g. id 1001 and name A give
				// 1001[A]. Unlike assignment names, it is not truncated.
				String path = student.getStudentId() + "[" + student.getUser().getName() + "]";
				fileList.add(fileItem);
				pathList.add(path);
			}

			File zip = fileDataHelper.zipFileInfo(fileList, pathList);
			if (zip != null) {
				getSingleFile(request, response, zip, name, "application/x-zip-compressed");
			}

		} else {
			response.sendError(404, "");
		}
	}
	
}
