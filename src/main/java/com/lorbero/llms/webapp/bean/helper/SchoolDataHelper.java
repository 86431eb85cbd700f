/*
 * Reads enabled departments, colleges and majors straight from schoolService on every call, with
 * no caching; schoolService must be set first.
 */
package com.lorbero.llms.webapp.bean.helper;

import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.service.SchoolService;

import java.io.Serializable;
import java.util.List;

public class SchoolDataHelper implements Serializable {
	private static final long serialVersionUID = 1L;
	private SchoolService schoolService;
	public List<Department> getEnabledDepartments(){
		return schoolService.findAllDepartments(null, true);
	}
	/**
	 * Differs from getEnabledDepartments only in passing 0 instead of null as the first argument.
	 */
	public List<Department> getEnabledColleges(){
		//学院的类别定义应该整合，而不是在这里写死
		return schoolService.findAllDepartments(0, true);
	}
	public List<Major> getMajorsOfDepartment(String departmentId) {
		return schoolService.findMajorsByDepartmentId(departmentId, true);
	}
	public void setSchoolService(SchoolService schoolService){
		this.schoolService = schoolService;
	}
}
