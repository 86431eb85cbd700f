/*
 * Backs the form that creates or edits a course. initialData loads the course named by the
 * courseId request parameter, or else starts a new course set to the current term, and mirrors its
 * department, major, term and course code into the id fields. The form setters turn each chosen id
 * into a reference holding only that id and put it on the course, so initialData must have run
 * first. afterDoAction refills the drop-down lists: majors and course codes for the chosen
 * department, and every term. save hands the course to the service and reports any
 * RuntimeException's message as the failure.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseCode;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.helper.SchoolDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 课程的新增和修改对应的Bean
 * 
 */
public class CourseEdit extends BaseBean {

    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(CourseEdit.class);

    private CourseService courseService;
    private SchoolDataHelper schoolDataHelper;
    private SchoolService schoolService;

    private Course course;
    private Long courseId;
    private String departmentId;
    private Integer majorId;
    private String termCode;
    private long courseCodeId;

    /**
     * These lists start empty and are filled in afterDoAction. Majors and course codes stay empty
     * until a department id is present.
     */
    private List<Major> majorList = new ArrayList<Major>();
    private List<TermCode> termList = new ArrayList<TermCode>();
    private List<CourseCode> courseCodeList = new ArrayList<CourseCode>();

    private TermCode currentTerm;

    @Override
    protected void initialData() {
        this.courseId = ServletRequestUtils.getLongParameter(request, "courseId", 0L);
        // A request id of 0 means a new course. An id that finds no course also falls through to a
        // new one.
        if (this.courseId != null && 0 != this.courseId) {
            this.course = this.courseService.getCourseById(this.courseId);
        }
        if (this.course == null) {
            this.course = new Course();
            // currentTerm is set only for new courses. A loaded course keeps its stored term.
            this.currentTerm = this.schoolService.getCurrentTerm();
            this.course.setTermCode(currentTerm);
        }else {
            // The department and major ids are filled from the course only while they are still
            // null, so a value already present is kept.
            if (this.departmentId == null) {
                this.departmentId = (this.course.getDepartment() == null) ? null
                        : this.course.getDepartment().getId();
            }
            if (this.majorId == null) {
                this.majorId = (this.course.getMajor() == null) ? null : this.course.getMajor().getId();
            }
        }

        // For both new and loaded courses, termCode and courseCodeId mirror the course's term and
        // course code whenever these are set.
        if (this.course.getTermCode() != null) {
            this.termCode = this.course.getTermCode().getCode();
        }
        if (this.course.getCourseCode() != null) {
            this.courseCodeId = this.course.getCourseCode().getId();
        }
    }

    @Override
    protected void afterDoAction() {
        if (this.departmentId != null && this.departmentId.length() > 0) {
            this.majorList = this.schoolDataHelper.getMajorsOfDepartment(this.departmentId);
            // Course codes are looked up by department only, with null as the second argument. If
            // the department is blank, both lists keep their earlier contents.
            this.courseCodeList = this.courseService.findCourseCodeList(new Department(this.departmentId),
            		null);
        }
        this.termList = this.schoolService.findAllTermCodes();
    }

    @Override
    protected String doAction(String action) {
        if (action.trim().equals("save")) {
            return save();
        }
        return null;
    }

    protected String save() {
        try {
            // The localized message of any RuntimeException from the service becomes the failure
            // text shown to the user.
            this.courseService.saveOrUpdateCourse(this.course);
        } catch (RuntimeException e) {
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(e));
            }
            return actionFailed(e.getLocalizedMessage());
        }
        return actionSuccess(true);
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
        // Only a non-blank department id replaces the course's department, so a blank choice
        // leaves the previous department in place.
        if (this.departmentId != null && this.departmentId.trim().length() > 0) {
            this.course.setDepartment(new Department(this.departmentId));
        }
    }

    public Integer getMajorId() {
        return majorId;
    }

    public void setMajorId(Integer majorId) {
        this.majorId = majorId;
        // A null or 0 major id leaves the course's current major unchanged.
        if (this.majorId != null && this.majorId != 0) {
            this.course.setMajor(new Major(this.majorId));
        }
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        this.termCode = termCode;
        // Only a non-blank term code replaces the course's term.
        if (this.termCode != null && this.termCode.trim().length() > 0) {
            this.course.setTermCode(new TermCode(this.termCode));
        }
    }

    public long getCourseCodeId() {
        return courseCodeId;
    }

    public void setCourseCodeId(long courseCodeId) {
        this.courseCodeId = courseCodeId;
        // Only a positive id sets the course code. The field defaults to 0, so an unset id changes
        // nothing.
        if (this.courseCodeId > 0) {
            this.course.setCourseCode(new CourseCode(this.courseCodeId));
        }
    }

    public List<Major> getMajorList() {
        return majorList;
    }

    public List<TermCode> getTermList() {
        return termList;
    }

    public List<CourseCode> getCourseCodeList() {
        return courseCodeList;
    }

    public void setSchoolDataHelper(SchoolDataHelper schoolDataHelper) {
        this.schoolDataHelper = schoolDataHelper;
    }

    public void setSchoolService(SchoolService schoolService) {
        this.schoolService = schoolService;
    }

    public void setCourseService(CourseService courseService) {
        this.courseService = courseService;
    }

}
