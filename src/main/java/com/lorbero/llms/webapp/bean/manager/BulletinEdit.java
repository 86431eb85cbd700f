/*
 * Backs a page that creates or edits one system bulletin. initialData runs first: it makes sure a
 * district of type 2 exists, loads the bulletin named by the "bulletinId" request parameter, or
 * prepares a new one filled in from the session user, and records which case happened in editMode.
 * The "save" action then sets the publish time, but only for new bulletins, and persists the
 * bulletin through BulletinService.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.service.BulletinService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 编辑公告页面
 */
public class BulletinEdit extends BaseBean {

    private static final long serialVersionUID = -8940874824062514687L;
    private static final Log log = LogFactory.getLog(BulletinEdit.class);

    private BulletinService bulletinService;
    private SessionContextBean sessionContextBean;
    private Long bulletinId;
    private Bulletin bulletin;
    /**
     * Used only when a new bulletin is saved: true stamps the current time as its publish time and
     * false leaves the publish time null.
     */
    private boolean publishState = true;
    /**
     * True only when initialData found an existing bulletin; save uses it to decide whether to
     * touch the publish time.
     */
    private boolean editMode;

    @Override
    protected void initialData() {
        // A missing parameter gives 0, which is treated below as "create a new bulletin".
        this.bulletinId = ServletRequestUtils.getLongParameter(
                this.request, "bulletinId", 0L);

        // 取类型为 2 的公告区，不存在则新建
        District district = this.bulletinService.firstDistrictByType(2);
        // When no district of type 2 exists, one named "System district" is created. A
        // RuntimeException while saving it is only logged, and the unsaved district is still
        // attached to a new bulletin below.
        if (district == null) {
            district = new District();
            district.setType(2);
            district.setName("System district");
            try {
                this.bulletinService.saveOrUpdateDistrict(district);
            } catch (RuntimeException e) {
                if (log.isErrorEnabled()) {
                    log.error(e.getLocalizedMessage());
                }
            }
        }

        if (this.bulletinId != null && this.bulletinId != 0) {
            this.bulletin = this.bulletinService.getBulletin(this.bulletinId);
        }

        // This covers both id 0 and an id the service does not find. The new bulletin takes its
        // author account and promulgator name from the session, so a current user must be present.
        if (this.bulletin == null) {
            this.bulletin = new Bulletin();
            this.bulletin.setDistrict(district);
            this.bulletin.setAuthorAccount(this.sessionContextBean
                    .getUserAccount());
            this.bulletin.setPromulgator(this.sessionContextBean
                    .getCurrentUser().getName());
            this.editMode = false;
        } else {
            this.editMode = true;
        }
        // Called after bulletin and editMode are set, so the base class initialization already
        // sees them.
        super.initialData();
    }

    /**
     * For an existing bulletin the publish time is left exactly as loaded. After a successful
     * save, bulletinId is read back from the bulletin, so a newly created record's id is available
     * through the getter.
     */
    protected String save() {
        if (!this.editMode) {
            if (this.publishState) {
                this.bulletin.setPublishTime(new Timestamp(System
                        .currentTimeMillis()));
            } else {
                this.bulletin.setPublishTime(null);
            }
        }

        try {
            this.bulletinService.saveOrUpdateBulletin(this.bulletin);
            this.bulletinId = this.bulletin.getId();
        } catch (RuntimeException e) {
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(e));
            }
            return actionFailed(e.getLocalizedMessage());
        }

        return actionSuccess(true);
    }

    public void setSessionContextBean(SessionContextBean sessionContextBean) {
        this.sessionContextBean = sessionContextBean;
    }

    @Override
    protected String doAction(String action) {
        // Only "save" is handled, compared without case but also without trimming; anything else
        // returns null.
        if (action.equalsIgnoreCase("save"))
            return save();
        return null;
    }

    /**
     * Returns null for an unpublished bulletin; otherwise it formats the time with the base class
     * timestamp format.
     */
    public String getPublishTime() {
        return this.bulletin.getPublishTime() == null ? null : getTimestampFormat()
                .format(this.bulletin.getPublishTime());
    }

    public void setBulletinService(BulletinService bulletinService) {
        this.bulletinService = bulletinService;
    }

    public Bulletin getBulletin() {
        return this.bulletin;
    }

    public void setBulletin(Bulletin bulletin) {
        this.bulletin = bulletin;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public Long getBulletinId() {
        return this.bulletinId;
    }

    public void setBulletinId(Long bulletinId) {
        this.bulletinId = bulletinId;
    }

    public boolean isPublishState() {
        return this.publishState;
    }

    public void setPublishState(boolean publishState) {
        this.publishState = publishState;
    }

}
