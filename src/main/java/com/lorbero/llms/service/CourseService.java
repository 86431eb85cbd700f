/*
 * Declares the service contract for course data in a learning-management program. It covers
 * courses and the applications that create them, enrolled students and teachers, schedules and
 * course discussions. It also covers a schoolwork library and the assignments, answers and
 * attachments built from it, student applications and groups, file roots, news, course codes and
 * attendance. Most entity kinds get the same operations: save-or-update and delete, each in a
 * single and a Collection form, a lookup by id, and finders by an owning id. Aggregate queries
 * return maps from an id to a count, so callers can get counts for many rows in one call.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.IGenericService;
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
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.domain.user.User;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Extending IGenericService gives callers the generic operations declared there as well as these.
 * getCourseFileRoot returns null when no root exists, while the rechieve methods create and save
 * one, so only the rechieve methods write. copyFromSchoolwork turns a library schoolwork into an
 * assignment of one course; copyFromSchoolworkAssign goes the other way and files a copy under a
 * category for a user. The approve methods apply one status and one approving account to a whole
 * collection. Count and stat maps use Long id keys, except countAttendanceRecord, which uses
 * String keys.
 */
public interface CourseService extends IGenericService{

	/**
	 * description: 根据课程申请保存课程
	 * 
	 */
	public void saveCourse (CourseApply courseApply, String approveAccount);

	/**
	 * description: 持久化课程
	 * 
	 */
	public void saveOrUpdateCourse(Course course);

	/**
	 * description: 批量持久化课程
	 * 
	 */
	public void saveOrUpdateAllCourses(Collection<Course> courses);

	/**
	 * description: 删除课程
	 * 
	 */
	public void deleteCourse (Course course);

	/**
	 * description: 批量删除课程
	 * 
	 */
	public void deleteAllCourse (Collection<Course> courses);


	/**
	 * description: 强制删除课程。会把该课程对应的其它所有数据都删除。包括论坛、文档等。
	 * 
	 */
	public void forceDeleteCourse(Course course);


	/**
	 * description: 强制删除课程。会把该课程对应的其它所有数据都删除。包括论坛、文档等。
	 * 
	 */
	public void forceDeleteCourses(Collection<Course> courses);

	/**
	 * description: 根据编号获取课程
	 * 
	 */
	public Course getCourseById(Long id);
	
	/** 按院系查询课程 */
	public List<Course> findCoursesByDepartmentId(String departmentId, Long majorId);

	/**
	 * Takes a Long user id and no term argument; the overload that adds a TermCode narrows the
	 * same lookup to that term. getCourseCountAsTeacher returns a count for a teacher id when only
	 * the number is needed.
	 */
	public List<Course> findCoursesByTeacherUID(Long uid);

	/**
	 * Student-side counterpart of findCoursesByTeacherUID, taking the same kind of Long user id
	 * and no term argument. To test one student against one course, getCourseStudent does that
	 * without listing courses.
	 */
	public List<Course> findCoursesByStudentUID(Long uid);
	
	/**
	 * Same teacher lookup as the one-argument overload, restricted by the given TermCode; the
	 * overloads differ in argument count, so the right one is chosen at compile time.
	 */
	public List<Course> findCoursesByTeacherUID(Long uid, TermCode term);
	
	/**
	 * Student lookup restricted by the given TermCode, paired with the one-argument form in the
	 * same way as the teacher overloads.
	 */
	public List<Course> findCoursesByStudentUID(Long uid, TermCode term);
	
	/**
	 * description: 持久化课程申请
	 * 
	 */
	public void saveOrUpdateCourseApply(CourseApply courseApply);

	/**
	 * description: 批量持久化课程申请
	 * 
	 */
	public void saveOrUpdateCourseApplies(Collection<CourseApply> courseApplies);

	/**
	 * description: 删除课程申请
	 * 
	 */
	public void deleteCourseApply(CourseApply courseApply);

	/**
	 * description: 批量删除课程申请
	 * 
	 */
	public void deleteCourseApplies(Collection<CourseApply> courseApplies);

	/**
	 * description: 批量审核课程申请
	 */
	public void approveCourseApplies(Collection<CourseApply> courseApplies,
									 Integer status, String approveAccount);


	/**
	 * description: 根据编号获取课程申请
	 */
	public CourseApply getCourseApplyById(Long id);

	/**
	 * description: 按院系查询课程申请
	 */
	public List<CourseApply> findCourseAppliesByDepartmentId(String departmentId);

	/**
	 * description: 按申请人查询课程申请
	 */
	public List<CourseApply> findCourseAppliesByProposerId(Long proposerId);

