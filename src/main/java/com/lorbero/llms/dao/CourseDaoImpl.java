/*
 * Persists courses and everything attached to them: course and student applications, teachers,
 * enrolled students, schoolwork templates, assignments, answers, attachments, file roots,
 * discussion and bulletin links, news and attendance. It works through the query and save/delete
 * helpers inherited from GenericDaoImpl, whose HQL takes positional parameters in order. Folder
 * and file rows, districts, boards and news are handed to four DAOs injected by setter, and these
 * must be set before the methods that use them run. Force-delete methods reload each entity by id
 * and remove its dependents and their stored files before the entity itself, while plain delete
 * methods remove just the rows given. The rechieve methods look a file root up and, when it is
 * missing, create the folder row, its physical directory and the link row.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.GenericDaoImpl;
import com.lorbero.llms.domain.bulletin.District;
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
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.domain.user.User;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Methods that cascade reload the entity by id first, so the argument only has to carry its id;
 * the plain save and delete methods use the object as given.
 */
public class CourseDaoImpl extends GenericDaoImpl implements CourseDao {

	/**
	 * Creates, copies and deletes FileInfo folders and files; used by all three attachment
	 * deletes, by the file-root creators, by the course and schoolwork cascades and by the two
	 * copy methods.
	 */
	private FileInfoDao fileInfoDao;

	/**
	 * Owns District rows; deleteCourseDistrict and saveOrUpdateCourseDistrict hand the district
	 * itself to it.
	 */
	private BulletinDao bulletinDao;

	/**
	 * Owns Board rows, and also runs the query that tells whether any course still refers to a
	 * board.
	 */
	private DiscussDao discussDao;
	
	/**
	 * Owns the News rows behind CourseNews links; used when saving course news and when a course
	 * is force-deleted.
	 */
	private NewsDao newsDao;

	/**
	 * The four setters are for injection; nothing checks for null, so a method that reaches an
	 * unset DAO fails at that call.
	 */
	public void setFileInfoDao(FileInfoDao fileInfoDao) {
		this.fileInfoDao = fileInfoDao;
	}

	public void setDiscussDao(DiscussDao discussDao) {
		this.discussDao = discussDao;
	}

	public void setBulletinDao(BulletinDao bulletinDao) {
		this.bulletinDao = bulletinDao;
	}
	
	public void setNewsDao(NewsDao newsDao) {
		this.newsDao = newsDao;
	}

	/**
	 * For each apply, reloads it by id and skips it when already approved. When an apply without a
	 * course is approved, it creates the Course from the apply's fields plus a teacher link for
	 * the proposer. Every apply not skipped then gets the status, account and time, so rejections
	 * are recorded too. Example: with A pending and B approved and status approved, only A gets a
	 * course and the stamps.
	 */
	@Override
	public void approveCourseApplies(Collection<CourseApply> applies,
			Integer status, String approveAccount) {
		// One timestamp is taken before the loop, so every apply stamped in this batch shows the
		// same approval time.
		Timestamp approveTime = new Timestamp(System.currentTimeMillis());
		for (CourseApply courseApply : applies) {
			CourseApply ca = get(CourseApply.class,
					courseApply.getId());
			// 1 = approved: an apply already approved is skipped, the others still go on
			if (ca.getApproveStatus() == CourseApply.APPROVED) {
				continue;
			}
			// The stored course id keeps a later re-approval from creating a second course: an
			// apply that was approved, set to another status and approved again still has its
			// course id and goes straight to stamping.
			if (status == CourseApply.APPROVED
					&& ca.getCourseId() == null) {
				// 创建课程
				Course course = new Course();
				course.setName(ca.getName());
				course.setDepartment(ca.getDepartment());
				course.setMajor(ca.getMajor());
				course.setIntroduction(ca.getIntroduction());
				course.setTermCode(ca.getTermCode());
				course.setCourseCode(ca.getCourseCode());
				// The course is saved before the teacher link and before its id is copied to the
				// apply, so both see an assigned id.
				saveOrUpdate(course);
				// 将申请人设置为老师
				CourseTeacher courseTeacher = new CourseTeacher();
				courseTeacher.setCourse(course);
				courseTeacher.setUser(ca.getProposer());
				courseTeacher.setTeacherType(2);
				saveOrUpdate(courseTeacher);
				ca.setCourseId(course.getId());
			}
			ca.setApproveTime(approveTime);
			ca.setApproveAccount(approveAccount);
			ca.setApproveStatus(status);
			saveOrUpdate(ca);
		}
	}

