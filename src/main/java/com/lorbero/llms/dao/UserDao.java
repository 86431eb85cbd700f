package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.IGenericDao;
import com.lorbero.llms.domain.file.UserFileRoot;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserBriefIntro;

import java.util.Collection;

public interface UserDao extends IGenericDao {

	/**
	 * 保存或更新某个User对象。
	 * 
	 * @param user
	 *            要保存或更新的User对象。
	 */
	public void saveOrUpdateUser(User user);

	/**
	 * 根据id取得对应的User对象，若没有找到则返回null。
	 * 
	 * @param id
	 *            要查找的User的id。
	 * @return 找到的User，找不到则返回null。
	 */
	public User getUserById(Long id);

	/**
	 * 根据account取得对应的User对象，若没有找到则返回null。
	 * 
	 * @param account
	 *            要查找的User的account。
	 * @return 找到的User，找不到则返回null。
	 */
	public User getUserByAccount(String account);

	/**
	 * 删除一个User。
	 * 
	 * @param user
	 *            要删除的User。
	 */
	public void deleteUser(User user);

	/**
	 * 保存或更新某个UserBriefIntro对象。
	 * 
	 * @param userBrief
	 *            要保存或更新的UserBriefIntro对象。
	 */
	public void saveOrUpdateUserBriefIntro(UserBriefIntro userBrief);

	/**
	 * 删除一个UserBriefIntro。
	 * 
	 * @param userBrief
	 *            要删除的UserBriefIntro。
	 */
	public void deleteUserBriefIntro(UserBriefIntro userBrief);

	/**
	 * 根据userId得到对应的UserBriefIntro实例
	 * 
	 * @param userId
	 *            UserBriefIntro实例对应的User的id
	 * @return 找到的UserBriefIntro实例
	 */
	public UserBriefIntro getUserBriefIntro(Long userId);
	
	/**
	 * 保存用户个人目录 请使用此方法创建用户目录
	 * 
	 * @param userAccount
	 *            用户帐号
	 * @return 新建的UserFileRoot
	 */
	public UserFileRoot saveUserFileRoot(String userAccount);
	
	/**
	 * @see <code>IGenericDao.saveOrUpdate(Object obj)</code>
	 * 
	 */
	public void saveOrUpdateUserFileRoot(UserFileRoot userFileRoot);
	
	/**
	 * @see <code>IGenericDao.delete(Object obj)</code>
	 * 
	 */
	public void deleteUserFileRoot(UserFileRoot userFileRoot);
	
	/**
	 * @see <code>IGenericDao.saveOrUpdateAll(Collection<?> objCol)</code>
	 * 
	 */
	public void saveOrUpdateAllUserFileRoot(Collection<UserFileRoot> infos);
	
	/**
	 * @see <code>IGenericDao.deleteAll(Collection<?> objCol)</code>
	 * 
	 */
	public void deleteAllUserFileRoot(Collection<UserFileRoot> infos);
	
	/**
	 * 查询用户的个人目录
	 * 
	 * @param userAccount
	 * @param initialFileTree
	 *            是否初始化fileRoot属性
	 * @return 找到的UserFileRoot
	 */
	public UserFileRoot getUserFileRoot(String userAccount, boolean initialFileTree);

}