	/**
	 * description: 按申请人账号查询课程申请
	 */
	public List<CourseApply> findCourseAppliesByProposerAccount(String account);

	/**
	 * description: 持久化课程学生
	 * 
	 */
	public void saveOrUpdateCourseStudent(CourseStudent courseStudent);

	/**
	 * description: 批量持久化课程学生
	 * 
	 */
	public void saveOrUpdateCourseStudents(Collection<CourseStudent> courseStudents);

	/**
	 * description: 删除课程学生
	 * 
	 */
	public void deleteCourseStudent(CourseStudent courseStudent);

	/**
	 * description: 批量删除课程学生
	 * 
	 */
	public void deleteCourseStudents(Collection<CourseStudent> courseStudents);


	/**
	 * description: 根据编号获取课程学生
	 */
	public CourseStudent getCourseStudentById(Long id);

	/**
	 * description: 根据课程查询课程学生
	 */
	public List<CourseStudent> findCourseStudentsByCourseId(Long courseId);

	/**
	 * description: 根据课程和学生编号查询课程学生
	 */
	public CourseStudent getCourseStudent(Long studentId, Long courseId);

	/**
	 * description: 计算各课程学生人数
	 */
	public Map<Long, Integer> countStudentOfCourse(List<Long> courseIds);

	/**
	 * description: 持久化课程老师
	 * 
	 */
	public void saveOrUpdateCourseTeacher(CourseTeacher courseTeacher);

	/**
	 * description: 批量持久化课程老师
	 * 
	 */
	public void saveOrUpdateCourseTeachers(Collection<CourseTeacher> courseTeachers);

	/**
	 * description: 删除课程老师
	 * 
	 */
	public void deleteCourseTeacher(CourseTeacher courseTeacher);

	/**
	 * description: 批量删除课程老师
	 * 
	 */
	public void deleteCourseTeachers(Collection<CourseTeacher> courseTeachers);


	/**
	 * description: 根据编号获取课程老师
	 */
	public CourseTeacher getCourseTeacherById(Long id);

	/**
	 * description: 根据课程查询课程老师
	 */
	public List<CourseTeacher> findCourseTeachersByCourseId(Long courseId);

	/**
	 * description: 计算各课程老师人员数
	 */
	public Map<Long, Integer> countTeacherOfCourse(List<Long> courseIds);


	/**
	 * description: 获得指定老师作为课程老师的课程数
	 */
	public int getCourseCountAsTeacher( Long teacherId);

	/**
	 * description: 持久化课程排课
	 * 
	 */
	public void saveOrUpdateCourseDistrict(CourseDistrict courseDistrict);

	/**
	 * description: 删除课程排课
	 * 
	 */
	public void deleteCourseDistrict(CourseDistrict courseDistrict);

	/**
	 * description: 根据id获得课程排课
	 * 
	 */
	public CourseDistrict getCourseDistrict(Long id);

	/**
	 * description: 根据课程id获得课程排课
	 * 
	 */
	public CourseDistrict getCourseDistrictByCourseId(Long courseId);

	/**
	 * description: 持久化课堂讨论
	 * 
	 */
	public void saveOrUpdateCourseDiscuss(CourseDiscuss courseDiscuss);

	/**
	 * description: 删除课堂讨论
	 * 
	 */
	public void deleteCourseDiscuss(CourseDiscuss courseDiscuss);

	/**
	 * description: 根据编号获得课堂讨论
	 */
	public CourseDiscuss getCourseDiscuss(Long id);

	/**
	 * description: 根据课程编号获得课堂讨论
	 */
	public CourseDiscuss getCourseDiscussByCourseId(Long courseId);

	/**
	 * description: 根据讨论版编号找课堂讨论
	 */
	public CourseDiscuss getCourseDiscussByBoardId(Long boardId);

	/**
	 * description: 持久化作业库中的作业
	 * 
	 */
	public void saveOrUpdateSchoolwork(Schoolwork schoolwork);

	/**
	 * description: 批量持久化作业库
	 * 
	 */
	public void saveOrUpdateSchoolworks(Collection<Schoolwork> schoolworks);

	/**
	 * description: 删除作业库中的作业
	 * 
	 * 
	 */
	public void deleteSchoolwork(Schoolwork schoolwork);

	/**
	 * description: 批量删除作业库中的作业
	 * 
	 */
	public void deleteSchoolworks(Collection<Schoolwork> schoolworks);

	/**
	 * description: 根据id获得作业库中的作业
	 */
	public Schoolwork getSchoolworkById(Long id);
	
	/**
	 * description: 根据分类查询作业
	 */
	public List<Schoolwork> findSchoolworksByCategoryId(Integer id);
	
