/*
 * Backs a form that creates or edits a folder entry. initialData reads fileInfoId and parentId
 * from the request. A positive fileInfoId loads the existing entry and replaces parentId with that
 * entry's real parent id. Otherwise a new folder entry is prepared with timestamps, the session
 * user as owner, and parentId as parent. A "save" action then passes fileInfo, as bound from the
 * form, to the service to insert or update.
 */
package com.lorbero.llms.webapp.bean.resource;

import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

/**
 * 编辑文件夹
 */
public class FolderEdit extends BaseBean {

    private static final long serialVersionUID = -8940874824062514687L;
    private static final Log log = LogFactory.getLog(FolderEdit.class);
    private FileService fileService;
    private SessionContextBean sessionContextBean;

    //根据id获取FileInfo
    private Long fileInfoId;
    private Long parentId;
    private FileInfo fileInfo;


    @Override
    protected void initialData() {
        fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId", 0L);
        parentId = ServletRequestUtils.getLongParameter(request, "parentId", 0L);
        if (fileInfoId > 0) {
            fileInfo = fileService.getFileInfo(fileInfoId);
            // If the id matches no entry, fileInfo stays null and parentId keeps the value from
            // the request.
            if (fileInfo != null)
                parentId = fileInfo.getParent().getId();
        } else {
            fileInfo = new FileInfo();
            // Both timestamps are taken when the form is prepared, not when it is saved.
            fileInfo.setCreateTime(new Timestamp(System.currentTimeMillis()));
            // 1 = 文件夹
            fileInfo.setFileType(1);
            fileInfo.setLastModifyTime(new Timestamp(System.currentTimeMillis()));
            fileInfo.setOwnerAccount(sessionContextBean.getUserAccount());
            // The parent is a FileInfo carrying only parentId. With no parentId parameter, that id
            // is 0.
            fileInfo.setParent(new FileInfo(parentId));
        }
        super.initialData();
    }

    /**
     * 保存
     */
    protected String save() {
        // Only RuntimeException is caught. After the stack trace is logged, its message becomes
        // the failure text.
        try {
            fileService.saveOrUpdateFileInfo(fileInfo);
        } catch (RuntimeException e) {
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(e));
            }
            return this.actionFailed(e.getLocalizedMessage());
        }
        return this.actionSuccess(true);
    }

    public Long getFileInfoId() {
        return fileInfoId;
    }

    public void setFileInfoId(Long fileInfoId) {
        this.fileInfoId = fileInfoId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setFileService(FileService fileService) {
        this.fileService = fileService;
    }

    public void setSessionContextBean(SessionContextBean sessionContextBean) {
        this.sessionContextBean = sessionContextBean;
    }

    @Override
    protected String doAction(String action) {
        // save is matched case-insensitively. Other actions return null.
        if (action.equalsIgnoreCase("save")) {
            return save();
        }
        return null;
    }
}
