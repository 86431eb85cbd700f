package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.IGenericService;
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

/**
 * Service for school structure: departments and their managers, majors, classes, students,
 * teachers, term codes and class year codes.
 */
public interface SchoolService extends IGenericService{

    /**
     * save or update a department
     * @param department
     */
    void saveOrUpdateDepartment(Department department);
    
    /**
     * save of update some departments
     * @param departments
     */
    void saveOrUpdateAllDepartments(Collection<Department> departments);
    
    /**
     * delete a department
     * @param department
     */
    void deleteDepartment(Department department);
    
    /**
     * delete all the departments
     * @param departments
     */
    void deleteAllDepartments(Collection<Department> departments);
    
    /**
     * get the department specified by the department's id
     * @param id
     * @return
     */
    Department getDepartmentById(String id);
    
    /**
     * find all of the departments;
     * @param departmentType
     * @param onlyEnabled
     * @return
     */
	@SuppressWarnings("unchecked")
	List<Department> findAllDepartments(Integer departmentType, boolean onlyEnabled);
	
	/**
	 * save or update the department's manager
	 * @param manager
	 */
	void saveOrUpdateDepartmentManager(DepartmentManager manager);
	
	/**
	 * save or update all the department's managers
	 * @param managers
	 */
	void saveOrUpdateDepartmentManagers(
			Collection<DepartmentManager> managers);
	/**
	 * delete a department's manager
	 * @param manager
	 */
	void deleteDepartmentManager(DepartmentManager manager);
	
	/**
	 * delete department's managers
	 * @param managers
	 */
	void deleteDepartmentManagers(Collection<DepartmentManager> managers);

	/**
	 * get the department's manager at the department specified by the id   
	 * @param id
	 * @return
	 */
	DepartmentManager getDepartmentManagerById(long id);

	/**
	 * Find department manager by department id
	 * @param departmentId 
	 * @return list of department manager
	 */
	@SuppressWarnings("unchecked")
	List<DepartmentManager> findManagersByDepartmentId(String departmentId);

	/**
	 * Find department manager by user id
	 * @param uid user id, user's id 
	 * @return List of department manager
	 */
	List<DepartmentManager> findManagersByUID(Long uid);

	/**
	 * save or update a major
	 * @param major
	 */
	void saveOrUpdateMajor(Major major);

	/**
	 * save or update majors
	 * @param majors
	 */
	void saveOrUpdateAllMajors(Collection<Major> majors);

	/**
	 * delete a major
	 * @param major
	 */
	void deleteMajor(Major major);

	/**
	 * delete majors
	 * @param majors
	 */
	void deleteAllMajor(Collection<Major> majors);

	/**
	 * get the major specified by the id
	 * @param majorId
	 * @return
	 */
	Major getMajorById(Integer majorId);

	/**
	 * find all major
	 * @return
	 */
	@SuppressWarnings("unchecked")
	List<Major> findAllMajors(boolean onlyEnabled);

	/**
	 * find all of the major belong to the department
	 * @param id
	 * @param onlyEnabled
	 * @return
	 */
	@SuppressWarnings("unchecked")
	List<Major> findMajorsByDepartmentId(String id, boolean onlyEnabled);

	/**
	 * save or update a classes
	 * @param classes
	 */
	void saveOrUpdateClassOrg(ClassOrg classes);

	/**
	 * save or update classes
	 * @param classes
	 */
	void saveOrUpdateAllClassOrgs(Collection<ClassOrg> classes);

	/**
	 * delete a classes
	 * @param classes
	 */
	void deleteClassOrg(ClassOrg classes);

	/**
	 * delete classes
	 * @param classes
	 */
	void deleteAllClassOrgs(Collection<ClassOrg> classes);

	/**
	 * get classes specified by the classes's id
	 * @param id
	 * @return
	 */
	ClassOrg getClassOrgById(Long id);

