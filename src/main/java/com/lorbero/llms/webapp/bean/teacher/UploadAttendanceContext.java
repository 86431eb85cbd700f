/*
 * Holds the results of one attendance upload: a file name, a count, and three groups (error,
 * correct and warn), each kept both as an AttendanceRecord list and as an Object[] list. clear
 * resets all of this for the next use.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.course.AttendanceRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadAttendanceContext implements Serializable {

	private static final long serialVersionUID = 3734296046870348082L;
	
	private String fileName;
	private int count;
	
	/**
	 * The lists start empty, not null, and stay non-null unless a setter stores null.
	 */
	private List<AttendanceRecord> errorFileList = new ArrayList<AttendanceRecord>();
	private List<AttendanceRecord> correctFileList = new ArrayList<AttendanceRecord>();
	private List<AttendanceRecord> warnFileList = new ArrayList<AttendanceRecord>();
	
	private List<Object[]> errorObjsList = new ArrayList<Object[]>();
	private List<Object[]> correctObjsList = new ArrayList<Object[]>();
	private List<Object[]> warnObjsList = new ArrayList<Object[]>();
	
	/**
	 * The lists are cleared in place, so any reference obtained from a getter, or passed to a
	 * setter, sees them empty afterwards.
	 */
	public void clear(){
		this.fileName = null;
		this.count = 0;
		
		this.errorFileList.clear();
		this.correctFileList.clear();
		this.warnFileList.clear();
		this.errorObjsList.clear();
		this.correctObjsList.clear();
		this.warnObjsList.clear();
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
	 * Counts only correctFileList; correctObjsList has its own size and is not included.
	 */
	public int getCorrectFileSize(){
		return this.correctFileList.size();
	}
	

	public List<AttendanceRecord> getCorrectFileList() {
		return correctFileList;
	}

	/**
	 * Stores the caller's list without copying it, so later changes by the caller show here and
	 * clear() empties the caller's list.
	 */
	public void setCorrectFileList(List<AttendanceRecord> correctFileList) {
		this.correctFileList = correctFileList;
	}

	public List<AttendanceRecord> getErrorFileList() {
		return errorFileList;
	}

	public void setErrorFileList(List<AttendanceRecord> errorFileList) {
		this.errorFileList = errorFileList;
	}

	public List<AttendanceRecord> getWarnFileList() {
		return warnFileList;
	}

	public void setWarnFileList(List<AttendanceRecord> warnFileList) {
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
		// Like the other setters, this shares the given list, and clear() will then empty that
		// same list.
		this.errorObjsList = errorObjsList;
	}

	public List<Object[]> getWarnObjsList() {
		return warnObjsList;
	}

	public void setWarnObjsList(List<Object[]> warnObjsList) {
		this.warnObjsList = warnObjsList;
	}	
}
