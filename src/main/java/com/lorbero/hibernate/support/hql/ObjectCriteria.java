package com.lorbero.hibernate.support.hql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity class, built from conditions, orders, paging and a projection, that
 * becomes an HQL string with positional parameters. Property paths such as "classYear.code" are
 * taken on the root alias ("this" unless given); a path may also start with that alias.
 * Conditions are joined with "and".
 */
public class ObjectCriteria implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_ALIAS = "this";

	private final Class<?> entityClass;

	private final String alias;

	private final List<Criterion> criteria = new ArrayList<Criterion>();

	private final List<Order> orders = new ArrayList<Order>();

	private Projection projection;

	private int firstResult;

	private int maxResults;

	private ObjectCriteria(Class<?> entityClass, String alias) {
		this.entityClass = entityClass;
		this.alias = HqlBuilder.checkName(alias);
	}

	public static ObjectCriteria forClass(Class<?> entityClass) {
		return new ObjectCriteria(entityClass, DEFAULT_ALIAS);
	}

	public static ObjectCriteria forClass(Class<?> entityClass, String alias) {
		return new ObjectCriteria(entityClass, alias);
	}

	public ObjectCriteria add(Criterion criterion) {
		criteria.add(criterion);
		return this;
	}

	public ObjectCriteria addOrder(Order order) {
		orders.add(order);
		return this;
	}

	/** Rows are then what the projection selects instead of the entities. */
	public ObjectCriteria setProjection(Projection projection) {
		this.projection = projection;
		return this;
	}

	/** Zero-based index of the first row to return. */
	public ObjectCriteria setFirstResult(int firstResult) {
		this.firstResult = firstResult;
		return this;
	}

	/** At most so many rows; 0 or less means no limit. */
	public ObjectCriteria setMaxResults(int maxResults) {
		this.maxResults = maxResults;
		return this;
	}

	public int getFirstResult() {
		return firstResult;
	}

	public int getMaxResults() {
		return maxResults;
	}

	/** The HQL of the query; its values are {@link #getParameters()}. */
	public String toQueryString() {
		HqlBuilder hql = new HqlBuilder();
		appendTo(hql, false);
		return hql.hql();
	}

	/** The HQL counting the rows the conditions match (projection, order and paging left out). */
	public String toCountQueryString() {
		HqlBuilder hql = new HqlBuilder();
		appendTo(hql, true);
		return hql.hql();
	}

	/** The values of the positional parameters, in order; the same for both query strings. */
	public List<Object> getParameters() {
		HqlBuilder hql = new HqlBuilder();
		appendTo(hql, false);
		return hql.values();
	}

	/** Renders this criteria, also as a subquery nested in another one. */
	void appendTo(HqlBuilder hql, boolean count) {
		String outerDeclared = hql.declaredAlias();
		String outerAlias = hql.alias();
		String rendered = hql.enter(alias);
		if (count) {
			hql.append("select count(*) ");
		} else if (projection != null) {
			hql.append("select ");
			projection.appendTo(hql);
			hql.append(" ");
		}
		hql.append("from ").append(entityClass.getName()).append(" ").append(rendered);
		for (int i = 0; i < criteria.size(); i++) {
			hql.append(i == 0 ? " where " : " and ");
			criteria.get(i).appendTo(hql);
		}
		if (!count && projection != null) {
			List<String> groupPaths = new ArrayList<String>();
			projection.addGroupPaths(groupPaths);
			for (int i = 0; i < groupPaths.size(); i++) {
				hql.append(i == 0 ? " group by " : ", ").path(groupPaths.get(i));
			}
		}
		// a nested criteria (outer alias set) is a subquery: no order there
		if (!count && outerAlias == null) {
			for (int i = 0; i < orders.size(); i++) {
				hql.append(i == 0 ? " order by " : ", ");
				orders.get(i).appendTo(hql);
			}
		}
		hql.restore(outerDeclared, outerAlias);
	}
}
