/*
 * Saves a file a student uploads as an attachment to one of their schoolwork answers. initialData
 * reads the target answer id from the request. save then describes the uploaded file in a FileInfo
 * under the course's file root, links it to the answer through an AnswerAttach, and checks that
 * the answer belongs to the current user. It then persists the FileInfo, followed by the
 * attachment. On a failed check or a service error, the uploaded file is deleted from disk.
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

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class UploadAnswerAttach extends MultipartHandleBean {

	private static final long serialVersionUID = 1L;

	private static final Log log = LogFactory
			.getLog(UploadAnswerAttach.class);

	private FileService fileService;
	private CourseService courseService;
	private CourseDataHelper courseDataHelper;
	private SessionContextBean sessionContextBean;

	private Long schoolworkAnswerId; // ID of the belonging schoolwork answer

	/**
	 * The server-side file of the upload, set by the form; save fails early when it is null.
	 */
	private File file;
	private String filename;
	private String description;

	@Override
	public void initialData() {
		// A missing or non-numeric parameter yields 0.
		schoolworkAnswerId = ServletRequestUtils.getLongParameter(request, "schoolworkAnswerId", 0L);

		super.initialData();
	}

	public String save() {
		if (file == null) {
			return actionFailed(getMessage("upload_failed", 2));
		}
		// The multipart item supplies the metadata the File lacks: the content type, the size and
		// the client's original name.
		FileItem fileItem = getFileItem("file");

		AnswerAttach answerAttach = new AnswerAttach();
		FileInfo fileInfo = new FileInfo();

		Long courseId = courseDataHelper.getStudentCourseId();
		// Without a student course, the method returns null rather than an actionFailed message.
		if (courseId == null || courseId == 0L)
			return null;

		fileInfo.setParent(courseService.rechieveCourseFileRoot(courseId, 2).getFileRoot());
		fileInfo.setMimeType(fileItem.getContentType());
		fileInfo.setPath(fileContext.getRelativePath(file));
		fileInfo.setSize(fileItem.getSize());

		// A blank or whitespace-only filename falls back to the client's name with any directory
		// stripped, so "C:\docs\report.pdf" becomes "report.pdf".
		if (filename == null || filename.trim().length() == 0)
			fileInfo.setName(FilenameUtils.getName(fileItem.getName()));
		else
			fileInfo.setName(filename);

		fileInfo.setDescription(description);
		// The extension comes from the stored file's name, not the display name, so a custom
		// filename without a dot still gets the stored file's extension.
		fileInfo.setExtension(FilenameUtils.getExtension(file.getName()));
		fileInfo.setFile(file);

		// The answer is referenced by id only; it is loaded and checked in the try block below.
		answerAttach.setAnswer(new SchoolworkAnswer(schoolworkAnswerId));
		answerAttach.setFileInfo(fileInfo);

		try {
			// only the student's own answer takes attachments
			SchoolworkAnswer answer = courseService.getSchoolworkAnswerById(schoolworkAnswerId);
			// Compares the user id of the answer's student with the session user's id. A missing
			// answer or another student's answer deletes the upload and reports the record as not
			// found.
			if (answer == null || !answer.getCourseStudent().getStudent().getUser().getId().equals(sessionContextBean.getCurrentUser().getId())) {
				FileUtils.deleteQuietly(file);
				return actionFailed(getMessage(RECORD_NOT_FOUND, 2));
			}
			// The FileInfo is saved before the attachment that refers to it.
			fileService.saveOrUpdateFileInfo(fileInfo);
			courseService.saveOrUpdateAnswerAttach(answerAttach);
		}
		catch (RuntimeException e) {
			if (log.isErrorEnabled())
				log.error(StackTraceUtil.getStackTrace(e));
			// Remove the uploaded file
			FileUtils.deleteQuietly(file);
			return actionFailed(e.getLocalizedMessage());
		}

		return actionSuccess(true);
	}

	@Override
	protected String doAction(String action) {
		// The match is case-sensitive; other actions return null.
		if (action.equals("save")) {
			return save();
		}
		return null;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean) {
		this.sessionContextBean = sessionContextBean;
	}

	public Long getSchoolworkAnswerId() {
		return schoolworkAnswerId;
	}

	public void setSchoolworkAnswerId(Long schoolworkAnswerId) {
		this.schoolworkAnswerId = schoolworkAnswerId;
	}
}
