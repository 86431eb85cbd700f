/*
 * Backs a form that creates or edits one ClassOrg. initialData reads departmentId, majorId and
 * classOrgId from the request, loads the matching ClassOrg or starts a new one, and sets editMode
 * to match. The department and major accessors then connect the form's plain ids with the entity's
 * related objects, and save stores the entity through SchoolService. These accessors dereference
 * classOrg, so initialData must run before they are called.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.service.SchoolService;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import java.util.List;

import org.springframework.web.bind.ServletRequestUtils;

/**
 * 编辑用户自然班页面。
 *
 */
public class ClassOrgEdit extends BaseBean {

    private static final long serialVersionUID = -6258840456024595107L;

    private SchoolService schoolService;

    private String departmentId;
    private Integer majorId;
    private Long classOrgId;
    private ClassOrg classOrg;
    private boolean editMode;

    @Override
    protected String doAction(String action) {
        // Any error message already recorded blocks saving, and only the action "save" does
        // anything.
        if (getErrorMessages().size() > 0)
            return null;

        if ("save".equals(action.trim()))
            return save();

        return null;
    }

    @Override
    public void initialData() {

        // Missing parameters default to null, 0 and 0. A classOrgId of 0 is looked up like any
        // other id, and a null result leads to a new empty ClassOrg with editMode off.
        this.departmentId = ServletRequestUtils.getStringParameter(
                this.request, "departmentId", null);

        this.majorId = ServletRequestUtils.getIntParameter(this.request,
                "majorId", 0);

        this.classOrgId = ServletRequestUtils.getLongParameter(this.request,
                "classOrgId", 0L);

        if (this.classOrgId != null) {
            this.classOrg = this.schoolService.getClassOrgById(this.classOrgId);
            if (this.classOrg != null) {
                this.editMode = true;
                return;
            }
        } else {
            addMessage(getMessage(RECORD_NOT_FOUND, 2));
        }
        this.classOrg = new ClassOrg();
        this.editMode = false;

    }

    /**
     * Saves the bound entity, whether it was loaded or newly created, through the same service
     * call, then returns the fixed outcome "save".
     */
    protected String save() {
        this.schoolService.saveOrUpdateClassOrg(this.classOrg);
        this.editMode = true; // 保存之后转为编辑模式
        actionSuccess(true);
        return "save";
    }

    public List<Department> getDepartmentList() {
        return this.schoolService.findAllDepartments(0, true);
    }

    /**
     * Depends on departmentId as it is currently held, so the major list follows the department
     * chosen in the form.
     */
    public List<Major> getMajorList() {
        return this.schoolService.findMajorsByDepartmentId(this.departmentId,
                true);
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSchoolService(SchoolService schoolService) {
        this.schoolService = schoolService;
    }

    public Long getClassOrgId() {
        return this.classOrgId;
    }

    public void setClassOrgId(Long classOrgId) {
        this.classOrgId = classOrgId;
    }

    public ClassOrg getClassOrg() {
        return this.classOrg;
    }

    public void setClassOrg(ClassOrg classOrg) {
        this.classOrg = classOrg;
    }

    public String getDepartmentId() {
        // With no id bound, this falls back to the department already on the entity and caches its
        // id in the field.
        if (this.departmentId == null || this.departmentId.trim().length() == 0) {
            this.departmentId = (this.classOrg.getDepartment() == null) ? null
                    : this.classOrg.getDepartment().getId();
        }
        return this.departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
        if (departmentId == null || departmentId.trim().length() == 0) {
            return;
        }

        // Replaces the relation with a new Department that holds only the id. A blank id leaves
        // the current department unchanged.
        this.classOrg.setDepartment(new Department(departmentId));
    }

    public Integer getMajorId() {
        // 0 counts as unset here, matching the request default in initialData. The fallback copies
        // the entity's major id, or 0 if it has no major.
        if (this.majorId == null || this.majorId == 0) {
            this.majorId = (this.classOrg.getMajor() == null) ? 0
                    : this.classOrg.getMajor().getId();
        }
        return this.majorId;
    }

    public void setMajorId(Integer majorId) {
        this.majorId = majorId;
        if (majorId == null || majorId == 0) {
            return;
        }

        // A null or 0 id keeps the current major, and any other id attaches a new Major that holds
        // only that id.
        this.classOrg.setMajor(new Major(majorId));
    }

}