	/**
	 * Same flow as approveCourseApplies, for enrollment: each apply is reloaded and already
	 * approved ones are skipped. Approving one without a CourseStudent id enrolls the student in
	 * the course. Each apply not skipped is stamped with the given status, account and the shared
	 * time.
	 */
	@Override
	public void approveStudentApplies(Collection<StudentApply> applies,
			Integer status, String approveAccount) {
		Timestamp approveTime = new Timestamp(System.currentTimeMillis());
		for (StudentApply studentApply : applies) {
			StudentApply sa = get(StudentApply.class,
					studentApply.getId());
			// 1 = approved; an already approved apply is skipped, the rest of the batch still runs
			if (sa.getApproveStatus() == 1) {
				continue;
			}
			// The stored enrollment id stops a re-approved apply from enrolling the same student a
			// second time.
			if (status == 1
					&& sa.getCourseStudentId() == null) {
				// 将申请学生加入课程
				CourseStudent courseStudent = new CourseStudent();
				courseStudent.setCourse(sa.getCourse());
				courseStudent.setStudent(sa.getStudent());
				// Saved first so the generated id is available to record on the apply.
				saveOrUpdate(courseStudent);
				sa.setCourseStudentId(courseStudent.getId());
			}
			sa.setApproveTime(approveTime);
			sa.setApproveAccount(approveAccount);
			sa.setApproveStatus(status);
			saveOrUpdate(sa);
		}
	}

	/**
	 * Removes the course rows only; forceDeleteCourses removes their dependents as well.
	 */
	@Override
	public void deleteAllCourse(Collection<Course> courses) {
		deleteAll(courses);
	}

	/**
	 * Removes a course with everything that refers to it, dependents first. The order is: district
	 * link and district, file roots and folders, assignments with their answers and attachments,
	 * teachers, enrolled students with any remaining answers, discussion link (and board when no
	 * other course uses it), student applies, news, groups and attendance records, then the course
	 * row.
	 */
	@Override
	public void forceDeleteCourse(Course course) {
		// Reloading gives the persistent instance whose collections (file roots, schoolwork
		// assignments, teachers, students) are walked below.
		Course c = get(Course.class, course.getId());
		if (c != null) {
			CourseDistrict courseDistrict = getCourseDistrictByCourseId(c.getId());
			if (courseDistrict != null) {
				deleteCourseDistrict(courseDistrict);
			}
			deleteCourseFileRoots(c);
			// Answers reached through the course's assignments are removed here, so the
			// per-student answer query in deleteCourseStudents only finds answers left over from
			// elsewhere.
			forceDeleteSchoolWorkAssigns(c.getSchoolworks());
			deleteAll(c.getTeachers());
			deleteCourseStudents(c.getStudents());
			// deleteCourseDiscuss accepts null and then does nothing, so a course without a
			// discussion link passes through here.
			deleteCourseDiscuss(getCourseDiscussByCourseId(c.getId()));
			deleteStudentApplies(findStudentAppliesByCourseId(c.getId()));
			// Each news item goes with its course links; groups go after the students in them.
			List<CourseNews> courseNews = findAll("from CourseNews where course.id=?", c.getId());
			for (CourseNews cn : courseNews) {
				newsDao.deleteNews(cn.getNews());
			}
			deleteStudentGroups(findStudentGroupsByCourseId(c.getId()));
			// Attendance rows are found by a course query rather than through the course object.
			deleteAttendanceRecord(findAll("from AttendanceRecord where course.id=?", c.getId()));
		}
		delete(c);
	}

	/**
	 * Each course is cascaded on its own, in the collection's iteration order.
	 */
	@Override
	public void forceDeleteCourses(Collection<Course> courses) {
		for (Course course : courses) {
			forceDeleteCourse(course);
		}
	}

	/**
	 * Reloads the template, then removes its attachments with their files, then its file-root row
	 * and folder, and finally the schoolwork row.
	 */
	@Override
	public void forceDeleteSchoolwork(Schoolwork schoolwork) {
		Schoolwork theSchoolwork = get(Schoolwork.class,
				schoolwork.getId());
		deleteSchoolworkAttachs(theSchoolwork.getAttachs());
		// The schoolwork's file root row refers to it, so the row goes first, then its folder.
		SchoolworkFileRoot root = getSchoolworkFileRootByWorkId(theSchoolwork.getId());
		if (root != null) {
			delete(root);
			fileInfoDao.deleteFileInfo(root.getFileInfo());
		}
		delete(theSchoolwork);
	}

	/**
	 * Reloads the assignment. Its answers go first, each with its attachments and stored files,
	 * then the assignment's own attachments, then the row.
	 */
	@Override
	public void forceDeleteSchoolworkAssign(SchoolworkAssign assign) {
		SchoolworkAssign theAssign = get(
				SchoolworkAssign.class, assign.getId());
		deleteSchoolworkAnswers(theAssign.getAnswers());
		// its attachments refer to it as well, as a schoolwork's do in forceDeleteSchoolwork
		deleteSchoolworkAssignAttachs(theAssign.getAttachs());
		delete(theAssign);
	}

	@Override
	public void forceDeleteSchoolWorkAssigns(
			Collection<SchoolworkAssign> assigns) {
		for (SchoolworkAssign schoolworkAssign : assigns) {
			forceDeleteSchoolworkAssign(schoolworkAssign);
		}
	}

	@Override
	public void forceDeleteSchoolWorks(Collection<Schoolwork> schoolworks) {
		for (Schoolwork schoolwork : schoolworks) {
			forceDeleteSchoolwork(schoolwork);
		}
	}

	/**
	 * Reloads the attachment and reads its FileInfo before deleting the row, because that
	 * reference is still needed to remove the stored file; with no FileInfo only the row goes.
	 */
	@Override
	public void deleteAnswerAttach(AnswerAttach attach) {
		AnswerAttach theAttach = get(AnswerAttach.class,
				attach.getId());
		FileInfo fileInfo = theAttach.getFileInfo();
		delete(theAttach);
		if (fileInfo != null) {
			this.fileInfoDao.deleteFileInfo(fileInfo);
		}
	}

