/*
 * Stores users, their brief intros and their personal file roots, and removes a user together with
 * the records that refer to them. deleteUser works through the injected SchoolDao and CourseDao
 * for teacher, student and coursework records, then uses bulk HQL deletes for admin, manager and
 * course rows, and deletes the user last. File roots are keyed by account and tie a user to a
 * directory FileInfo that the injected FileInfoDao creates, loads as a tree, or deletes. All three
 * collaborators are set through setters and must be in place before deleteUser or any file-root
 * method is called.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.GenericDaoImpl;
import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkCategory;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.file.UserFileRoot;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserBriefIntro;

import java.util.Collection;
import java.util.List;

/**
 * UserDao的实现类
 * 
 */
public class UserDaoImpl extends GenericDaoImpl implements UserDao {
	private FileInfoDao fileInfoDao;
	private SchoolDao schoolDao;
	private CourseDao courseDao;

	public void setSchoolDao(SchoolDao schoolDao) {
		this.schoolDao = schoolDao;
	}

	public void setFileInfoDao(FileInfoDao fileInfoDao) {
		this.fileInfoDao = fileInfoDao;
	}

	public void setCourseDao(CourseDao courseDao) {
		this.courseDao = courseDao;
	}

	@Override
	public void saveOrUpdateUser(User user) {
		saveOrUpdate(user);
	}

	@Override
	public User getUserById(Long id) {
		// A null or zero id returns null without a query.
		if (id == null || id == 0) {
			return null;
		}
		return (User) uniqueResult("from User where id=?", id);
	}

	@Override
	public User getUserByAccount(String account) {
		if (account == null) {
			return null;
		}
		// Surrounding spaces are trimmed before the exact account match; null returns null.
		return (User) uniqueResult("from User where account=?", account.trim());
	}

	/**
	 * The user must exist, since theUser is dereferenced below. Roles go first through SchoolDao,
	 * which also clears the user's flags, then owned schoolwork and categories, the file root,
	 * manager and course rows, and finally the user row.
	 */
	@Override
	public void deleteUser(User user) {
		User theUser = getUserById(user.getId());
		
		Teacher teacher = this.schoolDao.getTeacherByUID(user.getId());
		if (teacher != null) {
			this.schoolDao.deleteTeacher(teacher);
		}
		Student student = this.schoolDao.getStudentByUID(user.getId());
		if (student != null) {
			this.schoolDao.deleteStudent(student);
		}

		List<Schoolwork> schoolworks = this.courseDao.findSchoolworksByOwnerId(theUser.getId());
		if(schoolworks!=null&&!schoolworks.isEmpty()){
			this.courseDao.deleteSchoolworks(schoolworks);
		}
		
		List<SchoolworkCategory> categories = this.courseDao.findSchoolworkCategoriesByOwnerId(theUser.getId());
		if(categories!=null&&!categories.isEmpty()){
			this.courseDao.deleteSchoolworkCategories(categories);
		}
		
		// Passes false because the file tree is not needed; a user with no file root makes this a
		// no-op.
		deleteUserFileRoot(getUserFileRoot(theUser.getAccount(), false));
		
		// delete manager
		bulkUpdate("delete from DistrictAdmin where user.id=?", theUser.getId());
		bulkUpdate("delete from BoardAdmin where user.id=?", theUser.getId());
		bulkUpdate("delete from DepartmentManager where user.id=?", theUser.getId());
		
		bulkUpdate("delete from CourseApply where proposer.id=?",theUser.getId());
		bulkUpdate("delete from CourseTeacher where user.id=?",theUser.getId());
		bulkUpdate("delete from UserBriefIntro where user.id=?",user.getId());
		
		delete(theUser);
	}

	@Override
	public void deleteUserBriefIntro(UserBriefIntro userBrief) {
		delete(userBrief);
	}

	@Override
	public UserBriefIntro getUserBriefIntro(Long userId) {
		return get(UserBriefIntro.class, userId);
	}

	@Override
	public void saveOrUpdateUserBriefIntro(UserBriefIntro userBrief) {
		saveOrUpdate(userBrief);
	}

	@Override
	public void deleteUserFileRoot(UserFileRoot userFileRoot) {
		_deleteUserFileRoot(userFileRoot);
	}

	@Override
	public void deleteAllUserFileRoot(Collection<UserFileRoot> infos) {
		for (UserFileRoot userFileRoot : infos) {
			_deleteUserFileRoot(userFileRoot);
		}
	}

	@Override
	public UserFileRoot saveUserFileRoot(String userAccount) {
		return _createUserFileRoot(userAccount);
	}

	@Override
	public void saveOrUpdateUserFileRoot(UserFileRoot userFileRoot) {
		// With no root directory yet, a fresh root and directory are created from the account
		// alone; the passed object itself is not saved on that path.
		if (userFileRoot.getFileRoot() == null) {
			saveUserFileRoot(userFileRoot.getUserAccount());
		} else {
			saveOrUpdate(userFileRoot);
		}
	}

	@Override
	public void saveOrUpdateAllUserFileRoot(Collection<UserFileRoot> infos) {
		for (UserFileRoot userFileRoot : infos) {
			saveOrUpdateUserFileRoot(userFileRoot);
		}
	}

	@Override
	public UserFileRoot getUserFileRoot(String userAccount, boolean initialFileTree) {
		UserFileRoot fileRoot = get(UserFileRoot.class,
				userAccount);
		// Only when asked and a root directory exists is the stored root replaced by the full tree
		// loaded through FileInfoDao.
		if (initialFileTree && fileRoot != null && fileRoot.getFileRoot() != null) {
			FileInfo info = fileInfoDao.getFileInfoTree(fileRoot.getFileRoot()
					.getId());
			fileRoot.setFileRoot(info);
		}
		return fileRoot;
	}

	private void _deleteUserFileRoot(UserFileRoot userFileRoot) {
		if (userFileRoot == null || userFileRoot.getUserAccount() == null) {
			return;
		} else {
			// Reloads by account, so only the account of the argument matters; a missing record
			// returns quietly. The directory FileInfo is deleted before the root that refers to
			// it.
			userFileRoot = get(UserFileRoot.class, userFileRoot
					.getUserAccount());
			if (userFileRoot == null) {
				return;
			}
			FileInfo info = userFileRoot.getFileRoot();
			fileInfoDao.deleteFileInfo(info);
			delete(userFileRoot);
		}
	}

	private UserFileRoot _createUserFileRoot(String userAccount) {

		// A null or blank account creates nothing and returns null.
		if (userAccount == null || userAccount.trim().length() == 0) {
			return null;
		}

		userAccount = userAccount.trim();

		// directory entry under the user partition, named after the account
		FileInfo fileInfo = new FileInfo();
		fileInfo.setParent(fileInfoDao.rechieveUserPartition());
		fileInfo.setFileType(1);
		fileInfo.setName(userAccount);
		fileInfo.setOwnerAccount(userAccount);
		fileInfo.setPublic(false);

		// The physical directory is created before the root record is saved.
		fileInfoDao.createPhysicalDirectory(fileInfo, userAccount);

		UserFileRoot userFileRoot = new UserFileRoot(userAccount, fileInfo);

		save(userFileRoot);

		return userFileRoot;
	}
}
