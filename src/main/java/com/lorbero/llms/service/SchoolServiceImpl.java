/*
 * Serves school data (departments and their managers, majors, class organisations, students,
 * teachers, term codes and class-year codes) by calling the injected SchoolDao from every method.
 * Most methods pass their arguments unchanged to the same-named DAO method and return its result,
 * so any filtering, null handling and transaction behaviour comes from the DAO. Only
 * getCurrentTerm and getLastTerm build their own query: each describes TermCode rows by date,
 * compares them with the current instant and takes the first match through schoolDao.firstResult.
 * setSchoolDao must be called before any other method, because no method checks the field.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.GenericServiceImpl;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.dao.SchoolDao;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.ClassYearCode;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.DepartmentManager;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.school.TermCode;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SchoolServiceImpl extends GenericServiceImpl implements
		SchoolService {

	/**
	 * Stays null until setSchoolDao runs; every method below dereferences it, so a call before
	 * injection throws NullPointerException.
	 */
	private SchoolDao schoolDao;
	
	
	/**
	 * Setter-based injection point; it is the only way the DAO reaches this class.
	 */
	public void setSchoolDao(SchoolDao schoolDao) {
		this.schoolDao = schoolDao;
	}

	public void deleteAllClassOrgs(Collection<ClassOrg> classes) {
		schoolDao.deleteAllClassOrgs(classes);

	}

	public void deleteAllDepartments(Collection<Department> departments) {
		schoolDao.deleteAllDepartments(departments);

	}

	public void deleteAllMajor(Collection<Major> majors) {
		schoolDao.deleteAllMajor(majors);
	}

	public void deleteAllStudents(Collection<Student> students) {
		schoolDao.deleteAllStudents(students);
	}

	public void deleteAllTeachers(Collection<Teacher> teachers) {
		schoolDao.deleteAllTeachers(teachers);
	}

	public void deleteClassOrg(ClassOrg classOrg) {
		schoolDao.deleteClassOrg(classOrg);
	}

	public void deleteDepartment(Department department) {
		schoolDao.deleteDepartment(department);
	}

	public void deleteDepartmentManager(DepartmentManager manager) {
		schoolDao.deleteDepartmentManager(manager);
	}

	public void deleteDepartmentManagers(
			Collection<DepartmentManager> managers) {
		schoolDao.deleteDepartmentManagers(managers);
	}

	public void deleteMajor(Major major) {
		schoolDao.deleteMajor(major);
	}

	public void deleteStudent(Student student) {
		schoolDao.deleteStudent(student);
	}

	public void deleteTeacher(Teacher teacher) {
		schoolDao.deleteTeacher(teacher);
	}

	/**
	 * departmentType and onlyEnabled are handed over as given, so the DAO decides what a null type
	 * or a false flag means.
	 */
	@SuppressWarnings("unchecked")
	public List<Department> findAllDepartments(Integer departmentType,
			boolean onlyEnabled) {
		return schoolDao.findAllDepartments(departmentType, onlyEnabled);
	}

	@SuppressWarnings("unchecked")
	public List<Major> findAllMajors(boolean onlyEnabled) {
		return schoolDao.findAllMajors(onlyEnabled);
	}

	/**
	 * All three filters go to the DAO unchanged; this method neither validates nor defaults
	 * departmentId, majorId or grade.
	 */
	public List<ClassOrg> findClassOrgs(String departmentId, Integer majorId,
			Integer grade) {
		return schoolDao.findClassOrgs(departmentId, majorId, grade);
	}

	@SuppressWarnings("unchecked")
	public List<Major> findMajorsByDepartmentId(String id, boolean onlyEnabled) {
		return schoolDao.findMajorsByDepartmentId(id, onlyEnabled);
	}

	@SuppressWarnings("unchecked")
	public List<DepartmentManager> findManagersByDepartmentId(
			String departmentId) {
		return schoolDao.findManagersByDepartmentId(departmentId);
	}

	@SuppressWarnings("unchecked")
	public List<DepartmentManager> findManagersByUID(Long uid) {
		return schoolDao.findManagersByUID(uid);
	}

	@SuppressWarnings("unchecked")
	public List<Student> findStudentsByClassId(Long classId) {
		return schoolDao.findStudentsByClassId(classId);
	}

	@SuppressWarnings("unchecked")
	public List<Student> findStudentsByName(String studentName) {
		return schoolDao.findStudentsByName(studentName);
	}

	/**
	 * This overload adds a department filter; the one-argument overload below searches by name
	 * alone.
	 */
	@SuppressWarnings("unchecked")
	public List<Teacher> findTeachersByName(String departmentId,
			String teacherName) {
		return schoolDao.findTeachersByName(departmentId, teacherName);
	}

	@SuppressWarnings("unchecked")
	public List<Teacher> findTeachersByName(String teacherName) {
		return schoolDao.findTeachersByName(teacherName);
	}

	public ClassOrg getClassOrgById(Long id) {
		return schoolDao.getClassOrgById(id);
	}

	public Department getDepartmentById(String id) {
		return schoolDao.getDepartmentById(id);
	}

	/**
	 * The parameter is a primitive long while the interface's other lookups take wrapper types, so
	 * a caller that passes a null Long gets a NullPointerException during unboxing, before the DAO
	 * is reached.
	 */
	public DepartmentManager getDepartmentManagerById(long id) {
		return schoolDao.getDepartmentManagerById(id);
	}

	public Major getMajorById(Integer majorId) {
		return schoolDao.getMajorById(majorId);
	}

	public Student getStudentById(Long studentId) {
		return schoolDao.getStudentById(studentId);
	}

	/**
	 * Looks a student up by the String student number, unlike getStudentById, which takes the Long
	 * key.
	 */
	public Student getStudentByStudentId(String studentId) {
		return schoolDao.getStudentByStudentId(studentId);
	}

	public Student getStudentByUID(Long uid) {
		return schoolDao.getStudentByUID(uid);
	}

	public Teacher getTeacherById(Long id) {
		return schoolDao.getTeacherById(id);
	}

	public Teacher getTeacherByUID(Long uid) {
		return schoolDao.getTeacherByUID(uid);
	}

	public void saveOrUpdateAllClassOrgs(Collection<ClassOrg> classes) {
		schoolDao.saveOrUpdateAllClassOrgs(classes);
	}

	public void saveOrUpdateAllDepartments(Collection<Department> departments) {
		schoolDao.saveOrUpdateAllDepartments(departments);
	}

	public void saveOrUpdateAllMajors(Collection<Major> majors) {
		schoolDao.saveOrUpdateAllMajors(majors);

	}

	public void saveOrUpdateAllStudents(Collection<Student> students) {
		schoolDao.saveOrUpdateAllStudents(students);
	}

	public void saveOrUpdateAllTeachers(Collection<Teacher> teachers) {
		schoolDao.saveOrUpdateAllTeachers(teachers);
	}

	public void saveOrUpdateClassOrg(ClassOrg classOrg) {
		schoolDao.saveOrUpdateClassOrg(classOrg);
	}

	public void saveOrUpdateDepartment(Department department) {
		schoolDao.saveOrUpdateDepartment(department);
	}

	public void saveOrUpdateDepartmentManager(DepartmentManager manager) {
		schoolDao.saveOrUpdateDepartmentManager(manager);
	}

	public void saveOrUpdateDepartmentManagers(
			Collection<DepartmentManager> managers) {
		schoolDao.saveOrUpdateDepartmentManagers(managers);
	}

	public void saveOrUpdateMajor(Major major) {
		schoolDao.saveOrUpdateMajor(major);
	}

	public void saveOrUpdateStudent(Student student) {
		schoolDao.saveOrUpdateStudent(student);
	}

	public void saveOrUpdateTeacher(Teacher teacher) {
		schoolDao.saveOrUpdateTeacher(teacher);
	}

	public void deleteAllTerms(Collection<TermCode> terms) {
		schoolDao.deleteAllTerms(terms);
	}

	public void deleteTerm(TermCode term) {
		schoolDao.deleteTerm(term);
	}

	@SuppressWarnings("unchecked")
	public List<TermCode> findAllTermCodes() {
		return schoolDao.findAllTermCodes();
	}

	public TermCode getTermById(String termId) {
		return schoolDao.getTermById(termId);
	}

	public void saveOrUpdateAllTerms(Collection<TermCode> terms) {
		schoolDao.saveOrUpdateAllTerms(terms);

	}
	
	public void saveOrUpdateTerm(TermCode term) {
		schoolDao.saveOrUpdateTerm(term);
	}

	/**
	 * The term that contains the present moment: beginDate is at most now and endDate is at least
	 * now. Both bounds are inclusive, so with now at day 10, a term running from day 1 to day 10
	 * still matches. No order is added, so if several terms overlap now, which one comes first is
	 * left to the DAO.
	 */
	@SuppressWarnings("unchecked")
	public TermCode getCurrentTerm() {
		ObjectCriteria oc = ObjectCriteria.forClass(TermCode.class,"code");
		// The date is read once, so both bounds are compared against the same instant.
		Date currentDate = new Date();
		oc.add(Restrictions.le("code.beginDate", currentDate));
		oc.add(Restrictions.ge("code.endDate", currentDate));
		return (TermCode)schoolDao.firstResult(oc);
	}
	
	/**
	 * The most recently begun term that has already ended, meaning its endDate is at most now. For
	 * example, with now at day 25 and finished terms running from day 1 to 5 and from day 10 to
	 * 20, sorting by beginDate descending puts the day-10 term first, and that term is returned. A
	 * term ending exactly now also counts as finished.
	 */
	@SuppressWarnings("unchecked")
	public TermCode getLastTerm() {
		ObjectCriteria oc = ObjectCriteria.forClass(TermCode.class,"code");
		Date currentDate = new Date();
		oc.add(Restrictions.le("code.endDate", currentDate));
		oc.addOrder(Order.desc("beginDate"));
		return (TermCode)schoolDao.firstResult(oc);
	}

	/**
	 * The ClassYearCode methods from here on forward to the DAO without any added logic, like the
	 * other entity operations.
	 */
	public void deleteClassYearCode(ClassYearCode cyc) {
		schoolDao.deleteClassYearCode(cyc);
	}

	public List<ClassYearCode> findAllClassYearCodes() {
		return schoolDao.findAllClassYearCodes();
	}

	public ClassYearCode getClassYearCode(String id) {
		return schoolDao.getClassYearCode(id);
	}

	public void saveOrUpdateClassYearCode(ClassYearCode classYearCode) {
		schoolDao.saveOrUpdateClassYearCode(classYearCode);
		
	}

}