	/**
	 * find the classes have been defines at the DEPARTMENT/MAJOR at the GRADE
	 * @param departmentId
	 * @param majorId
	 * @param grade
	 * @return
	 */

	List<ClassOrg> findClassOrgs(String departmentId, Integer majorId,
			Integer grade);

	/**
	 * save or update a student
	 * @param student
	 */
	void saveOrUpdateStudent(Student student);

	/**
	 * save or update students
	 * @param students
	 */
	void saveOrUpdateAllStudents(Collection<Student> students);

	/**
	 * delete a student
	 * @param student
	 */
	void deleteStudent(Student student);

	/**
	 * delete students
	 * @param students
	 */
	void deleteAllStudents(Collection<Student> students);

	/**
	 * get student specified by the student's id 
	 * @param studentId
	 * @return
	 */
	Student getStudentById(Long studentId);

	/**
	 * get the student specified by the studentID
	 * @param studentId
	 * @return
	 */
	Student getStudentByStudentId(String studentId);

	/**
	 * get student domain object by uid
	 * @param uid
	 * @return
	 */
	Student getStudentByUID(Long uid);

	/**
	 * find all of the students at the CLASSES specified by the classId
	 * @param classId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	List<Student> findStudentsByClassId(Long classId);

	/**
	 * find student by name
	 * @param studentName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	List<Student> findStudentsByName(String studentName);

	/**
	 * save or update teacher
	 * @param teacher
	 */
	void saveOrUpdateTeacher(Teacher teacher);

	/**
	 * save or update teachers
	 * @param teachers
	 */
	void saveOrUpdateAllTeachers(Collection<Teacher> teachers);

	/**
	 * delete teacher
	 * @param teacher
	 */
	void deleteTeacher(Teacher teacher);

	/**
	 * delete teachers
	 * @param teachers
	 */
	void deleteAllTeachers(Collection<Teacher> teachers);

	/**
	 * get teacher by teacher's id
	 * @param id
	 * @return
	 */
	Teacher getTeacherById(Long id);

	/**
	 * get Teacher by user's id
	 * @param uid
	 * @return
	 */
	Teacher getTeacherByUID(Long uid);

	/**
	 * find teacher by name 
	 * @param teacherName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	List<Teacher> findTeachersByName(String teacherName);

	/**
	 * find teacher by department and name
	 * @param departmentId
	 * @param teacherName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	List<Teacher> findTeachersByName(String departmentId, String teacherName);


	/**
	 * save or update term code
	 * @param term
	 */
	void saveOrUpdateTerm(TermCode term);
	
	/**
	 * save or update term codes 
	 * @param terms
	 */
	void saveOrUpdateAllTerms(Collection<TermCode> terms);
	
	/**
	 * delete term code
	 * @param term
	 */
	void deleteTerm(TermCode term);
	
	/**
	 * delete term codes
	 * @param terms
	 */
	void deleteAllTerms(Collection<TermCode> terms);

	/**
	 * return term specified by TermId
	 * @param termId   
	 * @return	
	 */
	TermCode getTermById(String termId);
	
	/**
	 * return all the Term Codes
	 * @return
	 */
	List<TermCode> findAllTermCodes();
	
	/**
	 * return now period
	 * @return
	 */
	TermCode getCurrentTerm();
	
	
	/**
	 * return the last term
	 * @return
	 */
	TermCode getLastTerm();
	
	/**
	 * delete classYearCode
	 * @param cyc
	 */
	void deleteClassYearCode(ClassYearCode cyc);
	
	/**
	 * Returns every class year code.
	 */
	List<ClassYearCode> findAllClassYearCodes();
	
	/**
	 * save or update ClassYearCode
	 * @param classYearCode
	 */
	void saveOrUpdateClassYearCode(ClassYearCode classYearCode);

	/**
	 * Returns the class year code with the given string id.
	 */
	ClassYearCode getClassYearCode(String id);
}
