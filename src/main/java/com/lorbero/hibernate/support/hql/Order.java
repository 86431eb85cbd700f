/*
 * Holds one checked property path and a direction; ObjectCriteria renders it in its order by
 * clause through appendTo, and only for a criteria that is not nested.
 */
package com.lorbero.hibernate.support.hql;

import java.io.Serializable;

/**
 * Sort order on a property path of an {@link ObjectCriteria}.
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String path;

	private final boolean ascending;

	private Order(String path, boolean ascending) {
		// A path that is not a dotted identifier fails here, when the order is made, rather than
		// when the HQL is rendered.
		this.path = HqlBuilder.checkPath(path);
		this.ascending = ascending;
	}

	public static Order asc(String propertyName) {
		return new Order(propertyName, true);
	}

	public static Order desc(String propertyName) {
		return new Order(propertyName, false);
	}

	void appendTo(HqlBuilder hql) {
		hql.path(path).append(ascending ? " asc" : " desc");
	}
}
