package com.lorbero.llms.service;

/**文件下载授权服务*/
public interface FileDownloadAuthService {
	/**
	 * @param userAccount FileInfo中的account
	 * @param path FileInfo中的path
	 * @return true表示授权，false表示不授权
	 */
	boolean isAuthenticated(String userAccount, String path);
}
