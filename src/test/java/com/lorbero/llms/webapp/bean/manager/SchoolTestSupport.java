package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.llms.TestSupport;
import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fixture of the manager's school pages: each call is the next request of one session, driven
 * through the page's bean as its JSP drives it; school records the jobs start from are stored
 * directly.
 */
public abstract class SchoolTestSupport extends TestSupport {

	/** The page posted as a multipart form: a file field "file" and an action. */
	protected <T extends BaseBean> T upload(String beanId, String fileName, byte[] data, String action)
			throws IOException {
		nextRequest();
		multipart(fileName, "application/vnd.ms-excel", data, "action_attribute_name", action);
		return page(beanId);
	}

	protected static List<String> texts(BaseBean bean) {
		List<String> texts = new ArrayList<String>();
		for (Message message : bean.getErrorMessages()) {
			texts.add(message.getText());
		}
		return texts;
	}

	protected Department department(String name) {
		Department department = new Department(unique("d"));
		department.setName(name);
		department.setType(0);
		department.setEnabled(true);
		genericService.saveOrUpdate(department);
		return department;
	}

	protected Major major(Department department, String name, int type) {
		Major major = new Major();
		major.setName(name);
		major.setDepartment(department);
		major.setMajorType(type);
		major.setEnabled(true);
		genericService.saveOrUpdate(major);
		return major;
	}

	protected ClassOrg classOrg(Major major, String name, int grade) {
		ClassOrg classOrg = new ClassOrg();
		classOrg.setName(name);
		classOrg.setDepartment(major.getDepartment());
		classOrg.setMajor(major);
		classOrg.setGrade(grade);
		genericService.saveOrUpdate(classOrg);
		return classOrg;
	}

	/** A student of the given type, without a class. */
	protected Student student(Department department, String name, int type) {
		User user = saveUser(unique("s"), false, true);
		user.setName(name);
		genericService.saveOrUpdate(user);
		Student student = new Student();
		student.setUser(user);
		student.setStudentId(user.getAccount());
		student.setDepartment(department);
		student.setStudentType(type);
		genericService.saveOrUpdate(student);
		return student;
	}

	protected <T> T load(Class<T> type, java.io.Serializable id) {
		return genericService.get(type, id);
	}
}