	/**
	 * description: 根据所有者查询作业
	 */
	public List<Schoolwork> findSchoolworksByOwnerId(Long id);
	
	/**
	 * description: 强制删除作业.同时删除所有相关联的作业布置、作业答案等。
	 * 
	 */
	public void forceDeleteSchoolwork(Schoolwork schoolwork);

	/**
	 * description: 强制删除作业.同时删除所有相关联的作业布置、作业答案等。
	 * 
	 */
	public void forceDeleteSchoolWorks(Collection<Schoolwork> schoolworks);

	/**
	 * description: 根据作业布置复制一份作业
	 * 
	 */
	public Schoolwork copyFromSchoolworkAssign(SchoolworkAssign schoolworkAssign, SchoolworkCategory category, User user);

	/**
	 * description: 批量获得作业引用的次数
	 * 
	 */
	public Map<Long,Integer> countSchoolworkTimes(List<Long> schoolworkIds);

	/**
	 * description: 持久化作业答案
	 * 
	 */
	public void saveOrUpdateSchoolworkAnswer(SchoolworkAnswer schoolworkAnswer);

	/**
	 * description: 批量持久化作业答案
	 */
	public void saveOrUpdateSchoolworkAnswers(Collection<SchoolworkAnswer> schoolworkAnswers);

	/**
	 * description:删除作业答案
	 * 
	 */
	public void deleteSchoolworkAnswer(SchoolworkAnswer schoolworkAnswer);

	/**
	 * description:批量删除作业答案
	 * 
	 */
	public void deleteSchoolworkAnswers(Collection<SchoolworkAnswer> schoolworkAnswers);

	/**
	 * description: 根据id获得作业答案
	 */
	public SchoolworkAnswer getSchoolworkAnswerById(Long id);

	/**
	 * description: 根据作业获得所有答案
	 */
	public List<SchoolworkAnswer> findSchoolworkAnswersByAssignId(Long assignId );	

	/**
	 * 
	 * description: 统计作业的提交附件数
	 */
	public Map<Long, Integer> statAttachOfSchoolWorkAnswer(long assignId, long answerId);
	
	/**
	 * 
	 * description: 统计答案的学生数。
	 */
	public Map<Long, Integer> statStudentAnswer(List<Long> assignIds, Boolean commit);

	/**
	 * 
	 * description: 查询成绩在minValue与maxValue之间的答案数，组织成Map。其中key：assignId，value:count。
	 * 是否包含边界值由resultListContainsMinValue、resultListContainsMaxValue决定。
	 */
	public Map<Long, Integer> statAnswerMarkRange(List<Long> assignIds,
            Double minValue,boolean resultListContainsMinValue,
            Double maxValue,boolean resultListContainsMaxValue);

	/**
	 * description: 强制删除作业答案。
	 * 
	 */
	public void forceDeleteSchoolworkAnswer(SchoolworkAnswer schoolworkAnswer);

	/**
	 * description: 持久化作业答案附件
	 * 
	 */
	public void saveOrUpdateAnswerAttach(AnswerAttach answerAttach);

	/**
	 * description: 对附件进行批量持久化 
	 * 
	 */
	public void saveOrUpdateAnswerAttachs(Collection<AnswerAttach> answerAttachs);

	/**
	 * description: 删除作业答案附件
	 * 
	 */
	public void deleteAnswerAttach(AnswerAttach answerAttach);

	/**
	 * description: 批量删除作业答案附件
	 * 
	 */
	public void deleteAnswerAttachs(Collection<AnswerAttach> answerAttachs);

	/**
	 * description: 根据编号获得答案附件
	 */
	public AnswerAttach getAnswerAttachById(Long id);

	/**
	 * description: 根据答案获得所有附件
	 */
	public List<AnswerAttach> findAttachsByAnswerId(Long answerId);

	/**
	 * description: 根据作业布置获得所有答案附件
	 */
	public List<AnswerAttach> findAttachsByAssignId(Long assignId);
	
	/**
	 * description: 统计每个答案的附件数。
	 */
	public Map<Long, Integer> statStudentAnswerAttach(long courseStudentId, long answerId);
	
	/**
	 * description: 持久化作业布置
	 * 
	 */
	public void saveOrUpdateSchoolworkAssign(SchoolworkAssign schoolworkAssign);

	/**
	 * description: 批量持久化作业布置
	 * 
	 */
	public void saveOrUpdateSchoolworkAssigns(Collection<SchoolworkAssign> schoolworkAssigns);

	/**
	 * description: 删除作业布置
	 * 
	 */
	public void deleteSchoolworkAssign(SchoolworkAssign schoolworkAssign);

