package com.lorbero.llms.service;

import com.lorbero.llms.context.FileContext;
import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.CourseFileRoot;
import com.lorbero.llms.domain.user.User;

import java.util.ArrayList;
import java.util.List;

/** 课程文件: a file under a course's folder is for the teachers and students of that course. */
public class CourseFileDownloadAuth implements FileDownloadAuth {
	private final FileContext fileContext;
	private final UserService userService;
	private final CourseService courseService;

	public CourseFileDownloadAuth(FileContext fileContext, UserService userService, CourseService courseService) {
		this.fileContext = fileContext;
		this.userService = userService;
		this.courseService = courseService;
	}

	@Override
	public boolean isAuthenticated(String userAccount, String path) {
		if (path == null || !path.startsWith(fileContext.getCoursePartitionPath() + "/")) {
			return false;
		}
		User user = userService.getUserByAccount(userAccount);
		if (user == null) {
			return false;
		}
		List<Course> courses = new ArrayList<Course>(courseService.findCoursesByTeacherUID(user.getId()));
		courses.addAll(courseService.findCoursesByStudentUID(user.getId()));
		for (Course course : courses) {
			// the course's folder (file root type 0) is named when the course made it
			CourseFileRoot root = courseService.getCourseFileRoot(course.getId(), 0);
			if (root != null && root.getFileRoot() != null && path.startsWith(root.getFileRoot().getPath() + "/")) {
				return true;
			}
		}
		return false;
	}
}
