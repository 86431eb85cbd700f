/*
 * Serves stored files by FileInfo id: type=file, the default, sends one file, and any other type
 * sends a zip of several selected files built against a resource record. init fetches FileContext,
 * FileService, FileDataHelper, SessionContextBean and FileDownloadAuthService once from the Spring
 * web context. Both paths load each FileInfo through FileService. They reply 404 when a record is
 * missing and 403 when the auth service refuses the session's user account for that record's path,
 * and both checks run before any bytes are written.
 */
package com.lorbero.llms.webapp.servlet;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileDownloadAuthService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.FileDataHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DownloadServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private String defaultEncoding = "UTF-8";

	private FileContext fileContext = null;
	private FileService fileService = null;
	private SessionContextBean sessionContextBean;
	private FileDownloadAuthService authService;
	private FileDataHelper fileDataHelper;
	
	@Override
	public void init() throws ServletException {
		String encodingParam = this.getInitParameter("defaultEncoding");
		if (encodingParam != null && encodingParam.trim().length() > 0) {
			defaultEncoding = encodingParam.trim();
		}

		ApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
		fileContext = (FileContext) context.getBean("fileContext");
		fileService = (FileService) context.getBean("fileService");
		fileDataHelper = (FileDataHelper) context.getBean("fileDataHelper");
		sessionContextBean = (SessionContextBean) context.getBean("sessionContextBean");
		authService = (FileDownloadAuthService) context.getBean("fileDownloadAuthService");
		super.init();
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// An absent type means a single-file download, and any other value is treated as a folder
		// selection.
		String type = ServletRequestUtils.getStringParameter(req, "type", "file");
		if ("file".equals(type)) {
			download(req, resp);
		} else {
			getFolder(req, resp);
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

	/**
	 * Loads the FileInfo named by fileItem, checks access, and maps its relative path to a disk
	 * File through FileContext. It then streams that file with a MIME type taken from the
	 * container.
	 */
	protected void download(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String encoding = req.getParameter("encoding");

		// A missing fileItem parameter becomes 0 and is looked up like any other id.
		long fileId = ServletRequestUtils.getLongParameter(req, "fileItem", 0);

		FileInfo fileInfo = fileService.getFileInfo(fileId);

		if (fileInfo == null) {
			resp.sendError(404, "");
			return;
		}
		// Access is decided on the record's logical path (getPath), while the disk location comes
		// from getRelativePath below.
		if (!authService.isAuthenticated(sessionContextBean.getUserAccount(), fileInfo.getPath())) {
			resp.sendError(403, "");
			return;
		}

		// The response charset comes from the init-configured defaultEncoding.
		encoding = this.defaultEncoding;
		File file = fileContext.getFile(fileInfo.getRelativePath());
		if (file == null) {
			resp.sendError(404, "");
			return;
		}
		// The container maps the extension of the absolute path to a MIME type through its
		// configured mappings.
		String mimeType = getServletContext().getMimeType(file.getAbsolutePath());
		if (mimeType == null) {
			// 获取不到mime类型时统一按下载处理
			mimeType = "application/x-download";
		}
		resp.setContentType(mimeType + "; charset=" + encoding);
		resp.setCharacterEncoding(encoding);

		String fileName = fileInfo.getName();
		// The stored extension is added unless the name already ends with it: name report with
		// extension pdf gives report.pdf, and report.pdf stays as it is.
		String suffix = "." + fileInfo.getExtension();
		if (!fileName.endsWith(suffix)) {
			fileName = fileName + suffix;
		}

		// URLEncoder does form encoding: a space becomes +, and non-ASCII characters become %XX
		// sequences of their UTF-8 bytes.
		fileName = URLEncoder.encode(fileName, "UTF-8");
		resp.setHeader("Content-disposition", "attachment; filename=" + fileName);

		// A file that is missing or unreadable on disk still gets the headers and an empty body
		// with the default status, not a 404.
		if (file.exists() && file.canRead()) {
			try (FileInputStream in = new FileInputStream(file)) {
				IOUtils.copy(in, resp.getOutputStream());
			}
		}

		// The input stream is already closed by try-with-resources, so only the response stream is
		// flushed and closed here.
		resp.getOutputStream().flush();
		resp.getOutputStream().close();

	}
	
	/**
	 * Writes the zip to the response in 1024-byte chunks, using the same steps as the copy in
	 * AttachDownloadServlet. Exceptions are printed and swallowed, and the input stream is closed
	 * in finally when it was opened.
	 */
	private void getSingleFile(HttpServletRequest request, HttpServletResponse response, File file, String fileName, String mimeType) {
		BufferedInputStream bis = null;
		byte[] buf = null;
		try {
			String realName = file.getName();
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
	 * Builds a zip from the fileItem ids against the FileInfo named by resourceId. Every id must
	 * exist and pass the access check, and one failing id rejects the whole request before
	 * zipping.
	 */
	private void getFolder(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		long resourceId = ServletRequestUtils.getLongParameter(request, "resourceId", 0);
		long[] fileIds = ServletRequestUtils.getLongParameters(request, "fileItem");
		
		if (fileIds == null || fileIds.length == 0) {
			response.sendError(404, "");
			return;
		}
		
		// resourceId defaults to 0 when absent, and the request gets 404 unless it names an
		// existing FileInfo.
		FileInfo resourceFile = fileService.get(FileInfo.class, resourceId);
		if (resourceFile == null) {
			response.sendError(404, "");
			return;
		}
		
		String name = System.currentTimeMillis() + ".zip";
		List<FileInfo> fileList = new ArrayList<FileInfo>();
		Set<String> filePathSet = new HashSet<String>();

		// Only paths kept earlier are compared, so the outcome depends on order: a folder listed
		// before its child covers the child. For example, after /a is kept, /a/x is skipped.
		for (long fileId : fileIds) {
			FileInfo fileItem = fileService.getFileInfo(fileId);
			if (fileItem == null) {
				response.sendError(404, "");
				return;
			}
			if (!authService.isAuthenticated(sessionContextBean.getUserAccount(), fileItem.getPath())) {
				response.sendError(403, "");
				return;
			}
			String path = fileItem.getPath();
			// 跳过路径以已选路径开头的文件
			boolean contain = false;
			for(String p : filePathSet){
				if(path.indexOf(p) == 0){
					contain = true;
					break;
				}
			}
			if(!contain){
				// The download name is overwritten for each kept file, so the zip is named after
				// the last one kept: a last kept file named docs gives docs.zip, URL-encoded.
				name = fileItem.getName() + ".zip";
				name = URLEncoder.encode(name, "UTF-8");
				filePathSet.add(path);
				fileList.add(fileItem);
			}
		}
		
		// This overload receives the resource record instead of a path list.
		File zip = fileDataHelper.zipFileInfo(fileList, resourceFile);
		
		if (zip != null) {
			getSingleFile(request, response, zip, name, "application/x-zip-compressed");
		}
	}
	
}
