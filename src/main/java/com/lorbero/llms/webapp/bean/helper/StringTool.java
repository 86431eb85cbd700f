package com.lorbero.llms.webapp.bean.helper;

/**
 * String checks shared by the beans.
 */
public class StringTool {

	/**
	 * @return true for null or a string of blanks only
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
