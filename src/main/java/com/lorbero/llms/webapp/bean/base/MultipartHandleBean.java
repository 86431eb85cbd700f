/*
 * Binds an HTTP request's parameters onto the concrete bean's properties, handling multipart
 * uploads itself and leaving other requests to the base bean's populate. For multipart requests it
 * parses the body with Commons FileUpload, using the temp directory, memory threshold and maximum
 * size from the FileContext, which must be injected before populate runs. Form fields are decoded
 * with the field encoding and bound as strings. Each non-empty file is written to a new randomly
 * named file in the upload directory and bound as a File. Every parsed item is also kept by field
 * name so getFileItem can return it afterwards.
 */
package com.lorbero.llms.webapp.bean.base;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.util.StackTraceUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The common multipart form handle bean.
 */
public abstract class MultipartHandleBean extends BaseBean {

	private static final Log log = LogFactory.getLog(MultipartHandleBean.class);

	/**
	 * Dereferenced on every multipart request, so a missing injection fails only once such a
	 * request arrives.
	 */
	protected FileContext fileContext;

	private String fieldEncoding;

	/**
	 * Keyed by field name, so a repeated field keeps only its last item; it is never cleared, so
	 * entries from earlier populate calls on the same bean stay.
	 */
	private Map<String, FileItem> fileItemMap = new HashMap<String, FileItem>();

	public void populate() {
		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
		if (isMultipart) {
			List<FileItem> items = null;
			DiskFileItemFactory factory = new DiskFileItemFactory();
			factory.setRepository(fileContext.getTempDir());
			// Items larger than this threshold are buffered in the repository directory instead of
			// in memory.
			factory.setSizeThreshold(fileContext.getUploadSizeThreshold());
			final ServletFileUpload upload = new ServletFileUpload(factory);
			// A body over this size makes parseRequest throw, which is reported as upload_failed
			// and leaves items null.
			upload.setSizeMax(fileContext.getMaxUploadSize());
			try {
				items = upload.parseRequest(request);
			} catch (FileUploadException e) {
				if (log.isErrorEnabled()) {
					log.error(StackTraceUtil.getStackTrace(e));
				}
				addMessage(getMessage("upload_failed", 2));
			}
			// After a failed parse nothing is bound, and the bean keeps its earlier property
			// values.
			if (items == null) {
				return;
			}
			// process the uploaded items
			for (FileItem item : items) {
				String fieldName = item.getFieldName();
				// Registered before the type checks, so empty file fields and plain form fields
				// are reachable through getFileItem too.
				fileItemMap.put(fieldName, item);
				Object value = null;
				if (item.isFormField()) {
					try {
						// On an unknown encoding only a warning is logged; value stays null and is
						// still bound below.
						value = item.getString(getFieldEncoding());
					} catch (UnsupportedEncodingException e) {
						if (log.isWarnEnabled()) {
							log.warn(StackTraceUtil.getStackTrace(e));
						}
					}

				} else if (item.getName() == null || item.getName().length() == 0) {
					// a file field left empty: no file is made and none is bound
					continue;
				} else {
					String filename = item.getName();
					File file = null;
					try {
						// Only the client's extension survives: an upload named report.pdf is
						// stored under a fresh random name ending in pdf.
						file = fileContext.createRandomNewFile(
								fileContext.getUploadDir(), FilenameUtils.getExtension(filename));
					} catch (IOException e) {
						if (log.isErrorEnabled()) {
							log.error(StackTraceUtil.getStackTrace(e));
						}
					}
					value = file;
					try {
						item.write((File) value);
					} catch (Exception e) {
						if (log.isErrorEnabled()) {
							log.error(StackTraceUtil.getStackTrace(e));
						}
						addMessage(getMessage("upload_failed", 2));
					}
				}
				// Skips any path touching the class property so a form field cannot reach the
				// bean's class object through BeanUtils property paths.
				if (fieldName == null || refersToClassProperty(fieldName)) {
					continue;
				}
				Throwable setPropertyException = null;
				try {
					// A failed set is only logged as a warning, and the loop goes on to the next
					// item.
					BeanUtils.setProperty(this, fieldName, value);
				} catch (IllegalAccessException e) {
					setPropertyException = e;
				} catch (InvocationTargetException e) {
					setPropertyException = e;
				}
				if (setPropertyException != null && log.isWarnEnabled()) {
					log.warn(StackTraceUtil.getStackTrace(setPropertyException));
				}
			}
		} else {
			super.populate();
		}
	}

	/**
	 * Whether any segment of the given property path names the
	 * <code>class</code> property.
	 */
	private static boolean refersToClassProperty(String propertyPath) {
		// Each dotted segment is cut at its first bracket or parenthesis: for a.Class[0].b the
		// second segment becomes Class, which matches ignoring case.
		for (String segment : propertyPath.split("\\.")) {
			String name = segment.replaceAll("[\\[(].*$", "").trim();
			if ("class".equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	public void setFileContext(FileContext fileContext) {
		this.fileContext = fileContext;
	}

	public void setFieldEncoding(String fieldEncoding) {
		this.fieldEncoding = fieldEncoding;
	}

	public String getFieldEncoding() {
		if (fieldEncoding == null) {
			// The default is stored on first read, so later calls return the same utf-8 value.
			fieldEncoding = "utf-8";
		}
		return fieldEncoding;
	}

	/**
	 * Returns null for unknown names and for requests that were not multipart.
	 */
	public FileItem getFileItem(String fieldName) {
		return fileItemMap.get(fieldName);
	}
}
