/*
 * Contract for checking a map of submitted form values and returning any messages found.
 */
package com.lorbero.llms.webapp.bean.validate;

import com.lorbero.llms.webapp.bean.base.Message;

import java.util.List;
import java.util.Map;

public interface FormValidator {
	public List<Message> validate(Map<String, Object> params);
}
