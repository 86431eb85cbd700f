package com.lorbero.llms.webapp.bean.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.webapp.servlet.email.SendMail;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * The reminder to students who have not handed in, sent by the SendMail servlet through the SMTP
 * server its bundle names (localhost), here a GreenMail server on SMTP's own port, which SendMail
 * connects to. GreenMail runs
 * in a class loader of its own: it reads mail through javax.mail's default session, which SendMail
 * holds with its authenticator, and javax.mail lets no caller without that authenticator share it.
 */
public class SendMailTest extends SchoolworkTestSupport {
	private Object smtp;
	private SendMail servlet;

	private static URL jarOf(String className) throws Exception {
		return Class.forName(className).getProtectionDomain().getCodeSource().getLocation();
	}

	/** Calls a public method by name (the only one of that name and argument count). */
	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				return method.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Before
	public void startMailServerAndServlet() throws Exception {
		ClassLoader mail = new URLClassLoader(new URL[] {jarOf("com.icegreen.greenmail.util.GreenMail"),
			jarOf("javax.mail.Session"), jarOf("javax.activation.DataHandler"), jarOf("org.slf4j.LoggerFactory"),
			jarOf("org.slf4j.impl.StaticLoggerBinder")}, null);
		Object setup = mail.loadClass("com.icegreen.greenmail.util.ServerSetup")
			.getConstructor(int.class, String.class, String.class)
			.newInstance(25, "127.0.0.1", "smtp");
		smtp = mail.loadClass("com.icegreen.greenmail.util.GreenMail").getConstructor(setup.getClass()).newInstance(setup);
		Object mailConfig = mail.loadClass("com.icegreen.greenmail.configuration.GreenMailConfiguration")
			.getMethod("aConfig").invoke(null);
		call(smtp, "withConfiguration", call(mailConfig, "withDisabledAuthentication"));
		call(smtp, "start");
		// the servlet as web.xml declares it, in a web context over the application's context
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		GenericWebApplicationContext web = new GenericWebApplicationContext();
		web.setParent(context);
		web.setServletContext(servletContext);
		web.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, web);
		MockServletConfig config = new MockServletConfig(servletContext, "SendMail");
		config.addInitParameter("forwardURL", "/teacher/schoolworkAnswerList.jsp");
		config.addInitParameter("templateFilePath", "/WEB-INF/mail/reminder.txt");
		servlet = new SendMail();
		servlet.init(config);
	}

	@After
	public void stopMailServer() throws Exception {
		call(smtp, "stop");
	}

	/** A work of the course whose review list holds every student; the given ones have handed in. */
	private SchoolworkAssign work(int... handedIn) {
		SchoolworkAssign work = new SchoolworkAssign();
		work.setName("第一次作业");
		work.setCourse(course);
		work.setAssignStatus(1);
		work.setDeadline(new Date());
		courseService().saveOrUpdateSchoolworkAssign(work);
		String[] params = {"schoolworkAssignId", "" + work.getId(), "action_attribute_name", "add"};
		for (int i = 0; i < members.size(); i++) {
			params = Arrays.copyOf(params, params.length + 2);
			params[params.length - 2] = "courseStudentId";
			params[params.length - 1] = "" + members.get(i).getId();
		}
		post("teacherSchoolworkAnswerAssign", params);
		for (int i : handedIn) {
			for (SchoolworkAnswer answer : courseService().findSchoolworkAnswersByAssignId(work.getId())) {
				if (answer.getCourseStudent().getId().equals(members.get(i).getId())) {
					answer.setCommit(true);
					courseService().saveOrUpdateSchoolworkAnswer(answer);
				}
			}
		}
		return work;
	}

	/** Posts the page's form as the signed-in user (null: nobody), with further fields name, value... */
	private String remind(String account, Object workId, String... fields) throws Exception {
		MockHttpServletRequest post = new MockHttpServletRequest("POST", "/SendMail");
		post.setRemoteUser(account);
		post.addParameter("workId", "" + workId);
		for (int i = 0; i < fields.length; i += 2) {
			post.addParameter(fields[i], fields[i + 1]);
		}
		MockHttpServletResponse answer = new MockHttpServletResponse();
		servlet.service(post, answer);
		return answer.getRedirectedUrl();
	}

	@Test
	public void studentsWhoHaveNotHandedInReceiveTheReminder() throws Exception {
		teacherWithCourse("ann@school.test", "bob@school.test", null, "cy@school.test");
		SchoolworkAssign work = work(3);

		String noEmail = members.get(2).getStudent().getStudentId();
		assertEquals("/teacher/schoolworkAnswerList.jsp?status=0&studentId=" + noEmail, remind(teacher.getAccount(), work.getId()));
		Object[] received = (Object[]) call(smtp, "getReceivedMessages");
		// one message to both addresses, delivered to each
		assertEquals(2, received.length);
		assertEquals("[ann@school.test, bob@school.test]", Arrays.toString((Object[]) call(received[0], "getAllRecipients")));
		assertEquals("作业提交提醒", call(received[0], "getSubject"));
		assertTrue(Arrays.toString((Object[]) call(received[0], "getFrom")).contains("<" + teacher.getAccount() + "@school.test>"));
		// the content handlers are looked up through the thread's class loader
		ClassLoader own = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(smtp.getClass().getClassLoader());
		String html;
		try {
			html = (String) call(received[0], "getContent");
		} finally {
			Thread.currentThread().setContextClassLoader(own);
		}
		assertTrue(html, html.contains("《" + course.getName() + "》") && html.contains("第一次作业")
			&& html.contains(teacher.getName()));
	}

	@Test
	public void aWorkWithoutDeadlineIsRemindedToo() throws Exception {
		teacherWithCourse("ann@school.test", "bob@school.test");
		SchoolworkAssign work = work(1);
		work.setDeadline(null);
		// a "$" in the name goes into the text as it is
		work.setName("第二次作业 $1");
		courseService().saveOrUpdateSchoolworkAssign(work);

		assertEquals("/teacher/schoolworkAnswerList.jsp?status=0", remind(teacher.getAccount(), work.getId()));
		Object[] received = (Object[]) call(smtp, "getReceivedMessages");
		assertEquals("[ann@school.test]", Arrays.toString((Object[]) call(received[0], "getAllRecipients")));
	}

	@Test
	public void whatCannotBeSentIsReportedByStatus() throws Exception {
		teacherWithCourse("ann@school.test", null);
		String page = "/teacher/schoolworkAnswerList.jsp?status=";
		assertEquals(page + "1", remind(null, 1));
		assertEquals(page + "1", remind(teacher.getAccount(), 0));
		assertEquals(page + "1", remind("nobody-" + teacher.getAccount(), work().getId()));
		// a signed-in user who does not teach the course sends nothing, whatever account the form names
		User other = saveUser(unique("t"), true, false);
		other.setContact(contact(other.getAccount() + "@school.test"));
		genericService.saveOrUpdate(other);
		assertEquals(page + "1", remind(other.getAccount(), work().getId(), "account", teacher.getAccount()));
		assertEquals(0, ((Object[]) call(smtp, "getReceivedMessages")).length);
		// everyone has handed in
		assertEquals(page + "2", remind(teacher.getAccount(), work(0, 1).getId()));
		// those left have no address
		String noEmail = members.get(1).getStudent().getStudentId();
		assertEquals(page + "4&studentId=" + noEmail, remind(teacher.getAccount(), work(0).getId()));
		// the server cannot be reached
		call(smtp, "stop");
		assertEquals(page + "3", remind(teacher.getAccount(), work().getId()));
	}
}
