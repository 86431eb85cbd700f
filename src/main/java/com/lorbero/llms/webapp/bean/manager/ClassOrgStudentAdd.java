/*
 * Lets a manager pick students and move them into one target class. initialData reads the target
 * class id, department and search text from the request and loads that class. The page navigator
 * then calls getStudentList, which filters students by user and student fields, department, major
 * and an optional source class, and leaves out students already in the target class. afterDoAction
 * fills the major list for the chosen department and, once grade and major are both set, the class
 * list for that pair. The save action copies the target class's department, grade and major onto
 * each chosen student and assigns the class.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.SchoolDataHelper;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/** 班级添加学生 UI逻辑处理类 */
public class ClassOrgStudentAdd extends BaseBean {
  private static final long serialVersionUID = 1L;
  /** 日志 */
  private static final Log log = LogFactory.getLog(ClassOrgStudentAdd.class);

  // $NON-NLS-BEGIN$

  // ~ properties elements ===================================================

  private SchoolService schoolService;

  /**
   * Injected helper that afterDoAction uses to load the majors of the chosen department.
   */
  private SchoolDataHelper schoolDataHelper;

  // ~ properties elements for query ==========================================

  private Student params = new Student();
  {
    // No type chosen yet lists every type; studentType is a primitive whose own default 0 would
    // filter.
    params.setStudentType(-1);
  }

  /**
   * User-side filters (sex, account, name), matched through the student's user association.
   */
  private User userParams = new User();

  /**
   * The target class, loaded in initialData. save copies its department, grade and major onto each
   * chosen student.
   */
  private ClassOrg classOrg;

  private String departmentId;

  /**
   * 0 means no major filter. A positive value is also needed, together with a grade, before
   * classOrgList is loaded.
   */
  private int majorId = 0;

  /**
   * Id of the target class. initialData overwrites it from the request, using 0 when the parameter
   * is absent.
   */
  private long classOrgId = -1;

  /**
   * Matched exactly against the user name, without trimming.
   */
  private String searchContent;

  // ~ others ================================================================

  private List<Major> majorList = new ArrayList<Major>();

  /** 班级 */
  private List<ClassOrg> classOrgList = new ArrayList<ClassOrg>();

  /**
   * Students to exclude by id. The list stays empty unless initialStudents fills it with the
   * target class's current members.
   */
  private List<Student> students = new ArrayList<Student>();

  /**
   * Source-class filter: a positive id lists that class's students, and 0 lists students without a
   * class. The default -1 adds no filter beyond excluding the target class.
   */
  private long searchClassOrgId = -1;

  // $NON-NLS-END$

  /** 学生列表 */
  private PageNavigator<Student> resultPage = new PageNavigator<Student>(PageNavigator.DEFAULT_PAGE_SIZE) {

    private static final long serialVersionUID = 1L;

    @Override
    protected DataPage<Student> fetchPage(int beginIndex, int pageSize) {
      // Each fetched page rebuilds the criteria from the current field values.
      return getStudentList(beginIndex, pageSize);
    }
  };

  /**
   * A blank value falls back to "id" in getStudentList.
   */
  private String sortProperty;

  /** 是否升序 */
  private boolean ascending = true;