	@Override
	public void deleteAnswerAttachs(Collection<AnswerAttach> attachs) {
		for (AnswerAttach answerAttach : attachs) {
			deleteAnswerAttach(answerAttach);
		}
	}

	/**
	 * Removes the row only; answers, attachments and file roots are not touched, while
	 * forceDeleteCourse handles those.
	 */
	@Override
	public void deleteCourse(Course course) {
		delete(course);
	}

	@Override
	public void deleteCourseApplies(Collection<CourseApply> applies) {
		deleteAll(applies);
	}

	@Override
	public void deleteCourseApply(CourseApply apply) {
		delete(apply);
	}

	/**
	 * Answers are found by a query on the enrollment and deleted with their attachments before the
	 * student row they point to.
	 */
	@Override
	public void deleteCourseStudent(CourseStudent cs) {
		CourseStudent student = getCourseStudentById(cs.getId());
		List<SchoolworkAnswer> answerList = findAll("from SchoolworkAnswer where courseStudent.id=?", student.getId());
		deleteSchoolworkAnswers(answerList);
		delete(student);
	}

	@Override
	public void deleteCourseStudents(Collection<CourseStudent> students) {
		for (CourseStudent student : students) {
			deleteCourseStudent(student);
		}
	}

	@Override
	public void deleteCourseTeacher(CourseTeacher teacher) {
		delete(teacher);
	}

	@Override
	public void deleteCourseTeachers(Collection<CourseTeacher> teachers) {
		deleteAll(teachers);
	}

	@Override
	public void deleteSchoolwork(Schoolwork schoolwork) {
		delete(schoolwork);
	}

	/**
	 * Reloads the answer and deletes each attachment, and with it each stored file, before the
	 * answer row.
	 */
	@Override
	public void deleteSchoolworkAnswer(SchoolworkAnswer answer) {
		SchoolworkAnswer theAnswer = getSchoolworkAnswerById(answer.getId());
		for (AnswerAttach attach : theAnswer.getAttachs()) {
			deleteAnswerAttach(attach);
		}
		delete(theAnswer);
	}

	/**
	 * A null collection is treated like an empty one, so callers can pass an entity's unset answer
	 * collection or a query result alike.
	 */
	@Override
	public void deleteSchoolworkAnswers(Collection<SchoolworkAnswer> answers) {
		if (answers == null) {
			return;
		}
		for (SchoolworkAnswer schoolworkAnswer : answers) {
			deleteSchoolworkAnswer(schoolworkAnswer);
		}
	}

	@Override
	public void deleteSchoolworkAssign(SchoolworkAssign assign) {
		delete(assign);
	}

	@Override
	public void deleteSchoolworkAssigns(Collection<SchoolworkAssign> assigns) {
		deleteAll(assigns);
	}

	/**
	 * Same sequence as deleteAnswerAttach, for a template attachment: read the FileInfo, delete
	 * the link row, then remove the file through fileInfoDao when present.
	 */
	@Override
	public void deleteSchoolworkAttach(SchoolworkAttach attach) {
		SchoolworkAttach theAttach = get(
				SchoolworkAttach.class, attach.getId());
		FileInfo fileInfo = theAttach.getFileInfo();
		delete(theAttach);
		if (fileInfo != null) {
			this.fileInfoDao.deleteFileInfo(fileInfo);
		}
	}

	@Override
	public void deleteSchoolworkAttachs(Collection<SchoolworkAttach> attachs) {
		for (SchoolworkAttach schoolworkAttach : attachs) {
			deleteSchoolworkAttach(schoolworkAttach);
		}
	}

	/**
	 * Goes through deleteSchoolworkCategory one at a time, so each category's schoolworks are
	 * detached before it is removed.
	 */
	@Override
	public void deleteSchoolworkCategories(
			Collection<SchoolworkCategory> categories) {
		for (SchoolworkCategory schoolworkCategory : categories) {
			deleteSchoolworkCategory(schoolworkCategory);
		}
	}

	/**
	 * The bulk update clears the category on every schoolwork in it, so those schoolworks stay as
	 * uncategorized and none refers to the deleted row. Example: category 7 holding works 1 and 2
	 * leaves both with a null category, then category 7 is deleted.
	 */
	@Override
	public void deleteSchoolworkCategory(SchoolworkCategory category) {
		bulkUpdate("update Schoolwork set category=null where category.id=?",
				category.getId());
		delete(category);
	}

	@Override
	public void deleteSchoolworks(Collection<Schoolwork> schoolworks) {
		deleteAll(schoolworks);
	}

	@Override
	public void deleteStudentApplies(Collection<StudentApply> applies) {
		deleteAll(applies);
	}

	@Override
	public void deleteStudentApply(StudentApply apply) {
		delete(apply);
	}

	@Override
	public void deleteStudentGroup(StudentGroup group) {
		// Its students stay in the course, without a group, as a category's schoolworks do.
		bulkUpdate("update CourseStudent cs set cs.group=null where cs.group.id=?", group.getId());
		delete(group);
	}

