/*
 * Converts bound values to java.sql.Timestamp for BeanUtils: null gives the default or fails,
 * Timestamp values pass through, other values are parsed with the optional format, else with
 * Timestamp.valueOf. Failures return the default when one was given, otherwise throw
 * ConversionException.
 */
package com.lorbero.llms.webapp.bean.base.converter;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * java.sql.Timestamp 方式进行转换
 */
public class SqlTimestampConverter implements Converter {

	private Object defaultValue;

	private boolean useDefault;

	private DateFormat format;

	public SqlTimestampConverter() {
		this.defaultValue = null;
		this.useDefault = false;
	}

	public SqlTimestampConverter(Object defaultValue) {
		this.defaultValue = defaultValue;
		this.useDefault = true;
	}

	public SqlTimestampConverter(Object defaultValue, DateFormat format) {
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

		if (value instanceof Timestamp) {
			return (value);
		}

		// parse with a copy of the given format if any: the format is shared by every request
		if (format != null) {
			try {
				// The parsed date is rewrapped from its millisecond time, so the Timestamp holds
				// the same instant.
				return new Timestamp(((DateFormat) format.clone()).parse(value.toString()).getTime());
			} catch (ParseException e) {
				if (useDefault) {
					return (defaultValue);
				} else {
					throw new ConversionException(e);
				}
			}
		}

		try {
			// Without a format the text must be in yyyy-mm-dd hh:mm:ss form with optional
			// fractional seconds; a date-only string fails here.
			return Timestamp.valueOf(value.toString());
		} catch (Exception e) {
			if (useDefault) {
				return (defaultValue);
			} else {
				throw new ConversionException(e);
			}
		}
	}
}
