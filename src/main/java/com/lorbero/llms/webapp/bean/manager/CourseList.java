/*
 * Backs a course list page that can be filtered by department, major, term, course name and course
 * code. A PageNavigator asks for one page at a time, and getCourses builds a fresh query from the
 * current filter fields for each request. For the courses on the returned page it also loads the
 * student count and teacher count per course id. afterDoAction fills the major and term drop-down
 * lists. The only action is "delete", which force-deletes each course id posted under courseId.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.SchoolDataHelper;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 响应课程列表页面的Action Bean,课程列表页面的查询条件为院系,专业,学期,课程名称,课程代码.
 */
public class CourseList extends BaseBean {
    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(CourseList.class);
    private CourseService courseService;
    private SchoolService schoolService;
    // 自定义的辅助类,提供了院系专业层级关系的查询.
    private SchoolDataHelper schoolDataHelper;
    // 页面传的参数
    // 课程列表进行排序时列的参数
    private String sortProperty;
    // 课程列表进行升降序时的选项
    private boolean ascending;
    // 院系id号
    private String departmentId;
    // 专业id号
    private int majorId;
    // 学期编号
    private String termCode;
    // 课程代号
    private String courseCodeName;
    // 课程名称
    private String courseName;
    
    /**
     * Filter holder only. A non-empty name on it adds a second "name contains" restriction next to
     * the one from courseName.
     */
    private Course params = new Course();
    private List<Major> majorList = new ArrayList<Major>();
    private List<TermCode> termList = new ArrayList<TermCode>();

    // 课程id-学生数目
    private Map<Long, Integer> studentNumMap = new HashMap<Long, Integer>();
    // 课程id-教师数目
    private Map<Long, Integer> teacherNumMap = new HashMap<Long, Integer>();

    @Override
    protected void afterDoAction() {
        // Majors are reloaded only when a department is chosen. Otherwise majorList keeps whatever
        // it last held, which starts as an empty list.
        if (departmentId != null && departmentId.length() > 0) {
            majorList = schoolDataHelper.getMajorsOfDepartment(departmentId);
        }
        // Term codes are loaded on every call, whatever filters are set.
        termList = schoolService.findAllTermCodes();
    }

    /**
     * The anonymous navigator delegates to getCourses, so every page fetch sees the filter and
     * sort fields as they are at that moment.
     */
    private PageNavigator<Course> page = new PageNavigator<Course>(PageNavigator.DEFAULT_PAGE_SIZE) {
        private static final long serialVersionUID = -1;

        @Override
        protected DataPage<Course> fetchPage(int beginIndex, int pageSize) {
            return getCourses(beginIndex, pageSize);
        }
    };

