/*
 * Holds the outcome of one student-file upload. The students are sorted into error, correct and
 * warning lists, with the matching raw rows kept as Object[], plus the file name and a record
 * count. StudentsBatchSave reads the correct and warning students to save them, reads the error
 * and correct rows to export them, and calls clear() after saving. count is only stored, never
 * worked out from the lists.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.Student;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentsUpload implements Serializable {
	private static final long serialVersionUID = 3734296046870348082L;
	private String fileName;// 上传文件名
	private int count; // 读取记录总数
	private List<Student> errorFileList = new ArrayList<Student>();// 错误的文件列表
	private List<Student> correctFileList = new ArrayList<Student>();// 正确的文件列表
	private List<Student> warnFileList = new ArrayList<Student>();// 警告列表
	private List<Object[]> errorObjsList = new ArrayList<Object[]>();// 错误列表
	private List<Object[]> correctObjsList = new ArrayList<Object[]>();// 正确列表
	private List<Object[]> warnObjsList = new ArrayList<Object[]>();// 警告列表

	/**
	 * Empties the current lists in place instead of replacing them, so a list reached earlier
	 * through a getter, or handed in through a setter, is emptied too.
	 */
	public void clear() {
		fileName = null;
		count = 0;
		errorFileList.clear();
		correctFileList.clear();
		warnFileList.clear();
		errorObjsList.clear();
		correctObjsList.clear();
		warnObjsList.clear();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Computed from the list on each call, so it always matches correctFileList.
	 */
	public int getCorrectFileSize() {
		return correctFileList.size();
	}

	public List<Student> getErrorFileList() {
		return errorFileList;
	}

	public void setErrorFileList(List<Student> errorFileList) {
		this.errorFileList = errorFileList;
	}

	public List<Student> getCorrectFileList() {
		return correctFileList;
	}

	public void setCorrectFileList(List<Student> correctFileList) {
		this.correctFileList = correctFileList;
	}

	public List<Student> getWarnFileList() {
		return warnFileList;
	}

	public void setWarnFileList(List<Student> warnFileList) {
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
