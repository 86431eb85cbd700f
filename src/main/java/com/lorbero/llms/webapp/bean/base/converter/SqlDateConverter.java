/*
 * Converts bound values to java.sql.Date for BeanUtils: null gives the default or fails, sql Date
 * values pass through, other values are parsed with the optional format, else with Date.valueOf in
 * yyyy-mm-dd form. Failures return the default when one was given, otherwise throw
 * ConversionException.
 */
package com.lorbero.llms.webapp.bean.base.converter;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

public class SqlDateConverter implements Converter {

	private Object defaultValue;

	private boolean useDefault;

	private DateFormat format;

	public SqlDateConverter() {
		this.defaultValue = null;
		this.useDefault = false;
	}

	public SqlDateConverter(Object defaultValue) {
		this.defaultValue = defaultValue;
		this.useDefault = true;
	}

	public SqlDateConverter(Object defaultValue, DateFormat format) {
		this.defaultValue = defaultValue;
		this.format = format;
		this.useDefault = true;
	}

	@Override
	public Object convert(Class type, Object value) {
		if (value == null) {
			if (useDefault) {
				return (defaultValue);
			} else {
				throw new ConversionException("No value specified");
			}
		}

		if (value instanceof Date) {
			return (value);
		}

		// parse with a copy of the given format if any: the format is shared by every request
		if (format != null) {
			try {
				// The parsed date is rewrapped from its millisecond time, so any time of day the
				// format reads is kept inside the sql Date.
				return new Date(((DateFormat) format.clone()).parse(value.toString()).getTime());
			} catch (ParseException e) {
				if (useDefault) {
					return (defaultValue);
				} else {
					throw new ConversionException(e);
				}
			}
		}

		try {
			return Date.valueOf(value.toString());
		} catch (Exception e) {
			if (useDefault) {
				return (defaultValue);
			} else {
				throw new ConversionException(e);
			}
		}
	}
}
