/*
 * Pages published bulletins for the district tied to the student's current course. initialData
 * asks courseDataHelper for that course, then CourseService for its course-district link, and
 * stores the district's id. getBulletins filters by that id and a non-null publish time, sorted by
 * the bound property. The navigator calls back into getBulletins for each page; doAction does
 * nothing.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseDistrict;
import com.lorbero.llms.service.BulletinService;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

/**
 * 课程简报列表视图
 * 
 */
public class BulletinList extends BaseBean{

	/**变量序号*/
	private static final long serialVersionUID = -7796442752613652966L;
	/** 简报服务*/
	private BulletinService bulletinService;
	/** 课程服务*/
	private CourseService courseService;
	/**课程帮助*/
	private CourseDataHelper courseDataHelper;
	
	/**
	 * 获取简报的区域ID
	 */
	@Override
	protected void initialData() {
		Course course = courseDataHelper.getStudentCourse();
		// With no course, no link or no district, districtId keeps its prior value (null unless
		// set through setDistrictId), and that value still goes to the district filter.
		if(course != null){
			CourseDistrict courseDistrict = courseService.getCourseDistrictByCourseId(course.getId());
			if(courseDistrict != null && courseDistrict.getDistrict() != null){
				districtId = courseDistrict.getDistrict().getId();
			}
		}
		
	}

	/** 排序属性*/
	private String sortProperty;
	/**排序方向*/
	private boolean ascending;
	
	/**
	 * 修改课程帮助
	 * @param courseDataHelper 课程帮助
	 */
	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}
	
	private Long districtId;
	
	/**
	 * 分页导航条
	 */
	private PageNavigator<Bulletin> resultPage = new PageNavigator<Bulletin>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		protected DataPage<Bulletin> fetchPage(int beginIndex, int pageSize) {
			// Delegates to the outer bean so the district and sort fields are read when the page
			// is fetched.
			return getBulletins(beginIndex, pageSize);
		}
	};

	/**
	 * 简报数据分页
	 */
	private DataPage<Bulletin> getBulletins(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Bulletin.class);
		
		// Only bulletins with a publish time set are listed.
		criteria.add(Restrictions.isNotNull("publishTime"));
		criteria.add(Restrictions.eq("district.id", districtId));
		
		// Defaults to id, and because ascending starts false the highest ids come first.
		String orderProp = sortProperty == null ? "id" : sortProperty;
		if (ascending)
			criteria.addOrder(Order.asc(orderProp));
		else
			criteria.addOrder(Order.desc(orderProp));
		// beginIndex is a row offset, not a page number.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);
		return bulletinService.getDataPage(criteria);
	}

	@Override
	protected String doAction(String action) {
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

	
	public PageNavigator<Bulletin> getResultPage() {
		return resultPage;
	}
	
	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	/**
	 * 设置 简报 服务
	 * @param bulletinService简报服务
	 */
	public void setBulletinService(BulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}

	/**
	 * 获取简报的区域ID
	 * @return 简报的区域ID
	 */
	public Long getDistrictId() {
		return districtId;
	}

	/**
	 * 设置简报的区域ID
	 * @param districtId 简报的区域编号
	 */
	public void setDistrictId(Long districtId) {
		this.districtId = districtId;
	}
	
	
}