	@Override
	public void deleteStudentGroups(Collection<StudentGroup> groups) {
		deleteAll(groups);
	}

	@Override
	public List<AnswerAttach> findAttachsByAnswerId(Long answerId) {
		return findAll("from AnswerAttach where answer.id=?", answerId);
	}

	@Override
	public List<CourseApply> findCourseAppliesByDepartmentId(String departmentId) {
		return findAll("from CourseApply where department.id=?", departmentId);
	}

	@Override
	public List<CourseApply> findCourseAppliesByProposerId(Long userId) {
		return findAll("from CourseApply where proposer.id=?", userId);
	}

	@Override
	public List<CourseFileRoot> findCourseFileRoots(Long courseId) {
		return findAll("from CourseFileRoot where course.id=?", courseId);
	}

	@Override
	public List<CourseApply> findCourseAppliesByProposerAccount(String account) {
		return findAll("from CourseApply where proposer.account=?", account);
	}

	/**
	 * A null or zero major id means the whole department. Example: ("d1", 0L) lists every course
	 * of d1, while ("d1", 5L) lists only those whose major id is 5.
	 */
	@Override
	public List<Course> findCoursesByDepartmentId(String departmentId,
			Long majorId) {
		if (majorId == null || majorId == 0L) {
			return findAll("from Course where department.id=?", departmentId);
		} else {
			return findAll("from Course where department.id=? and major.id=?",
					departmentId, majorId);
		}
	}

	/**
	 * Filtering on the joined teacher row keeps only courses with a teacher link for this user, so
	 * a course with no teachers cannot match despite the left join.
	 */
	@Override
	public List<Course> findCoursesByTeacherUID(Long userId) {
		return findAll(
				"select c from Course c left join c.teachers t where t.user.id=?",
				userId);
	}

	/**
	 * The join path goes enrollment → student → user, so the argument is a user id, not a student
	 * id.
	 */
	@Override
	public List<Course> findCoursesByStudentUID(Long userId) {
		return findAll(
				"select c from Course c left join c.students t where t.student.user.id=?",
				userId);
	}

	/**
	 * With a term, courses are matched on the term's code value; a null term falls back to courses
	 * of every term.
	 */
	@Override
	public List<Course> findCoursesByTeacherUID(Long userId, TermCode term) {
		if (term != null) {
			return findAll(
					"select c from Course c left join c.teachers t where t.user.id=? and c.termCode.code = ?",
					userId, term.getCode());
		} else {
			return findCoursesByTeacherUID(userId);
		}
	}

	@Override
	public List<Course> findCoursesByStudentUID(Long userId, TermCode term) {
		if (term != null) {
			return findAll(
					"select c from Course c left join c.students t where t.student.user.id=? and c.termCode.code = ?",
					userId, term.getCode());
		} else {
			return findCoursesByStudentUID(userId);
		}
	}

	@Override
	public List<CourseStudent> findCourseStudentsByCourseId(Long courseId) {
		return findAll("from CourseStudent where course.id=?", courseId);
	}
	
	/**
	 * Parameters arrive as (studentId, courseId) but are bound to the query in the order course,
	 * student; firstResult yields the first match.
	 */
	@Override
	public CourseStudent getCourseStudent(Long studentId, Long courseId) {
		return (CourseStudent) firstResult(
				"from CourseStudent where course.id = ? and student.id = ?",
				courseId, studentId);
	}

	@Override
	public List<CourseTeacher> findCourseTeachersByCourseId(Long courseId) {
		return findAll("from CourseTeacher where course.id=?", courseId);
	}

	@Override
	public List<SchoolworkAnswer> findSchoolworkAnswersByAssignId(Long assignId) {
		return findAll("from SchoolworkAnswer where schoolworkAssign.id=?",
				assignId);
	}

	@Override
	public List<SchoolworkAttach> findSchoolworkAttachsByWorkId(Long workId) {
		return findAll("from SchoolworkAttach where schoolwork.id=?", workId);
	}

	@Override
	public List<Schoolwork> findSchoolworksByCategoryId(Integer categoryId) {
		return findAll("from Schoolwork where category.id=?", categoryId);
	}

	@Override
	public List<Schoolwork> findSchoolworksByOwnerId(Long userId) {
		return findAll("from Schoolwork where owner.id=?", userId);
	}

	@Override
	public List<SchoolworkCategory> findSchoolworkCategoriesByOwnerId(
			Long userId) {
		return findAll("from SchoolworkCategory where owner.id=?", userId);
	}

	@Override
	public List<StudentApply> findStudentAppliesByCourseId(Long courseId) {
		return findAll("from StudentApply where course.id=?", courseId);
	}

	@Override
	public List<StudentGroup> findStudentGroupsByCourseId(Long courseId) {
		return findAll("from StudentGroup where course.id=?", courseId);
	}

	@Override
	public AnswerAttach getAnswerAttachById(Long id) {
		return get(AnswerAttach.class, id);
	}

	@Override
	public CourseApply getCourseApplyById(Long id) {
		return get(CourseApply.class, id);
	}

	@Override
	public Course getCourseById(Long id) {
		return get(Course.class, id);
	}

