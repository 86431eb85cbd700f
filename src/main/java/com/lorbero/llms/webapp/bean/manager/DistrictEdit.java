/*
 * Loads a district for editing, or prepares a new one, and saves it through BulletinService on the
 * "save" action. initialData decides between edit and create mode from the districtId request
 * parameter before running the base initialisation. save then persists whatever district is bound
 * at that point.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.service.BulletinService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class DistrictEdit extends BaseBean {

	private static final long serialVersionUID = -8940874824062514687L;

	private static final Log log = LogFactory.getLog(DistrictEdit.class);

	private BulletinService bulletinService;

	private Long districtId;
	private District district;
	private boolean editMode;

	@Override
	protected void initialData() {
		// A missing or non-numeric districtId yields 0, which means a new district.
		districtId = ServletRequestUtils.getLongParameter(request, "districtId", 0L);
		if (districtId != null && districtId != 0L) {
			district = bulletinService.getDistrict(districtId);
		}

		// This also covers an id with no stored district, which becomes a new district in create
		// mode rather than an error.
		if (district == null) {
			district = new District();
			// New districts start with type 2.
			district.setType(2);
			editMode = false;
		} else
			editMode = true;

		super.initialData();
	}

	protected String save() {
		try {
			bulletinService.saveOrUpdateDistrict(district);
		} catch (RuntimeException e) {
			if (log.isErrorEnabled()) {
				log.error(StackTraceUtil.getStackTrace(e));
			}
			// Shows the exception's own localized message rather than a generic one.
			return actionFailed(e.getLocalizedMessage());
		}

		return actionSuccess(true);
	}

	@Override
	protected String doAction(String action) {

		// Case-insensitive, untrimmed match; a null action throws.
		if (action.equalsIgnoreCase("save"))
			return save();

		return null;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public Long getDistrictId() {
		return districtId;
	}

	public void setDistrictId(Long districtId) {
		this.districtId = districtId;
	}

	public District getDistrict() {
		return district;
	}

	public void setDistrict(District district) {
		this.district = district;
	}

	public void setBulletinService(BulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}

}
