/*
 * Grants a download only when the path lies below (not at) the schoolwork partition and the
 * account belongs to a user marked as a teacher; a null path, an outside path, an unknown account
 * or a non-teacher all get false.
 */
package com.lorbero.llms.service;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.user.User;

/** 作业库文件: a file under the schoolwork partition is for teachers. */
public class SchoolworkFileDownloadAuth implements FileDownloadAuth {
	private final FileContext fileContext;
	private final UserService userService;

	public SchoolworkFileDownloadAuth(FileContext fileContext, UserService userService) {
		this.fileContext = fileContext;
		this.userService = userService;
	}

	@Override
	public boolean isAuthenticated(String userAccount, String path) {
		if (path == null || !path.startsWith(fileContext.getSchoolworkPartitionPath() + "/")) {
			return false;
		}
		User user = userService.getUserByAccount(userAccount);
		return user != null && user.isTeacher();
	}
}
