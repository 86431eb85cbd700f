/*
 * Lets the signed-in teacher of an assignment's course email, in one SMTP message, each student
 * whose answer to that assignment is not yet committed, then redirects to a configured page with a
 * status code. init takes the two services from the Spring context and the forward URL and
 * template path from servlet init parameters; these fields are shared by all requests and only
 * read afterwards. doPost, which GET also uses, checks the sender, queries the uncommitted
 * answers, collects usable student addresses, fills the HTML template from getEmailTemplate and
 * sends the mail. Mail server settings and the subject come from the message factory.
 */
package com.lorbero.llms.webapp.servlet.email;

import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.MessageFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SendMail extends HttpServlet {
	/**
	 * logger
	 */
	private static final Log log = LogFactory.getLog(SendMail.class);
	/**
	 * user service
	 */
	private UserService userService;
	/**
	 * course service
	 */
	private CourseService courseService;
	/**
	 * forward url
	 */
	private String forwardURL;
	/**
	 * template file path
	 */
	private String templateFilePath;
	/**
	 * message factory
	 */
	private MessageFactory messageFactory = MessageFactory.getInstance("com.lorbero.llms.webapp.servlet.email.EmailMessage");

	/**
	 * Runs once before any request; getRequiredWebApplicationContext throws IllegalStateException
	 * when no Spring root context is registered, so the servlet fails at startup rather than on a
	 * null service later.
	 */
	public void init() throws ServletException {
		super.init(); 
		
		if(log.isDebugEnabled()) { log.debug("SendMail initializing ..."); }
		
		WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(this.getServletContext());
		this.userService = (UserService) context.getBean("userService");
		this.courseService = (CourseService) context.getBean("courseService");
		this.forwardURL = this.getInitParameter("forwardURL");
		this.templateFilePath = this.getInitParameter("templateFilePath");
		
		if(log.isDebugEnabled()) { log.info("SendMail initailize finished"); }
	}
	
	/**
	 * Delegates to doPost, so a GET with query parameters sends mail exactly as a POST does.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) 
			throws ServletException, IOException {
		this.doPost(request, response);
	}
	
	protected void 
	doPost(HttpServletRequest request, HttpServletResponse response) 
			throws ServletException, IOException {
		//set forward path
		String forward = request.getContextPath() + this.forwardURL;
		
		//the sender is the signed-in user, who must teach the work's course
		String account = request.getRemoteUser();
		// A missing or unparsable workId falls back to 0, which the next check rejects; for
		// example workId=abc redirects with SEND_FAILURE_BY_NO_PARAM.
		long workId = ServletRequestUtils.getLongParameter(request, "workId", 0);
		// getRemoteUser is null when the container has not authenticated the request.
		if(account == null || workId <= 0) {
			response.sendRedirect(forward + "?status=" + SendEmailStatus.SEND_FAILURE_BY_NO_PARAM);
			return;
		}
		
		SchoolworkAssign work = this.courseService.get(SchoolworkAssign.class, workId);
		User sendUser = this.userService.getUserByAccount(account);
		// ORs over every teacher of the work's course without breaking early, so any match makes
		// the sender a course teacher; a course with no teachers leaves it false.
		boolean courseTeacher = false;
		if(work != null && sendUser != null) {
			for(CourseTeacher teacher : this.courseService.findCourseTeachersByCourseId(work.getCourse().getId())) {
				courseTeacher |= sendUser.equals(teacher.getUser());
			}
		}
		// An unknown work, an unknown account, a missing contact record and not teaching the
		// course all share the NO_PARAM status, so the page cannot tell them apart.
		if(work == null || sendUser == null || sendUser.getContact() == null || !courseTeacher) {
			response.sendRedirect(forward + "?status=" + SendEmailStatus.SEND_FAILURE_BY_NO_PARAM);
			return;
		}
		//get instructor email
		String fromAddress = sendUser.getContact().getEmail();
		// An address counts as usable only if it is non-blank with an '@' after its first
		// character: "t@x" passes, while "@x" has index 0 and fails.
		if(fromAddress == null || fromAddress.trim().length() == 0 || fromAddress.indexOf("@") <= 0) {
			//if instructor has not register email account then we use default instructor email
			fromAddress = account + this.messageFactory.getString("tempEmail"); 
		}
		
		//get course name and work name
		String courseName = work.getCourse().getName();
		String workName = work.getName();
		
		//get all the answer of this work
		ObjectCriteria criteria = ObjectCriteria.forClass(SchoolworkAnswer.class);
		// Only answers to this work whose commit flag is false are selected; students whose
		// answers are committed get no mail.
		criteria.add(Restrictions.eq("schoolworkAssign.id", workId));
		criteria.add(Restrictions.eq("commit", false));
		List<SchoolworkAnswer> answerList = this.courseService.findByObjectCriteria(criteria);
		// No such answers means nobody to notify, which is reported as NO_OBJECT.
		if(answerList == null || answerList.isEmpty()) {
			response.sendRedirect(forward + "?status=" + SendEmailStatus.SEND_FAILURE_BY_NO_OBJECT);
			return;
		}
		
		//get student email
		List<String> emailList = new ArrayList<String>();
		StringBuffer studentIds = new StringBuffer(128);
		// Answers lacking a course student, a student or a user are dropped without a trace; a
		// student with no contact or no usable address is listed as an "&studentId=" pair instead,
		// so two such students yield "&studentId=A&studentId=B" appended after the status.
		for(SchoolworkAnswer answer : answerList) {
			if(answer.getCourseStudent() == null || answer.getCourseStudent().getStudent() == null) { 
				continue;
			}
			Student student = answer.getCourseStudent().getStudent();
			User user = student.getUser();
			if(user == null) continue;
			if(user.getContact() == null) {
				studentIds.append("&studentId=").append(student.getStudentId());
				continue;
			}
			String email = user.getContact().getEmail();
			if(email != null && email.trim().length() > 0 && email.indexOf("@") > 0) {
				emailList.add(email);
			} else {
				studentIds.append("&studentId=").append(student.getStudentId());
			}
		}
		String studentIdParam = studentIds.toString();
		
		//check if student has none email
		if(emailList.isEmpty()) {
			response.sendRedirect(forward + "?status=" + SendEmailStatus.SEND_FAILURE_BY_NO_EMAIL + studentIdParam);
			return;
		}
		
		//get common parameter
		String mailserver = this.messageFactory.getString("emailServer").trim(); 
		this.messageFactory.getString("emailAddress").trim(); 
		String emailUserName = this.messageFactory.getString("emailUserName").trim(); 
		String emailPassword = this.messageFactory.getString("emailPassword").trim();
		String subject = this.messageFactory.getString("title");
		
		String pattern = "yyyy-MM-dd";
		DateFormat dateFormat = new SimpleDateFormat(pattern);
		Date sendTime = new Date();
		// Both dates use yyyy-MM-dd; a missing deadline becomes an empty string in the template.
		String sendTimeString = dateFormat.format(sendTime);
		String deadline = work.getDeadline() == null ? "" : dateFormat.format(work.getDeadline());
		
		//get mail content template file
		String contentTemplate = this.getEmailTemplate();
		// replaceFirst fills only the first occurrence of each placeholder; quoteReplacement keeps
		// a '$' or '\' in course, work or user names from being read as a group reference.
		if(contentTemplate != null) {
			contentTemplate = contentTemplate.replaceFirst("@course@", Matcher.quoteReplacement(courseName));
			contentTemplate = contentTemplate.replaceFirst("@work@", Matcher.quoteReplacement(workName));
			contentTemplate = contentTemplate.replaceFirst("@deadline@", deadline);
			contentTemplate = contentTemplate.replaceFirst("@sendUser@", Matcher.quoteReplacement(sendUser.getName()));
			contentTemplate = contentTemplate.replaceFirst("@sendTime@", sendTimeString);
		}
		
		//send email
		try {
			// InternetAddress parses each string and throws AddressException, a
			// MessagingException, on a malformed one; the catch below then reports
			// SEND_FAILURE_BY_SEND and no mail goes out.
			InternetAddress[] address = new InternetAddress[emailList.size()];
			int index = 0;
			for(String email : emailList)
				address[index++] = new InternetAddress(email);
            Properties props = new Properties();
            props.put("mail.smtp.host", mailserver);
            props.put("mail.smtp.user", emailUserName);
            props.put("mail.smtp.password", emailPassword);
            // mail.smtp.auth makes JavaMail log in before sending.
            props.put("mail.smtp.auth", "true");
            //add for gmail smtp ssl
            if (mailserver.indexOf("smtp.gmail.com") != -1) {
                final String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
                props.setProperty("mail.smtp.socketFactory.class", SSL_FACTORY);
                props.setProperty("mail.smtp.socketFactory.fallback", "false");
                props.setProperty("mail.smtp.port", "465");
                props.setProperty("mail.smtp.socketFactory.port", "465");
            }
            
            // The same configured credentials go to the authenticator and to the session built
            // from props.
            PopupAuthenticator popAuthenticator = new PopupAuthenticator();
            popAuthenticator.performCheck(emailUserName, emailPassword);
            
            Session mailSession = Session.getDefaultInstance(props, popAuthenticator);
            // debug output would print the SMTP login exchange
            mailSession.setDebug(false);
            Message msg = new MimeMessage(mailSession);
            
            // The display name is the address itself; when the teacher has no usable email, this
            // is the account plus the tempEmail suffix.
            InternetAddress from = new InternetAddress(fromAddress, fromAddress);
            msg.setFrom(from);
            
            // Every address goes into one TO header of one message, so a single send reaches all
            // the students.
            msg.setRecipients(Message.RecipientType.TO, address);
            msg.setSubject(subject);
            msg.setSentDate(sendTime);
            // The body is sent as UTF-8 HTML.
            msg.setDataHandler(new DataHandler(contentTemplate, "text/html; charset=utf-8"));
            
            Transport transport = mailSession.getTransport("smtp");
            // Connects with the host, user and password given directly; the finally closes the
            // connection whether sending succeeds or throws.
            transport.connect(mailserver, emailUserName, emailPassword);
            try {
                // saveChanges updates the MIME headers, such as Message-ID and content type,
                // before the message is written out.
                msg.saveChanges();
                transport.sendMessage(msg, msg.getAllRecipients());
            } finally {
                transport.close();
            }
            
			// Success still carries the ids of the students who could not be mailed.
			response.sendRedirect(forward + "?status=" + SendEmailStatus.SEND_SUCCESS + studentIdParam);
		} catch (MessagingException mex) {
			// Only MessagingException is caught here; an IOException from sendRedirect propagates
			// to the container.
			if(log.isErrorEnabled()) { 
				log.error("SendMail MessagingException : " + mex);
			}
			response.sendRedirect(forward + "?status=" + SendEmailStatus.SEND_FAILURE_BY_SEND);
		}
	}
	
	/**
	 * get email template file and build email content
	 * 
	 * @return content template file
	 */
	private String getEmailTemplate() throws IOException {
		// Resolves templateFilePath against the webapp's real root path and reads it as UTF-8;
		// readLine strips line endings and the lines are appended without a separator, so the HTML
		// arrives as one line. A missing file or a read error yields null, and read errors are
		// logged.
		ServletContext context = this.getServletContext();
		String appRoot = context.getRealPath("/");
		String templateFileFullPath = appRoot + this.templateFilePath;
		
		File file = new File(templateFileFullPath);
		String encoding = "utf-8";
		FileInputStream fileStream = null;
		InputStreamReader reader = null;
		BufferedReader in = null;
		String content = null;
		if(file.exists()) {
			try {
				fileStream = new FileInputStream(file);
				reader = new InputStreamReader(fileStream, encoding);
				String line = null;
				in = new BufferedReader(reader);
				StringBuffer buffer = new StringBuffer(256);
				while((line = in.readLine()) != null) {
					buffer.append(line);
				}
				content = buffer.toString();
			} catch (FileNotFoundException e) {
				if(log.isErrorEnabled()) { 
					log.error("getEmailTemplate FileNotFoundException : " + e);
				}
			} catch (UnsupportedEncodingException e) {
				if(log.isErrorEnabled()) { 
					log.error("getEmailTemplate UnsupportedEncodingException : " + e);
				}
			} catch (IOException e) {
				if(log.isErrorEnabled()) { 
					log.error("getEmailTemplate IOException : " + e);
				}
			} finally {
				// Closes the outermost reader first; a failure while closing propagates as
				// IOException from this method even when the read succeeded.
				if(in != null) in.close();
				if(reader != null) reader.close();
				if(fileStream != null) fileStream.close();
			}
		}
		return content;
	}
	
	/**
	 * Nothing to release: the services belong to the Spring context.
	 */
	public void destroy() {
		
	}
}
