/*
 * Builds a lookup of folders keyed by parent id for the current session user, from which a page
 * can draw a folder tree. initialData fetches the user's file root, and the user service saves a
 * new root when none exists. It then asks the file service for the entries under the root's path,
 * with a true flag, and sorts them with FileInfoNameComparator. Each entry that has a parent is
 * grouped under that parent's id in mapTree. Without a session bean nothing is loaded and mapTree
 * stays empty.
 */
package com.lorbero.llms.webapp.bean.resource;

import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.file.FileInfoNameComparator;
import com.lorbero.llms.domain.file.UserFileRoot;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人文件夹树形列表
 */
public class UserFileTreePageBean extends BaseBean {
    private static final long serialVersionUID = -8640903519248857000L;
    private FileService fileService;
    private UserService userService;
    private SessionContextBean sessionContextBean;
    private UserFileRoot userFileRoot;
    /**
     * The key is a parent entry id and the value is its children. Because sorting happens before
     * grouping, each list keeps comparator order: entries b and a under folder 7 become mapTree[7]
     * = [a, b] if the comparator puts a first.
     */
    private Map<Long, List<FileInfo>> mapTree = new HashMap<Long, List<FileInfo>>();

    /**
     * 初始化数据
     */
    @Override
    protected void initialData() {
        if (sessionContextBean != null) {
            String account = sessionContextBean.getUserAccount();
            userFileRoot = userService.getUserFileRoot(account, false);
            // A user with no root gets one saved the first time this page loads.
            if(userFileRoot == null){
                userFileRoot = userService.saveUserFileRoot(account);
            }
            FileInfo root = userFileRoot.getFileRoot();

            if (userFileRoot != null && root != null) {
                List<FileInfo> folders = fileService.findFileInfoPathStartWith(userFileRoot.getFileRoot().getPath(), true);
                Collections.sort(folders, new FileInfoNameComparator());
                if (folders != null) {
                    for (FileInfo fileInfo : folders) {
                        // Entries without a parent have no key and are left out of the map.
                        if(fileInfo != null && fileInfo.getParent() != null){
                            Long key = fileInfo.getParent().getId();
                            // The first child of a parent creates its list, and later children are
                            // appended to that same list.
                            if (mapTree.containsKey(key)) {
                                mapTree.get(key).add(fileInfo);
                            } else {
                                List<FileInfo> list = new ArrayList<FileInfo>();
                                list.add(fileInfo);
                                mapTree.put(key, list);
                            }
                        }
                    }
                }
            }
        }
        super.initialData();
    }

    public UserFileRoot getUserFileRoot() {
        return userFileRoot;
    }

    public Map<Long, List<FileInfo>> getMapTree() {
        return mapTree;
    }

    public void setFileService(FileService fileService) {
        this.fileService = fileService;
    }

    public void setSessionContextBean(SessionContextBean sessionContextBean) {
        this.sessionContextBean = sessionContextBean;
    }

    /**
     * @return the actionResult
     */
    @Override
    protected String doAction(String action) {
        // This bean handles no actions, so every action yields null.
        return null;
    }

    public void setUserService(UserService userService) {
        this.userService = userService;
    }

}
