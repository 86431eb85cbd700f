package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.IGenericService;
import com.lorbero.llms.domain.file.UserFileRoot;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserBriefIntro;

import java.util.Collection;

/**
 * Service for users, their brief intros and their personal file roots.
 */
public interface UserService extends IGenericService {

    /**
     * Save or update user information.
     * @param user
     */
    void saveOrUpdateUser(User user);

    /**
     * Get user by User ID.
     * @param uid User ID
     * @return User domain object
     */
    User getUserById(Long uid);

    /**
     * Get user by user account.
     * @param useraccount
     * @return User domain object
     */
    User getUserByAccount(String useraccount);

    /**
     * Delete a user instance.
     * @param user
     */
    void deleteUser(User user);

    /**
     * save or update userBriefIntro
     * @param intro
     */
    void saveOrUpdateUserBriefIntro(UserBriefIntro intro);
    /**
     * delete briefIntro
     * @param intro
     */
    void deleteUserBriefIntro(UserBriefIntro intro);
    
    /**
     * get userBriefIntro
     * @param id user's id, not courseUser's id
     * @return UserBriefIntro
     */
    UserBriefIntro getUserBriefIntro(Long id);
    
    /**
     * Save a new userFileRoot for the account, and return the new userFileRoot object
     * @param aUserAccount new user's account
     * @return new userFileRoot object
     */
    UserFileRoot saveUserFileRoot(String aUserAccount);
    
    /**
     * Save a userFileRoot object
     * @param userFileRoot
     */
    void saveOrUpdateUserFileRoot(UserFileRoot userFileRoot);
    
    /**
     * delete a userFileRoot object
     * @param userFileRoot
     */
    void deleteUserFileRoot(UserFileRoot userFileRoot);
    
    /**
     * Save or update userFileRoot objects.
     * @param infos
     */
    void saveOrUpdateAllUserFileRoot(Collection<UserFileRoot> infos);
    
    /**
     * Delete userFileRoot objects.
     * @param infos
     */
     void deleteAllUserFileRoot(Collection<UserFileRoot> infos);
    
    /**
     * Get user fileRoot by user account
     * @param anAccount user account
     * @return UserFileRoot object
     */
	 UserFileRoot getUserFileRoot(String anAccount, boolean initialFileTree);
}
