/*
 * Backs a paged listing of the files whose parent has the id sent as the request parameter
 * fileInfoId, and handles a delete action on the ids posted as fileId. initialData reads that id
 * and loads the parent folder, and the page navigator calls back into getFileInfos to query each
 * page with the current sort settings. After an action runs, initialData is repeated so the
 * listing and parent reflect the change.
 */
package com.lorbero.llms.webapp.bean.resource;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.MessageFactory;
import com.lorbero.llms.webapp.bean.base.PageNavigator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 个人文件夹列表
 */
public class  FileListPageBean extends BaseBean{

    private static final long serialVersionUID = 889347103418624889L;
    private final static Log log = LogFactory.getLog(FileListPageBean.class);
    private static MessageFactory mf = MessageFactory.getInstance("com.lorbero.llms.webapp.bean.resource.Messages");
    private FileService fileService;
    private Long fileInfoId;
    private FileInfo parent;
    private String sortProperty;
    private boolean ascending;
    private Map<FileInfo,Collection<FileInfo>> fileInfoMap = new HashMap<FileInfo,Collection<FileInfo>>();

    /**
     * Every page the navigator asks for is fetched through getFileInfos, so the query uses this
     * bean's fileInfoId, sortProperty and ascending as they are at fetch time.
     */
    private PageNavigator<FileInfo> page = new PageNavigator<FileInfo>(PageNavigator.DEFAULT_PAGE_SIZE){
        private static final long serialVersionUID = -1L;
        protected DataPage<FileInfo> fetchPage(int beginIndex, int pageSize){
            return getFileInfos(beginIndex, pageSize);
        }
    };

    /**
     * Sorts by sortProperty, falling back to id when none is set; because ascending defaults to
     * false, a first view with no sort settings lists the highest ids first.
     */
    private DataPage<FileInfo> getFileInfos(int beginIndex, int pageSize){
        ObjectCriteria oc = ObjectCriteria.forClass(FileInfo.class);
        oc.add(Restrictions.eq("parent.id",fileInfoId));
        String sort = "id";
        if(this.sortProperty != null)sort = this.sortProperty;
        if(this.ascending){
            oc.addOrder(Order.asc(sort));
        }else{
            oc.addOrder(Order.desc(sort));
        }
        // For example, beginIndex 20 and pageSize 10 skip twenty rows and return at most ten.
        oc.setFirstResult(beginIndex);
        oc.setMaxResults(pageSize);
        return fileService.getDataPage(oc);
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initialData() {
        // A missing parameter yields 0, which skips the parent lookup below.
        fileInfoId = ServletRequestUtils.getLongParameter(request,"fileInfoId",0L);
        if(fileInfoId > 0){
            parent = fileService.getFileInfo(fileInfoId);
        }
        super.initialData();
    }

    /**
     * 分布填充属性
     */
    @Override
    public void populate() {
        super.populate();
    }

    @Override
    protected void afterDoAction(){
        // Reloads fileInfoId and parent before the base class finishes, so the view shows the
        // folder as it is after the action.
        initialData();
        super.afterDoAction();
    }


    public String delete() {
        // Ids are processed in order; the first failure logs the stack trace, reports that file's
        // name with the error text, and returns at once, so ids after it are not attempted.
        long[] ids = ServletRequestUtils.getLongParameters(request,"fileId");
        if(ids != null && ids.length > 0){
            for(long id:ids){
                try {
                    fileService.deleteFileInfo(new FileInfo(id));
                }catch (Exception e){
                    if(log.isErrorEnabled()){
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    FileInfo info = fileService.getFileInfo(id);
                    return this.actionFailed(mf.getMessage("delete-failed",2,info.getName(),e.getLocalizedMessage()));
                }
            }
        }
        // Also reached when no fileId parameter was sent, in which case nothing is deleted.
        return this.actionSuccess(true);
    }

    public boolean isTopFolder(){
        // True when there is no parent or the parent sits within two levels of a root: with root,
        // A and B nested in that order, parent A gives true because root has no parent, while
        // parent B gives false.
        if(parent == null || parent.getParent() == null || parent.getParent().getParent() == null)
            return true;
        else
            return false;
    }


    public Long getFileInfoId() {
        return fileInfoId;
    }

    public void setFileInfoId(Long fileInfoId) {
        this.fileInfoId = fileInfoId;
    }

    public FileInfo getParent() {
        return parent;
    }

    public void setFileService(FileService fileService) {
        this.fileService = fileService;
    }

    /**
     * @return the actionResult
     */
    @Override
    protected String doAction(String action) {
        // Action names match case-insensitively; any other action yields null.
        if(action.equalsIgnoreCase("delete")){
            return delete();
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

    public PageNavigator<FileInfo> getPage() {
        return page;
    }

    public void setPage(PageNavigator<FileInfo> page) {
        this.page = page;
    }

    public Map<FileInfo, Collection<FileInfo>> getFileInfoMap() {
        return fileInfoMap;
    }

    public void setFileInfoMap(Map<FileInfo, Collection<FileInfo>> fileInfoMap) {
        this.fileInfoMap = fileInfoMap;
    }

    public void setParent(FileInfo parent) {
        this.parent = parent;
    }
}
