package com.lorbero.util;

import com.lorbero.llms.util.StackTraceUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Utility Tool of Http Request
 */
public final class RequestUtils {

	/**
	 * log
	 */
	private static final Log log = LogFactory.getLog(RequestUtils.class);

	/**
	 * Get int parameter
	 * 
	 * @param request
	 *            request
	 * @param name
	 *            parameter name
	 * @param defaultValue
	 *            default value
	 * @return parameter if the name is not include, default value
	 */
	public static int getInt(ServletRequest request, String name,
			int defaultValue) {
		return parseIntQuietly(request.getParameter(name), defaultValue);
	}

	/**
	 * Get long parameter
	 * 
	 * @param request
	 *            request
	 * @param name
	 *            parameter name
	 * @param defaultValue
	 *            default value
	 * @return parameter if the name is not include, default value
	 */
	public static long getLong(ServletRequest request, String name,
			long defaultValue) {
		return parseLongQuietly(request.getParameter(name), defaultValue);
	}

	/**
	 * Get float parameter
	 * 
	 * @param request
	 *            request
	 * @param name
	 *            parameter name
	 * @param defaultValue
	 *            default value
	 * @return parameter if the name is not include, default value
	 */
	public static float getFloat(ServletRequest request, String name,
			float defaultValue) {
		return parseFloatQuietly(request.getParameter(name), defaultValue);
	}

	/**
	 * Get double parameter
	 * 
	 * @param request
	 *            request
	 * @param name
	 *            parameter name
	 * @param defaultValue
	 *            default value
	 * @return parameter if the name is not include, default value
	 */
	public static double getDouble(ServletRequest request, String name,
			int defaultValue) {
		return parseDoubleQuietly(request.getParameter(name), defaultValue);
	}

	/**
	 * Get date parameter
	 * 
	 * @param request
	 *            servlet request
	 * @param name
	 *            parameter name
	 * @param pattern
	 *            the date time pattern
	 * @return date value if the name is not include, null
	 */
	public static Date getDate(ServletRequest request, String name,
			String pattern) {
		return parseDateQuietly(request.getParameter(name), pattern);
	}

	/**
	 * Get string parameter
	 * 
	 * @param request
	 *            servlet request
	 * @param name
	 *            parameter name
	 * @param defaultValue
	 *            default value
	 * @return parameter if the name is not include, default value
	 */
	public static String getString(ServletRequest request, String name,
			String defaultValue) {
		String value = request.getParameter(name);
		if (value != null && value.trim().length() > 0) {
			return value.trim();
		} else {
			return defaultValue;
		}
	}

	/**
	 * Get string parameter array
	 * 
	 * @param request
	 *            servlet request
	 * @param name
	 *            parameter name
	 * @return string array if the name is not include, null
	 */
	public static String[] getStringValues(ServletRequest request, String name) {
		return request.getParameterValues(name);
	}

