package com.lorbero.hibernate.support.hql;

import java.util.List;

/**
 * Factory of projections. A single projection gives one value per row, a
 * {@link #projectionList()} an Object[] per row; counts and sums of whole numbers come back as
 * Long.
 */
public final class Projections {

	private Projections() {
	}

	public static ProjectionList projectionList() {
		return new ProjectionList();
	}

	/** Counts rows with "*", otherwise the non-null values of the property. */
	public static Projection count(String propertyName) {
		if ("*".equals(propertyName)) {
			return new Projection() {
				private static final long serialVersionUID = 1L;

				@Override
				void appendTo(HqlBuilder hql) {
					hql.append("count(*)");
				}
			};
		}
		return new Aggregate("count", propertyName);
	}

	public static Projection sum(String propertyName) {
		return new Aggregate("sum", propertyName);
	}

	public static Projection max(String propertyName) {
		return new Aggregate("max", propertyName);
	}

	public static Projection property(String propertyName) {
		return new Property(propertyName, false);
	}

	/** Selects the property and groups the rows by it. */
	public static Projection groupProperty(String propertyName) {
		return new Property(propertyName, true);
	}

	/** Names the column of a projection ("... as alias"). */
	public static Projection alias(final Projection projection, String alias) {
		final String name = HqlBuilder.checkName(alias);
		return new Projection() {
			private static final long serialVersionUID = 1L;

			@Override
			void appendTo(HqlBuilder hql) {
				projection.appendTo(hql);
				hql.append(" as ").append(name);
			}

			@Override
			void addGroupPaths(List<String> paths) {
				projection.addGroupPaths(paths);
			}
		};
	}

	private static final class Property extends Projection {

		private static final long serialVersionUID = 1L;

		private final String path;

		private final boolean grouped;

		Property(String path, boolean grouped) {
			this.path = HqlBuilder.checkPath(path);
			this.grouped = grouped;
		}

		@Override
		void appendTo(HqlBuilder hql) {
			hql.path(path);
		}

		@Override
		void addGroupPaths(List<String> paths) {
			if (grouped) {
				paths.add(path);
			}
		}
	}

	private static final class Aggregate extends Projection {

		private static final long serialVersionUID = 1L;

		private final String function;

		private final String path;

		Aggregate(String function, String path) {
			this.function = function;
			this.path = HqlBuilder.checkPath(path);
		}

		@Override
		void appendTo(HqlBuilder hql) {
			hql.append(function).append("(").path(path).append(")");
		}
	}
}
