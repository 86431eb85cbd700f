/*
 * Backs choosing a destination folder for one or more files and moving them there. initialData
 * reads the current folder from fileInfoId, the ids of the items to move from fileId, and
 * backDirectoryId, and adds the items it finds to the injected FileInfoToMove holder. The page
 * navigator then lists the current folder's subfolders other than those items, and the move action
 * moves each held item into the folder given by directoryId, emptying the holder only when all of
 * them succeed.
 */
package com.lorbero.llms.webapp.bean.resource;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.file.FileInfoComparator;
import com.lorbero.llms.domain.file.UserFileRoot;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * FileInfo移动
 */
public class MoveFileInfo extends BaseBean{

    private static final long serialVersionUID = 889347103418624889L;
    private final static Log log = LogFactory.getLog(MoveFileInfo.class);
    private FileService fileService;
    private UserService userService;
    private SessionContextBean sessionContextBean;

    private Long fileInfoId;
    private Long backDirectoryId;
    private FileInfo parent;
    private FileInfoToMove fileInfoToMove;
    private String sortProperty;
    private boolean ascending;


    /**
     * Every page is fetched through getFileInfos, so it reflects parent, the held items and the
     * sort settings at fetch time.
     */
    private PageNavigator<FileInfo> page = new PageNavigator<FileInfo>(PageNavigator.DEFAULT_PAGE_SIZE){
        private static final long serialVersionUID = -1L;
        protected DataPage<FileInfo> fetchPage(int beginIndex, int pageSize){
            return getFileInfos(beginIndex, pageSize);
        }
    };

    private DataPage<FileInfo> getFileInfos(int beginIndex, int pageSize){
        ObjectCriteria oc = ObjectCriteria.forClass(FileInfo.class);
        // 1 = 文件夹
        oc.add(Restrictions.eq("fileType",1));
        oc.add(Restrictions.eq("parent",parent));
        // Each held item adds its own not-equal condition, so none of the items being moved
        // appears among the listed folders.
        if(!fileInfoToMove.getFileInfoList().isEmpty()){
            for(FileInfo info:fileInfoToMove.getFileInfoList()){
                oc.add(Restrictions.ne("id", info.getId()));
            }
        }
        // Sorts by sortProperty, or by id when none is set; ascending defaults to false, giving
        // descending order.
        String sort = "id";
        if(this.sortProperty != null)sort = this.sortProperty;
        if(this.ascending){
            oc.addOrder(Order.asc(sort));
        }else{
            oc.addOrder(Order.desc(sort));
        }
        oc.setFirstResult(beginIndex);
        oc.setMaxResults(pageSize);
        return fileService.getDataPage(oc);
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initialData() {
        long[] ids = ServletRequestUtils.getLongParameters(request, "fileId");
        fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId",0L);
        backDirectoryId = ServletRequestUtils.getLongParameter(request, "backDirectoryId", 0L);
        // Without a current folder the method returns before loading anything, collecting items or
        // calling super.initialData.
        if (fileInfoId == null || fileInfoId == 0) {
            return;
        }
        parent = fileService.getFileInfo(fileInfoId);
        // A missing parent is only logged; the method still goes on to collect the items.
        if (parent == null && log.isErrorEnabled()) {
            log.error("Can not find the FileInfo where id is" + fileInfoId);
        }
        if (ids != null && ids.length != 0) {
            for (long id : ids) {
                FileInfo info = fileService.getFileInfo(id);
                // Ids with no matching record are logged and skipped, so the holder receives only
                // found items.
                if (info == null) {
                    if (log.isErrorEnabled()) {log.error("Can not find the FileInfo where id is" + id);}
                } else {
                    fileInfoToMove.getFileInfoList().add(info);
                }
            }
        }
        super.initialData();
    }


    public String move() {
        // A missing directoryId becomes 0 and is looked up like any other id.
        Long directoryId = ServletRequestUtils.getLongParameter(request, "directoryId",0L);
        FileInfo directory = fileService.getFileInfo(directoryId);
        // Having no items or no destination counts as success with nothing moved.
        if (fileInfoToMove.getFileInfoList().isEmpty() || directory == null) return this.actionSuccess(true);

        // Items are moved one at a time; a failure returns at once without clearing the holder, so
        // every item, including any already passed to moveFileInfo, stays in it.
        for (FileInfo f : fileInfoToMove.getFileInfoList()) {
            try {
                fileService.moveFileInfo(f, directory);
            } catch (Exception e) {
                if (log.isErrorEnabled()) {log.error(e.getLocalizedMessage());}
                return this.actionFailed();
            }
        }
        // Runs only after every item has been moved without an exception.
        fileInfoToMove.clear();
        return this.actionSuccess(true);
    }

    public List<FileInfo> getResultList(){
        // Children are looked up by fileInfoId; they are returned unsorted when parent is null or
        // has no sub files, and otherwise sorted with FileInfoComparator.
        List<FileInfo> resultList = fileService.findFileInfoByParentId(fileInfoId);
        if(parent==null || parent.getSubFiles()== null || parent.getSubFiles().size()==0){
            return resultList;
        }
        else {
            // When isUserPartitionFolder holds, the signed-in user's file root is appended to the
            // list before sorting.
            if(isUserPartitionFolder()){
                log.info("isUserPartitionFolder");
                String account = sessionContextBean.getUserAccount();
                UserFileRoot root = userService.getUserFileRoot(account,false);
                resultList.add(root.getFileRoot());
            }
            Collections.sort(resultList,new FileInfoComparator());
            return resultList;
        }
    }

    /**
     * @return the parent
     */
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
        if(action.equalsIgnoreCase("move")){
            return move();
        }
        return null;
    }

    public PageNavigator<FileInfo> getPage() {
        return page;
    }

    public void setPage(PageNavigator<FileInfo> page) {
        this.page = page;
    }

    public void setParent(FileInfo parent) {
        this.parent = parent;
    }

    public Long getFileInfoId() {
        return fileInfoId;
    }

    public void setFileInfoId(Long fileInfoId) {
        this.fileInfoId = fileInfoId;
    }

    public boolean isTopFolder(){
        // True when the current folder has no parent, meaning it is a root.
        if(parent.getParent() == null)
            return true;
        else
            return false;
    }

    public boolean isUserPartitionFolder(){
        // True only when parent is null.
        if(parent==null)return true;
        return false;
    }

    public FileInfoToMove getFileInfoToMove() {
        return fileInfoToMove;
    }

    public void setFileInfoToMove(FileInfoToMove fileInfoToMove) {
        this.fileInfoToMove = fileInfoToMove;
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

    public Long getBackDirectoryId() {
        return backDirectoryId;
    }

    public void setBackDirectoryId(Long backDirectoryId) {
        this.backDirectoryId = backDirectoryId;
    }

    public void setSessionContextBean(SessionContextBean sessionContextBean) {
        this.sessionContextBean = sessionContextBean;
    }

    public void setUserService(UserService userService) {
        this.userService = userService;
    }


}
