/*
 * Holds the outcome of one teacher import: the file name, a count, and error, correct and warned
 * rows. Each category is kept twice, once as Teacher objects and once as raw Object[] rows.
 * TeachersBatchSave saves the Teacher lists, exports the Object[] lists to Excel, and calls clear
 * once saving succeeds.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.Teacher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**   
* @ClassName: TeachersUpload.java
* @Description: 模板导入教师
*/ 
public class TeachersUpload implements Serializable {
	
	private static final long serialVersionUID = 3734296046870348082L;
	private String fileName;
	private int count;
	/**
	 * The Teacher lists are what gets persisted; the matching Object[] lists below are what gets
	 * exported.
	 */
	private List<Teacher> errorFileList = new ArrayList<Teacher>();
	private List<Teacher> correctFileList = new ArrayList<Teacher>();
	private List<Teacher> warnFileList = new ArrayList<Teacher>();
	
	private List<Object[]> errorObjsList = new ArrayList<Object[]>();
	private List<Object[]> correctObjsList = new ArrayList<Object[]>();
	private List<Object[]> warnObjsList = new ArrayList<Object[]>();

	/**
	 * Resets the upload for a new import.
	 */
	public void clear() {
		// Lists are emptied in place rather than replaced, so any list reference obtained earlier
		// from a getter also becomes empty.
		this.fileName = null;
		this.count=0;
		this.errorFileList.clear();
		this.correctFileList.clear();
		this.warnFileList.clear();
		
		this.errorObjsList.clear();
		this.correctObjsList.clear();
		this.warnObjsList.clear();
	}

	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the correctFileSize
	 */
	public int getCorrectFileSize() {
		// Derived from the correct list itself, independent of the count field.
		return this.correctFileList.size();
	}
	public List<Teacher> getErrorFileList() {
		return errorFileList;
	}

	/**
	 * Setters replace the list object, so later changes to the old list are no longer seen here.
	 */
	public void setErrorFileList(List<Teacher> errorFileList) {
		this.errorFileList = errorFileList;
	}

	public List<Teacher> getCorrectFileList() {
		return correctFileList;
	}

	public void setCorrectFileList(List<Teacher> correctFileList) {
		this.correctFileList = correctFileList;
	}

	public List<Teacher> getWarnFileList() {
		return warnFileList;
	}

	public void setWarnFileList(List<Teacher> warnFileList) {
		this.warnFileList = warnFileList;
	}
	
	public List<Object[]> getCorrectObjsList() {
		return correctObjsList;
	}

	public void setCorrectObjsList(List<Object[]> correctObjsList) {
		this.correctObjsList = correctObjsList;
	}

	public List<Object[]> getErrorObjsList() {
		return errorObjsList;
	}

	public void setErrorObjsList(List<Object[]> errorObjsList) {
		this.errorObjsList = errorObjsList;
	}

	public List<Object[]> getWarnObjsList() {
		return warnObjsList;
	}

	public void setWarnObjsList(List<Object[]> warnObjsList) {
		this.warnObjsList = warnObjsList;
	}

}
