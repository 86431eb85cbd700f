package com.lorbero.llms.service;

import com.lorbero.llms.context.FileContext;

/** 个人文件: a file under the user partition's folder of an account is that account's alone. */
public class UserFileDownloadAuth implements FileDownloadAuth {
	private final FileContext fileContext;

	public UserFileDownloadAuth(FileContext fileContext) {
		this.fileContext = fileContext;
	}

	@Override
	public boolean isAuthenticated(String userAccount, String path) {
		return userAccount != null && path != null
				&& path.startsWith(fileContext.getUserPartitionPath() + "/" + userAccount + "/");
	}
}
