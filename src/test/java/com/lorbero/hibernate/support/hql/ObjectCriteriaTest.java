/*
 * Pins the exact HQL text and positional parameter list that ObjectCriteria builds from
 * restrictions, orders, paging, projections and subqueries. assertQuery checks both toQueryString
 * and getParameters, so any change to spacing, alias naming or parameter order fails here. The
 * root alias defaults to "this" and every property path is prefixed with it; a nested subquery
 * gets "this1".
 */
package com.lorbero.hibernate.support.hql;

import static org.junit.Assert.assertEquals;

import com.lorbero.llms.domain.course.AttendanceRecord;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.course.CourseTeacher;
import com.lorbero.llms.domain.course.SchoolworkAnswer;
import com.lorbero.llms.domain.school.Student;
import com.lorbero.llms.domain.school.TermCode;
import com.lorbero.llms.domain.user.User;

import java.util.Arrays;

import org.junit.Test;

/**
 * The HQL and positional values that criteria produce, in the forms the callers build.
 */
public class ObjectCriteriaTest {

	/**
	 * Parameters are compared as an ordered list, one per ? placeholder from left to right.
	 */
	private static void assertQuery(String hql, ObjectCriteria criteria, Object... values) {
		assertEquals(hql, criteria.toQueryString());
		assertEquals(Arrays.asList(values), criteria.getParameters());
	}

	/**
	 * Built from the entity's fully qualified class name, so the expected text follows the class
	 * if its package changes.
	 */
	private static String from(Class<?> c, String alias) {
		return "from " + c.getName() + " " + alias;
	}

	// restrictions

	@Test
	public void restrictionsArePathsOnTheRootAliasJoinedWithAnd() {
		// like with MatchMode.ANYWHERE turns "li" into "%li%". isNull and isNotNull add no
		// parameter, so these five restrictions produce only three values.
		assertQuery(from(Student.class, "this") + " where this.classOrg.name = ? and this.user.name like ?"
				+ " and this.status <> ? and this.major is null and this.user is not null",
				ObjectCriteria.forClass(Student.class).add(Restrictions.eq("classOrg.name", "c1"))
						.add(Restrictions.like("user.name", "li", MatchMode.ANYWHERE))
						.add(Restrictions.ne("status", 2)).add(Restrictions.isNull("major"))
						.add(Restrictions.isNotNull("user")),
				"c1", "%li%", 2);
	}

	@Test
	public void pathsMayStartWithTheDeclaredAlias() {
		// With the alias "code" declared, a path that already starts with it ("code.endDate") is
		// not prefixed again, while the order path "beginDate" gets the prefix.
		assertQuery(from(TermCode.class, "code") + " where code.endDate <= ? order by code.beginDate desc",
				ObjectCriteria.forClass(TermCode.class, "code").add(Restrictions.le("code.endDate", "2010-09-01"))
						.addOrder(Order.desc("beginDate")),
				"2010-09-01");
	}

	@Test
	public void inTakesOneParameterPerValueAndNoValuesMatchNothing() {
		// Two values expand to (?, ?) with one parameter each. The empty array becomes the
		// always-false 1 = 0 with no parameter, so the query still parses and matches nothing.
		assertQuery(from(User.class, "this") + " where this.id in (?, ?) and 1 = 0",
				ObjectCriteria.forClass(User.class).add(Restrictions.in("id", Arrays.asList(1L, 2L)))
						.add(Restrictions.in("account", new String[0])),
				1L, 2L);
	}

	@Test
	public void orIsParenthesised() {
		// or puts its operands in parentheses, so they stay grouped when joined with the other and
		// clauses.
		assertQuery(from(User.class, "this") + " where (this.admin = ? or this.manager = ?)",
				ObjectCriteria.forClass(User.class).add(
						Restrictions.or(Restrictions.eq("admin", true), Restrictions.eq("manager", true))),
				true, true);
	}

	@Test(expected = IllegalArgumentException.class)
	public void onlyNamesMayBePaths() {
		// Order refuses an expression with commas, blanks or parentheses by throwing
		// IllegalArgumentException; only a property path is accepted.
		Order.asc("name desc, (select 1)");
	}

	// order, paging, counting

	@Test
	public void orderAndPagingAreCarriedAndLeftOutOfTheCount() {
		// First result 20 and max results 10 are kept on the criteria and read back through its
		// getters; they are never written into the HQL.
		ObjectCriteria c = ObjectCriteria.forClass(Student.class).add(Restrictions.eq("grade", 3))
				.addOrder(Order.asc("user.name")).addOrder(Order.desc("id")).setFirstResult(20).setMaxResults(10);
		assertQuery(from(Student.class, "this") + " where this.grade = ? order by this.user.name asc, this.id desc", c, 3);
		// The count query keeps the where clause and its parameter but drops the order by.
		assertEquals("select count(*) " + from(Student.class, "this") + " where this.grade = ?", c.toCountQueryString());
		assertEquals(Arrays.asList(20, 10), Arrays.asList(c.getFirstResult(), c.getMaxResults()));
	}

	// projections

	@Test
	public void groupPropertyWithCountSelectsAndGroups() {
		// groupProperty appears in both select and group by, and count("*") renders as count(*).
		// The restriction is added after the projection but still lands in where.
		assertQuery("select this.schoolworkAssign.id, count(*) " + from(SchoolworkAnswer.class, "this")
				+ " where this.commit = ? group by this.schoolworkAssign.id",
				ObjectCriteria.forClass(SchoolworkAnswer.class).setProjection(Projections.projectionList()
						.add(Projections.groupProperty("schoolworkAssign.id")).add(Projections.count("*")))
						.add(Restrictions.eq("commit", true)),
				true);
	}

	@Test
	public void aliasedGroupAndSumKeepTheirColumnNames() {
		// alias adds "as name" in the select list only; group by keeps the bare path. There are no
		// restrictions, so the parameter list is empty.
		assertQuery("select this.attendanceState as attendanceState, sum(this.attendanceTimes) as attendanceTimes "
				+ from(AttendanceRecord.class, "this") + " group by this.attendanceState",
				ObjectCriteria.forClass(AttendanceRecord.class).setProjection(Projections.projectionList()
						.add(Projections.alias(Projections.groupProperty("attendanceState"), "attendanceState"))
						.add(Projections.alias(Projections.sum("attendanceTimes"), "attendanceTimes"))));
	}

	@Test
	public void subqueryNestsWithItsOwnAliasAndParametersInTextOrder() {
		// The subquery is built on its own. Inside the outer query its alias becomes this1, and
		// its 7L sits between the outer values in placeholder order: true, 7L, 0L.
		ObjectCriteria sub = ObjectCriteria.forClass(CourseTeacher.class)
				.setProjection(Projections.property("course.id")).add(Restrictions.eq("user.id", 7L));
		assertQuery(from(CourseNews.class, "this") + " where this.news.hasPublish = ? and this.course.id in (select "
				+ "this1.course.id " + from(CourseTeacher.class, "this1") + " where this1.user.id = ?) and this.id > ?",
				ObjectCriteria.forClass(CourseNews.class).add(Restrictions.eq("news.hasPublish", true))
						.add(Subqueries.propertyIn("course.id", sub)).add(Restrictions.gt("id", 0L)),
				true, 7L, 0L);
	}
}
