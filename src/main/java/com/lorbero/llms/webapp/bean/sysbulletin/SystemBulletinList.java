/*
 * Lists the bulletins whose district type is 2 and that have a publish time, one page at a time,
 * sorted by a property the caller can choose. The page navigator calls back into getBulletins for
 * each page. getBulletins reads sortProperty and ascending when it builds the query, so the
 * setters only take effect on the next page fetch. doAction does nothing here.
 */
package com.lorbero.llms.webapp.bean.sysbulletin;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.service.BulletinService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

public class SystemBulletinList extends BaseBean {
	private static final long serialVersionUID = -7796442752613652966L;

	private BulletinService bulletinService;

	private String sortProperty;
	private boolean ascending;

	/**
	 * The anonymous subclass passes the navigator's requested offset and size straight to
	 * getBulletins, so the query is rebuilt for every page.
	 */
	private PageNavigator<Bulletin> resultPage = new PageNavigator<Bulletin>(
			PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Bulletin> fetchPage(int beginIndex, int pageSize) {
			return getBulletins(beginIndex, pageSize);
		}
	};

	private DataPage<Bulletin> getBulletins(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Bulletin.class);
		// 系统公告区域类型
		criteria.add(Restrictions.eq("district.type", 2));
		criteria.add(Restrictions.isNotNull("publishTime"));
		// With no sort property set, ordering falls back to publishTime, and because ascending
		// starts out false the default order is latest publish time first.
		String orderProp = sortProperty != null ? sortProperty : "publishTime";

		if (ascending) { // 升序
			criteria.addOrder(Order.asc(orderProp));
		} else {
			criteria.addOrder(Order.desc(orderProp));
		}

		// Only one page of rows is fetched. For example, beginIndex 20 with pageSize 10 asks for
		// rows 20 to 29, counting from zero.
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

	public void setBulletinService(BulletinService bulletinService) {
		this.bulletinService = bulletinService;
	}
}
