package com.lorbero.llms.webapp.bean.resource;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServlet;

import org.apache.commons.io.FileUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

/**
 * Fixture of the file pages: a signed-in user, requests as the file pages post them (plain and
 * multipart), and the download servlets started as the container starts them.
 */
public abstract class FilesTestSupport extends TestSupport {

	/** The session beans (the signed-in user, the files picked to move) live in the request's session. */

	protected FileService fileService() {
		return (FileService) context.getBean("fileService");
	}

	protected FileContext fileContext() {
		return (FileContext) context.getBean("fileContext");
	}

	/** A new user signed in, in a new session. */
	protected User signInNew(String prefix, boolean teacher) {
		setUpRequest();
		User user = saveUser(unique(prefix), teacher, !teacher);
		signIn(user);
		return user;
	}

	/** The next request of the same user, with these parameters (name, value, name, value...). */
	protected MockHttpServletRequest next(String... params) {
		nextRequest();
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	/** A page posted with the given action and parameters. */
	protected <T extends BaseBean> T post(String beanId, String action, String... params) {
		next(params);
		if (action != null) {
			request.addParameter("action_attribute_name", action);
		}
		return page(beanId);
	}

	/** A folder saved through the folder page of the given bean id. */
	protected FileInfo folder(String beanId, Long parentId, String name) {
		BaseBean bean = post(beanId, "save", "parentId", String.valueOf(parentId), "fileInfo.name", name);
		return bean instanceof FolderEdit ? ((FolderEdit) bean).getFileInfo()
			: ((com.lorbero.llms.webapp.bean.teacher.FolderEdit) bean).getFileInfo();
	}

	protected byte[] physical(FileInfo info) throws IOException {
		File file = fileContext().getFile(fileService().getFileInfo(info.getId()).getRelativePath());
		return FileUtils.readFileToByteArray(file);
	}

	/** A download servlet, started with the application's context as the container starts it. */
	protected <T extends HttpServlet> T servlet(T servlet) throws Exception {
		MockServletContext servletContext = new MockServletContext();
		StaticWebApplicationContext web = new StaticWebApplicationContext();
		web.setParent(context);
		web.setServletContext(servletContext);
		web.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, web);
		servlet.init(new MockServletConfig(servletContext));
		return servlet;
	}
}
