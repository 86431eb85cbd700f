/*
 * Code subclass with no fields of its own; the id constructor passes the id straight to Code's.
 */
package com.lorbero.llms.domain.code;

public class NewsType extends Code{
	private static final long serialVersionUID = -1L;

	public NewsType() {
	}

	public NewsType(long id) {
		super(id);
	}
}