	/**
	 * description: 批量删除作业布置
	 * 
	 */
	public void deleteSchoolworkAssigns(Collection<SchoolworkAssign> schoolworkAssigns);

	/**
	 * description: 根据id获得作业布置
	 */
	public SchoolworkAssign getSchoolworkAssignById(Long id);

	
	/**
	 * description 强制删除 删除一个作业布置，同时删除所有指定作业的答案、附件和答案附件
	 */
	public void forceDeleteSchoolworkAssign(SchoolworkAssign schoolworkAssign);
	
	/**
	*   description: 强制删除 删除一个作业布置，同时删除所有指定作业的答案、附件和答案附件
	 */
	public void forceDeleteSchoolWorkAssigns(Collection<SchoolworkAssign> schoolworkAssigns);

	/**
	* description: 从一个Schoolwork复制到一个课程中，返回新的SchoolworkAssign。
	 */
	public SchoolworkAssign copyFromSchoolwork(Schoolwork schoolwork, Course course);

	/**
	 * description: 统计是否提交的人数
	 */
	public Map<Long, Integer> statStudentCommitOfSchoolWorkAssign(long schoolworkAssignId, long courseId, Boolean commit);


	/**
	 * description: 对作业库附件进行持久化操作
	 * 
	 */
	public void saveOrUpdateSchoolworkAttach(SchoolworkAttach attach);


	/**
	 * description: 批量对作业库附件进行批量持久操作
	 * 
	 */
	public void saveOrUpdateSchoolworkAttachs(Collection<SchoolworkAttach> attach);

	/**
	 * description: 删除作业库附件
	 * 
	 */
	public void deleteSchoolworkAttach(SchoolworkAttach attach);

	/**
	 * description: 批量删除作业库附件
	 * 
	 */
	public void deleteSchoolworkAttachs(Collection<SchoolworkAttach> attachs);

	/**
	 * description: 根据编号获得作业库附件
	 */
	public SchoolworkAttach getSchoolworkAttachById(Long id);

	/**
	 * description: 根据作业库获得所有附件
	 */
	public List<SchoolworkAttach> findSchoolworkAttachsByWorkId(Long workId);
	
	
	/***
	 * description: 持久化作业布置附件
	 */
	public void saveOrUpdateSchoolworkAssignAttach(SchoolworkAssignAttach schoolworkAssignAttach);
	
	
	/**
	 * description: 批量持久化作业布置附件
	 */
	public void saveOrUpdateSchoolworkAssignAttachs(Collection<SchoolworkAssignAttach> schoolworkAssignAttachs);
	
	
	/**
	 * description: 删除作业布置附件。
	 */
	public void deleteSchoolworkAssignAttach(SchoolworkAssignAttach schoolworkAssignAttach);
	
	/**描述：删除多个作业附件*/
	public void deleteSchoolworkAssignAttachs(Collection<SchoolworkAssignAttach> schoolworkAssignAttachs);
	
	/**描述：根据作业附件Id，获得作业附件*/
	public SchoolworkAssignAttach getSchoolworkAssignAttachById(Long id);
	
	/**描述：根据作业布置Id，获得作业附件List*/
	public List<SchoolworkAssignAttach> findSchoolworkAssignAttachsByAssignId(Long schoolworkAssignId);
	
	/**描述：批量统计作业布置里附件的数据*/
	public Map<Long, Integer> statAttachOfSchoolWorkAssign(long assignId, long courseId);

	/**描述：对申请操作进行持久化*/
	public void saveOrUpdateStudentApply(StudentApply studentApply);
	
	/**描述：对申请操作进行批量持久化*/
	public void saveOrUpdateStudentApplies(Collection<StudentApply> studentApplies);

	/**描述：删除申请操作*/
	public void deleteStudentApply(StudentApply studentApply);
	
	/**描述：批量删除申请操作*/
	public void deleteStudentApplies(Collection<StudentApply> studentApplies);
     
	/**描述：批量审核学生申请*/
	public void approveStudentApplies(Collection<StudentApply> studentApplies, Integer status, String approveAccount);
	
	/**描述：根据ID获得学生申请*/
	public StudentApply getStudentApplyById(Long id);
	
	/**描述：根据courseId查询StudentApply*/
	public List<StudentApply> findStudentAppliesByCourseId(Long id);

	
	/**描述：对分组操作进行持久化*/
	public void saveOrUpdateStudentGroup (StudentGroup studentGroup);

	/**描述：对分组操作进行批量持久化*/
	public void saveOrUpdateStudentGroups(Collection<StudentGroup> studentGroups);
	
