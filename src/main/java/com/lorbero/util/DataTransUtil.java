/*
 * Command-line loader that empties the User, Role and UserRole tables and refills them from an XML
 * file on the classpath. main builds the Spring context, stores the generic service in a static
 * field and loads the document; only if it parsed does it delete the rows and let parseDocument
 * save the new objects. The document's root holds one element per class, named by its name
 * attribute, each with an objects child whose children describe one instance through an optional
 * id element and property elements. Every parse path relies on genericService having been set by
 * main.
 */
package com.lorbero.util;

import com.lorbero.hibernate.support.generic.IGenericService;
import com.lorbero.llms.domain.user.Role;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.domain.user.UserRole;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.xml.sax.SAXException;

public class DataTransUtil {
	private static final Log log = LogFactory.getLog(DataTransUtil.class);

    /**
     * Set once in main; parseDocument and the lookup branch of parseObjectElement call it, so
     * using them without main throws NullPointerException.
     */
    private static IGenericService genericService;
    
    public static void main(String[] args) {
        ApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
        genericService = (IGenericService) context.getBean("genericService");
        Document doc = loadDataFile("properties/data/datas.xml");
        if (doc == null) {
            // an unreadable data file leaves the stored users and roles as they are
            throw new IllegalStateException("properties/data/datas.xml cannot be read");
        }
        genericService.deleteAll(genericService.findAll(User.class));
        genericService.deleteAll(genericService.findAll(Role.class));
        genericService.deleteAll(genericService.findAll(UserRole.class));
        try {
            // Reflection errors from BeanUtils are printed and main returns normally; classes
            // saved before the failing element stay saved.
            parseDocument(doc);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Instantiates through the public no-argument constructor; any failure prints the stack trace
     * and returns null.
     */
    public static Object getEmptyObject(String className) {
        Object obj = null;
        try {
            obj = Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static Object parseObjectElement(Element objectElement, String className) throws IllegalAccessException, InvocationTargetException {
        Object obj = getEmptyObject(className);
        // The id element names the identifier property and its value; copyProperty converts the
        // string to that property's type.
        Element idElement = objectElement.element("id");
        if (idElement != null) {
            String id = idElement.attributeValue("name");
            String idValue = idElement.attributeValue("value");
            BeanUtils.copyProperty(obj, id, idValue);
        }
        List<Element> propertieElementList = objectElement.elements("property");
        for (Element propertyElement : propertieElementList) {
            String name = propertyElement.attributeValue("name");  
            String value = propertyElement.attributeValue("value");
            // A value attribute makes a plain property converted from the string by BeanUtils;
            // otherwise the property refers to another object.
            if (value != null) {
                BeanUtils.setProperty(obj, name, value);
                continue;
            }
            String refClass = propertyElement.attributeValue("ref-class");
            String refKey = propertyElement.attributeValue("ref-key");
            String refValue = propertyElement.attributeValue("ref-value");
            String isId = propertyElement.attributeValue("is-id");
            Object refObject = null;
            // When is-id is present and not "true", an existing row of ref-class whose ref-key
            // equals ref-value is looked up; when it is absent or "true", a new ref-class instance
            // with only ref-key set is built. For example is-id="true", ref-class User, ref-key id
            // and ref-value 7 yield a bare User with id 7.
            if (isId != null && !isId.equalsIgnoreCase("true")) {
                // ref-value is bound as the query parameter, and uniqueResult expects at most one
                // matching row.
                refObject = genericService.uniqueResult("from " + refClass + " where " + refKey + "=?", new Object[] {refValue});
                BeanUtils.setProperty(obj, name, refObject);
            } else {
                refObject = getEmptyObject(refClass);
                BeanUtils.setProperty(refObject, refKey, refValue);
            }
            BeanUtils.setProperty(obj, name, refObject);
        }
        return obj;
    }

    /**
     * The objects child must exist; each of its children becomes one instance of the named class,
     * whatever its tag.
     */
    public static List parseClassElement(Element classElement) throws IllegalAccessException, InvocationTargetException {
        String className = classElement.attributeValue("name");
        Element objects = classElement.element("objects");
        List<Element> objectElements = objects.elements();
        List list = new ArrayList();
        for (Element objectElement : objectElements) {
            list.add(parseObjectElement(objectElement, className));
        }
        return list;
    }

    /**
     * Each class element is saved before the next is parsed, so later elements can look up rows
     * saved by earlier ones.
     */
    public static void parseDocument(Document doc) throws IllegalAccessException, InvocationTargetException {
        Element root = doc.getRootElement();
        List<Element> classElements = root.elements();
        for (Element classElement : classElements) {
            List list = parseClassElement(classElement);
            genericService.saveOrUpdateAll(list);
        }
    }

    /**
     * Reads from the system class loader; turning off external entities stops the parser from
     * loading files or URLs named in the document, and an unsupported feature is only printed. A
     * parse error returns null.
     */
    public static Document loadDataFile(String dataXml) {
        SAXReader reader = new SAXReader();
        try {
            // do not resolve external entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        Document doc = null;
        try {
            doc = reader.read(ClassLoader.getSystemResourceAsStream(dataXml));
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return doc;
    }
}