	/**
	 * Called from forceDeleteCourse with a reloaded course; a null or empty set returns at once.
	 * Each root's folder is removed through fileInfoDao first, then all link rows go in one
	 * deleteAll.
	 */
	protected void deleteCourseFileRoots(Course course) {
		Set<CourseFileRoot> set = course.getCourseFileRoots();
		if (set == null || set.isEmpty()) {
			return;
		}
		for (CourseFileRoot courseFileRoot : set) {
			FileInfo fileInfo = courseFileRoot.getFileRoot();
			fileInfoDao.deleteFileInfo(fileInfo);
		}
		deleteAll(set);
	}

	/**
	 * Looked up with uniqueResult, so a course is expected to have at most one root of each type.
	 */
	@Override
	public CourseFileRoot getCourseFileRoot(Long courseId, int type) {
		return (CourseFileRoot) uniqueResult(
				"from CourseFileRoot where course.id=? and type=?", courseId,
				type);
	}

	/**
	 * Returns the course file root of the given type, creating it when missing.
	 * Types: 0 = course root, 1 = resource, 2 = schoolwork.
	 */
	@Override
	public CourseFileRoot rechieveCourseFileRoot(Long courseId, int type) {
		CourseFileRoot root = getCourseFileRoot(courseId, type);
		if (root != null) {
			return root;
		}
		// The course is only loaded when a root has to be created, and an unknown id throws before
		// anything is written.
		Course course = getCourseById(courseId);
		if (course == null) {
			throw new RuntimeException("Course not found: courseId=" + courseId);
		}
		// The course folder sits under the course partition, named after the course, with a
		// physical directory named by the course id; for example course 42 gives "42".
		if (type == 0) {
			// create the root
			FileInfo fileRoot = new FileInfo();
			fileRoot.setParent(fileInfoDao.rechieveCoursePartition());
			fileRoot.setFileType(1);
			fileRoot.setName(course.getName());
			fileInfoDao.createPhysicalDirectory(fileRoot,
					course.getId() + "");

			root = new CourseFileRoot(course, fileRoot, type);
			save(root);
		} else if (type == 1) {
			// The recursive call makes sure the course root exists first. It goes one level only,
			// because type 0 never recurses.
			CourseFileRoot courseRoot = rechieveCourseFileRoot(courseId,
					0);
			// A course root row without a folder gets one built as in the type 0 branch and is
			// updated. A root just created by the recursion already has its folder and skips this.
			if (courseRoot.getFileRoot() == null) {
				FileInfo fileRoot = new FileInfo();
				fileRoot.setParent(fileInfoDao.rechieveCoursePartition());
				fileRoot.setFileType(1);
				fileRoot.setName(course.getName());
				fileInfoDao.createPhysicalDirectory(fileRoot,
						course.getId() + "");

				courseRoot.setFileRoot(fileRoot);
				saveOrUpdate(courseRoot);
			}
			FileInfo fileRoot = new FileInfo();
			fileRoot.setParent(courseRoot.getFileRoot());
			fileRoot.setFileType(1);
			fileRoot.setName("resource");
			// The resource folder hangs under the course folder; for course 42 its directory is
			// named "42rs".
			fileInfoDao.createPhysicalDirectory(fileRoot, course.getId() + "rs");

			root = new CourseFileRoot(course, fileRoot, type);
			save(root);
		} else if (type == 2) {
			CourseFileRoot courseRoot = rechieveCourseFileRoot(courseId,
					0);
			if (courseRoot.getFileRoot() == null) {
				FileInfo fileRoot = new FileInfo();
				fileRoot.setParent(fileInfoDao.rechieveCoursePartition());
				fileRoot.setFileType(1);
				fileRoot.setName(course.getName());
				fileInfoDao.createPhysicalDirectory(fileRoot,
						course.getId() + "");

				courseRoot.setFileRoot(fileRoot);
				saveOrUpdate(courseRoot);
			}
			FileInfo fileRoot = new FileInfo();
			fileRoot.setParent(courseRoot.getFileRoot());
			fileRoot.setFileType(1);
			fileRoot.setName("schoolwork");
			// Same as the resource branch, with the directory named "42sw" for course 42.
			fileInfoDao.createPhysicalDirectory(fileRoot, course.getId() + "sw");

			root = new CourseFileRoot(course, fileRoot, type);
			save(root);
		} else {
			// Any other type throws after the lookups but before anything is saved.
			throw new RuntimeException(
					"create CourseFileRoot failed: type error, type=" + type);
		}
		return root; // created
	}

	@Override
	public CourseFileRoot rechieveCourseResourceRoot(Long courseId) {
		return rechieveCourseFileRoot(courseId, 1);
	}

	@Override
	public CourseFileRoot rechieveCourseRoot(Long courseId) {
		return rechieveCourseFileRoot(courseId, 0);
	}

	@Override
	public CourseFileRoot rechieveCourseSchoolworkRoot(Long courseId) {
		return rechieveCourseFileRoot(courseId, 2);
	}

	@Override
	public CourseStudent getCourseStudentById(Long id) {
		return get(CourseStudent.class, id);
	}

	@Override
	public CourseTeacher getCourseTeacherById(Long id) {
		return get(CourseTeacher.class, id);
	}

