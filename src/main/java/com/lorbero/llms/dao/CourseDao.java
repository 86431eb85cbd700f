/*
 * Declares the persistence operations for the course module's entities: courses, enrolments,
 * teachers, applications, schoolwork with its assignments, answers and attachments, student
 * groups, categories, file roots, course codes, news and attendance records. Most entities get
 * saveOrUpdate and delete in single and collection forms, a lookup by id and finders by a parent
 * id, and a few also get a forceDelete variant. Two copy methods convert in opposite directions
 * between Schoolwork and SchoolworkAssign. The interface extends IGenericDao, so implementations
 * carry its generic operations as well.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.IGenericDao;
import com.lorbero.llms.domain.course.AnswerAttach;
import com.lorbero.llms.domain.course.AttendanceRecord;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseApply;
import com.lorbero.llms.domain.course.CourseCode;
import com.lorbero.llms.domain.course.CourseDiscuss;
import com.lorbero.llms.domain.course.CourseDistrict;
import com.lorbero.llms.domain.course.CourseFileRoot;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.course.CourseStudent;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.domain.course.SchoolworkAssign;
import com.lorbero.llms.domain.course.SchoolworkAssignAttach;
import com.lorbero.llms.domain.course.SchoolworkAttach;
import com.lorbero.llms.domain.course.SchoolworkCategory;
import com.lorbero.llms.domain.course.SchoolworkFileRoot;
import com.lorbero.llms.domain.course.StudentApply;
import com.lorbero.llms.domain.course.StudentGroup;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.domain.user.User;

import java.util.Collection;
import java.util.List;

/**
 * Ids are Long for most entities, but departments use String ids and schoolwork categories use
 * Integer ids, so callers must pass those types.
 */
public interface CourseDao extends IGenericDao {
	
	/* Course domain */
	
	void saveOrUpdateCourse(Course course);
	void saveOrUpdateAllCourses(Collection<Course> courses);
	void deleteCourse(Course course);
	void deleteAllCourse(Collection<Course> courses);
	/**
	 * Separate from deleteCourse. The same delete and forceDelete pair exists for Schoolwork,
	 * SchoolworkAssign and SchoolworkAnswer, so a caller has to choose which one it needs.
	 */
	void forceDeleteCourse(Course course);
	void forceDeleteCourses(Collection<Course> courses);

	Course getCourseById(Long id);
	/**
	 * 
	 * @param deptId : the id of a department.
	 * @param majorId : the id of a major.
	 * @return the course list of this department.
	 */
	List<Course> findCoursesByDepartmentId(String deptId, Long majorId);
	
	/**
	 * 
	 * @param teacherUID
	 * @return the course list of this teacher.
	 */
	List<Course> findCoursesByTeacherUID(Long teacherUID);
	/**
	 * 
	 * @param studentUID
	 * @return the course list of this student.
	 */
	List<Course> findCoursesByStudentUID(Long studentUID);
	/**
	 * Term-scoped overload of findCoursesByTeacherUID, which also takes a TermCode. The teacher is
	 * given by UID, a Long, not by an account string.
	 */
	List<Course> findCoursesByTeacherUID(Long teacherUID, TermCode term);
	/**
	 * Student counterpart of the term-scoped teacher finder, with the same Long UID and TermCode
	 * parameters.
	 */
	List<Course> findCoursesByStudentUID(Long studentUID, TermCode term);
	
	/* CourseApply domain */
	
	void saveOrUpdateCourseApply(CourseApply courseApply);
	void saveOrUpdateCourseApplies(Collection<CourseApply> courseApplies);
	void deleteCourseApply(CourseApply courseApply);
	void deleteCourseApplies(Collection<CourseApply> courseApplies);
	/**
	 * Applies one approve value and one approver account to every application in the collection,
	 * so a batch cannot carry per-item decisions.
	 */
	void approveCourseApplies(Collection<CourseApply> courseApplies, Integer approve, String approveAccount);
	
