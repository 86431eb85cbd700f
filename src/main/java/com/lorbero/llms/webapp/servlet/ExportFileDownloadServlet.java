/*
 * Sends an export file from a directory resolved by FileContext, with the file name and directory
 * taken from request parameters. GET goes to POST. The request may set mimeType and encoding,
 * which default to text/plain and UTF-8, and it must carry fileName and relativePath. relativePath
 * must normalise and the file must resolve inside that directory; otherwise the request ends with
 * only a log entry and an empty response.
 */
package com.lorbero.llms.webapp.servlet;

import com.lorbero.llms.context.FileContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ExportFileDownloadServlet extends HttpServlet {

	private static final long serialVersionUID = -1L;
	
	private static final Log log = LogFactory.getLog(FileDownloadServlet.class);

	
	private FileContext fileContext = null;
	 
	public void init() throws ServletException {
		super.init();
		ApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(this.getServletContext());
		fileContext = (FileContext) context.getBean("fileContext");
	}


    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException
    {
            doPost(request, response);
           
    }
	
    /**
     * 请求中可带mimeType && encoding属性, 用于设置响应头的属性
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException 
    {

        // These defaults stand in when the matching request parameters are absent.
        String fileName = null, relativePath = "_temp", mimeType = "text/plain", encoding = "UTF-8", param = null;

        // The output stream is taken before any checks, so each early return leaves an empty body
        // with the default status.
        OutputStream out = response.getOutputStream();

        param = request.getParameter("mimeType");
        if (param != null) {
            mimeType = param;
        }

        param = request.getParameter("encoding");
        if (param != null) {
            encoding = param;
        }

        param = request.getParameter("fileName");
        if (param != null) {
            fileName = param;

            param = request.getParameter("relativePath");
            if (param != null) {
                relativePath = param;
            } else {
                if (log.isErrorEnabled()) {
                    log.error("Can not find relativePath attribute in request");
                }
                return;
            }

            // The encoded name goes only into the Content-disposition header, while the raw
            // fileName is used to find the file on disk.
            String encodedFileName = URLEncoder.encode(fileName, "UTF-8");

            File filePath = null;

            // FilenameUtils.normalize returns null when .. climbs above the start, e.g. ../x, so
            // such a path is refused. a/../b normalises to b and passes.
            if (FilenameUtils.normalize(relativePath) == null) {
                if (log.isErrorEnabled()) {
                    log.error("Invalid relativePath attribute in request: " + relativePath);
                }
                return;
            }

            filePath = fileContext.getFixedDir(relativePath);

            if (!isInside(filePath, new File(filePath, fileName))) {
                if (log.isErrorEnabled()) {
                    log.error("Invalid fileName attribute in request: " + fileName);
                }
                return;
            }

    		response.setCharacterEncoding(encoding);
            response.setHeader("Content-disposition", "attachment; filename=" + encodedFileName);
            //注意请求中应设置这个mimeType，避免浏览器将导出的结果当做文本显示
            response.setContentType(mimeType);

            File file = new File(filePath, fileName);

            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                int i;
                // Copies one byte per read until read returns -1.
                while ((i = fileInputStream.read()) != -1) {
                    out.write(i);
                }
                fileInputStream.close();
                out.close();
            } else {
                // A missing file is only logged, and the client gets an empty body.
                if (log.isErrorEnabled()) {
                    log.error(fileName + " is not exists in " + filePath.getPath() + ".");
                }
            }
        } else {
            if (log.isErrorEnabled()) {
                log.error("Can not find fileName attribute in request");
            }
            return;
        }

    }

    /**
     * Adding the trailing separator stops a sibling such as /data/export2 from counting as inside
     * /data/export. dir itself is not inside, because its canonical path lacks the separator.
     * Failures while resolving canonical paths propagate as IOException.
     */
    private static boolean isInside(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
    
}
