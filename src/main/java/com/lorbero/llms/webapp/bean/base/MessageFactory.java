/*
 * Caches one MessageFactory per bundle base name and locale in a static pool and uses each to read
 * strings from a ResourceBundle, optionally filling {n} placeholders with MessageFormat and
 * wrapping the text with a severity in a Message. getInstance without a locale takes the current
 * thread's locale from Spring's LocaleContextHolder, and the pool key combines base name and
 * locale so each pairing loads its bundle once. The static helpers format or wrap text without a
 * bundle.
 */
package com.lorbero.llms.webapp.bean.base;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.springframework.context.i18n.LocaleContextHolder;

public class MessageFactory {

    /**
     * Guarded by the synchronized block in getInstance; entries are never removed.
     */
    private static Map<String, MessageFactory> instancePool
        = new HashMap<String, MessageFactory>();

    private ResourceBundle bundle;

    /**
     * ResourceBundle.getBundle throws MissingResourceException when no bundle matches, so nothing
     * is pooled for that key.
     */
    protected MessageFactory(String baseName, Locale locale) {
        bundle = ResourceBundle.getBundle(baseName, locale);
    }

    /**
     * Example: base name "a.Messages" with locale en_US gives "a.Messages_en_US". getInstance
     * always passes a locale, because LocaleContextHolder.getLocale falls back to the JVM default.
     */
    protected static String getKeyInPool(String baseName, Locale locale) {
        if (baseName == null) {
            return null;
        } else if (locale == null) {
            return baseName;
        } else {
            return baseName.trim() + '_' + locale;
        }
    }

    public static MessageFactory getInstance(String baseName) {
        return getInstance(baseName, null);
    }

    public static MessageFactory getInstance(String baseName, Locale locale) {
        MessageFactory instance;
        Locale bundleLocale = locale;
        if (locale == null) {
            bundleLocale = getLocale();
        }
        String key = getKeyInPool(baseName, bundleLocale);
        // Check and insert happen under one lock, so two threads cannot create two instances for
        // one key; the bundle also loads inside the lock.
        synchronized (instancePool) {
            if (instancePool.containsKey(key)) {
                instance = instancePool.get(key);
            } else {
                instance = new MessageFactory(baseName, bundleLocale);
                instancePool.put(key, instance);
            }
        }
        return instance;
    }

    public static String formatString(String message, Object... params) {
        // MessageFormat treats single quotes as escapes and formats numbers by locale, e.g. "Found
        // {0} rows" with 1234 gives "Found 1,234 rows" in English.
        return MessageFormat.format(message, params);
    }

    public static Message formatMessage(String message, int severity,
            Object... params) {
        return new Message(formatString(message, params), severity);
    }

    public static Message createMessage(String message, int severity) {
        return new Message(message, severity);
    }

    public String getString(String key) {
        // Throws MissingResourceException when the key is absent from the bundle.
        return bundle.getString(key);
    }

    public Message getMessage(String key, int severity) {
        return new Message(getString(key), severity);
    }

    /**
     * A call with only a key resolves to the one-argument getString, which skips MessageFormat, so
     * quotes in the text are kept there.
     */
    public String getString(String key, Object... params) {
        return formatString(getString(key), params);
    }

    public Message getMessage(String key, int severity, Object... params) {
        return new Message(getString(key, params), severity);
    }

    /**
     * Affects only the current thread and only later getInstance calls; factories already pooled
     * keep their bundle.
     */
    public static void setLocale(Locale locale) {
        LocaleContextHolder.setLocale(locale);
    }

    public static Locale getLocale() {
        return LocaleContextHolder.getLocale();
    }
}