	CourseApply getCourseApplyById(Long id);
	List<CourseApply> findCourseAppliesByDepartmentId(String deptId);
	/**
	 * Proposers can be matched by numeric id or by account string, so use the finder that fits the
	 * key the caller holds.
	 */
	List<CourseApply> findCourseAppliesByProposerId(Long proposerId);
	List<CourseApply> findCourseAppliesByProposerAccount(String proposerAccount);

	/* CourseStudent domain */
	
	void saveOrUpdateCourseStudent(CourseStudent courseStudent);
	void saveOrUpdateCourseStudents(Collection<CourseStudent> courseStudent);
	void deleteCourseStudent(CourseStudent courseStudent);
	void deleteCourseStudents(Collection<CourseStudent> courseStudent);
	
	/**
	 * Finds the enrolment row by its own id. To find it from a student and a course, use
	 * getCourseStudent; its two Long parameters are studentId then courseId, and swapping them
	 * would still compile.
	 */
	CourseStudent getCourseStudentById(Long id);
	/**
	 * 
	 * @param courseId
	 * @return the students of this course.
	 */
	List<CourseStudent> findCourseStudentsByCourseId(Long courseId);
	/**
	 * 
	 * @param studentId
	 * @param courseId
	 * @return the CourseStudent.
	 */
	CourseStudent getCourseStudent(Long studentId, Long courseId);
	

	/* CourseTeacher domain */
	
	void saveOrUpdateCourseTeacher(CourseTeacher courseTeacher);
	void saveOrUpdateCourseTeachers(Collection<CourseTeacher> courseTeachers);
	void deleteCourseTeacher(CourseTeacher courseTeacher);
	void deleteCourseTeachers(Collection<CourseTeacher> courseTeachers);
	CourseTeacher getCourseTeacherById(Long id);
	/**
	 * Lists the teacher links of one course. Unlike CourseStudent, there is no lookup here by a
	 * teacher and course pair.
	 */
	List<CourseTeacher> findCourseTeachersByCourseId(Long courseId);
	
	/* CourseDistrict domain */
	
	void saveOrUpdateCourseDistrict(CourseDistrict courseDistrict);
	void deleteCourseDistrict(CourseDistrict courseDistrict);
	
	CourseDistrict getCourseDistrict(Long districtId);
	/**
	 * Returns one CourseDistrict for a course rather than a list.
	 */
	CourseDistrict getCourseDistrictByCourseId(Long courseId);
	
	/* CourseDiscuss domain */
	
	void saveOrUpdateCourseDiscuss(CourseDiscuss discuss);
	void deleteCourseDiscuss(CourseDiscuss discuss);
	
	/**
	 * A discuss can be reached by its own id, by course id or by board id, and each lookup returns
	 * a single object.
	 */
	CourseDiscuss getCourseDiscuss(Long discussId);
	CourseDiscuss getCourseDiscussByCourseId(Long courseId);
	CourseDiscuss getCourseDiscussByBoardId(Long boardId);
	
	/* Schoolwork domain */
	
	void saveOrUpdateSchoolwork(Schoolwork schoolwork);
	void saveOrUpdateSchoolworks(Collection<Schoolwork> schoolworks);
	void deleteSchoolwork(Schoolwork schoolwork);
	void deleteSchoolworks(Collection<Schoolwork> schoolworks);
	Schoolwork getSchoolworkById(Long id);
	/**
	 * Category ids are Integer, unlike the Long ids taken by the other finders in this section.
	 */
	List<Schoolwork> findSchoolworksByCategoryId(Integer categoryId);
	List<Schoolwork> findSchoolworksByOwnerId(Long ownerId);
	void forceDeleteSchoolwork(Schoolwork schoolwork);
	void forceDeleteSchoolWorks(Collection<Schoolwork> schoolworks);
	
	/**
	 * Takes an assignment, a category and a user, and returns a Schoolwork. copyFromSchoolwork
	 * below goes the other way, from Schoolwork to SchoolworkAssign.
	 */
	Schoolwork copyFromSchoolworkAssign(SchoolworkAssign assignment, SchoolworkCategory category, User user);
	
