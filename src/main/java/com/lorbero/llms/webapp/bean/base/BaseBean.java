/*
 * Base for form-handling beans: initial binds a bean to the current request and response,
 * publishes it under a name in request, session or application scope, resets its messages and
 * outcome flags and calls initialData. doAction then reads the action from the
 * action_attribute_name request parameter, validates through an optional FormValidator when an
 * action is present, copies request parameters onto the bean with BeanUtils and dispatches to the
 * subclass's doAction(String). Outcome helpers set flags and return result strings, and messages
 * are read from one shared MessageFactory bundle. The static block loads the date patterns and
 * registers the same BeanUtils date converters as RequestUtils.
 */
package com.lorbero.llms.webapp.bean.base;

import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.converter.DateConverter;
import com.lorbero.llms.webapp.bean.base.converter.SqlDateConverter;
import com.lorbero.llms.webapp.bean.base.converter.SqlTimestampConverter;
import com.lorbero.llms.webapp.bean.validate.FormValidator;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.context.WebApplicationContext;

public abstract class BaseBean implements Serializable {
    private final static Log log = LogFactory.getLog(BaseBean.class);

    private static final long serialVersionUID = -4150100185556842845L;
    /**
     * These strings are returned as outcomes by the result helpers below; ACTION_SUCCESS and
     * ACTION_FAILED are also looked up as keys in the Messages bundle, so that bundle must define
     * both.
     */
    public static final String ACTION_SUCCESS = "ActionSuccess";
    public static final String ACTION_FAILED = "ActionFailed";
    public static final String ACTION_FINISHED = "ActionFinished";
    public static final String RECORD_NOT_FOUND = "RecordNotFound";
    public static final String SELECT_RECORD = "SelectRecord";
    public static final String DELETING_USING_RECORD = "DeletingUsingRecord";
    public static final String ADDING_DUPLICATE_RECORD = "AddingDuplicateRecord";

    public static final String NO_MANAGE_DEPARTMENT =
        "no_manage_department";

    private static final String ACTION_ATTRIBUTE_NAME = "action_attribute_name";

    /**
     * No locale is given, so the locale comes from LocaleContextHolder on whichever thread
     * initialises the class, and every bean then shares that one bundle.
     */
    private static final MessageFactory messageFactory =
        MessageFactory.getInstance(
            "com.lorbero.llms.webapp.bean.base.Messages");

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
        datePattern = baseProperties.getProperty("datePattern");
        timestampPattern = baseProperties.getProperty("timestampPattern");

