/*
 * Checks the student's course application pages through their beans. The add page lists the
 * courses open to application whose names match, and the apply action creates one application per
 * course id. The list page shows and filters only the signed-in student's applications and deletes
 * one by its id.
 */
package com.lorbero.llms.webapp.bean.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.course.Course;
import com.lorbero.llms.domain.course.StudentApply;

import org.junit.Test;

/** Applying for courses open to application, and the student's own applications. */
public class StudentApplyTest extends StudentTestSupport {

	@Test
	public void theStudentAppliesForOpenCoursesAndDeletesAnApplication() {
		// A unique tag means the name search sees only this test's courses; the closed course is
		// not listed, so the count is 2.
		String tag = unique("选修");
		Course algebra = course(tag + "代数", true);
		Course geometry = course(tag + "几何", true);
		course(tag + "关闭", false);

		StudentApplyAdd add = call("studentStudentApplyAdd", "courseName", tag);
		assertEquals(2, add.getPage().getItemCount());
		// The description is stored with the application, and a new application starts with
		// approve status 0.
		add = call("studentStudentApplyAdd", "courseId", algebra.getId(), "description", "想学代数",
			"action_attribute_name", "apply");
		assertTrue(add.isActionSuccess());
		add = call("studentStudentApplyAdd", "courseId", geometry.getId(), "action_attribute_name", "apply");
		assertTrue(add.getAppliedCoursesMap().keySet().containsAll(
			java.util.Arrays.asList(algebra.getId(), geometry.getId())));
		// no course chosen: nothing is applied for
		call("studentStudentApplyAdd", "action_attribute_name", "apply");
		// Two applications: the post with no courseId added none.
		assertEquals(2, count("from StudentApply where student.id=?", student.getId()));
		StudentApply apply = (StudentApply) genericService.uniqueResult(
			"from StudentApply where student.id=? and course.id=?", student.getId(), algebra.getId());
		assertEquals("想学代数", apply.getDescription());
		assertEquals(Integer.valueOf(0), apply.getApproveStatus());

		StudentApplyList list = call("studentStudentApplyList");
		assertEquals(2, list.getPage().getItemCount());
		// the search field is the course's name
		list = call("studentStudentApplyList", "courseName", tag + "几何");
		assertEquals(1, list.getPage().getItemCount());
		assertEquals(geometry.getId(), list.getPage().getPage().getData().get(0).getCourse().getId());

		// A delete with no applyId does not report success.
		list = call("studentStudentApplyList", "action_attribute_name", "delete");
		assertFalse(list.isActionSuccess());
		list = call("studentStudentApplyList", "applyId", apply.getId(), "action_attribute_name", "delete");
		assertTrue(list.isActionSuccess());
		assertEquals(1, list.getPage().getItemCount());
		// Deleting by id leaves one item on the page and removes the row.
		assertEquals(0, count("from StudentApply where id=?", apply.getId()));
	}

	@Test
	public void anotherStudentsApplicationsAreNotListed() {
		Course open = course(unique("开放"), true);
		// Saved straight through the service for the student that student() returns; the empty
		// list below shows this is not the signed-in student.
		StudentApply others = new StudentApply();
		others.setCourse(open);
		others.setStudent(student());
		genericService.saveOrUpdate(others);

		assertEquals(0, ((StudentApplyList) call("studentStudentApplyList")).getPage().getItemCount());
		assertTrue(((StudentApplyAdd) call("studentStudentApplyAdd")).getAppliedCoursesMap().isEmpty());
		// nor deleted by its id
		call("studentStudentApplyList", "applyId", others.getId(), "action_attribute_name", "delete");
		// The application is still stored after a delete posted with its id.
		assertEquals(1, count("from StudentApply where id=?", others.getId()));
	}
}
