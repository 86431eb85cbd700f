package com.lorbero.hibernate.support.hql;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Collects the HQL text and its positional values while a criteria renders itself, and turns
 * property paths into paths on the alias of the criteria being rendered.
 */
final class HqlBuilder {

	private static final Pattern NAME = Pattern.compile("[A-Za-z_$][\\w$]*");

	private static final Pattern PATH = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	private final StringBuilder hql = new StringBuilder();

	private final List<Object> values = new ArrayList<Object>();

	private final Set<String> usedAliases = new HashSet<String>();

	/** The alias the criteria in scope was declared with, and the alias it renders as. */
	private String declaredAlias;

	private String alias;

	/**
	 * Checks that a property path holds only identifiers joined by dots, so that no
	 * caller text other than names reaches the HQL.
	 */
	static String checkPath(String path) {
		if (path == null || !PATH.matcher(path).matches()) {
			throw new IllegalArgumentException("Not a property path: " + path);
		}
		return path;
	}

	/** Checks that an alias is a single identifier. */
	static String checkName(String name) {
		if (name == null || !NAME.matcher(name).matches()) {
			throw new IllegalArgumentException("Not an alias: " + name);
		}
		return name;
	}

	HqlBuilder append(String text) {
		hql.append(text);
		return this;
	}

	/** Appends a placeholder and records its value. */
	HqlBuilder value(Object value) {
		hql.append('?');
		values.add(value);
		return this;
	}

	/**
	 * Appends a path on the current alias; a path that already starts with the declared alias
	 * keeps it.
	 */
	HqlBuilder path(String path) {
		if (path.startsWith(declaredAlias + ".")) {
			hql.append(alias).append(path.substring(declaredAlias.length()));
		} else {
			hql.append(alias).append('.').append(path);
		}
		return this;
	}

	/**
	 * Enters the scope of a criteria declared with the given alias and returns the alias it
	 * renders as: a nested criteria whose alias is taken gets a numbered one.
	 */
	String enter(String declared) {
		String rendered = declared;
		for (int i = 1; usedAliases.contains(rendered); i++) {
			rendered = declared + i;
		}
		usedAliases.add(rendered);
		declaredAlias = declared;
		alias = rendered;
		return rendered;
	}

	/** Restores a scope saved with {@link #declaredAlias()} and {@link #alias()}. */
	void restore(String declared, String rendered) {
		declaredAlias = declared;
		alias = rendered;
	}

	String declaredAlias() {
		return declaredAlias;
	}

	String alias() {
		return alias;
	}

	String hql() {
		return hql.toString();
	}

	List<Object> values() {
		return values;
	}
}
