/*
 * Answers a download check by asking each configured FileDownloadAuth in list order, granting
 * access as soon as one of them approves.
 */
package com.lorbero.llms.service;

import java.util.List;

public class FileDownloadAuthServiceImpl implements FileDownloadAuthService{
	private List<FileDownloadAuth> auths = null;

	@Override
	public boolean isAuthenticated(String userAccount, String path) {
		// With no checkers set, or an empty list, every request is allowed.
		if(auths == null || auths.size() == 0){
			return true;
		}
		for (FileDownloadAuth auth : auths) {
			if(auth.isAuthenticated(userAccount, path)){
				return true;//只要有一个List中返回true，整个为true
			}
		}
		return false;
	}

	public List<FileDownloadAuth> getAuths() {
		return auths;
	}

	public void setAuths(List<FileDownloadAuth> auths) {
		this.auths = auths;
	}

}
