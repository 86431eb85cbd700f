/*
 * Lists the bulletins of the district that bulletinService.firstDistrictByType(2) returns, for an
 * administration page, and handles delete, assign and notassign requests on the bulletins checked
 * in the request. The paging navigator calls getBulletins for each page. getBulletins combines the
 * fixed district filter with the bean's sort fields and runs the query through BulletinService.
 * Each action handler reads every bulletinId parameter, works on one bulletin at a time through
 * the same service and returns at the first exception.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.bulletin.Bulletin;
import com.lorbero.llms.service.BulletinService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 系统公告列表页面。
 *
 */
public class BulletinList extends BaseBean {

    private static final long serialVersionUID = -7796442752613652966L;
    private static final Log log = LogFactory.getLog(BulletinList.class);

    private BulletinService bulletinService;
    private String sortProperty;
    private boolean ascending;

    /**
     * Forwards every page request to getBulletins, so sortProperty and ascending, as they stand at
     * fetch time, set the order.
     */
    private PageNavigator<Bulletin> resultPage = new PageNavigator<Bulletin>(PageNavigator.DEFAULT_PAGE_SIZE) {

        private static final long serialVersionUID = -1L;

        protected DataPage<Bulletin> fetchPage(int beginIndex, int pageSize) {
            return getBulletins(beginIndex, pageSize);
        }
    };

    private DataPage<Bulletin> getBulletins(int beginIndex, int pageSize) {
        ObjectCriteria criteria = ObjectCriteria.forClass(Bulletin.class);
        // The district is resolved through the service each time a page is fetched, and the query
        // also requires district.type to equal 2.
        criteria.add(Restrictions.eq("district", this.bulletinService
                .firstDistrictByType(2)));
        criteria.add(Restrictions.eq("district.type", 2));

        // A null sort property falls back to id. Because ascending defaults to false, the default
        // order is highest id first.
        String orderProp = "id";
        if (this.sortProperty != null) {
            orderProp = this.sortProperty;
        }

        if (this.ascending) {
            criteria.addOrder(Order.asc(orderProp));
        } else {
            criteria.addOrder(Order.desc(orderProp));
        }

        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return this.bulletinService.getDataPage(criteria);
    }

    @Override
    protected String doAction(String action) {
        // Matches the trimmed action name case-insensitively, and unknown names return null.
        if (action.trim().equalsIgnoreCase("delete")) {
            return delete();
        }
        if (action.trim().equalsIgnoreCase("assign")){
            return assign();
        }
        if (action.trim().equalsIgnoreCase("notassign")){
            return notAssign();
        }
        return null;
    }

    /**
     * Deletes each selected id through a new Bulletin that carries only the id, returning at the
     * first exception so later ids are skipped. With no selection it adds a message and returns
     * null.
     */
    protected String delete() {
        long[] ids = ServletRequestUtils.getLongParameters(this.request, "bulletinId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    this.bulletinService.deleteBulletin(new Bulletin(id));
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }else{
            addMessage(getMessage("noItemSelect", 2));
            return null;
        }

        return actionSuccess(true);
    }
    /**
     * Gives each selected bulletin a publish time of now unless it already has one, so a repeated
     * assign keeps the first time set. Each bulletin is saved either way.
     */
    protected String assign(){
        long[] ids = ServletRequestUtils.getLongParameters(this.request, "bulletinId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Bulletin bulletin =  this.bulletinService.getBulletin(id);
                    if(bulletin.getPublishTime()==null){
                       bulletin.setPublishTime(new Timestamp(System.currentTimeMillis()));
                    }
                    this.bulletinService.saveOrUpdateBulletin(bulletin);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }

        return actionSuccess(true);
    }
    /**
     * Clears the publish time of each selected bulletin and saves it, which removes the time that
     * assign set.
     */
    protected String notAssign(){
        long[] ids = ServletRequestUtils.getLongParameters(this.request, "bulletinId");
        if (ids != null && ids.length > 0) {
            for (long id : ids) {
                try {
                    Bulletin bulletin =  this.bulletinService.getBulletin(id);
                    bulletin.setPublishTime(null);

                    this.bulletinService.saveOrUpdateBulletin(bulletin);
                } catch (Exception e) {
                    if (log.isErrorEnabled()) {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }
        return actionSuccess(true);
    }



    public String getSortProperty() {
        return this.sortProperty;
    }

    public void setSortProperty(String sortProperty) {
        this.sortProperty = sortProperty;
    }

    public boolean isAscending() {
        return this.ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public PageNavigator<Bulletin> getResultPage() {
        return this.resultPage;
    }

    public void setBulletinService(BulletinService bulletinService) {
        this.bulletinService = bulletinService;
    }
}
