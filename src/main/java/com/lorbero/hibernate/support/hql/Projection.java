package com.lorbero.hibernate.support.hql;

import java.io.Serializable;
import java.util.List;

/**
 * What an {@link ObjectCriteria} selects instead of its entities, made by {@link Projections}.
 */
public abstract class Projection implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Appends the select expression. */
	abstract void appendTo(HqlBuilder hql);

	/** Adds the property paths this projection groups by; none by default. */
	void addGroupPaths(List<String> paths) {
	}
}
