/*
 * Edits a single class-year record identified by its code. initialData loads the record named by
 * the classYearCode request parameter, or starts a new empty one, and sets editMode to match. The
 * page reads and writes dates as strings, which are converted with the base bean's date format and
 * pattern. The save action stores the record and switches to edit mode with the saved code.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.ClassYearCode;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.DateWrapper;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 班级届别编辑类。
 *
 */
public class ClassYearEdit extends BaseBean {
  private static final Log log = LogFactory.getLog(ClassYearEdit.class);

  // $NON-NLS-BEGIN$
  // ~ Properties elements ===================================================
  
  private SchoolService schoolService;

  private String classYearCode;
  
  /**
   * After initialData this is never null, because an empty record is created when none is found.
   * The date accessors rely on that.
   */
  private ClassYearCode classYear;

  /** 是否为修改模式 */
  private boolean editMode = false;

  // $NON-NLS-END$

  // ~ Override base methods implement ========================================
  
  /**
   * {@link BaseBean#initialData()}
   * @see BaseBean#initialData
   */
  @Override
  public void initialData() {
    
    // A missing parameter gives null.
    classYearCode = ServletRequestUtils.getStringParameter(request, "classYearCode", null);

    // An empty or missing code skips the lookup.
    if (!StringTool.isEmpty(classYearCode)) {
      this.classYear = this.schoolService.getClassYearCode(classYearCode);
    }

    // 设置editMode及定义classYear
    if (classYear != null) {
      // The stored code replaces the value taken from the request.
      this.classYearCode = classYear.getCode();
      this.editMode = true;
    }

    // When nothing was found, a new empty record is started and the bean stays out of edit mode.
    if (classYear == null) {
      this.classYear = new ClassYearCode();
      this.editMode = false;
    }
  }

  @Override
  protected String doAction(String action) {

    if ("save".equals(action.trim())) {
      return save();
    }

    return null;
  }

  // ~ Action methods =========================================================

  protected String save() {
    try {
      this.schoolService.saveOrUpdateClassYearCode(this.classYear);
      // After a save, a new record is treated as existing: the code is taken from the saved object
      // and editMode turns on.
      this.classYearCode = this.classYear.getCode();
      this.editMode = true;
    }
    catch (RuntimeException e) {
      if (log.isErrorEnabled()) {
        log.error(StackTraceUtil.getStackTrace(e));
      }
      return actionFailed(e.getLocalizedMessage());
    }

    return actionSuccess(true);
  }

  // ~ Getter/Setter bridge to HtmlInputText ==================================

  /** 开始时间 */
  public String getBeginDate() {
    // An unset date reads as null. Otherwise it is formatted with the base bean's date format.
    return classYear.getBeginDate() == null ? null : this.getDateFormat().format(classYear.getBeginDate());
  }

  /** 结束时间 */
  public String getEndDate() {
    return classYear.getEndDate() == null ? null : this.getDateFormat().format(classYear.getEndDate());
  }

  /**
   * 设置班级开始时间
   *
   * @param beginDate
   */
  public void setBeginDate(String beginDate) {
    if (beginDate != null) {
      // The text is parsed with the base date pattern, and the result is stored through
      // DateWrapper.getDate.
      DateWrapper dateWrapper = new DateWrapper(parseDate(beginDate, this.getDatePattern()));
      classYear.setBeginDate(dateWrapper.getDate());
    } else {
      classYear.setBeginDate(null);
    }
  }

  /**
   * 设置班级结束时间
   *
   * @param endDate
   */
  public void setEndDate(String endDate) {
    if (endDate != null) {
      DateWrapper dateWrapper = new DateWrapper(parseDate(endDate, this.getDatePattern()));
      // The end date is stored through getMaxDate, whereas setBeginDate uses getDate.
      classYear.setEndDate(dateWrapper.getMaxDate());
    } else {
      // A null string clears the end date.
      classYear.setEndDate(null);
    }
  }

  // ~ Getter/Setter methods for properties ==================================

  public boolean isEditMode() {
    return editMode;
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  public ClassYearCode getClassYear() {
    return classYear;
  }

  public void setClassYear(ClassYearCode classYear) {
    this.classYear = classYear;
  }

  public String getClassYearCode() {
    return classYearCode;
  }

  public void setClassYearCode(String code) {
    this.classYearCode = code;
  }

  
  public void setSchoolService(SchoolService schoolService) {
    this.schoolService = schoolService;
  }  
}