	/* SchoolworkAnswer domain */
	
	void saveOrUpdateSchoolworkAnswer(SchoolworkAnswer answer);
	void saveOrUpdateSchoolworkAnswers(Collection<SchoolworkAnswer> answers);
	void deleteSchoolworkAnswer(SchoolworkAnswer answer);
	/**
	 * Answers have only a single-entity forceDelete; there is no collection form of it.
	 */
	void forceDeleteSchoolworkAnswer(SchoolworkAnswer answer);
	void deleteSchoolworkAnswers(Collection<SchoolworkAnswer> answers);
	SchoolworkAnswer getSchoolworkAnswerById(Long id);
	/**
	 * get all the answers of a certain assignment.
	 * @param assignmentId
	 * @return list of the answers. 
	 */
	List<SchoolworkAnswer> findSchoolworkAnswersByAssignId(Long assignmentId);
	
	/* AnswerAttach domain */
	
	void saveOrUpdateAnswerAttach(AnswerAttach attach);
	void saveOrUpdateAnswerAttachs(Collection<AnswerAttach> attachs);
	void deleteAnswerAttach(AnswerAttach attach);
	void deleteAnswerAttachs(Collection<AnswerAttach> attachs);
	AnswerAttach getAnswerAttachById(Long id);
	/**
	 * Lists the attachments of one answer, keyed by the answer's id.
	 */
	List<AnswerAttach> findAttachsByAnswerId(Long answerId);
	
	/* SchoolworkAssign domain */
	
	void saveOrUpdateSchoolworkAssign(SchoolworkAssign assignment);
	void saveOrUpdateSchoolworkAssigns(Collection<SchoolworkAssign> assignments);
	void deleteSchoolworkAssign(SchoolworkAssign assignment);
	void deleteSchoolworkAssigns(Collection<SchoolworkAssign> assignments);
	SchoolworkAssign getSchoolworkAssignById(Long assignId);
	void forceDeleteSchoolworkAssign(SchoolworkAssign assignment);
	void forceDeleteSchoolWorkAssigns(Collection<SchoolworkAssign> assignments);
	
	/**
	 * Takes a Schoolwork and a Course and returns a SchoolworkAssign, the reverse direction of
	 * copyFromSchoolworkAssign.
	 */
	SchoolworkAssign copyFromSchoolwork(Schoolwork schoolwork, Course course);
	
	/**
	 * Attachments of a Schoolwork are found by work id. Assignment attachments are a separate
	 * entity, SchoolworkAssignAttach, declared below.
	 */
	void saveOrUpdateSchoolworkAttach(SchoolworkAttach attach);
	void saveOrUpdateSchoolworkAttachs(Collection<SchoolworkAttach> attachs);
	void deleteSchoolworkAttach(SchoolworkAttach attach);
	void deleteSchoolworkAttachs(Collection<SchoolworkAttach> attachs);
	SchoolworkAttach getSchoolworkAttachById(Long id);
	List<SchoolworkAttach> findSchoolworkAttachsByWorkId(Long workId);

	/* SchoolworkAssignAttach domain */
	
	void saveOrUpdateSchoolworkAssignAttach(SchoolworkAssignAttach attach);
	void saveOrUpdateSchoolworkAssignAttachs(Collection<SchoolworkAssignAttach> attachs);
	void deleteSchoolworkAssignAttach(SchoolworkAssignAttach attach);
	void deleteSchoolworkAssignAttachs(Collection<SchoolworkAssignAttach> attachs);
	SchoolworkAssignAttach getSchoolworkAssignAttachById(Long id);
	List<SchoolworkAssignAttach> findSchoolworkAssignAttachsByAssignId(Long assignId);
	
	/* StudentApply domain */
	
	void saveOrUpdateStudentApply(StudentApply studentApply);
	void saveOrUpdateStudentApplies(Collection<StudentApply> studentApplies);
	void deleteStudentApply(StudentApply studentApply);
	void deleteStudentApplies(Collection<StudentApply> studentApplies);
	/**
	 * Same batch rule as approveCourseApplies: one approve value and one approver account for the
	 * whole collection.
	 */
	void approveStudentApplies(Collection<StudentApply> studentApplies, Integer approve, String approveAccount);
	