	/**
	 * Get int parameter array
	 * 
	 * @param request
	 *            servlet request
	 * @param name
	 *            parameter name
	 * @return int array if the name is not include, null
	 */
	public static int[] getIntValues(ServletRequest request, String name) {
		String[] values = request.getParameterValues(name);
		if (values != null && values.length > 0) {
			int[] result = new int[values.length];
			int index = 0;
			for (String s : values) {
				result[index++] = parseIntQuietly(s, 0);
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Get long parameter array
	 * 
	 * @param request
	 *            servlet request
	 * @param name
	 *            parameter name
	 * @return long array if the name is not include, null
	 */
	public static long[] getLongValues(ServletRequest request, String name) {
		String[] values = request.getParameterValues(name);
		if (values != null && values.length > 0) {
			long[] result = new long[values.length];
			int index = 0;
			for (String s : values) {
				result[index++] = parseLongQuietly(s, 0l);
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Get float parameter array
	 * 
	 * @param request
	 *            servlet request
	 * @param name
	 *            parameter name
	 * @return float array if the name is not include, null
	 */
	public static float[] getFloatValues(ServletRequest request, String name) {
		String[] values = request.getParameterValues(name);
		if (values != null && values.length > 0) {
			float[] result = new float[values.length];
			int index = 0;
			for (String s : values) {
				result[index++] = parseFloatQuietly(s, 0f);
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Get double parameter array
	 * 
	 * @param request
	 *            servlet request
	 * @param name
	 *            parameter name
	 * @return double array if the name is not include, null
	 */
	public static double[] getDoubleValues(ServletRequest request, String name) {
		String[] values = request.getParameterValues(name);
		if (values != null && values.length > 0) {
			double[] result = new double[values.length];
			int index = 0;
			for (String s : values) {
				result[index++] = parseDoubleQuietly(s, 0d);
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Set bean's properties as the prefix et
	 * 
	 * @param bean
	 *            Set bean
	 * @param prefix
	 *            prefix string
	 * @param properties
	 *            properties
	 */
	public static void populateWithPrefix(Object bean, String prefix,
			Map<String, Object> properties) {
		populate(bean, prefix, null, properties);
	}

	/**
	 * Set bean's properties as the suffix et
	 * 
	 * @param bean
	 *            Set bean
	 * @param suffix
	 *            suffix string
	 * @param properties
	 *            properties
	 */
	public static void populateWithSuffix(Object bean, String suffix,
			Map<String, Object> properties) {

		populate(bean, null, suffix, properties);
	}

	/**
	 * Set bean's properties
	 * 
	 * @param bean
	 *            set object
	 * @param prefix
	 *            prefix string
	 * @param suffix
	 *            suffix string
	 * @param properties
	 *            properties
	 */
	public static void populate(Object bean, String prefix, String suffix,
			Map<String, Object> properties) {

		if (bean == null || properties == null)
			return;

		Iterator<Map.Entry<String, Object>> entries = properties.entrySet()
				.iterator();
		while (entries.hasNext()) {

			Map.Entry<String, ?> entry = entries.next();
			String name = entry.getKey();
			if (name == null)
				continue;

			name = name.trim();

			if (prefix != null) {
				if (!name.startsWith(prefix)) {
					continue;
				}
				name = name.substring(prefix.length());
			}

			if (suffix != null) {
				if (!name.endsWith(suffix)) {
					continue;
				}
				name = name.substring(0, name.length() - suffix.length());
			}

			try {
				BeanUtils.setProperty(bean, name, entry.getValue());
			} catch (IllegalAccessException e) {
				if (log.isErrorEnabled()) {
					log.error(StackTraceUtil.getStackTrace(e));
				}
			} catch (InvocationTargetException e) {
				if (log.isErrorEnabled()) {
					log.error(StackTraceUtil.getStackTrace(e));
				}
			}
		}
	}

	/**
	 * Parse string to int
	 * 
	 * @param value
	 *            string value
	 * @param defaultValue
	 *            default value
	 * @return int value if parse success, default value
	 */
	public static int parseIntQuietly(String value, int defaultValue) {
		if (value != null && value.trim().length() > 0) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * Parse string to long
	 * 
	 * @param value
	 *            string value
	 * @param defaultValue
	 *            default value
	 * @return long value if parse success, default value
	 */
	public static long parseLongQuietly(String value, long defaultValue) {
		if (value != null && value.trim().length() > 0) {
			try {
				return Long.parseLong(value);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * Parse string to float
	 * 
	 * @param value
	 *            string value
	 * @param defaultValue
	 *            default value
	 * @return float value if parse success, default value
	 */
	public static float parseFloatQuietly(String value, float defaultValue) {
		if (value != null && value.trim().length() > 0) {
			try {
				return Float.parseFloat(value);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * Parse string to double
	 * 
	 * @param value
	 *            string value
	 * @param defaultValue
	 *            default value
	 * @return double value if parse success, default value
	 */
	public static double parseDoubleQuietly(String value, double defaultValue) {
		if (value != null && value.trim().length() > 0) {
			try {
				return Double.parseDouble(value);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * Parse string to date
	 * 
	 * @param value
	 *            string value
	 * @param pattern
	 *            date pattern
	 * @return date value if parse success, null
	 */
	public static Date parseDateQuietly(String value, String pattern) {
		if (value != null && value.trim().length() > 0) {
			if (pattern == null) {
				try {
					return java.sql.Date.valueOf(value);
				} catch (RuntimeException e) {
					return null;
				}
			} else {
				try {
					DateFormat format = new SimpleDateFormat(pattern);
					return format.parse(value);
				} catch (ParseException e) {
					return null;
				}
			}
		} else {
			return null;
		}
	}
}
