/*
 * Lets a student open one of their own schoolwork answers, save it, and add or remove file
 * attachments. initialData loads the answer named by schoolworkAnswerId and drops it when it
 * belongs to another user. When an answer remains, it loads that answer's attachments and then
 * calls the parent's initialData; otherwise it returns before either step. doAction dispatches
 * "save", "saveAttach" and "delete", and afterDoAction reloads the attachment list so the page
 * shows the result of the action. saveAttach takes the uploaded file from the multipart parent,
 * records it as a FileInfo under the course's file root, and links it to the answer.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.llms.domain.course.AnswerAttach;
import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.MultipartHandleBean;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class SchoolworkAnswerEdit extends MultipartHandleBean
{

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(SchoolworkAnswerEdit.class);

	private CourseService courseService;

	private FileService fileService;

	private CourseDataHelper courseDataHelper;

	private SessionContextBean sessionContextBean;

	private Long schoolworkAnswerId;
	private SchoolworkAnswer schoolworkAnswer;

	/**
	 * Uploaded file on disk for the "file" request part; saveAttach deletes it when there is no
	 * answer to attach it to or when saving fails.
	 */
	private File file;

	private Long answerAttachId;

	/**
	 * Starts as an empty list, so the getter has a list to return when no answer was loaded.
	 */
	private List<AnswerAttach> answerAttachs = new ArrayList<AnswerAttach>();

	protected void initialData()
	{
		// A missing parameter becomes 0, which the check below treats as no answer.
		schoolworkAnswerId = ServletRequestUtils.getLongParameter(request, "schoolworkAnswerId", 0L);
		if (schoolworkAnswerId != null && schoolworkAnswerId != 0L)
		{
			schoolworkAnswer = courseService.getSchoolworkAnswerById(schoolworkAnswerId);
		}
		// another student's answer is not shown
		if (schoolworkAnswer != null && !isOwnAnswer(schoolworkAnswer))
		{
			schoolworkAnswer = null;
		}

		// With no answer, neither the attachment list nor the parent's initialData is loaded.
		if (schoolworkAnswer == null)
		{
			return;
		}
		initAnswerAttach();
		super.initialData();
	}

	protected String doAction(String action)
	{
		// Unlike the other student beans, the action names here are matched case-sensitively after
		// trimming.
		if (action.trim().equals("save"))
		{
			return save();
		}
		else if (action.trim().equals("saveAttach"))
		{
			return saveAttach();
		}
		else if (action.trim().equals("delete"))
		{
			return deleteAttach();
		}
		return null;
	}

	protected void initAnswerAttach()
	{
		if (schoolworkAnswer != null)
		{
			answerAttachs = courseService.findAttachsByAnswerId(schoolworkAnswer.getId());
		}
	}

	/**
	 * Compares the id of the user behind the answer's course student with the id of the current
	 * session user.
	 */
	private boolean isOwnAnswer(SchoolworkAnswer answer)
	{
		return answer.getCourseStudent().getStudent().getUser().getId().equals(sessionContextBean.getCurrentUser().getId());
	}

	/**
	 * Runs after every action, so the attachment list reflects any attachment that was just added
	 * or deleted.
	 */
	@Override
	protected void afterDoAction()
	{
		initAnswerAttach();
	}

	protected String save()
	{
		// This also covers an answer that initialData dropped because it belongs to another
		// student.
		if (schoolworkAnswer == null)
		{
			return actionFailed(getMessage(RECORD_NOT_FOUND, 2));
		}
		try
		{
			courseService.saveOrUpdateSchoolworkAnswer(schoolworkAnswer);
			// Keeps schoolworkAnswerId in step with the id of the saved answer.
			schoolworkAnswerId = schoolworkAnswer.getId();
		}
		catch (RuntimeException e)
		{
			if (log.isErrorEnabled())
			{
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	public String saveAttach()
	{
		if (file == null)
		{
			return actionFailed(getMessage("upload_failed", 2));
		}
		// The upload item supplies the content type, size and client file name used below.
		FileItem fileItem = getFileItem("file");
		if (schoolworkAnswer == null)
		{
			// The stored upload is removed so no file is left on disk without an owning answer.
			FileUtils.deleteQuietly(file);
			return actionFailed(getMessage(RECORD_NOT_FOUND, 2));
		}
		AnswerAttach answerAttach = new AnswerAttach();
		FileInfo fileInfo = new FileInfo();
		Long courseId = courseDataHelper.getStudentCourseId();
		if (courseId == null || courseId == 0L)
		{
			return null;
		}
		// file root type 2 holds the course answers
		fileInfo.setParent(courseService.rechieveCourseFileRoot(courseId, 2).getFileRoot());
		// The display name has any client path stripped, so "C:\docs\essay.pdf" becomes
		// "essay.pdf", while the extension is taken from the stored file's name.
		fileInfo.setMimeType(fileItem.getContentType());
		// The path is stored relative to the file context rather than as an absolute path.
		fileInfo.setPath(fileContext.getRelativePath(file));
		fileInfo.setSize(fileItem.getSize());
		fileInfo.setName(FilenameUtils.getName(fileItem.getName()));
		fileInfo.setExtension(FilenameUtils.getExtension(file.getName()));
		fileInfo.setFile(file);
		answerAttach.setAnswer(schoolworkAnswer);
		answerAttach.setFileInfo(fileInfo);

		try
		{
			// The FileInfo is saved before the attachment that refers to it.
			fileService.saveOrUpdateFileInfo(fileInfo);
			courseService.saveOrUpdateAnswerAttach(answerAttach);
		}
		catch (RuntimeException e)
		{
			if (log.isErrorEnabled())
			{
				log.error(StackTraceUtil.getStackTrace(e));
			}
			// On failure the uploaded file is deleted from disk before the error is reported.
			FileUtils.deleteQuietly(file);
			return actionFailed(e.getLocalizedMessage());
		}

		return actionSuccess(true);
	}

	protected String deleteAttach()
	{
		// A missing or non-positive id ends the action with null and no message.
		if (answerAttachId == null || answerAttachId <= 0)
		{
			// no attach has been selected
			return null;
		}

		try
		{
			// only an attachment of the student's own answer is deleted
			AnswerAttach answerAttach = courseService.getAnswerAttachById(answerAttachId);
			if (answerAttach == null || !isOwnAnswer(answerAttach.getAnswer()))
			{
				return actionFailed(getMessage(RECORD_NOT_FOUND, 2));
			}
			// The delete uses a new AnswerAttach that carries only the id, after the loaded
			// attachment has passed the ownership check.
			courseService.deleteAnswerAttach(new AnswerAttach(answerAttachId));
		}
		catch (RuntimeException e)
		{
			if (log.isErrorEnabled())
			{
				log.error(StackTraceUtil.getStackTrace(e));
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess(true);
	}

	public void setCourseService(CourseService courseService)
	{
		this.courseService = courseService;
	}

	public SchoolworkAnswer getSchoolworkAnswer()
	{
		return schoolworkAnswer;
	}

	public void setSchoolworkAnswer(SchoolworkAnswer schoolworkAnswer)
	{
		this.schoolworkAnswer = schoolworkAnswer;
	}

	public void setFileService(FileService fileService)
	{
		this.fileService = fileService;
	}

	public File getFile()
	{
		return file;
	}

	public void setFile(File file)
	{
		this.file = file;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper)
	{
		this.courseDataHelper = courseDataHelper;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean)
	{
		this.sessionContextBean = sessionContextBean;
	}

	public Long getAnswerAttachId()
	{
		return answerAttachId;
	}

	public void setAnswerAttachId(Long answerAttachId)
	{
		this.answerAttachId = answerAttachId;
	}

	public Long getSchoolworkAnswerId()
	{
		return schoolworkAnswerId;
	}

	public void setSchoolworkAnswerId(Long schoolworkAnswerId)
	{
		this.schoolworkAnswerId = schoolworkAnswerId;
	}

	public List<AnswerAttach> getAnswerAttachs()
	{
		return answerAttachs;
	}
}