	StudentApply getStudentApplyById(Long id);
	/**
	 * Student applications are listed per course; there is no finder by student here.
	 */
	List<StudentApply> findStudentAppliesByCourseId(Long courseId);

	/* StudentGroup domain */
	
	void saveOrUpdateStudentGroup(StudentGroup studentGroup);
	void saveOrUpdateStudentGroups(Collection<StudentGroup> groupList);
	void deleteStudentGroup(StudentGroup studentGroup);
	void deleteStudentGroups(Collection<StudentGroup> groupList);
	
	StudentGroup getStudentGroupById(Long id);
	/**
	 * Groups are listed per course by the course's Long id.
	 */
	List<StudentGroup> findStudentGroupsByCourseId(Long courseId);

	/* SchoolworkCategory domain */
	
	void saveOrUpdateSchoolworkCategory(SchoolworkCategory schoolworkCategory);
	void saveOrUpdateSchoolworkCategories(Collection<SchoolworkCategory> schoolworkCategories);
	void deleteSchoolworkCategory(SchoolworkCategory schoolworkCategory);
	void deleteSchoolworkCategories(Collection<SchoolworkCategory> schoolworkCategories);
	
	/**
	 * Integer key, matching the parameter type of findSchoolworksByCategoryId.
	 */
	SchoolworkCategory getSchoolworkCategoryById(Integer id);
	/**
	 * Categories, like schoolworks, are listed by a Long owner id.
	 */
	List<SchoolworkCategory> findSchoolworkCategoriesByOwnerId(Long ownerId);
	
	
	/* File domain */
	
	List<CourseFileRoot> findCourseFileRoots(Long courseId);
	/**
	 * Looks up one root by course id and a plain int root type. Of the rechieve methods below,
	 * only rechieveCourseFileRoot also takes the type; the other three take just the course id.
	 */
	CourseFileRoot getCourseFileRoot(Long courseId, int rootType);
	CourseFileRoot rechieveCourseFileRoot(Long courseId, int rootType);
	CourseFileRoot rechieveCourseRoot(Long courseId);
	CourseFileRoot rechieveCourseResourceRoot(Long courseId);
	CourseFileRoot rechieveCourseSchoolworkRoot(Long courseId);
	
	/**
	 * Schoolwork roots are reached by their own id or by work id. rechieveSchoolworkFileRoot also
	 * takes the work id.
	 */
	SchoolworkFileRoot getSchoolworkFileRoot(Long fileRootId);
	SchoolworkFileRoot getSchoolworkFileRootByWorkId(Long workId);
	SchoolworkFileRoot rechieveSchoolworkFileRoot(Long workId);
	
	/* Coursecode*/
	void saveOrUpdateCourseCode(CourseCode courseCode);
	void saveOrUpdateCourseCodes(Collection<CourseCode> courseCodes);
	void deleteCourseCode(CourseCode courseCode);
	/**
	 * Course codes have single and collection saveOrUpdate but only a single-entity delete.
	 */
	CourseCode getCourseCodeById(Long id);
	
	/* Course News */
	void saveCourseNews(CourseNews news);
	/**
	 * News is stored through saveCourseNews, and deletion comes in single and collection forms.
	 */
	void deleteCourseNews(CourseNews news);
	void deleteCourseNewsAll(Collection<CourseNews> newsList);
	CourseNews getCourseNewsById(Long id);
	
	/*Coures Attendance*/
	void saveOrUpdateAttendanceRecord(AttendanceRecord attendanceRecord);
	void saveOrUpdateAttendanceRecordes(Collection<AttendanceRecord> attendanceRecords);
	/**
	 * Takes a collection, so a single record is deleted by passing a one-element collection.
	 */
	void deleteAttendanceRecord(Collection<AttendanceRecord> attendanceRecords);
	AttendanceRecord getAttendanceRecordById(Long id);
}
