/*
 * Persists and queries the school's organisational records (departments, majors, classes,
 * students, teachers, department managers, term and class-year codes) through the inherited
 * generic DAO helpers. Most methods pass straight through to delete, get, findAll or saveOrUpdate;
 * the finders choose an HQL query by which filters are set. Students and teachers are the
 * exception: every save or delete of them goes through a private helper that also keeps the linked
 * User's student or teacher flag in step. Deleting a student also removes its course enrolments
 * through the injected CourseDao, so that collaborator must be set first.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.GenericDaoImpl;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.ClassYearCode;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.DepartmentManager;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.Teacher;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.domain.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SchoolDaoImpl extends GenericDaoImpl implements SchoolDao {
	/**
	 * Set through setCourseDao; only student deletion uses it, to remove the student's course
	 * enrolments.
	 */
	private CourseDao courseDao;

	@Override
	public void deleteAllClassOrgs(Collection<ClassOrg> classes) {
		deleteAll(classes);
	}

	@Override
	public void deleteAllDepartments(Collection<Department> departments) {
		deleteAll(departments);
	}

	@Override
	public void deleteAllMajor(Collection<Major> majors) {
		deleteAll(majors);
	}

	/**
	 * Deletes one at a time through _deleteStudent rather than deleteAll, so each student's user
	 * flag, enrolments and applications are handled too; an empty collection does nothing.
	 */
	@Override
	public void deleteAllStudents(Collection<Student> students) {
		for (Student s : students) {
			_deleteStudent(s);
		}
	}

	/**
	 * Goes through _deleteTeacher for each entry so each linked user's teacher flag is cleared as
	 * well.
	 */
	@Override
	public void deleteAllTeachers(Collection<Teacher> teachers) {
		for (Teacher t : teachers) {
			_deleteTeacher(t);
		}
	}

	@Override
	public void deleteClassOrg(ClassOrg classOrg) {
		delete(classOrg);
	}

	@Override
	public void deleteDepartment(Department department) {
		delete(department);
	}

	@Override
	public void deleteMajor(Major major) {
		delete(major);
	}

	@Override
	public void deleteStudent(Student student) {
		_deleteStudent(student);
	}

	@Override
	public void deleteTeacher(Teacher teacher) {
		_deleteTeacher(teacher);
	}

	public void setCourseDao(CourseDao courseDao) {
		this.courseDao = courseDao;
	}

	/**
	 * Reloads the teacher by id, so a detached or partly filled argument works as long as its id
	 * is stored; the user is read before the delete so its teacher flag can still be cleared
	 * afterwards.
	 */
	private void _deleteTeacher(Teacher theTeacher) {
		Teacher teacher = getTeacherById(theTeacher.getId());

		User user = teacher.getUser();
		delete(teacher);
		user.setTeacher(false);
	}

	/**
	 * Reloads the student by id, clears the user's student flag, then removes rows that point at
	 * the student (course enrolments, then StudentApply rows) before deleting the student itself.
	 */
	private void _deleteStudent(Student theStudent) {
		Student student = getStudentById(theStudent.getId());

		User user = student.getUser();
		user.setStudent(false);

		// Enrolments are deleted through CourseDao rather than a bulk HQL delete, so that DAO's
		// own handling of each CourseStudent applies.
		List<CourseStudent> csList = findAll("from CourseStudent where student.id=?", student.getId());
		this.courseDao.deleteCourseStudents(csList);

		//delete student apply
		bulkUpdate("delete from StudentApply where student.id=?", student.getId());

		delete(student);
	}

	/**
	 * Picks one of four queries: onlyEnabled decides whether disabled departments are dropped, and
	 * a null type means any type; for example type null with onlyEnabled true returns every
	 * enabled department.
	 */
	@Override
	public List<Department> findAllDepartments(Integer type, boolean onlyEnabled) {
		if(onlyEnabled){
			if(type==null){
				return findAll("from Department where enabled=?", true);
			}else{
				return findAll("from Department where type=? and  enabled=?", type,true);
			}
		}else{
			if(type==null){
				return findAll(Department.class);
			}else{
				return findAll("from Department where type=?", type);
			}
		}
	}

	@Override
	public List<Major> findAllMajors(boolean onlyEnabled) {
		if(onlyEnabled){
			return findAll("from Major where enabled=?", true);
		}else{
			return findAll(Major.class);
		}
	}

	@Override
	public List<Major> findMajorsByDepartmentId(String departmentId,boolean onlyEnabled) {
		if(onlyEnabled){
			return findAll("from Major where enabled=? and department.id=?", true, departmentId);
		}else{
			return findAll("from Major where department.id=?", departmentId);
		}
		
	}

	/**
	 * Adds one equality restriction per non-null argument; for example departmentId "D1", majorId
	 * null and grade 2 filters on department and grade only, and all three null returns every
	 * class.
	 */
	@Override
	public List<ClassOrg> findClassOrgs(String departmentId, Integer majorId,
			Integer grade) {
		if (departmentId != null || majorId != null || grade != null) {
			ObjectCriteria criteria = ObjectCriteria.forClass(ClassOrg.class);
			if (departmentId != null) {
				criteria.add(Restrictions.eq("department.id", departmentId));
			}
			if (majorId != null) {
				criteria.add(Restrictions.eq("major.id", majorId));
			}
			if (grade != null) {
				criteria.add(Restrictions.eq("grade", grade));
			}
			return findByObjectCriteria(criteria);
		} else {
			return findAll(ClassOrg.class);
		}
	}

	@Override
	public List<Student> findStudentsByClassId(Long classId) {
		// A null class id returns a new empty list without querying.
		if (classId == null) {
			return new ArrayList<Student>(0);
		} else {
			return findAll("from Student where classOrg.id=?", classId);
		}
	}

	/**
	 * A null or blank name returns all students; otherwise the name, untrimmed, is wrapped in %
	 * for a substring match, so "Li" becomes "%Li%".
	 */
	@Override
	public List<Student> findStudentsByName(String name) {
		if (name == null || name.trim().length() == 0) {
			return findAll(Student.class);
		} else {
			return findAll("from Student where user.name like ?", "%" + name + "%");
		}
	}

	@Override
	public List<Teacher> findTeachersByName(String name) {
		if (name == null || name.trim().length() == 0) {
			return findAll(Teacher.class);
		} else {
			return findAll("from Teacher where user.name like ?",
					"%" + name + "%");
		}
	}

	/**
	 * A blank name returns every teacher of the department; otherwise the department filter is
	 * combined with a substring match on the user's name.
	 */
	@Override
	public List<Teacher> findTeachersByName(String departmentId, String name) {
		if (name == null || name.trim().length() == 0) {
			return findAll("from Teacher where department.id=?", departmentId);
		} else {
			return findAll("from Teacher where department.id=? and user.name like ?",
					departmentId, "%" + name + "%");
		}
	}

	@Override
	public ClassOrg getClassOrgById(Long id) {
		return get(ClassOrg.class, id);
	}

	@Override
	public Department getDepartmentById(String id) {
		return get(Department.class, id);
	}

	@Override
	public Major getMajorById(Integer id) {
		return get(Major.class, id);
	}

	@Override
	public Student getStudentById(Long id) {
		return get(Student.class, id);
	}

	/**
	 * Null gives null without a query; otherwise surrounding spaces are trimmed before the exact
	 * match on studentId.
	 */
	@Override
	public Student getStudentByStudentId(String studentId) {
		if (studentId == null) {
			return null;
		}
		return (Student) uniqueResult("from Student where studentId=?",
				studentId.trim());
	}

	@Override
	public Teacher getTeacherById(Long id) {
		return get(Teacher.class, id);
	}

	@Override
	public void saveOrUpdateAllClassOrgs(Collection<ClassOrg> classes) {
		saveOrUpdateAll(classes);
	}

	@Override
	public void saveOrUpdateAllDepartments(Collection<Department> departments) {
		saveOrUpdateAll(departments);
	}

	@Override
	public void saveOrUpdateAllMajors(Collection<Major> majors) {
		saveOrUpdateAll(majors);
	}

	/**
	 * Each student goes through _saveOrUpdateStudent so its linked user is flagged and saved too.
	 */
	@Override
	public void saveOrUpdateAllStudents(Collection<Student> students) {
		for (Student student : students) {
			_saveOrUpdateStudent(student);
		}
	}

	@Override
	public void saveOrUpdateAllTeachers(Collection<Teacher> teachers) {
		for (Teacher teacher : teachers) {
			_saveOrUpdateTeacher(teacher);
		}
	}

	@Override
	public void saveOrUpdateClassOrg(ClassOrg classOrg) {
		saveOrUpdate(classOrg);
	}

	@Override
	public void saveOrUpdateDepartment(Department department) {
		saveOrUpdate(department);
	}

	@Override
	public void saveOrUpdateMajor(Major major) {
		saveOrUpdate(major);
	}

	@Override
	public void saveOrUpdateStudent(Student student) {
		_saveOrUpdateStudent(student);
	}

	@Override
	public void saveOrUpdateTeacher(Teacher teacher) {
		_saveOrUpdateTeacher(teacher);
	}

	/**
	 * Marks the linked user as a teacher and saves the user before the teacher; with no user only
	 * the teacher is saved.
	 */
	private void _saveOrUpdateTeacher(Teacher teacher) {
		if (teacher.getUser() != null) {
			teacher.getUser().setTeacher(true);
			saveOrUpdate(teacher.getUser());
		}
		saveOrUpdate(teacher);
	}

	/**
	 * Same steps as _saveOrUpdateTeacher, but sets the student flag.
	 */
	private void _saveOrUpdateStudent(Student student) {
		if (student.getUser() != null) {
			student.getUser().setStudent(true);
			saveOrUpdate(student.getUser());
		}
		saveOrUpdate(student);
	}

	/**
	 * Looks up the student linked to a user account id; deleteUser uses this to find the student
	 * role to remove.
	 */
	@Override
	public Student getStudentByUID(Long userId) {
		return (Student) uniqueResult(
				"from Student where user.id=?",
				userId);
	}

	@Override
	public Teacher getTeacherByUID(Long userId) {
		return (Teacher) uniqueResult(
				"from Teacher where user.id=?",
				userId);
	}

	@Override
	public void deleteDepartmentManager(DepartmentManager manager) {
		delete(manager);
	}

	@Override
	public void deleteDepartmentManagers(Collection<DepartmentManager> managers) {
		deleteAll(managers);
	}

	@Override
	public List<DepartmentManager> findManagersByDepartmentId(String DepartmentId) {
		return findAll(
				"from DepartmentManager where department.id=?",
				DepartmentId);
	}

	@Override
	public List<DepartmentManager> findManagersByUID(Long userId) {
		return findAll(
				"from DepartmentManager where user.id=?",
				userId);
	}

	/**
	 * Takes a primitive long, so a null id cannot be passed.
	 */
	@Override
	public DepartmentManager getDepartmentManagerById(long id) {
		return get(DepartmentManager.class, id);
	}

	@Override
	public void saveOrUpdateDepartmentManager(DepartmentManager manager) {
		saveOrUpdate(manager);
	}

	@Override
	public void saveOrUpdateDepartmentManagers(
			Collection<DepartmentManager> managers) {
		saveOrUpdateAll(managers);
	}

	@Override
	public void deleteAllTerms(Collection<TermCode> terms) {
		deleteAll(terms);
	}

	@Override
	public void deleteTerm(TermCode term) {
		delete(term);
	}

	@Override
	public List<TermCode> findAllTermCodes() {
		// Newest term first, ordered by beginDate descending.
		return findAll("from TermCode order by beginDate desc");
	}

	@Override
	public TermCode getTermById(String id) {
		return get(TermCode.class, id);
	}

	@Override
	public void saveOrUpdateAllTerms(Collection<TermCode> terms) {
		saveOrUpdateAll(terms);
	}

	@Override
	public void saveOrUpdateTerm(TermCode term) {
		saveOrUpdate(term);
	}

	@Override
	public void deleteClassYearCode(ClassYearCode code) {
		delete(code);
	}

	@Override
	public List<ClassYearCode> findAllClassYearCodes() {
		// Newest class-year code first, by beginDate descending.
		return findAll("from ClassYearCode order by beginDate desc");
	}

	@Override
	public ClassYearCode getClassYearCode(String id) {
		return get(ClassYearCode.class,id);
	}

	@Override
	public void saveOrUpdateClassYearCode(ClassYearCode code) {
		saveOrUpdate(code);
	}
}