  /**
   * 获取学生信息list
   * 
   * @param beginIndex
   *          开始记录
   * @param pageSize
   *          页面记录数
   */
  private DataPage<Student> getStudentList(int beginIndex, int pageSize) {
    ObjectCriteria criteria = ObjectCriteria.forClass(Student.class, "student");

    // The "id" fallback is written back to the field, so getSortProperty reports it after the
    // first fetch.
    if (this.sortProperty == null || this.sortProperty.trim().length() == 0) {
      this.sortProperty = "id";
    }

    if (this.departmentId != null && this.departmentId.trim().length() != 0) {
      criteria.add(Restrictions.eq("department.id", this.departmentId));
    }

    if (this.searchContent != null && this.searchContent.trim().length() != 0) {
      criteria.add(Restrictions.eq("user.name", this.searchContent));
    }

    // 用户信息查询规则
    if (userParams != null) {
      // Each user filter is skipped when StringTool.isEmpty reports its field empty. Sex and
      // account must match exactly after trimming, while name matches partially.
      if (!StringTool.isEmpty(userParams.getSex())) {
        criteria.add(Restrictions.eq("user.sex", userParams.getSex().trim()));
      }
      if (!StringTool.isEmpty(userParams.getAccount())) {
        criteria.add(Restrictions.eq("user.account", userParams.getAccount().trim()));
      }
      if (!StringTool.isEmpty(userParams.getName())) {
        criteria.add(Restrictions.like("user.name", userParams.getName().trim(), MatchMode.ANYWHERE));
      }
    }
    // 学生信息查询规则
    if (null != params) {
      // Status and grade are nullable. Null or negative values skip the filter, so 0 still
      // filters.
      if (null != params.getStatus() && params.getStatus() >= 0) {
        criteria.add(Restrictions.eq("status", params.getStatus()));
      }
      if (null != params.getGrade() && params.getGrade() >= 0) {
        criteria.add(Restrictions.eq("grade", params.getGrade()));
      }
      // studentType is a primitive int, so a negative value is the only way to skip this filter.
      if (params.getStudentType() >= 0) {
        criteria.add(Restrictions.eq("studentType", params.getStudentType()));
      }
      if (!StringTool.isEmpty(params.getStudentId())) {
        // The student number matches anywhere: "12" finds "2012001" and "120".
        criteria.add(Restrictions.like("studentId", params.getStudentId().trim(), MatchMode.ANYWHERE));
      }
    }

    if (this.majorId > 0) {
      criteria.add(Restrictions.eq("major.id", this.majorId));
    }

    // A positive source class restricts the list to that class's members.
    if (searchClassOrgId > 0) {
      criteria.add(Restrictions.eq("classOrg.id", searchClassOrgId));
    }

    // With 0 only students without a class are listed; in every other case, including -1, students
    // of the target class are left out (a bare "<>" would drop those without a class too).
    if (searchClassOrgId == 0) {
      criteria.add(Restrictions.isNull("classOrg"));
    } else {
      criteria.add(Restrictions.or(Restrictions.isNull("classOrg"),
          Restrictions.ne("classOrg.id", this.classOrgId)));
    }

    // One not-equal condition is added per excluded student. With three current members, three
    // conditions are added.
    if (!students.isEmpty()) {
      for (Student s : students) {
        criteria.add(Restrictions.ne("id", s.getId()));
      }
    }

    if (ascending) {
      criteria.addOrder(Order.asc(sortProperty));
    } else {
      criteria.addOrder(Order.desc(sortProperty));
    }

    // The offset and page size from the navigator are passed through unchanged.
    criteria.setFirstResult(beginIndex);
    criteria.setMaxResults(pageSize);

    return this.schoolService.getDataPage(criteria);
  }

  @Override
  protected void initialData() {
    // Missing parameters give 0 for the class id and null for the two strings.
    this.classOrgId = ServletRequestUtils.getLongParameter(request, "classOrgId", 0);
    this.departmentId = ServletRequestUtils.getStringParameter(request, "departmentId", null);
    this.searchContent = ServletRequestUtils.getStringParameter(request, "searchContent", null);

    // The class is fetched on every initialData call, so classOrg follows the request's
    // classOrgId.
    this.classOrg = this.schoolService.getClassOrgById(this.classOrgId);

    super.initialData();
  }

  @SuppressWarnings("unchecked")
  protected void initialStudents() {
    // Loads the target class's current students into students, which getStudentList then excludes
    // by id. A non-positive id leaves the list unchanged.
    if (this.classOrgId > 0) {
      ObjectCriteria criteria = ObjectCriteria.forClass(Student.class, "student");
      criteria.add(Restrictions.eq("classOrg.id", this.classOrgId));

      students = this.schoolService.findByObjectCriteria(criteria);

    }
  }

  @Override
  protected void afterDoAction() {
    if (this.departmentId != null && this.departmentId.length() > 0) {
      majorList = schoolDataHelper.getMajorsOfDepartment(departmentId);

      // Classes are looked up only when there is a department, a positive grade and a positive
      // major. Grade 2012 with major 5 calls findClassOrgs(null, 5, 2012). In any other case
      // classOrgList keeps its last value.
      if (this.params != null && this.params.getGrade() != null
          && this.params.getGrade() > 0 && this.majorId > 0) {
        classOrgList = this.schoolService.findClassOrgs(null, this.majorId, this.params
            .getGrade());

      }
    }
  }

