/*
 * Serializable link from a user account string to a FileInfo root plus a size limit; the
 * constructors set the account alone or with the root, never the limit.
 */
package com.lorbero.llms.domain.file;

import java.io.Serializable;

public class UserFileRoot implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userAccount;
	private FileInfo fileRoot;
	/**
	 * Its unit is not defined in this class; as an Integer it tops out at 2147483647 and stays
	 * null until set.
	 */
	private Integer totalSizeUpperLimit;

	public UserFileRoot() {
	}

	public UserFileRoot(String userAccount) {
		this.userAccount = userAccount;
	}

	public UserFileRoot(String userAccount, FileInfo fileRoot) {
		this.userAccount = userAccount;
		this.fileRoot = fileRoot;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public FileInfo getFileRoot() {
		return fileRoot;
	}

	public void setFileRoot(FileInfo fileRoot) {
		this.fileRoot = fileRoot;
	}

	public Integer getTotalSizeUpperLimit() {
		return totalSizeUpperLimit;
	}

	public void setTotalSizeUpperLimit(Integer totalSizeUpperLimit) {
		this.totalSizeUpperLimit = totalSizeUpperLimit;
	}
}
