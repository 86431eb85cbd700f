/*
 * Builds an in-memory tree of the current student course's resource folder for display.
 * initialData finds the course's resource root, loads the file entries below it by the root's
 * path, sorts them by name, and groups them into lists keyed by their parent's id. A view starts
 * at the resource root and repeatedly looks up a folder's id in resourceMapTree to find its
 * children. All loading happens in initialData, and doAction does nothing.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseFileRoot;
import com.lorbero.llms.domain.file.FileInfo;
import com.lorbero.llms.domain.file.FileInfoNameComparator;
import com.lorbero.llms.service.CourseService;
import com.lorbero.llms.service.FileService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.helper.CourseDataHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generate the file tree of the resource folder of the current course, for
 * being displayed in the courseware tree part.
 * 
 */
public class CoursewareTree extends BaseBean {

	private static final long serialVersionUID = -8640903519248857000L;

	private CourseService courseService;
	private FileService fileService;
	private CourseDataHelper courseDataHelper;
	private CourseFileRoot resourceRoot;

	// Course tree: children grouped by the id of their parent
	private Map<Long, List<FileInfo>> resourceMapTree = new HashMap<Long, List<FileInfo>>();

	@Override
	protected void initialData() {

		// With no student course, the method returns before the base initialData runs, and both
		// the root and the tree stay as they were.
		Course course = courseDataHelper.getStudentCourse();
		if (course == null) {
			return;
		}

		// file root type 1 is the course resource root
		resourceRoot = courseService.getCourseFileRoot(course.getId(),
				1);
		if(resourceRoot==null){
			//check if course file root is null here, recovery resource folder
			resourceRoot=courseService.rechieveCourseResourceRoot(course.getId());
		}
		FileInfo resourceInfo = resourceRoot.getFileRoot();
		if (resourceRoot != null && resourceInfo != null) {
			List<FileInfo> folders = fileService.findFileInfoPathStartWith(resourceRoot.getFileRoot().getPath(), true);

			// Sorting the whole result once puts every child list in name order as it is built, so
			// the lists need no sorting of their own.
			Collections.sort(folders, new FileInfoNameComparator());
			
			if (folders != null) {

				for (FileInfo fileInfo : folders) {
					// Null entries and entries without a parent are skipped, so an entry with no
					// parent never appears as anyone's child.
					if (fileInfo != null && fileInfo.getParent() != null) {
						Long key = fileInfo.getParent().getId();
						if (resourceMapTree.containsKey(key)) {
							resourceMapTree.get(key).add(fileInfo);
						} else {
							List<FileInfo> children = new ArrayList<FileInfo>();
							children.add(fileInfo);
							resourceMapTree.put(key, children);
						}
					}
				}
			}
		}

		super.initialData();
	}

	public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	@Override
	protected String doAction(String action) {
		return null;
	}

	public CourseFileRoot getResourceRoot() {
		return resourceRoot;
	}

	public void setResourceRoot(CourseFileRoot resourceRoot) {
		this.resourceRoot = resourceRoot;
	}

	public Map<Long, List<FileInfo>> getResourceMapTree() {
		return resourceMapTree;
	}

	public void setCourseService(CourseService courseService) {
		this.courseService = courseService;
	}

	public void setCourseDataHelper(CourseDataHelper courseDataHelper) {
		this.courseDataHelper = courseDataHelper;
	}
}
