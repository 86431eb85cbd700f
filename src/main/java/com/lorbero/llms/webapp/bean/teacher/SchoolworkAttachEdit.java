/*
 * Lets a teacher browse their own folder tree, attach files from it to one schoolwork, and remove
 * attachments from that schoolwork. initialData reads schoolworkId and fileInfoId from the
 * request, finds or creates the user's file root, and loads the schoolwork and the current folder.
 * The two page navigators then list the folder's files and the schoolwork's attachments through
 * getFileInfos and getSchoolworkAttachs, which read those same fields. doAction routes to
 * removeAttach or to one of the two add methods, which differ only in the attach purpose they set.
 * The action methods use schoolworkId and schoolwork as set by initialData or by the setters.
 */
package com.lorbero.llms.webapp.bean.teacher;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.course.Schoolwork;
import com.lorbero.llms.domain.course.SchoolworkAttach;
import com.lorbero.llms.domain.course.SchoolworkFileRoot;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.file.UserFileRoot;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class SchoolworkAttachEdit extends BaseBean
{

    private static final long serialVersionUID = 1L;
    private static final Log log = LogFactory.getLog(SchoolworkAttachEdit.class);
    private CourseService courseService;
    private FileService fileService;
    private UserService userService;
    private SessionContextBean sessionContextBean;

    /**
     * Folder whose children fileInfoPage lists; it defaults to the user's root folder.
     */
    private Long fileInfoId;
    private FileInfo fileInfo;
    private Long schoolworkId;

    private Schoolwork schoolwork;

    /**
     * Found, or created, in initialData for the session's account.
     */
    private UserFileRoot userFileRoot;

    private PageNavigator<FileInfo> fileInfoPage;
    private PageNavigator<SchoolworkAttach> attachPage;

    public SchoolworkAttachEdit()
    {
        fileInfoPage = new PageNavigator<FileInfo>(PageNavigator.DEFAULT_PAGE_SIZE)
        {
            private static final long serialVersionUID = -1L;

            @Override
            protected DataPage<FileInfo> fetchPage(int beginIndex, int pageSize)
            {
                return getFileInfos(beginIndex, pageSize);
            }
        };

        attachPage = new PageNavigator<SchoolworkAttach>(PageNavigator.DEFAULT_PAGE_SIZE)
        {
            private static final long serialVersionUID = -1L;

            @Override
            protected DataPage<SchoolworkAttach> fetchPage(int beginIndex, int pageSize)
            {
                return getSchoolworkAttachs(beginIndex, pageSize);
            }
        };
    }

    /**
     * Lists the children of folder fileInfoId, keeping only rows whose fileType is not 2 and whose
     * editOnlineFlag is 0. No order is set, so rows come back in the order the service returns
     * them.
     */
    private DataPage<FileInfo> getFileInfos(int beginIndex, int pageSize)
    {
        ObjectCriteria criteria = ObjectCriteria.forClass(FileInfo.class);
        criteria.add(Restrictions.eq("parent.id", fileInfoId));
        criteria.add(Restrictions.ne("fileType", 2));
        criteria.add(Restrictions.eq("editOnlineFlag", 0));
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return fileService.getDataPage(criteria);
    }

    /**
     * Lists every attachment of the current schoolwork, with no further filter and no order.
     */
    private DataPage<SchoolworkAttach> getSchoolworkAttachs(int beginIndex, int pageSize)
    {
        ObjectCriteria criteria = ObjectCriteria.forClass(SchoolworkAttach.class);
        criteria.add(Restrictions.eq("schoolwork.id", schoolworkId));
        criteria.setFirstResult(beginIndex);
        criteria.setMaxResults(pageSize);
        return courseService.getDataPage(criteria);
    }

    @Override
    protected void initialData()
    {
        // Falls back to 0 when the parameter is absent or not a number, and 0 later skips the
        // schoolwork lookup.
        schoolworkId = ServletRequestUtils.getLongParameter(request, "schoolworkId", 0L);
        // Without a session bean, userFileRoot keeps its current value, which the fileInfoId
        // default below reads.
        if (sessionContextBean != null)
        {
            String account = sessionContextBean.getUserAccount();
            // The lookup passes false; on a null result saveUserFileRoot is called for the account
            // and its result is used instead.
            userFileRoot = userService.getUserFileRoot(account, false);
            if (userFileRoot == null)
            {
                userFileRoot = userService.saveUserFileRoot(account);
            }
        }
        // The default is the root folder's id, so a request without fileInfoId lists the user's
        // top folder.
        fileInfoId = ServletRequestUtils.getLongParameter(request, "fileInfoId", userFileRoot.getFileRoot().getId());

        // Both ids are checked against null and 0, so only non-zero ids reach the services.
        if (schoolworkId != null && schoolworkId != 0)
        {
            schoolwork = courseService.getSchoolworkById(schoolworkId);
        }
        if (fileInfoId != null && fileInfoId != 0)
        {
            fileInfo = fileService.getFileInfo(fileInfoId);
        }

        // A missing schoolwork is logged and initialization returns; no error is raised to the
        // view.
        if (schoolwork == null)
        {
            if (log.isErrorEnabled())
            {
                log.error("Can't find schoolwork with id=" + schoolworkId);
            }
            return;
        }

    }

    @Override
    protected String doAction(String action)
    {
        // Names are trimmed but compared with case, unlike the list beans, so "Remove" matches
        // nothing; an unknown name returns null.
        if (action.trim().equals("addAsTaskAttach"))
        {
            return addFileInfoAsTaskAttach();
        }
        else if (action.trim().equals("addAsKeysAttach"))
        {
            return addFileInfoAsKeysAttach();
        }
        else if (action.trim().equals("remove"))
        {
            return removeAttach();
        }
        return null;
    }

    /**
     * For each selected fileId, saves a new attachment with purpose 0 on the current schoolwork.
     * The attachment points at the FileInfo that copyFileInfo returns for the file and the
     * schoolwork root's folder, not at the chosen file itself.
     */
    protected String addFileInfoAsTaskAttach()
    {

        long[] ids = ServletRequestUtils.getLongParameters(request, "fileId");

        if (ids != null && ids.length > 0)
        {
            for (long id : ids)
            {
                try
                {
                    SchoolworkAttach attach = new SchoolworkAttach();
                    FileInfo file = fileService.getFileInfo(id);
                    // Looked up on every pass; when it gives null, rechieveSchoolworkFileRoot
                    // supplies the root instead.
                    SchoolworkFileRoot root = courseService.getSchoolworkFileRootByWorkId(schoolworkId);
                    if (root == null)
                    {
                        root = courseService.rechieveSchoolworkFileRoot(schoolworkId);
                    }
                    attach.setFileInfo(fileService.copyFileInfo(file, root.getFileInfo()));
                    attach.setAttachPurpose(0);
                    attach.setSchoolwork(schoolwork);
                    courseService.saveOrUpdateSchoolworkAttach(attach);
                }
                catch (RuntimeException e)
                {
                    if (log.isErrorEnabled())
                    {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }
        // An empty selection also ends here, as success and with no message.
        return actionSuccess(true);
    }

    /**
     * Same steps as addFileInfoAsTaskAttach, but each attachment is saved with purpose 1.
     */
    protected String addFileInfoAsKeysAttach()
    {

        long[] ids = ServletRequestUtils.getLongParameters(request, "fileId");

        if (ids != null && ids.length > 0)
        {
            for (long id : ids)
            {
                try
                {
                    SchoolworkAttach attach = new SchoolworkAttach();
                    FileInfo file = fileService.getFileInfo(id);
                    SchoolworkFileRoot root = courseService.getSchoolworkFileRootByWorkId(schoolworkId);
                    if (root == null)
                    {
                        root = courseService.rechieveSchoolworkFileRoot(schoolworkId);
                    }
                    attach.setFileInfo(fileService.copyFileInfo(file, root.getFileInfo()));
                    attach.setAttachPurpose(1);
                    attach.setSchoolwork(schoolwork);
                    courseService.saveOrUpdateSchoolworkAttach(attach);
                }
                catch (RuntimeException e)
                {
                    if (log.isErrorEnabled())
                    {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }
        return actionSuccess(true);

    }

    protected String removeAttach()
    {
        long[] ids = ServletRequestUtils.getLongParameters(request, "schoolworkAttachId");

        if (ids != null && ids.length > 0)
        {
            for (long id : ids)
            {
                try
                {
                    // only the attachments of the user's own schoolwork, as the schoolwork list deletes only those
                    SchoolworkAttach attach = courseService.getSchoolworkAttachById(id);
                    // Ids that match no attachment, or that belong to another user's schoolwork,
                    // are skipped without a message, and the action still reports success.
                    if (attach == null || !sessionContextBean.getCurrentUser().equals(attach.getSchoolwork().getOwner()))
                    {
                        continue;
                    }
                    // The delete gets a new instance built from the id rather than the one just
                    // loaded.
                    courseService.deleteSchoolworkAttach(new SchoolworkAttach(id));
                }
                catch (RuntimeException e)
                {
                    if (log.isErrorEnabled())
                    {
                        log.error(StackTraceUtil.getStackTrace(e));
                    }
                    return actionFailed(e.getLocalizedMessage());
                }
            }
        }
        else
        {
            // Unlike the add actions, an empty selection adds a message and returns null instead
            // of success.
            addMessage(getMessage("noItemSelect", 1));
            return null;
        }

        return actionSuccess(true);
    }

    public void setSessionContextBean(SessionContextBean sessionContextBean)
    {
        this.sessionContextBean = sessionContextBean;
    }

    public Long getSchoolworkId()
    {
        return schoolworkId;
    }

    public void setSchoolworkId(Long schoolworkId)
    {
        this.schoolworkId = schoolworkId;
    }

    public Schoolwork getSchoolwork()
    {
        return schoolwork;
    }

    public void setSchoolwork(Schoolwork schoolwork)
    {
        this.schoolwork = schoolwork;
    }

    public UserFileRoot getUserFileRoot()
    {
        return userFileRoot;
    }

    public void setUserFileRoot(UserFileRoot userFileRoot)
    {
        this.userFileRoot = userFileRoot;
    }

    /**
     * Both navigators are created in the constructor and exposed without setters.
     */
    public PageNavigator<FileInfo> getFileInfoPage()
    {
        return fileInfoPage;
    }

    public PageNavigator<SchoolworkAttach> getAttachPage()
    {
        return attachPage;
    }

    public void setCourseService(CourseService courseService)
    {
        this.courseService = courseService;
    }

    public void setFileService(FileService fileService)
    {
        this.fileService = fileService;
    }

    public Long getFileInfoId()
    {
        return fileInfoId;
    }

    public void setFileInfoId(Long fileInfoId)
    {
        this.fileInfoId = fileInfoId;
    }

    public FileInfo getFileInfo()
    {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo)
    {
        this.fileInfo = fileInfo;
    }

    public void setUserService(UserService userService)
    {
        this.userService = userService;
    }

}
