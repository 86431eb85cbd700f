/*
 * Backs a paged list of classes that can be filtered by search text, partial name, grade,
 * department and major, sorted on a chosen property, and bulk-deleted. For each page, the page
 * navigator calls getClassOrgList, which turns the bean's current filter fields into an
 * ObjectCriteria and passes it to the school service. afterDoAction reloads the major list
 * whenever a department id is set. doAction runs a delete only when no error messages are already
 * queued.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Major;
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

/** 班级List UI逻辑处理类 */
public class ClassOrgList extends BaseBean {
  private static final long serialVersionUID = -4351058022425349986L;

  private static final Log log = LogFactory.getLog(ClassOrgList.class);

  // $NON-NLS-BEGIN$

  // ~ properties elements ===================================================

  /** SchoolService */
  private SchoolService schoolService;
  /**
   * Injected helper that afterDoAction uses to load the majors of the chosen department.
   */
  private SchoolDataHelper schoolDataHelper;

  /** 搜索关键字 */
  private String searchContent;

  /** 班级 */
  private ClassOrg params = new ClassOrg();

  /** 学院ID */
  private String departmentId;

  /** 专业ID */
  private int majorId = 0;

  /** 专业列表 */
  private List<Major> majorList = new ArrayList<Major>();

  /** 排序属性 */
  private String sortProperty;

  /** 是否升序 */
  private boolean ascending = true;

  // $NON-NLS-END$

  /** 查询出一页班级信息 */
  private PageNavigator<ClassOrg> resultPage = new PageNavigator<ClassOrg>(PageNavigator.DEFAULT_PAGE_SIZE) {
    private static final long serialVersionUID = 8848798537126784097L;

    @Override
    protected DataPage<ClassOrg> fetchPage(int beginIndex, int pageSize) {
      // Each page request rebuilds the query from the current filter fields, so a changed filter
      // takes effect on the next page fetched.
      return getClassOrgList(beginIndex, pageSize);
    }
  };

  @Override
  protected void afterDoAction() {
    // Majors are reloaded only for a non-empty department id. Otherwise majorList keeps its
    // previous value, which starts as an empty list.
    if (this.departmentId != null && this.departmentId.length() > 0) {
      majorList = schoolDataHelper.getMajorsOfDepartment(departmentId);

    }
  }

  /**
   * 获取班级信息list
   * 
   * @param beginIndex
   *          开始记录
   * @param pageSize
   *          页面记录数
   */
  private DataPage<ClassOrg> getClassOrgList(int beginIndex, int pageSize) {
    // Each filter below is added only when its field holds a usable value, so an all-empty form
    // lists every class.
    ObjectCriteria criteria = ObjectCriteria.forClass(ClassOrg.class, "classOrg");

    if (this.searchContent != null && this.searchContent.trim().length() != 0) {
      // The text is matched exactly and is not trimmed, although the blank test trims it: "abc "
      // is searched as "abc " with its trailing space.
      criteria.add(Restrictions.eq("name", this.searchContent));

    }

    if (params != null) {
      if (!StringTool.isEmpty(params.getName())) {
        // A partial name matches anywhere in the name: "1" finds classes named "Class 1" or "10".
        criteria.add(Restrictions.like("name", params.getName().trim(), MatchMode.ANYWHERE));
      }

      // Grade is a nullable Integer. Null or a negative value means no grade filter, so grade 0
      // still filters.
      if (params.getGrade() != null && params.getGrade() >= 0) {
        criteria.add(Restrictions.eq("grade", params.getGrade()));
      }

    }

    if (this.departmentId != null && this.departmentId.trim().length() != 0) {
      criteria.add(Restrictions.eq("department.id", this.departmentId));

    }

    // majorId 0 (the default) or a negative value means any major.
    if (this.majorId > 0) {
      criteria.add(Restrictions.eq("major.id", this.majorId));

    }

    // A blank sort property falls back to "id" and is written back to the field, so
    // getSortProperty reports "id" after the first fetch.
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
   * 删除班级
   * 
   * @return view name
   */
  protected String deleteSelecteds() {
    // Every checked class arrives as a repeated classOrgId request parameter.
    long[] selectedIds = ServletRequestUtils.getLongParameters(request, "classOrgId");

    if (selectedIds != null && selectedIds.length > 0) {
      for (int i = 0; i < selectedIds.length; i++) {
        try {
          // Each class is deleted through a new ClassOrg built from its id alone.
          this.schoolService.deleteClassOrg(new ClassOrg(selectedIds[i]));
        }
        catch (RuntimeException e) {
          if (log.isErrorEnabled()) {
            log.error(StackTraceUtil.getStackTrace(e));
          }
          // The first failure ends the loop and reports the DELETING_USING_RECORD text. Ids
          // earlier in the list have already been passed to deleteClassOrg.
          return actionFailed(getMessage(ACTION_FAILED, 2, getString(DELETING_USING_RECORD)));
        }
      }

      return actionSuccess(true);
    } else {
      // When nothing is selected, a message is queued and null is returned instead of an action
      // result.
      addMessage(getMessage("noItemSelect", 2));
    }

    return null;
  }

  @Override
  protected String doAction(String action) {
    // Any queued error message blocks every action, and the method returns null.
    if (getErrorMessages().size() > 0) {
      return null;
    }

    // Only "delete" is handled. The action is trimmed first, so it must not be null.
    if ("delete".equals(action.trim())) {
      return deleteSelecteds();
    }

    return null;
  }

  // ~ Getter/Setter ========================================================

  /** @return the resultPage */
  public PageNavigator<ClassOrg> getResultPage() {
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

  public String getSearchContent() {
    return searchContent;
  }

  public void setSearchContent(String searchContent) {
    this.searchContent = searchContent;
  }

  public String getDepartmentId() {
    return departmentId;
  }

  public void setDepartmentId(String departmentId) {
    this.departmentId = departmentId;
  }

  public int getMajorId() {
    return majorId;
  }

  public void setMajorId(int majorId) {
    this.majorId = majorId;
  }

  /** @return the params */
  public ClassOrg getParams() {
    return params;
  }

  /** @param params
   *          the params to set */
  public void setParams(ClassOrg params) {
    this.params = params;
  }

  /** @return the majorList */
  public List<Major> getMajorList() {
    return majorList;
  }

  public void setSchoolDataHelper(SchoolDataHelper schoolDataHelper) {
    this.schoolDataHelper = schoolDataHelper;
  }

  public String getDeleteConfirmMsg() {
    // Returns the message text stored under the key deleteConfirm.
    return getString("deleteConfirm"  );
  }
}