	@Override
	public SchoolworkAnswer getSchoolworkAnswerById(Long id) {
		return get(SchoolworkAnswer.class, id);
	}

	@Override
	public SchoolworkAssign getSchoolworkAssignById(Long id) {
		return get(SchoolworkAssign.class, id);
	}

	@Override
	public SchoolworkAttach getSchoolworkAttachById(Long id) {
		return get(SchoolworkAttach.class, id);
	}

	@Override
	public Schoolwork getSchoolworkById(Long id) {
		return get(Schoolwork.class, id);
	}

	@Override
	public SchoolworkCategory getSchoolworkCategoryById(Integer id) {
		return get(SchoolworkCategory.class, id);
	}

	@Override
	public StudentApply getStudentApplyById(Long id) {
		return get(StudentApply.class, id);
	}

	@Override
	public StudentGroup getStudentGroupById(Long id) {
		return get(StudentGroup.class, id);
	}

	@Override
	public void saveOrUpdateAllCourses(Collection<Course> courses) {
		saveOrUpdateAll(courses);
	}

	@Override
	public void saveOrUpdateAnswerAttach(AnswerAttach attach) {
		saveOrUpdate(attach);
	}

	@Override
	public void saveOrUpdateAnswerAttachs(Collection<AnswerAttach> attachs) {
		saveOrUpdateAll(attachs);
	}

	@Override
	public void saveOrUpdateCourse(Course course) {
		saveOrUpdate(course);
	}

	@Override
	public void saveOrUpdateCourseApplies(Collection<CourseApply> applies) {
		saveOrUpdateAll(applies);
	}

	@Override
	public void saveOrUpdateCourseApply(CourseApply apply) {
		saveOrUpdate(apply);
	}

	@Override
	public void saveOrUpdateCourseStudent(CourseStudent student) {
		saveOrUpdate(student);
	}

	@Override
	public void saveOrUpdateCourseStudents(Collection<CourseStudent> students) {
		saveOrUpdateAll(students);
	}

	@Override
	public void saveOrUpdateCourseTeacher(CourseTeacher teacher) {
		saveOrUpdate(teacher);
	}

	@Override
	public void saveOrUpdateCourseTeachers(Collection<CourseTeacher> teachers) {
		saveOrUpdateAll(teachers);
	}

	@Override
	public void saveOrUpdateSchoolwork(Schoolwork schoolwork) {
		saveOrUpdate(schoolwork);
	}

	@Override
	public void saveOrUpdateSchoolworkAnswer(SchoolworkAnswer answer) {
		saveOrUpdate(answer);
	}

	@Override
	public void saveOrUpdateSchoolworkAnswers(
			Collection<SchoolworkAnswer> answers) {
		saveOrUpdateAll(answers);
	}

	@Override
	public void saveOrUpdateSchoolworkAssign(SchoolworkAssign assign) {
		saveOrUpdate(assign);
	}

	@Override
	public void saveOrUpdateSchoolworkAssigns(
			Collection<SchoolworkAssign> assigns) {
		saveOrUpdateAll(assigns);
	}

	@Override
	public void saveOrUpdateSchoolworkAttach(SchoolworkAttach attach) {
		saveOrUpdate(attach);
	}

	@Override
	public void saveOrUpdateSchoolworkAttachs(
			Collection<SchoolworkAttach> attachs) {
		saveOrUpdateAll(attachs);
	}

	@Override
	public void saveOrUpdateSchoolworkCategories(
			Collection<SchoolworkCategory> categories) {
		saveOrUpdateAll(categories);
	}

	@Override
	public void saveOrUpdateSchoolworkCategory(SchoolworkCategory category) {
		saveOrUpdate(category);
	}

	@Override
	public void saveOrUpdateSchoolworks(Collection<Schoolwork> schoolworks) {
		saveOrUpdateAll(schoolworks);
	}

	@Override
	public void saveOrUpdateStudentApplies(Collection<StudentApply> applies) {
		saveOrUpdateAll(applies);
	}

	@Override
	public void saveOrUpdateStudentApply(StudentApply apply) {
		saveOrUpdate(apply);
	}

	@Override
	public void saveOrUpdateStudentGroup(StudentGroup group) {
		saveOrUpdate(group);
	}

	@Override
	public void saveOrUpdateStudentGroups(Collection<StudentGroup> groups) {
		saveOrUpdateAll(groups);
	}

	@Override
	public SchoolworkFileRoot getSchoolworkFileRoot(Long id) {
		return get(SchoolworkFileRoot.class, id);
	}

	@Override
	public SchoolworkFileRoot getSchoolworkFileRootByWorkId(Long schoolworkId) {
		return (SchoolworkFileRoot) uniqueResult(
				"from SchoolworkFileRoot where schoolwork.id=?", schoolworkId);
	}

