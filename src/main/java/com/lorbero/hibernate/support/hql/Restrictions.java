/*
 * Builds Criterion nodes that write HQL conditions into an HqlBuilder. Each factory method picks a
 * binary comparison, a unary null test or an in-list node, or an anonymous node for or. A node
 * keeps only its path, operator text and values, and writes them only when appendTo is called, so
 * one criterion can be rendered into several queries. eq and ne turn a null value into a null
 * test, because in SQL a comparison with null is never true.
 */
package com.lorbero.hibernate.support.hql;

import java.util.Collection;

/**
 * Factory of conditions on property paths. Every value becomes a positional parameter.
 */
public final class Restrictions {

	private Restrictions() {
	}

	/** Equal; a null value means "is null". */
	public static Criterion eq(String propertyName, Object value) {
		// eq("name", null) renders "name is null" with no parameter, while eq("name", "x") renders
		// the path, " = " and then one value.
		return value == null ? isNull(propertyName) : new Compare(propertyName, " = ", value);
	}

	/** Not equal; a null value means "is not null". */
	public static Criterion ne(String propertyName, Object value) {
		return value == null ? isNotNull(propertyName) : new Compare(propertyName, " <> ", value);
	}

	/**
	 * Unlike eq and ne, lt, le, gt and ge do not map a null value to a null test; the null is
	 * passed on through hql.value as it stands.
	 */
	public static Criterion lt(String propertyName, Object value) {
		return new Compare(propertyName, " < ", value);
	}

	public static Criterion le(String propertyName, Object value) {
		return new Compare(propertyName, " <= ", value);
	}

	public static Criterion gt(String propertyName, Object value) {
		return new Compare(propertyName, " > ", value);
	}

	public static Criterion ge(String propertyName, Object value) {
		return new Compare(propertyName, " >= ", value);
	}

	/** Like, with the value as the whole pattern. */
	public static Criterion like(String propertyName, Object value) {
		return new Compare(propertyName, " like ", value);
	}

	/** Like, with the text placed in the pattern as the match mode says. */
	public static Criterion like(String propertyName, String value, MatchMode matchMode) {
		// The pattern is built once, here, from the text; a null matchMode throws
		// NullPointerException before any node exists.
		return new Compare(propertyName, " like ", matchMode.toPattern(value));
	}

	public static Criterion isNull(String propertyName) {
		return new Unary(propertyName, " is null");
	}

	public static Criterion isNotNull(String propertyName) {
		return new Unary(propertyName, " is not null");
	}

	/** The value is one of the given ones; no values match no row. */
	public static Criterion in(String propertyName, Collection<?> values) {
		// toArray copies the elements into a new array, so later changes to the collection do not
		// change this criterion. A null collection throws NullPointerException.
		return new In(propertyName, values.toArray());
	}

	public static Criterion in(String propertyName, Object[] values) {
		// clone copies only the array, so later writes into the caller's array do not reach this
		// criterion; the elements themselves are shared.
		return new In(propertyName, values.clone());
	}

	public static Criterion or(final Criterion lhs, final Criterion rhs) {
		return new Criterion() {
			private static final long serialVersionUID = 1L;

			@Override
			void appendTo(HqlBuilder hql) {
				// The parentheses keep the or as one unit when it sits next to other conditions,
				// e.g. "(a = ? or b is null)".
				hql.append("(");
				lhs.appendTo(hql);
				hql.append(" or ");
				rhs.appendTo(hql);
				hql.append(")");
			}
		};
	}

	private static final class Compare extends Criterion {

		private static final long serialVersionUID = 1L;

		private final String path;

		private final String operator;

		private final Object value;

		/**
		 * checkPath runs in the constructor, so whatever it does with the path happens once, when
		 * the criterion is made, not each time it is rendered.
		 */
		Compare(String path, String operator, Object value) {
			this.path = HqlBuilder.checkPath(path);
			this.operator = operator;
			this.value = value;
		}

		@Override
		void appendTo(HqlBuilder hql) {
			// For example, ge("age", 18) appends the path, then " >= ", then the value through
			// hql.value.
			hql.path(path).append(operator).value(value);
		}
	}

	private static final class Unary extends Criterion {

		private static final long serialVersionUID = 1L;

		private final String path;

		private final String operator;

		Unary(String path, String operator) {
			this.path = HqlBuilder.checkPath(path);
			this.operator = operator;
		}

		@Override
		void appendTo(HqlBuilder hql) {
			hql.path(path).append(operator);
		}
	}

	private static final class In extends Criterion {

		private static final long serialVersionUID = 1L;

		private final String path;

		private final Object[] values;

		In(String path, Object[] values) {
			this.path = HqlBuilder.checkPath(path);
			this.values = values;
		}

		@Override
		void appendTo(HqlBuilder hql) {
			// An empty list writes the constant "1 = 0", which is always false, and never writes
			// the path or "in ()".
			if (values.length == 0) {
				hql.append("1 = 0");
				return;
			}
			hql.path(path).append(" in (");
			// For values {3, 5} this writes "path in (", the first value, ", ", the second value
			// and ")"; the comma is only written before the second and later values.
			for (int i = 0; i < values.length; i++) {
				if (i > 0) {
					hql.append(", ");
				}
				hql.value(values[i]);
			}
			hql.append(")");
		}
	}
}
