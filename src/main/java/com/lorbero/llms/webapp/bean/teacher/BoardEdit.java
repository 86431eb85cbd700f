/*
 * Prepares and saves a course bulletin for the teacher's current course. initialData loads the
 * course and makes sure it has a course district. It then either loads the bulletin named by the
 * bulletinId request parameter or builds a new one in that district. save stamps or clears the
 * publish time according to publishState and persists the bulletin. editMode tells the page
 * whether an existing bulletin was found.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.bulletin.District;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDistrict;
import com.lorbero.llms.service.BulletinService;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class BoardEdit extends BaseBean {
	private static final long serialVersionUID = -8940874824062514687L;
	private static final Log log = LogFactory.getLog(BoardEdit.class);

	private BulletinService bulletinService;
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;
	private SessionContextBean sessionContextBean;

	private Long bulletinId; // 公告 编号
	private Bulletin bulletin; // 公告对象
	/**
	 * Defaults to true, so save publishes unless the form sets it to false.
	 */
	private boolean publishState = true; // 发布状态
	private boolean editMode; // 编辑模式

	@Override
	protected void initialData() {
		bulletinId = ServletRequestUtils.getLongParameter(request,
				"bulletinId", 0L);
		// 获取当前课程
		final Course course = courseDataHelper.getTeacherCourse();
		if (course == null) {
			if (log.isErrorEnabled()) {
				log.error("Current course is null");
			}
			// Returning here leaves bulletin null and skips super.initialData.
			return;
		}
		// 获取课程对应的 区域(公告讨论版)
		CourseDistrict courseDistrict = courseService
				.getCourseDistrictByCourseId(course.getId());
		// A missing link is recreated with a new district named after the course; a failed save is
		// only logged, and the unsaved district is still used for a new bulletin.
		if (courseDistrict == null) { // 不存在时重建对应关系记录
			courseDistrict = new CourseDistrict();
			District district = new District();
			district.setName(course.getName());
			courseDistrict.setCourse(course);
			courseDistrict.setDistrict(district);
			try {
				courseService.saveOrUpdateCourseDistrict(courseDistrict);
			} catch (RuntimeException e) {
				if (log.isErrorEnabled()) {
					log.error(StackTraceUtil.getStackTrace(e));
				}
			}
		}
		// 获取 公告对象
		if (bulletinId != null && bulletinId != 0L) { // 编辑公告动作
			bulletin = bulletinService.getBulletin(bulletinId);
		}
		// Reached both when bulletinId is 0 and when no bulletin has that id, so an unknown id
		// starts a new bulletin.
		if (bulletin == null) { // 发布公告动作
			bulletin = new Bulletin();
			bulletin.setDistrict(courseDistrict.getDistrict());
			bulletin.setAuthorAccount(sessionContextBean.getUserAccount());
			bulletin.setPromulgator(sessionContextBean.getCurrentUser()
					.getName());
			editMode = false;
		} else { // 可以编辑
			editMode = true;
		}

		super.initialData();
	}

	/**
	 * 保存公告信息
	 */
	protected String save() {
		if (publishState) { // 保存并发布公告信息
			// Publishing stamps the current time, so saving an already published bulletin moves
			// its publish time to now.
			bulletin.setPublishTime(new Timestamp(System.currentTimeMillis()));
		} else { // 只是保存公告信息，不发布(设置公告显示时间为null)
			// A null publish time marks the bulletin as unpublished; queries such as
			// SystemBulletinList's filter out null publish times.
			bulletin.setPublishTime(null);
		}
		try { // 保存公告
			bulletinService.saveOrUpdateBulletin(bulletin);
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
		// Only "save" triggers any work; every other action returns null.
		if (action.equalsIgnoreCase("save")) {
			return save();
		}
		return null;
	}

	public String getPublishTime() {
		// Returns null for unpublished bulletins; otherwise it returns the time formatted with the
		// base bean's timestamp format.
		return bulletin.getPublishTime() == null ? null
				: getTimestampFormat().format(bulletin.getPublishTime());
	}

	public void setBulletinService(BulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}

	public Bulletin getBulletin() {
		return bulletin;
	}

	public void setBulletin(Bulletin bulletin) {
		this.bulletin = bulletin;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public Long getBulletinId() {
		return bulletinId;
	}

	public void setBulletinId(Long bulletinId) {
		this.bulletinId = bulletinId;
	}

	public boolean isPublishState() {
		return publishState;
	}

	public void setPublishState(boolean publishState) {
		this.publishState = publishState;
	}
}
