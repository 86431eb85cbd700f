/*
 * Loads icon paths from the classpath XML properties resource into this map, and answers lookups
 * with a fallback so every key gets some icon. A single shared instance is built when the class
 * loads, and the default accessors read through the overridden get. A resource that cannot be
 * parsed or read is rethrown unchecked from the constructor.
 */
package com.lorbero.llms.context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

/**
 * A util class to get icon paths of file types.
 */
public class FileIconUtils extends HashMap<Object, Object>
{

    private static final long serialVersionUID = 1L;
    
    /**
     * Built eagerly at class load, so a bad or unreadable resource fails on the first use of this
     * class rather than on a later lookup.
     */
    private static FileIconUtils instance = new FileIconUtils();
    
    public static final String defaultFileIconKey = "file";
    public static final String defaultDirectoryIconKey = "dir";
    public static final String defaultUrlIconKey = "url";
    
    /**
     * The leading "/" makes getResourceAsStream resolve from the classpath root instead of this
     * class's package.
     */
    private String path = "/fileIcons.xml";
    
    public FileIconUtils()
    {
        Properties p = new Properties();
        try
        {
            p.loadFromXML(getClass().getResourceAsStream(path));
        }
        catch (InvalidPropertiesFormatException e)
        {
            throw new RuntimeException(e);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
        // Copies each loaded entry into this map, casting both key and value to String.
        Enumeration<Object> keys = p.keys();
        while (keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            this.put(((String) key), (String) p.get(key));
        }
    }

    public static FileIconUtils getInstance()
    {
        return instance;
    }
    
    @Override
    public Object get(Object key)
    {
        // A null or blank key, such as "  ", is treated as a directory and gets the "dir" entry.
        if (key == null || key.toString().trim().length() == 0)
        {
            return super.get(defaultDirectoryIconKey);
        }
        else
        {
            Object value = super.get(key);
            if (value == null)
            {
                // An unknown key falls back to the "file" entry; for example get("xyz") with no
                // "xyz" entry returns the file icon path.
                value = super.get(defaultFileIconKey);
            }
            return value;
        }
    }
    
    public Object getDefaultFileIconPath()
    {
        return get(defaultFileIconKey);
    }
    public Object getDefaultDirectoryIconPath()
    {
        return get(defaultDirectoryIconKey);
    }
    /**
     * Goes through the overridden get, so with no "url" entry this returns the default file icon
     * instead.
     */
    public Object getDefaultUrlIconPath()
    {
        return get(defaultUrlIconKey);
    }
    public String getDefaultFileIconKey()
    {
        return defaultFileIconKey;
    }
    public String getDefaultDirectoryIconKey()
    {
        return defaultDirectoryIconKey;
    }
    public String getDefaultUrlIconKey()
    {
        return defaultUrlIconKey;
    }
    
    
    /* For test only */
    public static void main(String[] args)
    {
        System.out.println(FileIconUtils.getInstance().getDefaultDirectoryIconPath());
        System.out.println(FileIconUtils.getInstance().getDefaultFileIconPath());
    }
}
