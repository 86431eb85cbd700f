/*
 * Declares persistence operations for school organisation records: departments and their managers,
 * majors, classes, students, teachers, term codes and class-year codes. Most entity kinds have the
 * same set of operations: single and bulk save-or-update, single and bulk delete, lookup by key,
 * and finder queries. Class-year codes have only single-item operations. Because it extends
 * IGenericDao, implementations also expose that interface's generic operations.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.IGenericDao;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.ClassYearCode;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.DepartmentManager;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.school.TermCode;

import java.util.Collection;
import java.util.List;

public interface SchoolDao extends IGenericDao {
	public void saveOrUpdateDepartment(Department dept);
	public void saveOrUpdateAllDepartments(Collection<Department> list);
	public void deleteDepartment(Department dept);
	public void deleteAllDepartments(Collection<Department> list);
	/**
	 * Department ids are strings, and the department-scoped finders for managers, majors, classes
	 * and teachers take the same string id.
	 */
	public Department getDepartmentById(String id);
	/**
	 * find departments of the given type
	 * @param type: department type, or null for every type
	 * @param onlyEnabled: whether only enabled departments are found
	 */
	public List<Department> findAllDepartments(Integer type, boolean onlyEnabled);
	
	public void saveOrUpdateDepartmentManager(DepartmentManager manager);
	public void saveOrUpdateDepartmentManagers(Collection<DepartmentManager> list);
	public void deleteDepartmentManager(DepartmentManager manager);
	public void deleteDepartmentManagers(Collection<DepartmentManager> list);
	/**
	 * Takes a primitive long, unlike the other id lookups, so a null id cannot be passed.
	 */
	public DepartmentManager getDepartmentManagerById(long id);	
	public List<DepartmentManager> findManagersByDepartmentId(String departmentId);
	/**
	 * Managers can be found by department or by a Long UID, the same key type used by
	 * getStudentByUID and getTeacherByUID.
	 */
	public List<DepartmentManager> findManagersByUID(Long uid);	
	
	public void saveOrUpdateMajor(Major major);
	public void saveOrUpdateAllMajors(Collection<Major> majors);
	public void deleteMajor(Major major);
	public void deleteAllMajor(Collection<Major> majors);
	/**
	 * Major ids are Integer, matching the majorId filter of findClassOrgs.
	 */
	public Major getMajorById(Integer id);
	/**
	 * onlyEnabled has the same meaning as in findAllDepartments.
	 */
	public List<Major> findAllMajors(boolean onlyEnabled);
	public List<Major> findMajorsByDepartmentId(String departmentId, boolean onlyEnabled);
	
	public void saveOrUpdateClassOrg(ClassOrg classOrg);
	public void saveOrUpdateAllClassOrgs(Collection<ClassOrg> list);
	public void deleteClassOrg(ClassOrg classOrg);
	public void deleteAllClassOrgs(Collection<ClassOrg> list);
	public ClassOrg getClassOrgById(Long id);
	/**
	 * Classes are looked up by department, major and grade.
	 */
	public List<ClassOrg> findClassOrgs(String departmentId, Integer majorId, Integer grade);
	
	public void saveOrUpdateStudent(Student student);
	public void saveOrUpdateAllStudents(Collection<Student> list);
	public void deleteStudent(Student student);
	public void deleteAllStudents(Collection<Student> list);
	/**
	 * A student has three separate lookup keys: the Long id, the String studentId, or the UID.
	 */
	public Student getStudentById(Long id);
	public Student getStudentByStudentId(String studentId);
	public Student getStudentByUID(Long uid);
	public List<Student> findStudentsByClassId(Long classId);
	public List<Student> findStudentsByName(String name);
	
	public void saveOrUpdateTeacher(Teacher teacher);
	public void saveOrUpdateAllTeachers(Collection<Teacher> list);
	public void deleteTeacher(Teacher teacher);
	public void deleteAllTeachers(Collection<Teacher> list);
	public Teacher getTeacherById(Long id);
	public Teacher getTeacherByUID(Long uid);
	public List<Teacher> findTeachersByName(String name);
	/**
	 * This overload narrows the name search to one department, identified by the same string id as
	 * getDepartmentById.
	 */
	public List<Teacher> findTeachersByName(String departmentId,String name);
	
	public void saveOrUpdateTerm(TermCode term);
	public void saveOrUpdateAllTerms(Collection<TermCode> list);
	public void deleteTerm(TermCode term);	
	public void deleteAllTerms(Collection<TermCode> list);
	/**
	 * Term codes are keyed by string ids and are only listed as a whole, with no filtered finder.
	 */
	public TermCode getTermById(String id);
	public List<TermCode> findAllTermCodes();
	
	/**
	 * Class-year codes have no bulk save or delete, unlike the other entities here.
	 */
	public void saveOrUpdateClassYearCode(ClassYearCode classYearCode);
	public void deleteClassYearCode(ClassYearCode classYearCode);
	public ClassYearCode getClassYearCode(String id);	
	public List<ClassYearCode> findAllClassYearCodes();
}
