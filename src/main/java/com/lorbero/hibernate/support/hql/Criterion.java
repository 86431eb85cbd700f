package com.lorbero.hibernate.support.hql;

import java.io.Serializable;

/**
 * One condition of an {@link ObjectCriteria}, made by {@link Restrictions} or {@link Subqueries}.
 */
public abstract class Criterion implements Serializable {

	private static final long serialVersionUID = 1L;

	abstract void appendTo(HqlBuilder hql);
}