	/**描述：删除分组操作*/
	public void deleteStudentGroup(StudentGroup studentGroup);

	/**描述：批量删除分组操作*/
	public void deleteStudentGroups(Collection<StudentGroup> studentGroups);

	/**描述：根据ID获得学生分组*/
	public StudentGroup getStudentGroupById(Long id);

	/**描述：根据courseId查询StudentGroup*/
	public List<StudentGroup> findStudentGroupsByCourseId(Long id);

	/**描述：对作业分类进行持久化*/
	public void saveOrUpdateSchoolworkCategory (SchoolworkCategory schoolworkCategory);

	/**描述：对作业分类进行批量持久化*/
	public void saveOrUpdateSchoolworkCategories(Collection<SchoolworkCategory> schoolworkCategories);

	/**描述：删除作业分类操作*/
	public void deleteSchoolworkCategory(SchoolworkCategory schoolworkCategory);

	/**描述：批量删除作业分类操作*/
	public void deleteSchoolworkCategories(Collection<SchoolworkCategory> schoolworkCategories);

	/**描述：根据ID获得作业分类*/
	public SchoolworkCategory getSchoolworkCategoryById(Integer id);

	/**描述：根据ownerId查询SchoolworkCategory*/
	public List<SchoolworkCategory> findSchoolworkCategoriesByOwnerId(Long id);

	
	/**描述：根据courseId，获得所有课程文件根目录列表*/
	public List<CourseFileRoot> findCourseFileRoots(Long courseId);
	
	
	/**描述：保存公告*/
	public void saveCourseNews(CourseNews courseNews);
	
	/**描述：删除公告*/
	public void deleteCourseNews(CourseNews courseNews);
	
	/**删除一批课程公告*/
	public void deleteCourseNewsAll(Collection<CourseNews> courseNews);

	/**根据编号获得课程公告*/
	public CourseNews getCourseNewsById(Long id);
	
	/**描述：根据courseID、type得到课程文件根目录，若无，返回null*/
	public CourseFileRoot getCourseFileRoot(Long courseId,  int type);
	
	/**描述：根据courseID、type得到课程文件根目录，若无，则新建，并保存到数据库*/
	public CourseFileRoot rechieveCourseFileRoot(Long courseId, int type);
	
	/**描述：根据courseId，得到课程根目录*/
	public CourseFileRoot rechieveCourseRoot(Long courseId);
	
	/**描述：根据courseId，得到课程资源根目录*/
	public CourseFileRoot rechieveCourseResourceRoot(Long courseId);
	
	/**描述： 根据courseId，得到课程作业根目录*/
	public CourseFileRoot rechieveCourseSchoolworkRoot(Long courseId);
	
	/**
	 * description: 根据编号获得作业根目录
	 */
	public SchoolworkFileRoot getSchoolworkFileRoot(Long id);

	/**
	 * description: 根据作业获得作业根目录
	 */
	public SchoolworkFileRoot getSchoolworkFileRootByWorkId(Long schoolworkId);
	
	/**描述：根据SchoolworkId，从数据库中获得作业根目录。如无，新建。*/
	public SchoolworkFileRoot rechieveSchoolworkFileRoot(Long schoolworkId);
	
	/**描述：课程代码持久化*/
	public void saveOrUpdateCourseCode(CourseCode courseCode);
	
	
	/**描述：课程代码批量持久化操作*/
	public void saveOrUpdateCourseCodes(Collection<CourseCode> courseCodes);
	
	/**描述：删除课程代码*/
	public void deleteCourseCode(CourseCode courseCode);
	
	/**描述：根据编号获得课程代码*/
	public CourseCode getCourseCodeById(Long id);
	
	/**描述：根据院系、关键字查询课程代码，关键字同时与课程名称、代码查询。*/
	public List<CourseCode> findCourseCodeList(Department department, String keyword);
	
	
	
	/**
	 * description: 持久化课程签到记录
	 */
	public void saveOrUpdateAttendanceRecord(AttendanceRecord attendanceRecord);

	/**
	 * description: 批量持久化课程签到记录
	 */
	public void saveOrUpdateAttendanceRecordes(Collection<AttendanceRecord> attendanceRecords);

	/**
	 * description: 批量删除课程签到记录
	 */
	public void deleteAttendanceRecord(Collection<AttendanceRecord> attendanceRecords);

	/**
	 * description: 根据编号获得课程签到记录
	 */
	public AttendanceRecord getAttendanceRecordById(Long attendanceRecordId);

	/**
	 * description: 根据条件统计签到记录
	 */
	public Map<String, Integer> countAttendanceRecord(long courseId, String termCode);
}