  @Override
  protected String doAction(String action) {
    // Only "save" is handled. The action is trimmed first, so it must not be null.
    if (action.trim().equals("save")) {
      return save();
    }
    return null;
  }

  /**
   * 保存信息
   * 
   * @return view name
   */
  protected String save() {

    // Every checked student arrives as a repeated studentId parameter. With none, the loop below
    // does nothing and the action still reports success.
    long[] ids = ServletRequestUtils.getLongParameters(request, "studentId");

    List<Student> studentList = new ArrayList<Student>();
    for (long id : ids) {
      // All students are loaded before any of them is changed.
      studentList.add(this.schoolService.getStudentById(id));
    }

    try {
      if (!studentList.isEmpty()) {
        for (Student s : studentList) {
          // Department, grade and major are overwritten as well as the class link, so the
          // student's record matches the target class.
          s.setDepartment(this.classOrg.getDepartment());
          s.setGrade(this.classOrg.getGrade());
          s.setMajor(this.classOrg.getMajor());
          s.setClassOrg(this.classOrg);
          this.schoolService.saveOrUpdateStudent(s);
        }
      }
    }
    catch (RuntimeException e) {
      if (log.isErrorEnabled()) {
        log.error(StackTraceUtil.getStackTrace(e));
      }

      // The loop stops at the first failing student. Students earlier in the list have already
      // been passed to saveOrUpdateStudent.
      return actionFailed(e.getLocalizedMessage());
    }

    return actionSuccess(true);
  }

  // ~ Getter/Setter ========================================================

  public String getSearchContent() {
    return searchContent;
  }

  public void setSearchContent(String searchContent) {
    this.searchContent = searchContent;
  }

  /** @return the resultPage */
  public PageNavigator<Student> getResultPage() {
    return resultPage;
  }

  /** @return the sortProperty */
  public String getSortProperty() {
    return sortProperty;
  }

  /** @param sortProperty
   *          the sortProperty to set */
  public void setSortProperty(String sortProperty) {
    this.sortProperty = sortProperty;
  }

  /** @return the ascending */
  public boolean isAscending() {
    return ascending;
  }

  /** @param ascending
   *          the ascending to set */
  public void setAscending(boolean ascending) {
    this.ascending = ascending;
  }

  /** @param schoolService
   *          the schoolService to set */
  public void setSchoolService(SchoolService schoolService) {
    this.schoolService = schoolService;
  }

  /** @return the departmentId */
  public String getDepartmentId() {
    return departmentId;
  }

  /** @param departmentId
   *          the departmentId to set */
  public void setDepartmentId(String departmentId) {
    this.departmentId = departmentId;
  }

  /** @return the students */
  public List<Student> getStudents() {
    return students;
  }

  /**
   * Returns the primitive field boxed as a Long.
   */
  public Long getClassOrgId() {
    return this.classOrgId;
  }

  /**
   * This overload unboxes its argument, so passing null throws a NullPointerException.
   */
  public void setClassOrgId(Long classOrgId) {
    this.classOrgId = classOrgId;
  }

  public long getSearchClassOrgId() {
    return this.searchClassOrgId;
  }

  public void setSearchClassOrgId(long searchClassOrgId) {
    this.searchClassOrgId = searchClassOrgId;
  }

  public int getMajorId() {
    return majorId;
  }

  public void setMajorId(int majorId) {
    this.majorId = majorId;
  }

  /** @return the params */
  public Student getParams() {
    return params;
  }

  /** @param params
   *          the params to set */
  public void setParams(Student params) {
    this.params = params;
  }

  public User getUserParams() {
    return userParams;
  }

  public void setUserParams(User userParams) {
    this.userParams = userParams;
  }

  public List<ClassOrg> getClassOrgList() {
    return this.classOrgList;
  }

  public List<Major> getMajorList() {
    return this.majorList;
  }

  /**
   * Primitive overload of setClassOrgId that stores the value directly.
   */
  public void setClassOrgId(long classOrgId) {
    this.classOrgId = classOrgId;
  }

  public void setSchoolDataHelper(SchoolDataHelper schoolDataHelper) {
    this.schoolDataHelper = schoolDataHelper;
  }

  public ClassOrg getClassOrg() {
    return classOrg;
  }

  public void setClassOrg(ClassOrg classOrg) {
    this.classOrg = classOrg;
  }
}
