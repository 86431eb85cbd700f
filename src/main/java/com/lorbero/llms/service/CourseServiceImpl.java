package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.GenericServiceImpl;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Projections;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.dao.CourseDao;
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

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.LockMode;

/**
 * Service接口实现
 * 
 */
public class CourseServiceImpl extends GenericServiceImpl implements CourseService {
	
	/**课程Dao*/
	private CourseDao courseDao;
	
	public void setCourseDao(CourseDao courseDao) {
		this.courseDao = courseDao;
	}
	
	
	/**
	 * 获得一次作业文件存储根
	 * @param schoolworkId 一次作业ID
	 * @return SchoolworkFileRoot
	 */
	public SchoolworkFileRoot rechieveSchoolworkFileRoot(Long schoolworkId) {
		return courseDao.rechieveSchoolworkFileRoot(schoolworkId);
	}
	/**
	 * 批准或拒绝选课申请
	 * @param applies 选课申请列表
	 * @param status 批准结果
	 * <ol start="0">
	 * 	<li value="0">不批准</li>
	 * 	<li value="1">批准</li>
	 * </ol>
	 * @param approveAccount 申请批准人账号
	 */
	public void approveCourseApplies(Collection<CourseApply> applies, Integer status, String approveAccount) {
		courseDao.approveCourseApplies(applies, status, approveAccount);
	}
	/**
	 * 批准学生申请
	 * @param applies 学生申请列表
	 * @param status 批准结果
	 * <ol start="0">
	 * 	<li value="0">不批准</li>
	 * 	<li value="1">批准</li>
	 * </ol>
	 * @param approveAccount 申请批准人
	 */
	public void approveStudentApplies(Collection<StudentApply> applies, Integer status, String approveAccount) {
		courseDao.approveStudentApplies(applies, status, approveAccount);
	}
	/**
	 * 将提交后的一次作业复制到作业列表中
	 * @param schoolwork 一次作业
	 * @param course 课程
	 * @return 作业意项
	 */
	public SchoolworkAssign copyFromSchoolwork(Schoolwork schoolwork, Course course) {
		return courseDao.copyFromSchoolwork(schoolwork, course);
	}
	/**
	 * 将提交的作业移动到一次作业库中
	 * @param assign 作业意项
	 * @param category 一次作业口令
	 * @param owner 一次作业所有者
	 * @return Schoolwork
	 */
	public Schoolwork copyFromSchoolworkAssign(SchoolworkAssign assign, SchoolworkCategory category, User owner) {
		return courseDao.copyFromSchoolworkAssign(assign, category, owner);
	}
	/**
	 * 删除所用课程
	 * @param courses 课程列表
	 */
	public void deleteAllCourse(Collection<Course> courses) {
		courseDao.deleteAllCourse(courses);
	}
	/**
	 * 删除答案附件
	 * @param attach 答案附件
	 */
	public void deleteAnswerAttach(AnswerAttach attach) {
		courseDao.deleteAnswerAttach(attach);
	}
	/**
	 * 删除答案附件列表
	 * @param attachs 答案附件列表
	 */
	public void deleteAnswerAttachs(Collection<AnswerAttach> attachs) {
		courseDao.deleteAnswerAttachs(attachs);
	}
	/**
	 * 删除课程
	 * @param course 课程
	 */
	public void deleteCourse(Course course) {
		// The teachers collection is initialized before it is tested. A lazy collection checked
		// without loading could otherwise fail outside a session, or report as empty when it is
		// not.
		courseDao.initialize(course.getTeachers());
		// The course's CourseTeacher rows are removed before the course itself. Deleting the
		// course first would leave teacher rows pointing at a missing course.
		if (course.getTeachers() != null && !course.getTeachers().isEmpty()) {
			courseDao.deleteAll(course.getTeachers());
		}
		courseDao.deleteCourse(course);
	}
	/**
	 * 删除选课申请列表
	 * @param applies 课程申请列表
	 */
	public void deleteCourseApplies(Collection<CourseApply> applies) {
		courseDao.deleteCourseApplies(applies);
	}
	/**
	 * 删除选课申请
	 * @param apply 选课申请
	 */
	public void deleteCourseApply(CourseApply apply) {
		courseDao.deleteCourseApply(apply);
	}
	/**
	 * 删除选课
	 * @param student 选课
	 */
	public void deleteCourseStudent(CourseStudent student) {
		courseDao.deleteCourseStudent(student);
	}
	/**
	 * 删除选课列表
	 * @param students 选课列表
	 */
	public void deleteCourseStudents(Collection<CourseStudent> students) {
		courseDao.deleteCourseStudents(students);
	}
	/**
	 * 删除教师意向
	 * @param teacher 教师意向
	 */
	public void deleteCourseTeacher(CourseTeacher teacher) {
		courseDao.deleteCourseTeacher(teacher);
	}
	/**
	 * 删除教师意项列表
	 * @param teachers 教师意项列表
	 */
	public void deleteCourseTeachers(Collection<CourseTeacher> teachers) {
		courseDao.deleteCourseTeachers(teachers);
	}
	/**
	 * 删除一次作业
	 * @param schoolwork 一次作业
	 */
	public void deleteSchoolwork(Schoolwork schoolwork) {
		courseDao.deleteSchoolwork(schoolwork);
	}
	/**
	 * 删除答案
	 * @param answer 答案
	 */
	public void deleteSchoolworkAnswer(SchoolworkAnswer answer) {
		courseDao.deleteSchoolworkAnswer(answer);
	}
	/**
	 * 删除答案列表
	 * @param answers 答案列表
	 */
	public void deleteSchoolworkAnswers(Collection<SchoolworkAnswer> answers) {
		courseDao.deleteSchoolworkAnswers(answers);
	}
	/**
	 * 删除作业意向
	 * @param assign 作业意向
	 */
	public void deleteSchoolworkAssign(SchoolworkAssign assign) {
		courseDao.deleteSchoolworkAssign(assign);
	}
	/**
	 * 删除作业意向附件
	 * @param attach 作业意向附件
	 */
	public void deleteSchoolworkAssignAttach(SchoolworkAssignAttach attach) {
		courseDao.deleteSchoolworkAssignAttach(attach);
	}
	/**
	 * 删除作业意向附件列表
	 * @param attachs 作业意向附件列表
	 */
	public void deleteSchoolworkAssignAttachs(Collection<SchoolworkAssignAttach> attachs) {
		courseDao.deleteSchoolworkAssignAttachs(attachs);
	}
	/**
	 * 删除作业列表
	 * @param assigns 作业列表
	 */
	public void deleteSchoolworkAssigns(Collection<SchoolworkAssign> assigns) {
		courseDao.deleteSchoolworkAssigns(assigns);
	}
	/**
	 * 删除一次作业附件
	 * @param attach 一次作业附件
	 */
	public void deleteSchoolworkAttach(SchoolworkAttach attach) {
		courseDao.deleteSchoolworkAttach(attach);
	}
	/**
	 * 删除一次作业附件列表
	 * @param attachs 一次作业附件列表
	 */
	public void deleteSchoolworkAttachs(Collection<SchoolworkAttach> attachs) {
		courseDao.deleteSchoolworkAttachs(attachs);
	}
	/**
	 * 删除作业口令意向列表
	 * @param categories 作业口令意项列表
	 */
	public void deleteSchoolworkCategories(Collection<SchoolworkCategory> categories) {
		courseDao.deleteSchoolworkCategories(categories);
	}
	/**
	 * 删除一次作业口令意向
	 * @param category 一次作业口令意项
	 */
	public void deleteSchoolworkCategory(SchoolworkCategory category) {
		courseDao.deleteSchoolworkCategory(category);
	}
	/**
	 * 删除一次作业列表
	 * @param schoolworks 一次作业列表
	 */
	public void deleteSchoolworks(Collection<Schoolwork> schoolworks) {
		courseDao.deleteSchoolworks(schoolworks);
	}
	/**
	 * 删除学生申请列表
	 * @param applies 学生申请列表
	 */
	public void deleteStudentApplies(Collection<StudentApply> applies) {
		courseDao.deleteStudentApplies(applies);
	}
	/**
	 * 删除申请
	 * @param apply 申请
	 */
	public void deleteStudentApply(StudentApply apply) {
		courseDao.deleteStudentApply(apply);
	}
	/**
	 * 删除分组意向
	 * @param group 分组意向
	 */
	public void deleteStudentGroup(StudentGroup group) {
		courseDao.deleteStudentGroup(group);
	}
	/**
	 * 删除分组列表
	 * @param groups 分组列表
	 */
	public void deleteStudentGroups(Collection<StudentGroup> groups) {
		courseDao.deleteStudentGroups(groups);
	}
	/**
	 * 根据答案ID获得其所有答案附件列表
	 * @param answerId 答案ID
	 * @return 答案附件列表
	 */
	public List<AnswerAttach> findAttachsByAnswerId(Long answerId) {
		return courseDao.findAttachsByAnswerId(answerId);
	}
	/**
	 * 获得作业意向所有答案附件列表
	 * @param assignId 作业意向ID
	 * @return 答案附件列表
	 */
	public List<AnswerAttach> findAttachsByAssignId(Long assignId) {
		// Goes through the answer to its assign, so every attachment of every answer to that
		// assign is returned.
		return courseDao.findAll("from AnswerAttach where answer.schoolworkAssign.id=?", new Object[]{assignId});
	}
	/**
	 * 根据学院ID获得 选课申请列表
	 * @param departmentId 学院ID
	 * @return 选课申请列表
	 */
	public List<CourseApply> findCourseAppliesByDepartmentId(String departmentId) {
		return courseDao.findCourseAppliesByDepartmentId(departmentId);
	}
	/**
	 * 根据申请者账号获得选课申请列表
	 * @param account 申请者帐号
	 * @return 选课申请列表
	 */
	public List<CourseApply> findCourseAppliesByProposerAccount(String account) {
		return courseDao.findCourseAppliesByProposerAccount(account);
	}
	/**
	 * 根据申请者ID获得选课申请列表
	 * @param userId 申请者ID
	 * @return 选课申请列表
	 */
	public List<CourseApply> findCourseAppliesByProposerId(Long userId) {
		return courseDao.findCourseAppliesByProposerId(userId);
	}
	/**
	 * 根据课程ID获得课程目录列表
	 * @param courseId 课程ID
	 * @return 课程目录列表
	 */
	public List<CourseFileRoot> findCourseFileRoots(Long courseId) {
		return courseDao.findCourseFileRoots(courseId);
	}
	/**
	 * 根据学院ID获得课程列表
	 * @param departmentId 学院ID
	 * @param majorId 专业ID
	 * @return 课程列表
	 */
	public List<Course> findCoursesByDepartmentId(String departmentId, Long majorId) {
		return courseDao.findCoursesByDepartmentId(departmentId, majorId);
	}
	/**
	 * 根据学生ID获得该学生所选课程列表
	 * @param userId 学生ID
	 * @return 课程列表
	 */
	public List<Course> findCoursesByStudentUID(Long userId) {
		return courseDao.findCoursesByStudentUID(userId);
	}
	/**
	 * 根据教师ID获得课程列表
	 * @param userId 教师ID
	 * @return 课程列表
	 */
	public List<Course> findCoursesByTeacherUID(Long userId) {
		return courseDao.findCoursesByTeacherUID(userId);
	}
	/**
	 * 根据学生ID和学期代码得到课程列表
	 * @param userId 学生ID
	 * @param term 学期代码
	 * @return 课程列表
	 */
	public List<Course> findCoursesByStudentUID(Long userId, TermCode term) {
		return courseDao.findCoursesByStudentUID(userId, term);
	}
	/**
	 * 根据教师ID和学期代码取得课程列表
	 * @param userId 教师ID
	 * @param term 学期代码
	 * @return 课程列表
	 */
	public List<Course> findCoursesByTeacherUID(Long userId,TermCode term) {
		return courseDao.findCoursesByTeacherUID(userId, term);
	}
	/**
	 * 根据课程ID获得学生选课列表
	 * @param courseId 课程ID
	 * @return 选课列表
	 */
	public List<CourseStudent> findCourseStudentsByCourseId(Long courseId) {
		return courseDao.findCourseStudentsByCourseId(courseId);
	}
	/**
	 * 根据课程ID获得教师列表
	 * @param courseId 课程ID
	 * @return 教师列表
	 */
	public List<CourseTeacher> findCourseTeachersByCourseId(Long courseId) {
		return courseDao.findCourseTeachersByCourseId(courseId);
	}
	/**
	 * 根据作业意向ID获得所有作业答案列表
	 * @param assignId 作业意向ID
	 * @return 作业答案列表
	 */
	public List<SchoolworkAnswer> findSchoolworkAnswersByAssignId( Long assignId) {
		return courseDao.findSchoolworkAnswersByAssignId(assignId);
	}
	/**
	 * 根据作业意向编号获得所有附件列表
	 * @param assignId 作业意向编号
	 * @return 作业意向附件列表
	 */
	public List<SchoolworkAssignAttach> findSchoolworkAssignAttachsByAssignId(Long assignId) {
		return courseDao.findSchoolworkAssignAttachsByAssignId(assignId);
	}
	/**
	 * 根据一次作业编号获得所有附件
	 * @param workId 一次作业编号
	 * @return 一次作业附件列表
	 */
	public List<SchoolworkAttach> findSchoolworkAttachsByWorkId(Long workId) {
		return courseDao.findSchoolworkAttachsByWorkId(workId);
	}
	/**
	 * 根据所有者编号获得所有作业口令意向列表
	 * @param userId 所有者编号
	 * @return 作业口令意项列表
	 */
	public List<SchoolworkCategory> findSchoolworkCategoriesByOwnerId(Long userId) {
		return courseDao.findSchoolworkCategoriesByOwnerId(userId);
	}
	/**
	 * 根据一次作业口令编号获得所有一次作业列表
	 * @param categoryId 一次作业口令编号
	 * @return 一次作业列表
	 */
	public List<Schoolwork> findSchoolworksByCategoryId(Integer categoryId) {
		return courseDao.findSchoolworksByCategoryId(categoryId);
	}
	/**
	 * 根据所有者编号获得所有一次作业列表
	 * @param userId 所有者编号
	 * @return 一次作业列表
	 */
	public List<Schoolwork> findSchoolworksByOwnerId(Long userId) {
		return courseDao.findSchoolworksByOwnerId(userId);
	}
	/**
	 * 根据课程ID获得选课申请列表
	 * @param courseId 课程ID
	 * @return 选课申请列表
	 */
	public List<StudentApply> findStudentAppliesByCourseId(Long courseId) {
		return courseDao.findStudentAppliesByCourseId(courseId);
	}
	/**
	 * 根据课程ID获得该课程的分组列表
	 * @param courseId 课程ID
	 * @return 分组列表
	 */
	public List<StudentGroup> findStudentGroupsByCourseId(Long courseId) {
		return courseDao.findStudentGroupsByCourseId(courseId);
	}
	/**
	 * 强制删除课程
	 * @param course 课程
	 */
	public void forceDeleteCourse(Course course) {
		courseDao.forceDeleteCourse(course);
	}
	/**
	 * 强制删除课程列表
	 * @param courses 课程列表
	 */
	public void forceDeleteCourses(Collection<Course> courses) {
		courseDao.forceDeleteCourses(courses);
	}
	/**
	 * 强制删除一次作业
	 * @param schoolwork 一次作业
	 */
	public void forceDeleteSchoolwork(Schoolwork schoolwork) {
		courseDao.forceDeleteSchoolwork(schoolwork);
	}
	/**
	 * 强制删除作业意向
	 * @param assign 作业意向
	 */
	public void forceDeleteSchoolworkAssign(SchoolworkAssign assign) {
		courseDao.forceDeleteSchoolworkAssign(assign);
	}	
	/**
	 * 强制删除作业意向列表
	 * @param assigns 作业意向列表
	 */
	public void forceDeleteSchoolWorkAssigns(Collection<SchoolworkAssign> assigns){
		courseDao.forceDeleteSchoolWorkAssigns(assigns);
	}
	/**
	 * 强制删除一次作业列表
	 * @param schoolworks 一次作业列表
	 */
	public void forceDeleteSchoolWorks(Collection<Schoolwork> schoolworks){
		courseDao.forceDeleteSchoolWorks(schoolworks);
	}
	/**
	 * 使用指定的Lock模式获取实例对象
	 */
	@Override
	public <T> T get(Class<T> clazz, Serializable id, LockMode lockMode) {
		return courseDao.get(clazz, id, lockMode);
	}
	/**
	 * 根据ID获取实体对象
	 */
	@Override
	public <T> T get(Class<T> clazz, Serializable id) {
		return courseDao.get(clazz, id);
	}
	/**
	 * 获得答案附件意向
	 * @param id 答案附件ID
	 * @return 答案附件意向
	 */
	public AnswerAttach getAnswerAttachById(Long id) {
		return courseDao.getAnswerAttachById(id);
	}
	/**
	 * 根据ID获得课程申请意向
	 * @param id 申请意向ID
	 * @return 选课申请意向
	 */
	public CourseApply getCourseApplyById(Long id) {
		return courseDao.getCourseApplyById(id);
	}
	/**
	 * 根据ID取得课程意向
	 * @param id 课程ID
	 * @return 课程意向
	 */
	public Course getCourseById(Long id) {
		return courseDao.getCourseById(id);
	}
	/**
	 * 获得课程目录文件
	 * @param courseId 课程ID
	 * @param type 目录类型
	 * @return 目录意向
	 */
	public CourseFileRoot getCourseFileRoot(Long courseId, int type) {
		return courseDao.getCourseFileRoot(courseId, type);
	}
	/**
	 * 根据ID获得选课意向
	 * @param id 选课ID
	 * @return 选课意向
	 */
	public CourseStudent getCourseStudentById(Long id) {
		return courseDao.getCourseStudentById(id);
	}
	/**
	 * 获得课程教师意向
	 * @param id 意向ID
	 * @return 课程教师意向
	 */
	public CourseTeacher getCourseTeacherById(Long id) {
		return courseDao.getCourseTeacherById(id);
	}
	/**
	 * 取得查询结果总记录数
	 * @param criteria 标准查询
	 * @return  总记录数
	 */
	public int getRowCount(ObjectCriteria criteria) {
		return courseDao.getRowCount(criteria);
	}
	/**
	 * 根据ID获得作业答案
	 * @param id 作业答案ID
	 * @return 答案意向
	 */
	public SchoolworkAnswer getSchoolworkAnswerById(Long id) {
		return courseDao.getSchoolworkAnswerById(id);
	}
	/**
	 * 获得附件意项
	 * @param id 附件ID
	 * @return 附件意项
	 */
	public SchoolworkAssignAttach getSchoolworkAssignAttachById(Long id) {
		return courseDao.getSchoolworkAssignAttachById(id);
	}
	/**
	 * 获得作业意项
	 * @param id 作业ID
	 * @return 作业意项
	 */
	public SchoolworkAssign getSchoolworkAssignById(Long id) {
		return courseDao.getSchoolworkAssignById(id);
	}
	/**
	 * 根据ID获得一次作业附件
	 * @param id 一次作业附件ID
	 * @return 一次作业附件意向
	 */
	public SchoolworkAttach getSchoolworkAttachById(Long id) {
		return courseDao.getSchoolworkAttachById(id);
	}
	/**
	 * 获得一次作业意向
	 * @param id 一次作业ID
	 * @return 一次作业意向
	 */
	public Schoolwork getSchoolworkById(Long id) {
		return courseDao.getSchoolworkById(id);
	}
	/**
	 * 获得一次作业分类
	 * @param id 一次作业分类ID
	 * @return 一次作业分类
	 */
	public SchoolworkCategory getSchoolworkCategoryById(Integer id) {
		return courseDao.getSchoolworkCategoryById(id);
	}
	/**
	 * 获得一次作业根结点
	 * @param id 一次作业根ID
	 * @return 一次作业根结点
	 */
	public SchoolworkFileRoot getSchoolworkFileRoot(Long id) {
		return courseDao.getSchoolworkFileRoot(id);
	}
	/**
	 * 获得一次作业目录文件
	 * @param schoolworkId 一次作业ID
	 * @return 一次作业目录文件
	 */
	public SchoolworkFileRoot getSchoolworkFileRootByWorkId(Long schoolworkId) {
		return courseDao.getSchoolworkFileRootByWorkId(schoolworkId);
	}
	/**
	 * 根据ID获得学生申请课程意向
	 * @param id 申请ID
	 * @return 申请课程意向
	 */
	public StudentApply getStudentApplyById(Long id) {
		return courseDao.getStudentApplyById(id);
	}
	/**
	 * 根据ID获得学生分组
	 * @param id 学生分组ID
	 * @return 学生分组意向
	 */
	public StudentGroup getStudentGroupById(Long id) {
		return courseDao.getStudentGroupById(id);
	}
	/**
	 * 查找课程目录意项
	 * @param courseId 课程ID
	 * @param type 目录类型
	 * @return 课程目录意项
	 */
	public CourseFileRoot rechieveCourseFileRoot(Long courseId,int type) {
		return courseDao.rechieveCourseFileRoot(courseId, type);
	}
	/**
	 * 查找课程在线资源根目录
	 * @param courseId 课程ID
	 * @return 课程目录意项
	 */
	public CourseFileRoot rechieveCourseResourceRoot(Long courseId) {
		return courseDao.rechieveCourseResourceRoot(courseId);
	}
	/**
	 * 查找课程根目录
	 * @param courseId 课程ID
	 * @return 课程目录意项
	 */
	public CourseFileRoot rechieveCourseRoot(Long courseId) {
		return courseDao.rechieveCourseRoot(courseId);
	}
	/**
	 * 查找课程作业目录
	 * @param courseId 课程ID
	 * @return 课程目录意项
	 */
	public CourseFileRoot rechieveCourseSchoolworkRoot(Long courseId) {
		return courseDao.rechieveCourseSchoolworkRoot(courseId);
	}
	/**
	 * 更新或保存课程列表
	 * @param courses 课程列表
	 */
	public void saveOrUpdateAllCourses(Collection<Course> courses) {
		courseDao.saveOrUpdateAllCourses(courses);
	}
	/**
	 * 更新或保存答案附件
	 * @param attach 答案附件
	 */
	public void saveOrUpdateAnswerAttach(AnswerAttach attach) {
		courseDao.saveOrUpdateAnswerAttach(attach);
	}
	/**
	 * 更新或保存答案附件列表
	 * @param attachs 答案附件列表
	 */
	public void saveOrUpdateAnswerAttachs(Collection<AnswerAttach> attachs) {
		courseDao.saveOrUpdateAnswerAttachs(attachs);
	}
	/**
	 * 更新或保存课程意向
	 * @param course 课程意向
	 */
	public void saveOrUpdateCourse(Course course) {
		courseDao.saveOrUpdateCourse(course);
	}
	/**
	 * 更新或保存选课申请列表
	 * @param applies 选课申请列表
	 */
	public void saveOrUpdateCourseApplies(Collection<CourseApply> applies) {
		courseDao.saveOrUpdateCourseApplies(applies);
	}
	/**
	 * 更新或保存选课申请意向
	 * @param apply 选课申请
	 */
	public void saveOrUpdateCourseApply(CourseApply apply) {
		courseDao.saveOrUpdateCourseApply(apply);
	}
	/**
	 * 更新或保存课程选课意向
	 * @param student 课程选课意向
	 */
	public void saveOrUpdateCourseStudent(CourseStudent student) {
		courseDao.saveOrUpdateCourseStudent(student);
	}
	/**
	 * 更新或保存课程选课列表
	 * @param students 课程选课列表
	 */
	public void saveOrUpdateCourseStudents(Collection<CourseStudent> students) {
		courseDao.saveOrUpdateCourseStudents(students);
	}
	/**
	 * 更新或保存课程教师意项
	 * @param teacher 课程教师意项
	 */
	public void saveOrUpdateCourseTeacher(CourseTeacher teacher) {
		courseDao.saveOrUpdateCourseTeacher(teacher);
	}
	/**
	 * 更新或保存课程教师列表
	 * @param teachers 课程教师列表
	 */
	public void saveOrUpdateCourseTeachers(Collection<CourseTeacher> teachers) {
		courseDao.saveOrUpdateCourseTeachers(teachers);
	}
	/**
	 * 更新或保存一次作业
	 * @param schoolwork 一次作业
	 */
	public void saveOrUpdateSchoolwork(Schoolwork schoolwork) {
		courseDao.saveOrUpdateSchoolwork(schoolwork);
	}
	/**
	 * 更新或保存作业答案
	 * @param answer 作业答案
	 */
	public void saveOrUpdateSchoolworkAnswer(SchoolworkAnswer answer) {
		courseDao.saveOrUpdateSchoolworkAnswer(answer);
	}
	/**
	 * 更新或保存作业答案列表
	 * @param answers 作业答案列表
	 */
	public void saveOrUpdateSchoolworkAnswers(Collection<SchoolworkAnswer> answers) {
		courseDao.saveOrUpdateSchoolworkAnswers(answers);
	}
	/**
	 * 更新或保存作业意向
	 * @param assign 作业意向
	 */
	public void saveOrUpdateSchoolworkAssign(SchoolworkAssign assign) {
		courseDao.saveOrUpdateSchoolworkAssign(assign);
	}
	/**
	 * 更新或保存作业意向附件
	 * @param attach 作业意向附件
	 */
	public void saveOrUpdateSchoolworkAssignAttach(SchoolworkAssignAttach attach) {
		courseDao.saveOrUpdateSchoolworkAssignAttach(attach);
	}
	/**
	 * 更新或保存作业意向附件列表
	 * @param attachs 作业意向附件列表
	 */
	public void saveOrUpdateSchoolworkAssignAttachs(Collection<SchoolworkAssignAttach> attachs) {
		courseDao.saveOrUpdateSchoolworkAssignAttachs(attachs);
	}
	/**
	 * 保存或更新作业意向列表
	 * @param assigns 作业意向列表
	 */
	public void saveOrUpdateSchoolworkAssigns(Collection<SchoolworkAssign> assigns) {
		courseDao.saveOrUpdateSchoolworkAssigns(assigns);
	}
	/**
	 * 更新或保存一次作业附件
	 * @param attach 一次作业附件
	 */
	public void saveOrUpdateSchoolworkAttach(SchoolworkAttach attach) {
		courseDao.saveOrUpdateSchoolworkAttach(attach);
	}
	/**
	 * 更新或保存一次作业附件列表
	 * @param attachs 一次作业附件列表
	 */
	public void saveOrUpdateSchoolworkAttachs(Collection<SchoolworkAttach> attachs) {
		courseDao.saveOrUpdateSchoolworkAttachs(attachs);
	}
	/**
	 * 更新或保存一次作业口令意向列表
	 * @param categories 作业口令意向列表
	 */
	public void saveOrUpdateSchoolworkCategories(Collection<SchoolworkCategory> categories) {
		courseDao.saveOrUpdateSchoolworkCategories(categories);
	}
	/**
	 * 更新或保存一次作业口令意向
	 * @param category 一次作业口令意向
	 */
	public void saveOrUpdateSchoolworkCategory(SchoolworkCategory category) {
		courseDao.saveOrUpdateSchoolworkCategory(category);
	}
	/**
	 * 更新或保存一次作业列表
	 * @param schoolworks 一次作业列表
	 */
	public void saveOrUpdateSchoolworks(Collection<Schoolwork> schoolworks) {
		courseDao.saveOrUpdateSchoolworks(schoolworks);
	}
	/**
	 * 更新或保存申请列表
	 * @param applies 申请列表
	 */
	public void saveOrUpdateStudentApplies(Collection<StudentApply> applies) {
		courseDao.saveOrUpdateStudentApplies(applies);
	}
	/**
	 * 更新或保存申请意向
	 * @param apply 申请意向
	 */
	public void saveOrUpdateStudentApply(StudentApply apply) {
		courseDao.saveOrUpdateStudentApply(apply);
	}
	/**
	 * 更新或保存分组意向
	 * @param group 分组意向
	 */
	public void saveOrUpdateStudentGroup(StudentGroup group) {
		courseDao.saveOrUpdateStudentGroup(group);	
	}
	/**
	 * 更新或保存分组列表
	 * @param groups 分组列表
	 */
	public void saveOrUpdateStudentGroups(Collection<StudentGroup> groups) {
		courseDao.saveOrUpdateStudentGroups(groups);
	}
	/*
	 * 删除课程讨论信息
	 */
	public void deleteCourseDistrict(CourseDistrict courseDistrict) {
		courseDao.deleteCourseDistrict(courseDistrict);
	}
	/*
	 * 根据课程讨论区Id获取课程讨论区信息
	 */
	public CourseDistrict getCourseDistrict(Long id) {
		return courseDao.getCourseDistrict(id);
	}
	/*
	 * 根据课程Id获取课程讨论区信息
	 */
	public CourseDistrict getCourseDistrictByCourseId(Long courseId) {
		return courseDao.getCourseDistrictByCourseId(courseId);
	}
	/*
	 * 创建和更新课程讨论信息
	 */
	public void saveOrUpdateCourseDistrict(CourseDistrict courseDistrict) {
		courseDao.saveOrUpdateCourseDistrict(courseDistrict);
	}
	public void deleteCourseDiscuss(CourseDiscuss discuss) {
		courseDao.deleteCourseDiscuss(discuss);
	}
	public CourseDiscuss getCourseDiscuss(Long id) {
		return courseDao.getCourseDiscuss(id);
	}
	public CourseDiscuss getCourseDiscussByCourseId(Long courseId) {
		return courseDao.getCourseDiscussByCourseId(courseId);
	}
	public void saveOrUpdateCourseDiscuss(CourseDiscuss discuss) {
		courseDao.saveOrUpdateCourseDiscuss(discuss);
	}

