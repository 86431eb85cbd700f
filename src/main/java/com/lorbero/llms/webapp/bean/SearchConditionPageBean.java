/*
 * Reads typed request parameters and remembers the last value stored for each name in a
 * per-instance map, so search conditions persist across later requests that leave those parameters
 * out. Each public getter builds a candidate value with Spring's ServletRequestUtils, or parses a
 * date, and passes it to get. get stores the candidate only when the request carries the parameter
 * or nothing is cached yet; otherwise the cached value wins. getCachedParam reads the map without
 * a request, and clear empties it so the next calls start over.
 */
package com.lorbero.llms.webapp.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class SearchConditionPageBean implements Serializable{

    private static final long serialVersionUID = 4065219316391599506L;
    private final static Log log = LogFactory
        .getLog(SearchConditionPageBean.class);
    
    /**
     * Keys are parameter names and values keep whatever type the first getter stored, so reading
     * one name through two getters of different types throws ClassCastException on the cast.
     */
    private Map<String, Object> cache = new HashMap<String, Object>();
    
    @SuppressWarnings("unchecked")
    private Object get(HttpServletRequest request, String key, Object value) {
        if (request.getParameter(key) != null) {
            cache.put(key, value);
        } else if (cache.get(key) == null) {
            cache.put(key, value);
        }
        return cache.get(key);
    }
    
    /**
     * Passing null when the parameter is absent means nothing new is cached and an earlier value
     * is returned. A present value goes through Spring's lenient boolean parsing with false as
     * fallback, so it never throws.
     */
    public Boolean getBoolean(HttpServletRequest request, String paramName) {
        if (request.getParameter(paramName) == null) {
            return (Boolean) get(request, paramName, null);
        } else {
            return (Boolean) get(request, paramName, ServletRequestUtils
                .getBooleanParameter(request, paramName, false));
        }
    }
    
    /**
     * When the parameter is absent and nothing is cached, defaultVal is stored and then sticks: a
     * later call with another default still returns the first one.
     */
    public Boolean getBoolean(HttpServletRequest request, String paramName,
            boolean defaultVal) {
        return (Boolean) get(request, paramName, ServletRequestUtils
            .getBooleanParameter(request, paramName, defaultVal));
    }
    
    public Boolean[] getBooleans(HttpServletRequest request, String paramName) {
        return (Boolean[]) get(request, paramName, ServletRequestUtils
            .getBooleanParameters(request, paramName));
    }

    public Double getDouble(HttpServletRequest request, String paramName) {
        if (request.getParameter(paramName) == null) {
            return (Double) get(request, paramName, null);
        } else {
            // The 0 fallback applies only when the value is present but not a number, e.g.
            // price=abc caches 0.0 and replaces any earlier price.
            return (Double) get(request, paramName, ServletRequestUtils
                .getDoubleParameter(request, paramName, 0));
        }
    }

    public Double getDouble(HttpServletRequest request, String paramName,
            double defaultVal) {
        return (Double) get(request, paramName, ServletRequestUtils
            .getDoubleParameter(request, paramName, defaultVal));
    }

    public Double[] getDoubles(HttpServletRequest request, String paramName) {
        return (Double[]) get(request, paramName, ServletRequestUtils
            .getDoubleParameters(request, paramName));
    }

    public Float getFloat(HttpServletRequest request, String paramName) {
        if (request.getParameter(paramName) == null) {
            return (Float) get(request, paramName, null);
        } else {
            return (Float) get(request, paramName, ServletRequestUtils
                .getFloatParameter(request, paramName, 0));
        }
    }

    public Float getFloat(HttpServletRequest request, String paramName,
            float defaultVal) {
        return (Float) get(request, paramName, ServletRequestUtils
            .getFloatParameter(request, paramName, defaultVal));
    }

    public Float[] getFloats(HttpServletRequest request, String paramName) {
        return (Float[]) get(request, paramName, ServletRequestUtils
            .getFloatParameters(request, paramName));
    }

    public Integer getInteger(HttpServletRequest request, String paramName) {
        if (request.getParameter(paramName) == null) {
            return (Integer) get(request, paramName, null);
        } else {
            return (Integer) get(request, paramName, ServletRequestUtils
                .getIntParameter(request, paramName, 0));
        }
    }

    public Integer getInteger(HttpServletRequest request, String paramName,
            int defaultVal) {
        return (Integer) get(request, paramName, ServletRequestUtils
            .getIntParameter(request, paramName, defaultVal));
    }

    public Integer[] getIntegers(HttpServletRequest request, String paramName) {
        return (Integer[]) get(request, paramName, ServletRequestUtils
            .getIntParameters(request, paramName));
    }

    public Long getLong(HttpServletRequest request, String paramName) {
        if (request.getParameter(paramName) == null) {
            return (Long) get(request, paramName, null);
        } else {
            return (Long) get(request, paramName, ServletRequestUtils
                .getLongParameter(request, paramName, 0));
        }
    }

    public Long getLong(HttpServletRequest request, String paramName,
            long defaultVal) {
        return (Long) get(request, paramName, ServletRequestUtils
            .getLongParameter(request, paramName, defaultVal));
    }

    public Long[] getLongs(HttpServletRequest request, String paramName) {
        return (Long[]) get(request, paramName, ServletRequestUtils
            .getLongParameters(request, paramName));
    }

    /**
     * An empty parameter such as name= counts as present, so "" is cached and overwrites an
     * earlier value, which lets a form clear a condition.
     */
    public String getString(HttpServletRequest request, String paramName) {
        return (String) get(request, paramName, ServletRequestUtils
            .getStringParameter(request, paramName, null));
    }

    public String getString(HttpServletRequest request, String paramName,
            String defaultVal) {
        return (String) get(request, paramName, ServletRequestUtils
            .getStringParameter(request, paramName, defaultVal));
    }

    public String[] getStrings(HttpServletRequest request, String paramName) {
        return (String[]) get(request, paramName, ServletRequestUtils
            .getStringParameters(request, paramName));
    }

    /**
     * Builds a new SimpleDateFormat on every call, so no format instance is shared between
     * requests. An absent parameter yields null; an unparsable one is logged at warn level and
     * also yields null.
     */
    private Date parseDate(HttpServletRequest request, String paramName, String datePattern) {
        String dateString = request.getParameter(paramName);
        if (dateString == null) {
            return null;
        }
        dateString = dateString.trim();
        DateFormat  format = new SimpleDateFormat(datePattern);
        Date date = null;
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            if (log.isWarnEnabled()) {
                log.warn(e);
            }
        }
        return date;
    }

    public Date getDate(HttpServletRequest request, String paramName,
            String datePattern) {
        // A present but unparsable value gives a null candidate that is still stored, e.g.
        // from=abc replaces a cached date with null.
        return (Date) get(request, paramName, parseDate(request, paramName, datePattern));
    }

    public Timestamp getTimestamp(HttpServletRequest request, String paramName,
            String datePattern) {
        // When parsing gives null, whether the parameter is absent or unparsable, null is returned
        // straight away without reading or changing the cache; an earlier timestamp stays cached
        // and is reachable only through getCachedParam.
        Date date = parseDate(request, paramName, datePattern);
        if (date != null) {
            return (Timestamp) get(request, paramName, new Timestamp(date.getTime()));
        } else {
            return null;
        }
    }

    /**
     * Returns the stored value as is, without looking at any request; null if the name was never
     * read or clear ran.
     */
    public Object getCachedParam(String paramName) {
        return  cache.get(paramName);
    }

    public void clear() {
        cache.clear();
    }
}