	/**
	 * Lazily creates a schoolwork's folder. An existing root row is returned as is. Otherwise the
	 * schoolwork must exist, a folder named after it is made under the schoolwork partition with
	 * the schoolwork id as directory name, and a new SchoolworkFileRoot links the two.
	 */
	@Override
	public SchoolworkFileRoot rechieveSchoolworkFileRoot(Long schoolworkId) {
		SchoolworkFileRoot fileRoot = getSchoolworkFileRootByWorkId(schoolworkId);
		if (fileRoot != null) {
			return fileRoot;
		}
		Schoolwork schoolwork = getSchoolworkById(schoolworkId);
		if (schoolwork == null) {
			throw new RuntimeException("can not find Schoolwork whick id is "
					+ schoolworkId);
		}
		FileInfo fileInfo = new FileInfo();
		fileInfo.setParent(fileInfoDao.rechieveSchoolworkPartition());
		fileInfo.setFileType(1);
		fileInfo.setName(schoolwork.getName());
		fileInfoDao.createPhysicalDirectory(fileInfo, schoolwork.getId() + "");

		fileRoot = new SchoolworkFileRoot(schoolwork, fileInfo);
		save(fileRoot);
		return fileRoot;
	}

	@Override
	public void deleteSchoolworkAssignAttach(SchoolworkAssignAttach attach) {
		SchoolworkAssignAttach theAttach = get(
				SchoolworkAssignAttach.class, attach.getId());
		FileInfo fileInfo = theAttach.getFileInfo();
		delete(theAttach);
		if (fileInfo != null) {
			this.fileInfoDao.deleteFileInfo(fileInfo);
		}
	}

	@Override
	public void deleteSchoolworkAssignAttachs(
			Collection<SchoolworkAssignAttach> attachs) {
		for (SchoolworkAssignAttach attach : attachs) {
			deleteSchoolworkAssignAttach(attach);
		}
	}

	@Override
	public List<SchoolworkAssignAttach> findSchoolworkAssignAttachsByAssignId(
			Long assignId) {
		return findAll(
				"from SchoolworkAssignAttach where schoolworkAssign.id=?",
				assignId);
	}

	@Override
	public SchoolworkAssignAttach getSchoolworkAssignAttachById(Long id) {
		return get(SchoolworkAssignAttach.class, id);
	}

	@Override
	public void saveOrUpdateSchoolworkAssignAttach(SchoolworkAssignAttach attach) {
		saveOrUpdate(attach);
	}

	@Override
	public void saveOrUpdateSchoolworkAssignAttachs(
			Collection<SchoolworkAssignAttach> attachs) {
		saveOrUpdateAll(attachs);
	}

	/**
	 * Turns a template into an assignment for the given course. Name, description and keys are
	 * copied, and the assignment is saved so attachments can point to it. Each template attachment
	 * then gets a new link with its file copied into the course's schoolwork folder.
	 */
	@Override
	public SchoolworkAssign copyFromSchoolwork(Schoolwork schoolwork,
			Course course) {
		SchoolworkAssign assign = new SchoolworkAssign();
		Schoolwork work = get(Schoolwork.class,
				schoolwork.getId());
		assign.setCourse(course);
		assign.setDescription(work.getDescription());
		assign.setKeys(work.getKeys());
		assign.setName(work.getName());
		save(assign);
		for (SchoolworkAttach attach : work.getAttachs()) {
			SchoolworkAssignAttach assignAttach = new SchoolworkAssignAttach();
			assignAttach.setSchoolworkAssign(assign);
			// Adding to the in-memory collection lets the returned assignment list its new
			// attachments without a reload.
			assign.getAttachs().add(assignAttach);
			assignAttach.setAttachPurpose(attach.getAttachPurpose());
			// The course's type 2 root must already exist, because getCourseFileRoot only looks it
			// up; callers create it first, for example with rechieveCourseSchoolworkRoot.
			FileInfo file = fileInfoDao.copyFileInfo(attach.getFileInfo(),
					getCourseFileRoot(course.getId(),
							2).getFileRoot());
			assignAttach.setFileInfo(file);
			save(assignAttach);
		}
		return assign;
	}

	/**
	 * The reverse copy, into the owner's own templates under the given category; the generated id
	 * returned by save is used to find or create the new schoolwork's folder.
	 */
	@Override
	public Schoolwork copyFromSchoolworkAssign(SchoolworkAssign assign,
			SchoolworkCategory category, User owner) {
		Schoolwork schoolwork = new Schoolwork();
		schoolwork.setOwner(owner);
		schoolwork.setCategory(category);
		SchoolworkAssign theAssign = get(
				SchoolworkAssign.class, assign.getId());
		schoolwork.setDescription(theAssign.getDescription());
		schoolwork.setKeys(theAssign.getKeys());
		schoolwork.setName(theAssign.getName());
		Long schoolworkId = (Long) save(schoolwork);

		for (SchoolworkAssignAttach assignAttach : theAssign.getAttachs()) {
			SchoolworkAttach attach = new SchoolworkAttach();
			attach.setSchoolwork(schoolwork);
			schoolwork.getAttachs().add(attach);
			attach.setAttachPurpose(assignAttach.getAttachPurpose());
			// The first attachment creates the folder and later ones find it, so a source
			// assignment without attachments leaves the new schoolwork without a folder.
			FileInfo root = rechieveSchoolworkFileRoot(schoolworkId)
					.getFileInfo();
			FileInfo fileInfo = fileInfoDao.copyFileInfo(
					assignAttach.getFileInfo(), root);
			attach.setFileInfo(fileInfo);
			save(attach);
		}
		return schoolwork;
	}