    /**
     * @param beginIndex
     *            起始的位置
     * @param pageSize
     *            从起始位置start开始查询pageSize个
     * @return 课程列表的数据对象
     */
    private DataPage<Course> getCourses(int beginIndex, int pageSize) {
        // The criteria object is built fresh on each call, so no restriction carries over from an
        // earlier page fetch.
        ObjectCriteria criteria = ObjectCriteria.forClass(Course.class);
        // 检索专业部门
        if ((departmentId != null) && (departmentId.trim().length() > 0)) {
            criteria.add(Restrictions.eq("department.id", departmentId));
        }
        // 检索课程名称
        if ((courseName != null) && (courseName.trim().length() > 0)) {
            criteria.add(Restrictions.like("name", courseName.trim(),
                    MatchMode.ANYWHERE));
        }
        // 检索课程名称
        if ((params != null) && !StringTool.isEmpty(params.getName())) {
            // When courseName and params.name are both set, two separate like restrictions are
            // added on the same name property.
            criteria.add(Restrictions.like("name", params.getName().trim(),
                    MatchMode.ANYWHERE));
        }
        // 检索专业id
        if ((majorId) > 0) {
            criteria.add(Restrictions.eq("major.id", majorId));
        }
        // 检索学期代码
        if ((termCode != null) && (termCode.trim().length() > 0)) {
            criteria.add(Restrictions.eq("termCode.code", termCode));
        }
        // 检索课程代码
        if (!StringTool.isEmpty(courseCodeName)) {
            criteria.add(Restrictions.like("courseCode.name",
                    courseCodeName.trim(), MatchMode.ANYWHERE));
        }
        // 检索列表
        String orderProp = (sortProperty == null) ? "id" : sortProperty;
        if (ascending) {
            criteria.addOrder(Order.asc(orderProp));
        } else {
            criteria.addOrder(Order.desc(orderProp));
        }
        // The paging values come from the navigator. For example, beginIndex 20 and pageSize 10
        // ask for up to ten courses starting at offset 20.
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        DataPage<Course> dataPage = courseService.getDataPage(criteria);
        // The ids are collected so that the two count queries cover only the courses shown on this
        // page.
        List<Long> idList = new ArrayList<Long>();
        for (Course c : dataPage.getData()) {
            idList.add(c.getId());
        }
        // 检索课程的学生数目
        if (!idList.isEmpty()) {
            // The counts are queried only for a non-empty page. For an empty page the maps keep
            // the values from the previous fetch, and the page looks counts up by course id.
            studentNumMap = courseService.countStudentOfCourse(idList);
            // 检索课程的教师数目
            teacherNumMap = courseService.countTeacherOfCourse(idList);
        }
        return dataPage;
    }

    @Override
    protected String doAction(String action) {
        // The action name is trimmed and compared without regard to case. Any other action returns
        // null.
        if (action.trim().equalsIgnoreCase("delete")) {
            return delete();
        }
        return null;
    }

    /**
     * 删除选中的课程,删除的是课程course对象
     * 
     * @return 操作的结果的编号
     */
    protected String delete() {
        // Collects every value of the repeated courseId request parameter, one per selected row.
        long[] ids = ServletRequestUtils.getLongParameters(request, "courseId");
        if ((ids != null) && (ids.length > 0)) {
            for (long id : ids) {
                try {
                    // The first failure returns at once. Ids already processed stay deleted and
                    // the remaining ids are not attempted.
                    courseService.forceDeleteCourse(new Course(id));
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
            // Success is reported only after every selected id has gone through forceDeleteCourse
            // without an exception.
            return actionSuccess(true);
        } else {
            // With nothing selected, a message is queued and null is returned instead of an action
            // result.
            addMessage(getMessage("noItemSelect", 2));
        }
        return null;
    }

    public String getSortProperty() {
        return sortProperty;
    }

    public void setSortProperty(String sortProperty) {
        this.sortProperty = sortProperty;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public PageNavigator<Course> getPage() {
        return page;
    }

    public void setCourseService(CourseService courseService) {
        this.courseService = courseService;
    }

    public String getCourseCodeName() {
        return courseCodeName;
    }

    public void setCourseCodeName(String courseCodeName) {
        this.courseCodeName = courseCodeName;
    }

    public int getMajorId() {
        return majorId;
    }

    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    public Course getParams() {
        return params;
    }

    public void setParams(Course params) {
        this.params = params;
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        this.termCode = termCode;
    }

    public List<Major> getMajorList() {
        return majorList;
    }

    public void setSchoolDataHelper(SchoolDataHelper schoolDataHelper) {
        this.schoolDataHelper = schoolDataHelper;
    }

    public List<TermCode> getTermList() {
        return termList;
    }

    public void setSchoolService(SchoolService schoolService) {
        this.schoolService = schoolService;
    }

    /**
     * The confirmation text comes from the message resource key deleteConfirm.
     */
    public String getDeleteConfirmMsg() {
        return getString("deleteConfirm");
    }

    /**
     * Keyed by course id. The maps hold only the courses of the last non-empty page fetched.
     */
    public Map<Long, Integer> getStudentNumMap() {
        return studentNumMap;
    }

    public Map<Long, Integer> getTeacherNumMap() {
        return teacherNumMap;
    }

}
