package com.lorbero.hibernate.support.hql;

/**
 * Where the text given to {@link Restrictions#like(String, String, MatchMode)} must occur.
 */
public enum MatchMode {

	/** Anywhere in the value. */
	ANYWHERE;

	String toPattern(String text) {
		return "%" + text + "%";
	}
}
