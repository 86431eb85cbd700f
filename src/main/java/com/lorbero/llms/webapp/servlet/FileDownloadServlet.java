/*
 * Sends one stored file, chosen by fileId or, when fileId is absent or 0, by relativePath under
 * FileContext's storage. Both routes send 403 unless FileDownloadAuthService accepts the session's
 * user account for the matching FileInfo's path. The path route first finds the FileInfo with
 * fileType 0 whose relativePath equals the resolved file's. init fetches these collaborators from
 * the Spring web context, and GET and POST both run download.
 */
package com.lorbero.llms.webapp.servlet;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileDownloadAuthService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class FileDownloadServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	private static final Log log = LogFactory.getLog(FileDownloadServlet.class);

	private String defaultEncoding = "UTF-8";

	private FileContext fileContext = null;
	private FileService fileService = null;
	private SessionContextBean sessionContextBean;
	private FileDownloadAuthService authService;
	
	@Override
	public void init() throws ServletException {
		String encodingParam = this.getInitParameter("defaultEncoding");
		if (encodingParam != null && encodingParam.trim().length() > 0) {
			defaultEncoding = encodingParam.trim();
		}

		ApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
		fileContext = (FileContext) context.getBean("fileContext");
		fileService = (FileService) context.getBean("fileService");
		sessionContextBean = (SessionContextBean) context.getBean("sessionContextBean");
		authService = (FileDownloadAuthService) context.getBean("fileDownloadAuthService");
		super.init();
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		download(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		download(req, resp);
	}

	protected void download(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String encoding = req.getParameter("encoding");
		long fileId = ServletRequestUtils.getLongParameter(req, "fileId", 0);
		String relativePath = req.getParameter("relativePath");
		
		File file = null;
		String fileName = null;
		// A nonzero fileId takes precedence, and relativePath is then not read at all.
		if (fileId != 0) {
			FileInfo fileInfo = fileService.getFileInfo(fileId);
	
			if (fileInfo == null) {
				resp.sendError(404, "");
				return;
			}
			if (!authService.isAuthenticated(sessionContextBean.getUserAccount(), fileInfo.getPath())) {
				resp.sendError(403, "");
				return;
			}
			file = fileContext.getFile(fileInfo.getRelativePath());
			fileName = URLEncoder.encode(fileInfo.getName(), "UTF-8");
		} else {
			// A path that fails normalisation, such as ../x, leaves file null and leads to the 404
			// below.
			if (relativePath != null && FilenameUtils.normalize(relativePath) != null) {
				file = fileContext.getFile(relativePath);
				// a path is served only as its file's id is: by the rights on the file's path
				FileInfo fileInfo = (FileInfo) fileService.uniqueResult("from FileInfo where fileType=0 and relativePath=?",
						fileContext.getRelativePath(file));
				// A missing record and a refused check both give 403, so the reply does not tell
				// an unknown path from a forbidden one.
				if (fileInfo == null || !authService.isAuthenticated(sessionContextBean.getUserAccount(), fileInfo.getPath())) {
					resp.sendError(403, "");
					return;
				}
				// The download name is the last segment of the path as requested, e.g.
				// a/b/report.pdf gives report.pdf.
				fileName = URLEncoder.encode(FilenameUtils.getName(relativePath), "UTF-8");
			}
		}
		// file is null when fileId is 0 and relativePath is absent or fails normalisation, or when
		// FileContext returns null for the path.
		if (file == null) {
			if (log.isErrorEnabled()) {
				log.error("can not find file " + (fileId == 0 ? "path=" + relativePath : "fileId=" + fileId));
			}
			resp.sendError(404, "");
			return;
		}

		encoding = this.defaultEncoding;
		// Unlike DownloadServlet, the MIME lookup uses only the file name, which is enough because
		// the mapping goes by extension.
		String mimeType = getServletContext().getMimeType(file.getName());
		if (mimeType == null) {
			// 获取不到mime类型时统一按下载处理
			mimeType = "application/x-download";
		}
		resp.setContentType(mimeType + "; charset=" + encoding);
		resp.setCharacterEncoding(encoding);
		resp.setHeader("Content-Disposition", "attachment; filename=" + fileName);
		
		// A file that is missing or unreadable after these checks still yields headers and an
		// empty body rather than a 404.
		if (file.exists() && file.canRead()) {
			try (FileInputStream in = new FileInputStream(file)) {
				IOUtils.copy(in, resp.getOutputStream());
			}
		}

		resp.getOutputStream().flush();
		resp.getOutputStream().close();

	}
}