        dateFormat = new SimpleDateFormat(datePattern);
        timestampFormat = new SimpleDateFormat(timestampPattern);
        DateConverter dateConverter = new DateConverter(null, dateFormat);  // '=>null' to forbid the default value
        SqlDateConverter sqlDateConverter = new SqlDateConverter(null,
            dateFormat); // '=>null' to forbid the default value
        SqlTimestampConverter timestampConverter = new SqlTimestampConverter(
            null, timestampFormat); // '=>null' to forbid the default value
        ConvertUtils.register(dateConverter, java.util.Date.class);
        ConvertUtils.register(sqlDateConverter, java.sql.Date.class);
        ConvertUtils.register(timestampConverter, java.sql.Timestamp.class);
    }

    /**
     * Replaced by each initial call; getAction, getParameterMap and the date helpers read request,
     * so initial must run before them.
     */
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected WebApplicationContext context;
    protected String parentUrl;
    /**
     * Caches the current action; initialData resets it to null, so a subclass that overrides
     * initialData without calling super keeps the previous request's action.
     */
    protected String action_attribute_name;

    private List<Message> errorMessages = new ArrayList<Message>();
    private FormValidator validator;

    private String beanName;
    private String scope;

    private boolean delayPopulate = false;

    private boolean validateError;
    private boolean populateError;
    private boolean noAction;
    private boolean actionSuccess;
    private boolean actionFailed;

    /**
     * Every overload funnels into the five-argument initial, which sets delayPopulate itself.
     */
    public void initial(HttpServletRequest request,
            HttpServletResponse response) {
        initial(null, null, request, response, false);
    }

    public void initial(HttpServletRequest request,
            HttpServletResponse response, boolean delayPopulate) {
        this.delayPopulate = delayPopulate;
        initial(null, null, request, response, delayPopulate);
    }

    public void initial(String beanName, HttpServletRequest request,
            HttpServletResponse response) {
        initial(beanName, null, request, response, false);
    }

    public void initial(String beanName, HttpServletRequest request,
            HttpServletResponse response, boolean delayPopulate) {
        this.delayPopulate = delayPopulate;
        initial(beanName, null, request, response, delayPopulate);
    }

    public void initial(String beanName, String scope,
            HttpServletRequest request, HttpServletResponse response) {
        initial(beanName, scope, request, response, false);
    }

    public void initial(String beanName, String scope,
            HttpServletRequest request, HttpServletResponse response,
            boolean delayPopulate) {
        this.delayPopulate = delayPopulate;
        this.request = request;
        this.response = response;

        this.beanName = (beanName == null ? null : beanName.trim());

        this.scope = (scope == null ? null : scope.trim());
        // A null or blank name returns before publishing, before clearing messages and flags and
        // before initialData, so state from an earlier request survives.
        if (this.beanName == null || this.beanName.length() == 0) {
            return;
        } else {
            // A null scope or "request" stores the bean as a request attribute, "session" creates
            // a session if needed, and "application" uses the servlet context; any other value
            // publishes nothing but still runs the reset and initialData.
            if (this.scope != null && !this.scope.equals("request")) {
                if (this.scope.equals("session")) {
                    request.getSession(true).setAttribute(this.beanName, this);
                } else if (this.scope.equals("application")) {
                    request.getSession().getServletContext().setAttribute(
                        this.beanName, this);
                }
            } else {
                request.setAttribute(this.beanName, this);
            }
            // Clearing messages and the outcome flags of an earlier request before initialData
            // lets subclasses add messages during initialisation.
            errorMessages.clear();
            validateError = populateError = noAction = actionSuccess = actionFailed = false;
            initialData();
        }
    }
    
    protected void initialData() {
        action_attribute_name = null;
    }

    /**
     * Example: action "save" with failing validation runs afterDoAction and returns
     * "ValidateError" without populating. With no action, validation is skipped, population still
     * runs and the result is "NoAction".
     */
    public String doAction() {
        String action = getAction();
        if (action != null && action.trim().length() > 0) {
            if (!this.validateForm()) {
                afterDoAction();
                return validateError();
            }
        }
        populate();

        // Read again because populate can change action_attribute_name: the request parameter of
        // that name maps onto setAction_attribute_name, and subclasses may override populate.
        action = getAction();
        if (action != null && action.trim().length() != 0) {
            String result = doAction(action);
            // afterDoAction runs on every normal exit path, including validation failure and no
            // action.
            afterDoAction();
            return result;
        } else {
            afterDoAction();
            return noAction();
        }
    }

    /**
     * Fails only when a validator is set, filterValidate allows it and validation returns at least
     * one message; those messages are appended to errorMessages.
     */
    protected boolean validateForm() {
        if (validator != null && filterValidate()) {
            List<Message> messages = validator.validate(getParameterMap());
            if (messages != null && !messages.isEmpty()) {
                addMessages(messages);
                return false;
            }
        }
        return true;
    }

    /**
     * Hook for subclasses to skip validation for some requests; returns true here.
     */
    protected boolean filterValidate() {
        return true;
    }

    protected abstract String doAction(String action);

    @SuppressWarnings("unchecked")
    public void populate() {
        try {
            // Failures are logged and swallowed, so doAction continues to dispatch even when some
            // properties were not set.
            BeanUtils.populate(this, getParameterMap());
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

    /**
     * Both validateForm and populate read from here, so an override changes what is validated and
     * what is copied onto the bean.
     */
    protected Map<String, Object> getParameterMap() {
        return request.getParameterMap();
    }

    /**
     * The first call reads the request parameter; later calls return the cached value, which a
     * setter or populate may have replaced. An empty parameter is cached as "" and doAction treats
     * it as no action.
     */
    public String getAction() {
        if (action_attribute_name == null) {
            action_attribute_name = request.getParameter(
                ACTION_ATTRIBUTE_NAME);
        }
        return action_attribute_name;
    }

    public List<Message> getErrorMessages() {
        return errorMessages;
    }

    public void addMessage(Message message) {
        getErrorMessages().add(message);
    }

    public void addMessages(List<? extends Message> messages) {
        getErrorMessages().addAll(messages);
    }

    public void clearMessages() {
        errorMessages.clear();
    }

    public String getString(String key) {
        return messageFactory.getString(key);
    }

    public Message getMessage(String key, int severity, Object... objects) {
        return messageFactory.getMessage(key, severity, objects);
    }

    protected String[] getStringArray(String name) {
        return request.getParameterValues(name);
    }

    /**
     * Returns null when the parameter is absent; any value that is not an integer, such as "x" or
     * "", throws NumberFormatException to the caller.
     */
    protected Integer[] getIntegerArray(String name) {
        String[] params = getStringArray(name);

        if (params == null) {
            return null;
        } else {
            Integer[] ia = new Integer[params.length];
            for (int i = 0; i < params.length; i++) {
                ia[i] = Integer.parseInt(params[i]);
            }

            return ia;
        }
    }

    protected Long[] getLongArray(String name) {
        String[] params = getStringArray(name);

        if (params == null) {
            return null;
        } else {
            Long[] la = new Long[params.length];
            for (int i = 0; i < params.length; i++) {
                la[i] = Long.parseLong(params[i]);
            }

            return la;
        }
    }
    /**
     * Creates a new SimpleDateFormat per call so no format state is shared. A null or blank
     * string, or text that does not match the pattern, yields null, logged only at debug level.
     */
    protected Date parseDate(String dateString, String pattern) {
        if (dateString == null || dateString.trim().length() == 0) {
            if (log.isDebugEnabled()) {
                log.debug("date string null or empty!");
            }
            return null;
        }
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            if(log.isDebugEnabled()){
                log.debug(e);
            }
        }
        return date;
    }

    protected Date getDate(String name, String pattern) {
        String dateString = ServletRequestUtils.getStringParameter(request,
            name, null);
        return parseDate(dateString, pattern);
    }

    protected java.sql.Timestamp getTimestamp(String name, String pattern) {
        String dateString = ServletRequestUtils.getStringParameter(request,
            name, null);
        Date date = parseDate(dateString, pattern);
        // Keeps the parsed instant, including milliseconds if the pattern has them.
        return date == null ? null : new java.sql.Timestamp(date.getTime());
    }

    // results

    public String actionFailed() {
        // The outcome flags are independent, so several can be true if a subclass calls more than
        // one helper in one request.
        actionFailed = true;
        return ACTION_FAILED;
    }

    public String actionFailed(String reason) {
        // The reason is passed as the {0} argument of the bundle's ACTION_FAILED pattern.
        addMessage(messageFactory.getMessage(ACTION_FAILED, 2,
            reason));
        return actionFailed();
    }

    public String actionFailed(Message message) {
        addMessage(message);
        return actionFailed();
    }

    public boolean isActionFailed() {
        return actionFailed;
    }

    /**
     * Sets no flag, unlike the other outcome helpers.
     */
    public String actionFinished() {
        return ACTION_FINISHED;
    }

    public String actionSuccess() {
        actionSuccess = true;
        return ACTION_SUCCESS;
    }

    public String actionSuccess(boolean addDefaultMessage) {
        if (addDefaultMessage) {
            addMessage(messageFactory.getMessage(ACTION_SUCCESS,
                0));
        }
        return actionSuccess();
    }

    public String actionSuccess(Message message) {
        addMessage(message);
        return actionSuccess();
    }

    public boolean isActionSuccess() {
        return actionSuccess;
    }

    public String noAction() {
        noAction = true;
        return "NoAction";
    }

    public boolean isNoAction() {
        return noAction;
    }

    public String populateError() {
        populateError = true;
        return "PopulateError";
    }

    public boolean isPopulateError() {
        return populateError;
    }

    public String validateError() {
        validateError = true;
        return "ValidateError";
    }

    public boolean isValidateError() {
        return validateError;
    }

    /**
     * Hook that runs after each outcome of doAction; does nothing here.
     */
    protected void afterDoAction() {
    }

    // parameter
    public String getBeanName() {
        return beanName;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Returns the parameter name, not the current action; getAction gives the value.
     */
    public String getActionAttributeName() {
        return ACTION_ATTRIBUTE_NAME;
    }

    // *******************************************************************//
    // getters and setters
    // *******************************************************************//

    public String getAction_attribute_name() {
        return action_attribute_name;
    }

    public void setAction_attribute_name(String action_attribute_name) {
        this.action_attribute_name = action_attribute_name;
    }

    public boolean isDelayPopulate() {
        return delayPopulate;
    }

    public void setDelayPopulate(boolean delayPopulate) {
        this.delayPopulate = delayPopulate;
    }

    public FormValidator getValidator() {
        return validator;
    }

    public void setValidator(FormValidator validator) {
        this.validator = validator;
    }

    public String getParentUrl() {
        return parentUrl;
    }

    public void setParentUrl(String parentUrl) {
        this.parentUrl = parentUrl;
    }

    /**
     * The Properties object is static and shared, so changes made through it affect all beans.
     */
    public Properties getBaseProperties() {
        return baseProperties;
    }

    public DateFormat getDateFormat() {
        // Returns a clone because SimpleDateFormat keeps mutable state while formatting and
        // parsing, and the static instance is shared.
        return (DateFormat) dateFormat.clone();
    }

    public DateFormat getTimestampFormat() {
        return (DateFormat) timestampFormat.clone();
    }

    public String getDatePattern() {
        return datePattern;
    }

    public String getTimestampPattern() {
        return timestampPattern;
    }
}
