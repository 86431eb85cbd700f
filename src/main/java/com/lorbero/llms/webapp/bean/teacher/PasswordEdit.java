/*
 * Lets the logged-in user change their password. initialData takes the user from the session
 * context unless one was already set, and the form binds oldPw, newPw and pwAgain. An exact,
 * case-sensitive "save" command runs save, which checks the three fields, adds a message from the
 * teacher Messages bundle on the first failed check, and otherwise stores the updated user through
 * UserService.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PasswordEdit extends BaseBean {

	private static final long serialVersionUID = -6436526202728888495L;

	private static final Log log = LogFactory.getLog(PasswordEdit.class);

	private UserService userService;

	private User user;

	private String oldPw;

	private String newPw;

	private String pwAgain;

	private SessionContextBean sessionContextBean;

	private MessageFactory messageFactory = MessageFactory.getInstance("com.lorbero.llms.webapp.bean.teacher.Messages");

	protected String doAction(String action) {
		if ("save".equals(action)) {
			return save();
		}
		return null;
	}

	/**
	 * An already set user is kept, so the session user is read only while user is null.
	 */
	protected void initialData() {
		if(this.user == null){
			this.user = this.sessionContextBean.getCurrentUser();
		}
		if(this.user == null){
			return;
		}
	}

	protected String save() {
		// message severity 2 is used for these validation errors
		if (this.oldPw == null || (!this.user.getPassword().equals(this.oldPw))) {
			addMessage(this.messageFactory.getMessage("oldPwError", 2));
			return null;
		}
		// Example: newPw "abc" with pwAgain "abd" fails here; a null newPw fails whatever pwAgain
		// holds.
		if (this.newPw == null || (!this.newPw.equals(this.pwAgain))) {
			addMessage(this.messageFactory.getMessage("newPwNotEqual", 2));
			return null;
		}
		// The password is changed on the user object before saving, so it stays changed in memory
		// even if the save below throws.
		this.user.setPassword(this.newPw);
		try {
			this.userService.saveOrUpdateUser(this.user);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(e.getLocalizedMessage());
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getOldPw() {
		return oldPw;
	}

	public void setOldPw(String oldPw) {
		this.oldPw = oldPw;
	}

	public String getNewPw() {
		return newPw;
	}

	public void setNewPw(String newPw) {
		this.newPw = newPw;
	}

	public String getPwAgain() {
		return pwAgain;
	}

	public void setPwAgain(String pwAgain) {
		this.pwAgain = pwAgain;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}	
}
