/*
 * Shows the students of one class, paged and filtered, and lets a manager take selected students
 * out of that class. initialData reads classOrgId from the request and loads the class. Each page
 * fetch through the navigator builds a criteria from the user and student filter fields plus a
 * fixed match on that class id, then queries the school service. The remove action clears the
 * class link of each selected student and saves the student, leaving department, grade and major
 * as they were.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/** 班级学生列表 UI逻辑处理类 */
public class ClassOrgStudentList extends BaseBean {
  private static final long serialVersionUID = 3095389540712339301L;
  /** 日志 */
  private static final Log log = LogFactory.getLog(ClassOrgStudentList.class);
  // $NON-NLS-BEGIN$

  // ~ properties elements ===================================================
  /** schoolService */
  private SchoolService schoolService;

  /** 条件查询 */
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
   * Loaded in initialData from the request's classOrgId.
   */
  private ClassOrg classOrg;

  /** 搜索内容 */
  private String searchContent;

  // $NON-NLS-END$

  private Long classOrgId;

  @Override
  protected void initialData() {
    // An absent parameter gives 0, boxed into the Long field. Both the class lookup and every page
    // fetch use this value.
    this.classOrgId = ServletRequestUtils.getLongParameter(request, "classOrgId", 0);

    this.classOrg = this.schoolService.getClassOrgById(this.classOrgId);

    super.initialData();
  }

  private PageNavigator<Student> resultPage = new PageNavigator<Student>(PageNavigator.DEFAULT_PAGE_SIZE) {

    private static final long serialVersionUID = 8848798537126784097L;

    @Override
    protected DataPage<Student> fetchPage(int beginIndex, int pageSize) {
      // Each fetched page rebuilds the criteria from the current field values.
      return getStudentList(beginIndex, pageSize);
    }
  };
  /** 排序 */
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
    if (this.searchContent != null && this.searchContent.trim().length() != 0) {
      // Matched exactly against the user name, without trimming.
      criteria.add(Restrictions.eq("user.name", this.searchContent));
    }

    // 用户信息查询规则
    if (this.userParams != null) {
      // Each user filter is skipped when its field is empty. Sex and account must match exactly
      // after trimming, while name matches partially.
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
    if (this.params != null) {
      // Status and grade are nullable. Null or negative values skip the filter, so 0 still
      // filters.
      if (null != this.params.getStatus() && this.params.getStatus() >= 0) {
        criteria.add(Restrictions.eq("status", this.params.getStatus()));
      }
      if (null != params.getGrade() && params.getGrade() >= 0) {
        criteria.add(Restrictions.eq("grade", params.getGrade()));
      }
      // studentType is a primitive int, and the initializer sets it to -1 so that by default no
      // type filter applies.
      if (params.getStudentType() >= 0) {
        criteria.add(Restrictions.eq("studentType", params.getStudentType()));
      }
      if (!StringTool.isEmpty(params.getStudentId())) {
        // The student number matches anywhere: "12" finds "2012001".
        criteria.add(Restrictions.like("studentId", params.getStudentId().trim(), MatchMode.ANYWHERE));
      }
    }

    // The list is always restricted to the class from the request, whatever the other filters
    // hold.
    criteria.add(Restrictions.eq("classOrg.id", this.classOrgId));

    // A blank sort property falls back to "id" and is written back to the field.
    if (this.sortProperty == null || this.sortProperty.trim().length() == 0) {
      this.sortProperty = "id";
    }

    if (this.ascending) {
      criteria.addOrder(Order.asc(this.sortProperty));
    } else {
      criteria.addOrder(Order.desc(this.sortProperty));
    }

    // The offset and page size from the navigator are passed through unchanged.
    criteria.setFirstResult(beginIndex);
    criteria.setMaxResults(pageSize);

    return this.schoolService.getDataPage(criteria);
  }

  /**
   * 删除班级设置
   * 
   * @return view name
   */
  protected String removeSelecteds() {
    // Every checked student arrives as a repeated studentId parameter.
    long[] selectedIds = ServletRequestUtils.getLongParameters(request, "studentId");
    if (selectedIds != null && selectedIds.length > 0) {
      for (int i = 0; i < selectedIds.length; i++) {
        try {
          Student student = this.schoolService.getStudentById(selectedIds[i]);
          // Only the class link is cleared. The department, grade and major on the student record
          // stay as they are.
          student.setClassOrg(null);
          this.schoolService.saveOrUpdateStudent(student);
        }
        catch (RuntimeException e) {
          if (log.isErrorEnabled()) {
            log.error(StackTraceUtil.getStackTrace(e));
          }
          // The first failure ends the loop. Students earlier in the list have already been passed
          // to saveOrUpdateStudent.
          return actionFailed(e.getLocalizedMessage());
        }
      }
      return actionSuccess(true);
    } else {
      // When nothing is selected, a message is queued and null is returned.
      addMessage(getMessage("noItemSelect", 2));
    }
    return null;

  }

  @Override
  protected String doAction(String action) {

    // Only "remove" is handled. The action is trimmed first, so it must not be null.
    if ("remove".equals(action.trim())) {
      return removeSelecteds();
    }
    return null;
  }

  // ~ Getter/Setter ========================================================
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

  public Long getClassOrgId() {
    return classOrgId;
  }

  public void setClassOrgId(Long classOrgId) {
    this.classOrgId = classOrgId;
  }

  public String getSearchContent() {
    return searchContent;
  }

  public void setSearchContent(String searchContent) {
    this.searchContent = searchContent;
  }

  public Student getParams() {
    return params;
  }

  public void setParams(Student params) {
    this.params = params;
  }

  public User getUserParams() {
    return userParams;
  }

  public void setUserParams(User userParams) {
    this.userParams = userParams;
  }

  public ClassOrg getClassOrg() {
    return classOrg;
  }
}
