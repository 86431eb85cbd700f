package com.lorbero.llms.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Renders a throwable's stack trace as text, for logging.
 */
public class StackTraceUtil {

	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer, true));
		return writer.toString();
	}
}
