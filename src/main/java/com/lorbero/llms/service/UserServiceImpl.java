/*
 * User service that delegates the persistence of users, brief intros and file roots to the
 * injected UserDao. Only deleteUser does more: it reloads the user by id and clears rows in other
 * tables that reference it with bulk HQL deletes. It then removes the user's file root and finally
 * deletes the user itself, in that order.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.GenericServiceImpl;
import com.lorbero.llms.dao.UserDao;
import com.lorbero.llms.domain.file.UserFileRoot;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserBriefIntro;

import java.util.Collection;

public class UserServiceImpl extends GenericServiceImpl implements UserService   {

    /**
     * Must be set through setUserDao before any call, since every method here uses it.
     */
    private UserDao userDao;

    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }

    public void saveOrUpdateUser(User user) {
        userDao.saveOrUpdate(user);
    }

    public User getUserById(Long uid) {
        return userDao.getUserById(uid);
    }

    public User getUserByAccount(String userAccount) {
        return userDao.getUserByAccount(userAccount);
    }

    public void deleteUser(User user) {
        // The user is reloaded by id, so the id used in the bulk deletes and the account used for
        // the file-root lookup come from the stored record.
        User theUser = this.getUserById(user.getId());
        // Rows in Teacher, DepartmentManager and CourseTeacher that point at the user are removed
        // first; the Student row is left to UserDao.deleteUser, which removes it through SchoolDao
        // together with its course memberships and applications.
        userDao.bulkUpdate("delete from Teacher where user.id=?", new Object[]{theUser.getId()});
        userDao.bulkUpdate("delete from DepartmentManager where user.id=?", new Object[]{theUser.getId()});
        userDao.bulkUpdate("delete from CourseTeacher where user.id=?", new Object[]{theUser.getId()});
        // The file root is looked up by account with initialFileTree false and deleted before the
        // user row itself goes.
        userDao.deleteUserFileRoot(this.getUserFileRoot(theUser.getAccount(),false));
        // The object originally passed in, not the reloaded one, is handed to the final delete.
        userDao.deleteUser(user);
    }
	
    public void deleteUserBriefIntro(UserBriefIntro intro){
    	userDao.deleteUserBriefIntro(intro);
    }
    
    public UserBriefIntro getUserBriefIntro(Long id) {
    	return userDao.getUserBriefIntro(id);
    }
    
    public void saveOrUpdateUserBriefIntro(UserBriefIntro intro) {
    	userDao.saveOrUpdateUserBriefIntro(intro);
    }

	public void deleteAllUserFileRoot(Collection<UserFileRoot> infos) {
		userDao.deleteAllUserFileRoot(infos);
	}

	public void deleteUserFileRoot(UserFileRoot userFileRoot) {
		userDao.deleteUserFileRoot(userFileRoot);
	}

	public UserFileRoot getUserFileRoot(String anAccount,boolean initialFileTree) {
		return userDao.getUserFileRoot(anAccount,initialFileTree);
	}

	public void saveOrUpdateAllUserFileRoot(Collection<UserFileRoot> infos) {
		userDao.saveOrUpdateAllUserFileRoot(infos);		
	}

	public void saveOrUpdateUserFileRoot(UserFileRoot userFileRoot) {
		userDao.saveOrUpdateUserFileRoot(userFileRoot);				
	}

	/**
	 * Unlike saveOrUpdateUserFileRoot, this takes only an account and returns the root object that
	 * UserDao produces.
	 */
	public UserFileRoot saveUserFileRoot(String aUserAccount) {
		return userDao.saveUserFileRoot(aUserAccount);	
	}

}
