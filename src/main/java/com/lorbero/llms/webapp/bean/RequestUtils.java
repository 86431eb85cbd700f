/*
 * Reads the datePattern and timestampPattern keys from the BaseBean.properties resource beside
 * BaseBean once, when the class is initialised, and registers BeanUtils converters for
 * java.util.Date, java.sql.Date and java.sql.Timestamp built from them. populate then copies a
 * request's parameters onto any bean through BeanUtils, so date-typed properties go through those
 * converters. Reflection failures in populate are logged and swallowed, and the bean may be left
 * partly filled.
 */
package com.lorbero.llms.webapp.bean;

import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.converter.DateConverter;
import com.lorbero.llms.webapp.bean.base.converter.SqlDateConverter;
import com.lorbero.llms.webapp.bean.base.converter.SqlTimestampConverter;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RequestUtils implements Serializable {

    private final static Log log = LogFactory.getLog(RequestUtils.class);

    /**
     * Stays empty when loading fails, so both getProperty calls below return null.
     */
    private static Properties baseProperties = new Properties();

    private static DateFormat dateFormat;
    private static DateFormat timestampFormat;
    private static String datePattern;
    private static String timestampPattern;

    static {
        try {
            baseProperties.load(BaseBean.class
                .getResourceAsStream("BaseBean.properties"));
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error(StackTraceUtil.getStackTrace(e));
            }
        }
        // Both keys must be present: new SimpleDateFormat(null) throws NullPointerException, which
        // fails the class initialisation and makes every later use of RequestUtils throw.
        datePattern = baseProperties.getProperty("datePattern");
        timestampPattern = baseProperties.getProperty("timestampPattern");

        dateFormat = new SimpleDateFormat(datePattern);
        timestampFormat = new SimpleDateFormat(timestampPattern);
        // The converters share one SimpleDateFormat each, which is not thread-safe, so they parse
        // with a copy of it.
        DateConverter dateConverter = new DateConverter(null, dateFormat);  // '=>null' to forbid the default value
        SqlDateConverter sqlDateConverter = new SqlDateConverter(null,
            dateFormat); // '=>null' to forbid the default value
        SqlTimestampConverter timestampConverter = new SqlTimestampConverter(
            null, timestampFormat); // '=>null' to forbid the default value
        // ConvertUtils.register replaces BeanUtils' shared converter for each type, and BaseBean's
        // static block registers the same three types, so whichever class initialises last
        // supplies the converters for both.
        ConvertUtils.register(dateConverter, java.util.Date.class);
        ConvertUtils.register(sqlDateConverter, java.sql.Date.class);
        ConvertUtils.register(timestampConverter, java.sql.Timestamp.class);
    }

    /**
     * Suppresses the raw-type warning from getParameterMap, whose values are String arrays keyed
     * by parameter name.
     */
    @SuppressWarnings("unchecked")
    public static void populate(Object bean, HttpServletRequest request) {
        try {
            BeanUtils.populate(bean, request.getParameterMap());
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