	public void deleteCourseCode(CourseCode code) {
		courseDao.deleteCourseCode(code);
	}
	public CourseCode getCourseCodeById(Long id) {
		return courseDao.getCourseCodeById(id);
	}
	public void saveOrUpdateCourseCode(CourseCode code) {
		courseDao.saveOrUpdateCourseCode(code);
	}
	public void saveOrUpdateCourseCodes(Collection<CourseCode> codes) {
		courseDao.saveOrUpdateCourseCodes(codes);
	}
	/**
	 * Either filter may be null, and a null filter is simply left out. With both null, every
	 * CourseCode is returned.
	 */
	public List<CourseCode> findCourseCodeList(Department depart, String name) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(CourseCode.class, "code");

		if (null != depart) {
			objCriteria.add(Restrictions.eq("code.department.id", depart.getId()));
		}
		
		if(null != name) {
			// MatchMode.ANYWHERE matches the name as a substring. For example, "math" matches
			// "Applied mathematics". An empty string therefore adds no real restriction.
			objCriteria.add(Restrictions.like("code.name", name, MatchMode.ANYWHERE));
		}
		
		return courseDao.findByObjectCriteria(objCriteria);
	}
	/**
	 * 教务管理默认保存一个新课程
	 */
	public void saveCourse(CourseApply apply, String approveAccount) {
		CourseCode courseCode = apply.getCourseCode();
		//保存courseCode
		if (courseCode.getId() == null || courseCode.getId()<=0) {
			courseDao.saveOrUpdateCourseCode(courseCode);
			// The saved code is set back on the apply so the apply refers to the persisted
			// instance.
			apply.setCourseCode(courseCode);
		}
		courseDao.saveOrUpdateCourseApply(apply);
		// Approval takes a collection, so the single apply is wrapped in a one-element list.
		List<CourseApply> list = new ArrayList<CourseApply>();
		list.add(apply);
		// Status 1 means approved, per approveCourseApplies.
		approveCourseApplies(list, CourseApply.APPROVED, approveAccount);
		
	}
	/**
	 * 将查询得到的list转换为map
	 * @param idStudentMap 结果map
	 * @param objsList 查询结果，第一列为Id
	 * @param index 计数所在列
	 */
	private void setValue(Map<Long, Integer> idStudentMap, List<Object[]> objsList, int index) {
		// Turns grouped count rows into id-to-count entries. Column 0 must hold a Long id, and
		// column index must hold the count. A null or empty list leaves the map unchanged. Rows
		// with a null id are skipped, and a repeated id keeps the last count seen.
		if (objsList!=null && objsList.size()>0) {
			
			for (Object[] objs : objsList) {
				if (objs[0] != null) {
					Long id = (Long) objs[0];
					Integer count = 0;
					Object countObj = objs[index];
			    	// Count projections can return either Long or Integer depending on the query
			    	// layer. A Long is narrowed with intValue(); any other type fails the Integer
			    	// cast with a ClassCastException.
			    	if (countObj instanceof Long) {
			    		count = ((Long)countObj).intValue();
			    	} else {
			    		count = (Integer) countObj;
			    	}
					
					idStudentMap.put(id, count);
				}
			}
		}
	}
	
	/**
	 * 统计课程中各作业语句的答案数量
	 * @param schoolWorkAssignId 作业语句Id，大于0时只统计该作业语句
	 * @param courseId 课程Id
	 * @param commit true,提交；false,未提交;null, 提交或未提交
	 * @return Map<Long,Integer> Key为作业语句Id,Value为答案数量
	 */
	public Map<Long, Integer> statStudentCommitOfSchoolWorkAssign(long schoolWorkAssignId, long courseId, Boolean commit) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(SchoolworkAnswer.class)
		.setProjection(Projections.projectionList()
					.add(Projections.groupProperty("schoolworkAssign.id"))
					.add(Projections.count("*")));
		
		objCriteria.add(Restrictions.eq("schoolworkAssign.course.id", courseId));
		// A schoolWorkAssignId of 0 or less counts every assign in the course.
		if (schoolWorkAssignId>0) {
			objCriteria.add(Restrictions.eq("schoolworkAssign.id", schoolWorkAssignId));
		}
		// A null commit counts both committed and uncommitted answers.
		if (commit!=null) {
			objCriteria.add(Restrictions.eq("commit", commit));
		}
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<Long, Integer> idStudentMap = new HashMap<Long, Integer>();
		setValue(idStudentMap, objsList, 1);
		return idStudentMap;
	}
	/**
	 * 统计作业语句附件数量
	 * @param schoolWorkAssignId 作业语句Id
	 * @param courseId 课程Id
	 * @return Map<Long, Integer> 以作业语句Id为key，以作业语句附件数量为Value
	 */
	public Map<Long, Integer> statAttachOfSchoolWorkAssign(long schoolWorkAssignId, long courseId) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(SchoolworkAssignAttach.class)
		.setProjection(Projections.projectionList()
					.add(Projections.groupProperty("schoolworkAssign.id"))
					.add(Projections.count("*")));
		
		objCriteria.add(Restrictions.eq("schoolworkAssign.course.id", courseId));
		if (schoolWorkAssignId>0) {
			objCriteria.add(Restrictions.eq("schoolworkAssign.id", schoolWorkAssignId));
		}
		
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<Long, Integer> idStudentMap = new HashMap<Long, Integer>();
		setValue(idStudentMap, objsList, 1);
		return idStudentMap;
	}
	/**
	 * 统计答案附件数量
	 * @param schoolWorkAssignId 作业语句Id
	 * @param answerId 答案Id
	 * @return Map<Long, Integer>以答案的Id为Key，以附件数量为Value
	 */
	public Map<Long, Integer> statAttachOfSchoolWorkAnswer(long schoolWorkAssignId, long answerId) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(AnswerAttach.class)
		.setProjection(Projections.projectionList()
					.add(Projections.groupProperty("answer.id"))
					.add(Projections.count("*")));
		
		objCriteria.add(Restrictions.eq("answer.schoolworkAssign.id", schoolWorkAssignId));
		if (answerId>0) {
			objCriteria.add(Restrictions.eq("answer.id", answerId));
		}
		
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<Long, Integer> idStudentMap = new HashMap<Long, Integer>();
		setValue(idStudentMap, objsList, 1);
		return idStudentMap;
	}
	/**
	 * 统计答案的附件数量
	 * @param courseStudentId 学生选课Id
	 * @param answerId 答案Id,如果为0，则统计所有答案的附件数量
	 * @return Map<Long, Integer> 以答案Id为key，以对应的答案附件数量为Value
	 */
	public Map<Long, Integer> statStudentAnswerAttach(long courseStudentId, long answerId) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(AnswerAttach.class)
		.setProjection(Projections.projectionList()
					.add(Projections.groupProperty("answer.id"))
					.add(Projections.count("*")));
		
		objCriteria.add(Restrictions.eq("answer.courseStudent.id", courseStudentId));
		if (answerId>0) {
			objCriteria.add(Restrictions.eq("answer.id", answerId));
		}
		
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<Long, Integer> idStudentMap = new HashMap<Long, Integer>();
		setValue(idStudentMap, objsList, 1);
		return idStudentMap;
	}
	
	/**
	 * 根据学生用户Id和所选课程Id，获得对应的选课记录
	 * @param studentId 学生用户Id
	 * @param courseId 所选课程Id
	 * @return CourseStudent 对应的选课记录
	 */
	public CourseStudent getCourseStudent(Long studentId, Long courseId) {
		return courseDao.getCourseStudent(studentId, courseId);
	}
	/**
	 * 强制删除学生答案
	 * @param answer 学生答案
	 */
	public void forceDeleteSchoolworkAnswer(SchoolworkAnswer answer) {
		courseDao.forceDeleteSchoolworkAnswer(answer);
	}
	
	/**
	 * 查询每一门课程选课的学生数量
	 * @param courseIdList 待统计的课程Id列表，如果为空，则获取所有课程的学生数量统计
	 * @return Map<Long, Integer> Key为课程Id，Value为选课学生人数
	 */
	public Map<Long, Integer> countStudentOfCourse(List<Long> courseIdList) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(CourseStudent.class)
		.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("course.id"))
				.add(Projections.count("*")));
		if (courseIdList!=null && !courseIdList.isEmpty()) {
			objCriteria.add(Restrictions.in("course.id", courseIdList));
		}
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<Long, Integer> idStudentMap = new HashMap<Long, Integer>();
		setValue(idStudentMap, objsList, 1);
		return idStudentMap;
	}
	/**
	 * 查询每一门课程的教师数量
	 * @param courseIdList 待统计的课程Id列表，如果为空，则获取所有课程的教师数量统计
	 * @return Map<Long, Integer> Key为课程Id，Value为教师人数
	 */
	public Map<Long, Integer> countTeacherOfCourse(List<Long> courseIdList) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(CourseTeacher.class)
		.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("course.id"))
				.add(Projections.count("*")));
		if (courseIdList!=null && !courseIdList.isEmpty()) {
			objCriteria.add(Restrictions.in("course.id", courseIdList));
		}
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<Long, Integer> idStudentMap = new HashMap<Long, Integer>();
		setValue(idStudentMap, objsList, 1);
		return idStudentMap;
	}
	/**
	 * 统计每门课程的作业布置次数
	 * @param courseIdList 待统计的课程Id列表，如果为空，则获取所有课程的作业布置次数统计
	 * @return Map<Long, Integer> Key为课程Id，Value为作业布置次数
	 */
	public Map<Long, Integer> countSchoolworkTimes(List<Long> courseIdList) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(SchoolworkAssign.class)
		.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("course.id"))
				.add(Projections.count("*")));
		if (courseIdList!=null && !courseIdList.isEmpty()) {
			objCriteria.add(Restrictions.in("course.id", courseIdList));
		}
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<Long, Integer> idStudentMap = new HashMap<Long, Integer>();
		setValue(idStudentMap, objsList, 1);
		return idStudentMap;
	}
	/**
	 * 统计作业提交人数
	 * @param schoolWorkAssignList 待统计的作业Id列表，如果为空则获取所有作业的提交人数
	 * @param commit true,提交；false,未提交;null, 提交或未提交
	 * @return Map<Long, Integer> Key为作业Id,Value为答案数
	 */
	public Map<Long, Integer> statStudentAnswer(List<Long> schoolWorkAssignList, Boolean commit) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(SchoolworkAnswer.class)
		.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("schoolworkAssign.id"))
				.add(Projections.count("*")));
		if (schoolWorkAssignList!=null && !schoolWorkAssignList.isEmpty()) {
			objCriteria.add(Restrictions.in("schoolworkAssign.id", schoolWorkAssignList));
		}
		if (commit != null) {
			objCriteria.add(Restrictions.eq("commit", commit));
		}
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<Long, Integer> idStudentMap = new HashMap<Long, Integer>();
		setValue(idStudentMap, objsList, 1);
		return idStudentMap;
	}
	/**
	 * 统计指定作业的分值区间的答案数量
	 * @param schoolWorkAssignList 待统计的作业ID列表，为空则将该条件视为允许所有作业
	 * @param begin 分数区间起始值，如果为null，则忽略起始值的限制，也就是没有下限
	 * @param containBegin 是否包含起始值，true为包含，false为不包含
	 * @param end 分数区间终止值，如果为null，则忽略终止值的限制，也就是没有上限。
	 * @param containEnd 是否包含终止值，true为包含，false为不包含
	 * @return Map<Long, Integer> Key为作业Id，Value为范围内的答案数
	 */
	public Map<Long, Integer> statAnswerMarkRange(List<Long> schoolWorkAssignList ,Double begin, boolean containBegin,
			Double end, boolean containEnd) {
		ObjectCriteria objCriteria = ObjectCriteria.forClass(SchoolworkAnswer.class)
		.setProjection(Projections.projectionList()
				.add(Projections.groupProperty("schoolworkAssign.id"))
				.add(Projections.count("*")));
		if (schoolWorkAssignList!=null && !schoolWorkAssignList.isEmpty()) {
			objCriteria.add(Restrictions.in("schoolworkAssign.id", schoolWorkAssignList));
		}
		if (begin != null) {
			if (containBegin) {
				objCriteria.add(Restrictions.ge("mark", begin));
			} else {
				objCriteria.add(Restrictions.gt("mark", begin));
			}
		}
		if (end != null) {
			if (containEnd) {
				objCriteria.add(Restrictions.le("mark", end));
			} else {
				objCriteria.add(Restrictions.lt("mark", end));
			}
		}
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<Long, Integer> idStudentMap = new HashMap<Long, Integer>();
		setValue(idStudentMap, objsList, 1);
		return idStudentMap;
	}
	
	/**
	 * 删除课程动态
	 * @param news 课程动态
	 */
	public void deleteCourseNews(CourseNews news) {
		courseDao.deleteCourseNews(news);
	}
	
	/**
	 * 删除课程动态列表
	 * @param list 课程动态列表
	 */
	public void deleteCourseNewsAll(Collection<CourseNews> list) {
		courseDao.deleteCourseNewsAll(list);
	}
	
	/**
	 * 按id取课程动态
	 * @param id 课程动态的id
	 * @return 课程动态
	 */
	public CourseNews getCourseNewsById(Long id) {
		return courseDao.getCourseNewsById(id);
	}
	
	/**
	 * 保存课程动态
	 * @param courseNews 课程动态
	 */
	public void saveCourseNews(CourseNews courseNews) {
		courseDao.saveCourseNews(courseNews);
	}
	public CourseDiscuss getCourseDiscussByBoardId(Long boardId) {
		return courseDao.getCourseDiscussByBoardId(boardId);
	}

	/**
	 * 删除考勤记录
	 * @param recordes 考勤记录列表
	 */
	public void deleteAttendanceRecord(Collection<AttendanceRecord> recordes) {
		courseDao.deleteAttendanceRecord(recordes);
		
	}

	/**
	 * 根据Id获取考勤记录
	 * @param id 考勤记录Id
	 */
	public AttendanceRecord getAttendanceRecordById(Long id) {
		return courseDao.getAttendanceRecordById(id);
	}

	/**
	 * 更新或插入考勤表
	 * @param record 考勤记录
	 */
	public void saveOrUpdateAttendanceRecord(AttendanceRecord record) {
		courseDao.saveOrUpdateAttendanceRecord(record);
	}
	/**
	 * 统计考勤次数
	 * @param courseId 课程Id，大于0时只统计该课程
	 * @param termCode 学期代码，为null时不限学期
	 * @return Map<String,Integer> key, termCode_courseId_date, value times;
	 */
	public Map<String, Integer> countAttendanceRecord(long courseId, String termCode) {
		// Groups attendance records by term code, course id and attendance date, and sums
		// attendanceTimes within each group. The four projected columns arrive in this order, and
		// the loop below reads them by position 0 to 3.
		ObjectCriteria objCriteria = ObjectCriteria.forClass(AttendanceRecord.class)
		.setProjection(Projections.projectionList().add(Projections.alias(Projections.groupProperty("termCode.code"),"termCode"))
				.add(Projections.alias(Projections.groupProperty("course.id"),"courseId"))
				.add(Projections.alias(Projections.groupProperty("attendanceDate"),"attendanceDate"))
				.add(Projections.alias(Projections.sum("attendanceTimes"),"attendanceTimes")));
		// A courseId of 0 or less means no course filter, so every course is counted.
		if (courseId>0) {
			objCriteria.add(Restrictions.eq("course.id",courseId));
		}
		if (termCode != null) {
			objCriteria.add(Restrictions.eq("termCode.code", termCode));
		}
		
		List<Object[]> objsList = courseDao.findByObjectCriteria(objCriteria);
		
		Map<String, Integer> map = new HashMap<String, Integer>();
		
		// SimpleDateFormat is not thread-safe, so a new instance is made on each call instead of
		// sharing one in a field.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		if (objsList!=null && objsList.size()>0) {
			
			for (Object[] objs : objsList) {
				// Rows with a null term code are skipped entirely, so their sums never appear in
				// the map.
				if (objs[0] != null) {
					String tCode = (String) objs[0];
					Long id = (Long) objs[1];
					// The date is formatted to day precision, so the key looks like
					// "T_42_2010-03-05" for term code "T", course 42 and that day. The projection
					// already groups by the full attendanceDate value. If two groups differ only
					// in time of day, they format to the same key, and the later put overwrites
					// the earlier count rather than adding to it.
					String date = format.format((Date)objs[2]);
					String key = tCode +"_"+id+"_"+date;
					
					Integer count = 0;
					Object countObj = objs[3];
			    	// The sum may come back as a Long or an Integer. A Long is narrowed with
			    	// intValue(), which wraps silently above Integer.MAX_VALUE.
			    	if (countObj instanceof Long) {
			    		count = ((Long)countObj).intValue();
			    	} else {
			    		count = (Integer) countObj;
			    	}
					
					map.put(key,count);
				}
			}
		}
		return map;
	}
	/**
	 * 批量插入或更新考勤记录
	 * @param recordes 考勤记录列表
	 */
	public void saveOrUpdateAttendanceRecordes(Collection<AttendanceRecord> recordes) {
		courseDao.saveOrUpdateAttendanceRecordes(recordes);
	}
	/**
	 * 统计某个教师任教课程的数量
	 * @param userId 教师用户Id
	 * @return 课程数量
	 */
	public int getCourseCountAsTeacher(Long userId) {
		// Counts CourseTeacher rows for the user, so one course with two rows for that user adds
		// 2.
		ObjectCriteria objCriteria = ObjectCriteria.forClass(CourseTeacher.class);
		objCriteria.add(Restrictions.eq("user.id", userId));
		return courseDao.countByObjectCriteria(objCriteria);
	}
}