	/**
	 * Reloads the link and returns when it no longer exists. The District is read before the link
	 * row is deleted, then removed through bulletinDao.
	 */
	@Override
	public void deleteCourseDistrict(CourseDistrict courseDistrict) {
		CourseDistrict theCD = getCourseDistrict(courseDistrict.getId());
		if (theCD == null) {
			return;
		}
		District theDistrict = theCD.getDistrict();
		delete(theCD);
		bulletinDao.deleteDistrict(theDistrict);
	}

	@Override
	public CourseDistrict getCourseDistrict(Long id) {
		return get(CourseDistrict.class, id);
	}

	@Override
	public CourseDistrict getCourseDistrictByCourseId(Long courseId) {
		return (CourseDistrict) uniqueResult(
				"from CourseDistrict where course.id=?", courseId);
	}

	@Override
	public void saveOrUpdateCourseDistrict(CourseDistrict courseDistrict) {
		// The District is saved first, so a new link refers to a persisted district and an edited
		// district keeps its changes.
		bulletinDao.saveOrUpdateDistrict(courseDistrict.getDistrict());
		saveOrUpdate(courseDistrict);
	}

	/**
	 * Null input or an already removed link returns quietly. The board is read before the link
	 * goes, and the query for other links to it runs after the delete, so the deleted link itself
	 * is not counted.
	 */
	@Override
	public void deleteCourseDiscuss(CourseDiscuss discuss) {
		if (discuss == null) {
			return;
		}
		CourseDiscuss cd = getCourseDiscuss(discuss.getId());
		if (cd == null) {
			return;
		}
		Board board = cd.getBoard();
		delete(cd);
		List<CourseDiscuss> list = discussDao.findAll(
				"from CourseDiscuss where boardId=?", board.getId());
		if (list.isEmpty()) { // 无其他课程引用此Board,删除
			discussDao.deleteBoard(board);
		}
	}

	@Override
	public CourseDiscuss getCourseDiscuss(Long id) {
		return get(CourseDiscuss.class, id);
	}

	@Override
	public CourseDiscuss getCourseDiscussByCourseId(Long courseId) {
		return (CourseDiscuss) uniqueResult(
				"from CourseDiscuss where course.id=?", courseId);
	}

	@Override
	public CourseDiscuss getCourseDiscussByBoardId(Long boardId) {
		return (CourseDiscuss) uniqueResult(
				"from CourseDiscuss where board.id=?", boardId);
	}

	@Override
	public void saveOrUpdateCourseDiscuss(CourseDiscuss discuss) {
		// The board is saved first, so a new link refers to a persisted board and an edited board
		// keeps its changes.
		discussDao.saveOrUpdateBoard(discuss.getBoard());
		saveOrUpdate(discuss);
	}

	@Override
	public void deleteCourseCode(CourseCode code) {
		delete(code);
	}

	@Override
	public CourseCode getCourseCodeById(Long id) {
		return get(CourseCode.class, id);
	}

	@Override
	public void saveOrUpdateCourseCode(CourseCode code) {
		saveOrUpdate(code);
	}

	@Override
	public void saveOrUpdateCourseCodes(Collection<CourseCode> codes) {
		saveOrUpdateAll(codes);
	}

	/**
	 * Same effect as deleteSchoolworkAnswer: the reloaded answer's attachments go with their
	 * files, then the answer row.
	 */
	@Override
	public void forceDeleteSchoolworkAnswer(SchoolworkAnswer answer) {
		SchoolworkAnswer theAnswer = get(
				SchoolworkAnswer.class, answer.getId());
		deleteAnswerAttachs(theAnswer.getAttachs());
		delete(theAnswer);
	}

	/**
	 * Removes only the link and leaves the News row, unlike forceDeleteCourse, which deletes the
	 * news through newsDao.
	 */
	@Override
	public void deleteCourseNews(CourseNews news) {
		delete(news);
	}
	
	@Override
	public void deleteCourseNewsAll(Collection<CourseNews> list){
		for(CourseNews news : list)
			deleteCourseNews(news);
	}

	@Override
	public CourseNews getCourseNewsById(Long id) {
		return get(CourseNews.class, id);
	}

	/**
	 * The News is saved through newsDao before the link, so the new CourseNews row refers to a
	 * persisted news item; save is used, so this method is for new links.
	 */
	@Override
	public void saveCourseNews(CourseNews courseNews) {
		News news = courseNews.getNews();
		newsDao.saveNews(news);
		courseNews.setNews(news);
		save(courseNews);
	}

	/**
	 * Removes the given attendance rows with the inherited deleteAll, without reloading them
	 * first.
	 */
	@Override
	public void deleteAttendanceRecord(Collection<AttendanceRecord> recordes) {
		super.deleteAll(recordes);
	}

	@Override
	public AttendanceRecord getAttendanceRecordById(Long id) {
		return get(AttendanceRecord.class, id);
	}

	@Override
	public void saveOrUpdateAttendanceRecord(AttendanceRecord record) {
		super.saveOrUpdate(record);
	}

	@Override
	public void saveOrUpdateAttendanceRecordes(
			Collection<AttendanceRecord> recordes) {
		super.saveOrUpdateAll(recordes);
	}

}
