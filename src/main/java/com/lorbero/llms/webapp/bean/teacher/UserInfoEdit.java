/*
 * Lets the signed-in teacher edit their own user record and brief introduction. initialData()
 * takes the user from the session, gives it an empty Contact when it has none, and loads the brief
 * intro or creates one with the user's id; save() then writes both through userService. The birth
 * date is exposed as text and converted with the inherited date format and pattern.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.user.Contact;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserBriefIntro;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 修改老师的个人详细信息
 *
 */
public class UserInfoEdit extends BaseBean {

    private static final long serialVersionUID = 5226809232140572806L;
    private static final Log log = LogFactory.getLog(UserInfoEdit.class);
    private UserService userService;
    private User user;
    private UserBriefIntro userBriefIntro;
    private SessionContextBean sessionContextBean;

    protected String doAction(String action) {
        // Without a session user every action returns null, so nothing is saved.
        if (user == null) return null;
        if ("save".equals(action)) {
            return save();
        }
        return null;
    }

    @Override
    protected void initialData() {

        user = sessionContextBean.getCurrentUser();
        if (user == null) {
            if (log.isErrorEnabled()) {
                log.error("Current user is null");
            }
            return;
        } else if (user.getContact() == null) {
            // An empty Contact makes getContact() non-null for whatever reads or fills it next.
            user.setContact(new Contact());
        }
        userBriefIntro = userService.getUserBriefIntro(user.getId());
        if(userBriefIntro== null){
        	userBriefIntro = new UserBriefIntro();
        	// A new intro takes the user's id so saving it stores it against this user.
        	userBriefIntro.setId(user.getId());
        }
    }

    protected String save() {
        try {
            // The user is saved before the intro; a RuntimeException from either is logged and
            // returned as the failure message.
            userService.saveOrUpdateUser(user);
            userService.saveOrUpdateUserBriefIntro(userBriefIntro);
        } catch (RuntimeException ex) {
            if (log.isErrorEnabled()) {
                log.error(ex.getLocalizedMessage());
            }
            return actionFailed(ex.getLocalizedMessage());
        }
        return actionSuccess(true);
    }

    public String getBirthDate() {
        // Formats with the inherited date format; a missing birth date gives null.
        return user.getBirthDate() == null ? null : getDateFormat().format(user.getBirthDate());
    }

    public void setBirthDate(String birthDate) {
        // Null clears the birth date; other text is parsed with the inherited pattern.
        if (birthDate != null) user.setBirthDate(parseDate(birthDate, getDatePattern()));
        else user.setBirthDate(null);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * @param userService
     *            the userService to set
     */
    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    /**
     * @param sessionContextBean
     *            the sessionContextBean to set
     */
    public void setSessionContextBean(SessionContextBean sessionContextBean) {
        this.sessionContextBean = sessionContextBean;
    }


	public UserBriefIntro getUserBriefIntro() {
		return userBriefIntro;
	}


	public void setUserBriefIntro(UserBriefIntro userBriefIntro) {
		this.userBriefIntro = userBriefIntro;
	}
    
}
