package com.lorbero.llms;

import com.lorbero.hibernate.support.generic.IGenericService;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.util.InitalDB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.request.SessionScope;

/**
 * Shared fixture: a fresh schema and the real application context (with the session scope that the
 * web application gives it), once per test run; a mock request bound to the thread for every test,
 * as a page request would be.
 */
public abstract class TestSupport {
	protected static ClassPathXmlApplicationContext context;
	protected static IGenericService genericService;
	private static int sequence;

	protected MockHttpServletRequest request;
	protected MockHttpServletResponse response;

	@Before
	public void setUpRequest() {
		if (context == null) {
			InitalDB.export();
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
			context.getBeanFactory().registerScope("session", new SessionScope());
			genericService = (IGenericService) context.getBean("genericService");
		}
		request = new MockHttpServletRequest();
		response = new MockHttpServletResponse();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
	}

	@After
	public void tearDownRequest() {
		RequestContextHolder.resetRequestAttributes();
		SecurityContextHolder.clearContext();
	}

	/** A new request in the same session, as the next page of the same user. */
	protected void nextRequest() {
		MockHttpServletRequest next = new MockHttpServletRequest();
		next.setSession(request.getSession());
		request = next;
		response = new MockHttpServletResponse();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
	}

	/** An account name no other test uses. */
	protected static String unique(String prefix) {
		return prefix + System.currentTimeMillis() % 100000 + "_" + (++sequence);
	}

	protected User saveUser(String account, boolean teacher, boolean student) {
		User user = new User();
		user.setAccount(account);
		user.setPassword("secret");
		user.setName(account);
		user.setTeacher(teacher);
		user.setStudent(student);
		genericService.saveOrUpdate(user);
		return user;
	}

	protected void signIn(User user) {
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
			user.getAccount(), user.getPassword(), new GrantedAuthority[0]));
	}

	/** The page of the next request in the same session, with these parameters (name, value, ...); a null value is left out. */
	protected <T extends BaseBean> T call(String beanId, Object... params) {
		nextRequest();
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				request.addParameter((String) params[i], String.valueOf(params[i + 1]));
			}
		}
		return page(beanId);
	}

	/** Makes the current request a multipart form post: the fields (name, value, ...) and one file field "file". */
	protected void multipart(String fileName, String contentType, byte[] data, String... fields) throws IOException {
		String boundary = "----llmsboundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i]
				+ "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
			+ fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n").getBytes("UTF-8"));
		body.write(data);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		request.setMethod("POST");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.toByteArray());
	}

	/** A stored discussion board that allows publishing. */
	protected Board board(String name, Board parent, int type) {
		Board board = new Board();
		board.setName(name);
		board.setParent(parent);
		board.setType(type);
		board.setPublishable(true);
		genericService.saveOrUpdate(board);
		return board;
	}

	/** Drives a page bean as its JSP does: from the context, initial, then doAction. */
	@SuppressWarnings("unchecked")
	protected <T extends BaseBean> T page(String beanId) {
		T bean = (T) context.getBean(beanId);
		bean.initial(beanId, request, response);
		bean.doAction();
		return bean;
	}
}
