package com.lorbero.hibernate.support.hql;

/**
 * Factory of conditions on a nested criteria, which must select one column through
 * {@link ObjectCriteria#setProjection(Projection)}.
 */
public final class Subqueries {

	private Subqueries() {
	}

	/** The property's value is one of the values the subquery selects. */
	public static Criterion propertyIn(String propertyName, final ObjectCriteria subquery) {
		final String path = HqlBuilder.checkPath(propertyName);
		return new Criterion() {
			private static final long serialVersionUID = 1L;

			@Override
			void appendTo(HqlBuilder hql) {
				hql.path(path).append(" in (");
				subquery.appendTo(hql, false);
				hql.append(")");
			}
		};
	}
}
