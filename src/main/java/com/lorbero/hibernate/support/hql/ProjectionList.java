package com.lorbero.hibernate.support.hql;

import java.util.ArrayList;
import java.util.List;

/**
 * Several projections; each result row is an Object[] with one column per projection, in the
 * order they were added.
 */
public class ProjectionList extends Projection {

	private static final long serialVersionUID = 1L;

	private final List<Projection> elements = new ArrayList<Projection>();

	ProjectionList() {
	}

	public ProjectionList add(Projection projection) {
		elements.add(projection);
		return this;
	}

	@Override
	void appendTo(HqlBuilder hql) {
		for (int i = 0; i < elements.size(); i++) {
			if (i > 0) {
				hql.append(", ");
			}
			elements.get(i).appendTo(hql);
		}
	}

	@Override
	void addGroupPaths(List<String> paths) {
		for (Projection p : elements) {
			p.addGroupPaths(paths);
		}
	}
}
