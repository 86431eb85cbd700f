/*
 * Tests the manager beans that keep the school structure: departments, majors, class years, terms,
 * and classes with their students. Each step calls a named bean with request-style parameters and
 * checks paging, filters, edit-mode loading and delete results. Deletes follow one pattern: a
 * record still in use is refused with DELETING_USED, and a delete with nothing selected gives
 * NOTHING_SELECTED. Each test first makes a record "in use" by attaching a child, checks the
 * refusal, then removes the child or deletes an unused sibling.
 */
package com.lorbero.llms.webapp.bean.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorbero.llms.domain.school.ClassOrg;
import com.lorbero.llms.domain.school.ClassYearCode;
import com.lorbero.llms.domain.school.Department;
import com.lorbero.llms.domain.school.Major;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.TermCode;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** Departments, majors, class years, terms and classes with their students, as the manager keeps them. */
public class SchoolStructureTest extends SchoolTestSupport {

	/**
	 * Expected message when a delete is refused because the record is still referenced.
	 */
	private static final String DELETING_USED = "操作失败：该记录正在被使用，不能删除";
	/**
	 * Expected message when a list action runs with no id selected.
	 */
	private static final String NOTHING_SELECTED = "请先选择要操作的记录";

	@Test
	public void departmentsAreSavedListedPagedEditedAndDeleted() {
		String prefix = unique("院系");
		// Eleven departments with ids prefix-0 to prefix-10 and names prefix0 to prefix10. Only
		// the first has type 1 and is disabled.
		for (int i = 0; i < 11; i++) {
			DepartmentEdit edit = call("managerDepartmentEdit", "department.id", prefix + "-" + i,
				"department.name", prefix + i, "department.type", i == 0 ? 1 : 0,
				"department.enabled", i != 0, "action_attribute_name", "save");
			assertTrue(edit.isActionSuccess());
		}
		// Type -1 lists every type. Eleven matches come out as two pages. In descending string
		// order, prefix9 sorts above prefix10, so it comes first.
		DepartmentList list = call("managerDepartmentList", "params.name", prefix, "params.type", -1,
			"sortProperty", "name", "ascending", "false");
		assertEquals(11, list.getResultPage().getItemCount());
		assertEquals(2, list.getResultPage().getPageCount());
		assertEquals(prefix + "9", list.getResultPage().getPage().getData().get(0).getName());
		// pageIndex 1 is the second page. In ascending string order prefix9 is the eleventh name,
		// and the test expects it to open that page.
		list = call("managerDepartmentList", "params.name", prefix, "params.type", -1, "resultPage.pageIndex", 1);
		assertEquals(prefix + "9", list.getResultPage().getPage().getData().get(0).getName());
		// Type 1 together with enabled 0 leaves only the first department.
		list = call("managerDepartmentList", "params.name", prefix, "params.type", 1, "enabled", 0);
		assertEquals(1, list.getResultPage().getItemCount());
		// searchContent matches only the name prefix3.
		assertEquals(1, ((DepartmentList) call("managerDepartmentList", "searchContent", prefix + "3"))
			.getResultPage().getItemCount());

		DepartmentEdit edit = call("managerDepartmentEdit", "departmentId", prefix + "-3");
		assertTrue(edit.isEditMode());
		edit = call("managerDepartmentEdit", "departmentId", prefix + "-3", "department.name", "新名称",
			"department.type", 0, "department.enabled", true, "action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		assertEquals("新名称", load(Department.class, prefix + "-3").getName());
		// An unknown id leaves the bean out of edit mode and shows the not-found message.
		edit = call("managerDepartmentEdit", "departmentId", "nobody-" + prefix);
		assertFalse(edit.isEditMode());
		assertEquals("记录不存在", texts(edit).get(0));

		// A major makes prefix-1 in use. In the delete below, prefix-2 is removed, prefix-1 is
		// kept, and the action as a whole is reported as failed.
		major(load(Department.class, prefix + "-1"), "在用", 0);
		list = call("managerDepartmentList", "departmentId", prefix + "-2", "departmentId", prefix + "-1",
			"action_attribute_name", "delete");
		assertTrue(list.isActionFailed());
		assertEquals(DELETING_USED, texts(list).get(0));
		assertNull(load(Department.class, prefix + "-2"));
		assertEquals(prefix + "1", load(Department.class, prefix + "-1").getName());
		list = call("managerDepartmentList", "action_attribute_name", "delete");
		assertFalse(list.isActionSuccess());
		assertEquals(NOTHING_SELECTED, texts(list).get(0));
	}

	@Test
	public void majorsOfADepartmentOfEveryTypeUntilATypeIsChosen() {
		Department department = department("专业院系");
		MajorEdit edit = call("managerMajorEdit", "departmentId", department.getId(), "major.name", "软件工程",
			"major.majorType", 0, "major.enabled", true, "action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		Integer software = edit.getMajorId();
		Integer other = ((MajorEdit) call("managerMajorEdit", "departmentId", department.getId(), "major.name", "计算机科学",
			"major.majorType", 1, "major.enabled", true, "action_attribute_name", "save")).getMajorId();

		// With no majorType parameter, majors of both types are listed. Passing 1 narrows the list
		// to one.
		MajorList list = call("managerMajorList", "departmentId", department.getId());
		assertEquals(2, list.getResultPage().getItemCount());
		list = call("managerMajorList", "departmentId", department.getId(), "params.majorType", 1);
		assertEquals("计算机科学", list.getResultPage().getPage().getData().get(0).getName());
		assertEquals(1, list.getResultPage().getItemCount());

		// Loading a major for editing also fills in its department id.
		edit = call("managerMajorEdit", "majorId", software);
		assertTrue(edit.isEditMode());
		assertEquals(department.getId(), edit.getDepartmentId());
		edit = call("managerMajorEdit", "majorId", software, "departmentId", department.getId(), "major.name", "软件",
			"major.majorType", 0, "major.enabled", false, "action_attribute_name", "save");
		Major saved = load(Major.class, software);
		assertEquals("软件", saved.getName());
		assertFalse(saved.getEnabled());
		// enabled 0 lists only the now-disabled major.
		assertEquals(1, ((MajorList) call("managerMajorList", "departmentId", department.getId(), "enabled", 0))
			.getResultPage().getItemCount());

		// A class on the major makes it in use, so only the other major can be deleted.
		classOrg(saved, "在用班", 2024);
		list = call("managerMajorList", "majorId", software, "action_attribute_name", "delete");
		assertEquals(DELETING_USED, texts(list).get(0));
		assertTrue(((MajorList) call("managerMajorList", "majorId", other, "action_attribute_name", "delete"))
			.isActionSuccess());
		assertNull(load(Major.class, other));
	}

	@Test
	public void classYearsAndTermsWithOrWithoutAClassYear() {
		// Milliseconds are included so the begin date can be checked to be exactly midnight.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String year = unique("Y");
		ClassYearEdit yearEdit = call("managerClassYearEdit", "classYear.code", year, "classYear.name", year + "级",
			"beginDate", "2024-09-01", "endDate", "2028-07-01", "action_attribute_name", "save");
		assertTrue(yearEdit.isEditMode());
		ClassYearCode saved = load(ClassYearCode.class, year);
		assertEquals("2024-09-01 00:00:00.000", format.format(saved.getBeginDate()));
		// The end date is stored at 23:59:59 of the given day. Only the first 19 characters are
		// compared, so the milliseconds are not checked.
		assertEquals("2028-07-01 23:59:59", format.format(saved.getEndDate()).substring(0, 19));
		yearEdit = call("managerClassYearEdit", "classYearCode", year);
		assertTrue(yearEdit.isEditMode());
		// When reloaded, the bean formats the end date back to the posted yyyy-MM-dd form.
		assertEquals("2028-07-01", yearEdit.getEndDate());
		assertEquals(1, ((ClassYearList) call("managerClassYearList", "searchContent", year)).getResultPage().getItemCount());

		String autumn = unique("T"), spring = unique("T");
		TermEdit termEdit = call("managerTermEdit", "term.code", autumn, "term.name", year + "秋", "classYearCode", year,
			"beginDate", "2024-09-01", "endDate", "2025-01-15", "action_attribute_name", "save");
		assertTrue(termEdit.isActionSuccess());
		assertEquals("2025-01-15", termEdit.getEndDate());
		// An empty classYearCode saves the term with no class year.
		termEdit = call("managerTermEdit", "term.code", spring, "term.name", year + "春", "classYearCode", "",
			"beginDate", "2025-02-20", "endDate", "2025-07-01", "action_attribute_name", "save");
		assertTrue(texts(termEdit).toString(), termEdit.isActionSuccess());
		assertNull(load(TermCode.class, spring).getClassYear());

		TermList terms = call("managerTermList", "searchContent", year);
		assertEquals(2, terms.getResultPage().getItemCount());
		// Filtering by class year returns only the autumn term.
		terms = call("managerTermList", "classYearCode", year);
		assertEquals(autumn, terms.getResultPage().getPage().getData().get(0).getCode());
		assertEquals(1, terms.getResultPage().getItemCount());

		termEdit = call("managerTermEdit", "termCode", autumn);
		assertEquals(year, termEdit.getClassYearCode());
		// Saving with an empty classYearCode also detaches a term that had a class year.
		termEdit = call("managerTermEdit", "termCode", autumn, "term.name", year + "秋", "classYearCode", "",
			"beginDate", "2024-09-01", "endDate", "2025-01-15", "action_attribute_name", "save");
		assertTrue(termEdit.isActionSuccess());
		assertNull(load(TermCode.class, autumn).getClassYear());

		// Reattaching the spring term makes the class year in use, so its first delete is refused.
		// It succeeds only after both terms are deleted.
		call("managerTermEdit", "termCode", spring, "term.name", year + "春", "classYearCode", year,
			"beginDate", "2025-02-20", "endDate", "2025-07-01", "action_attribute_name", "save");
		ClassYearList years = call("managerClassYearList", "classYearCode", year, "action_attribute_name", "delete");
		assertEquals(DELETING_USED, texts(years).get(0));
		terms = call("managerTermList", "termCode", spring, "termCode", autumn, "action_attribute_name", "delete");
		assertTrue(terms.isActionSuccess());
		assertNull(load(TermCode.class, spring));
		assertEquals(NOTHING_SELECTED, texts(call("managerTermList", "action_attribute_name", "delete")).get(0));
		assertTrue(((ClassYearList) call("managerClassYearList", "classYearCode", year, "action_attribute_name", "delete"))
			.isActionSuccess());
		assertNull(load(ClassYearCode.class, year));
	}

	@Test
	public void classesAndTheStudentsAddedToAndRemovedFromThem() {
		Department department = department("班级院系");
		Major major = major(department, "网络工程", 0);
		ClassOrgEdit edit = call("managerClassOrgEdit", "classOrg.name", "网络2401", "classOrg.grade", 2024,
			"departmentId", department.getId(), "majorId", major.getId(), "action_attribute_name", "save");
		assertTrue(edit.isActionSuccess());
		Long classId = edit.getClassOrg().getId();
		ClassOrg other = classOrg(major, "网络2402", 2024);
		// The list is filtered by department, major and grade and sorted by name, so 网络2401 comes
		// before 网络2402.
		ClassOrgList classes = call("managerClassOrgList", "departmentId", department.getId(), "majorId", major.getId(),
			"params.grade", 2024, "sortProperty", "name");
		assertEquals(2, classes.getResultPage().getItemCount());
		assertEquals("网络2401", classes.getResultPage().getPage().getData().get(0).getName());
		assertEquals(major.getId(), classes.getMajorList().get(0).getId());
		assertEquals(0, ((ClassOrgList) call("managerClassOrgList", "departmentId", department.getId(),
			"params.grade", 2025)).getResultPage().getItemCount());
		edit = call("managerClassOrgEdit", "classOrgId", classId);
		assertTrue(edit.isEditMode());
		assertEquals(major.getId(), edit.getMajorId());

		// The student with type 1 has no class. The type 0 student is moved into the other class.
		Student free = student(department, "无班学生", 1);
		Student elsewhere = student(department, "别班学生", 0);
		elsewhere.setClassOrg(other);
		genericService.saveOrUpdate(elsewhere);
		ClassOrgStudentAdd add = call("managerClassOrgStudentAdd", "classOrgId", classId, "departmentId", department.getId());
		// With no class filter, both department students are offered. searchClassOrgId 0 narrows
		// this to students without a class.
		assertEquals(2, add.getResultPage().getItemCount());
		add = call("managerClassOrgStudentAdd", "classOrgId", classId, "departmentId", department.getId(),
			"searchClassOrgId", 0);
		assertEquals(free.getId(), add.getResultPage().getPage().getData().get(0).getId());
		assertEquals(1, add.getResultPage().getItemCount());
		// Adding both students moves them into this class. Each takes the class's major and grade
		// (2024), and the test asserts this for the student that had no class.
		add = call("managerClassOrgStudentAdd", "classOrgId", classId, "studentId", free.getId(),
			"studentId", elsewhere.getId(), "action_attribute_name", "save");
		assertTrue(add.isActionSuccess());
		Student moved = load(Student.class, free.getId());
		assertEquals(classId, moved.getClassOrg().getId());
		assertEquals(major.getId(), moved.getMajor().getId());
		assertEquals(Integer.valueOf(2024), moved.getGrade());
		// Members of this class are no longer offered, so the candidate list is empty.
		assertEquals(0, ((ClassOrgStudentAdd) call("managerClassOrgStudentAdd", "classOrgId", classId,
			"departmentId", department.getId())).getResultPage().getItemCount());

		ClassOrgStudentList members = call("managerClassOrgStudentList", "classOrgId", classId);
		assertEquals("网络2401", members.getClassOrg().getName());
		assertEquals(2, members.getResultPage().getItemCount());
		members = call("managerClassOrgStudentList", "classOrgId", classId, "params.studentType", 1);
		assertEquals(free.getId(), members.getResultPage().getPage().getData().get(0).getId());
		assertEquals(1, members.getResultPage().getItemCount());

		// A class that still has students cannot be deleted.
		classes = call("managerClassOrgList", "classOrgId", classId, "action_attribute_name", "delete");
		assertEquals(DELETING_USED, texts(classes).get(0));
		// Removing a student clears its class, and the bean's list is refreshed to the one
		// remaining member.
		members = call("managerClassOrgStudentList", "classOrgId", classId, "studentId", elsewhere.getId(),
			"action_attribute_name", "remove");
		assertTrue(members.isActionSuccess());
		assertNull(load(Student.class, elsewhere.getId()).getClassOrg());
		assertEquals(1, members.getResultPage().getItemCount());
		assertEquals(NOTHING_SELECTED, texts(call("managerClassOrgStudentList", "classOrgId", classId,
			"action_attribute_name", "remove")).get(0));
		// The other class lost its only student above, so deleting it succeeds.
		assertTrue(((ClassOrgList) call("managerClassOrgList", "classOrgId", other.getId(), "action_attribute_name",
			"delete")).isActionSuccess());
		assertNull(load(ClassOrg.class, other.getId()));
	}
}
