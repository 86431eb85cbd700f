/*
 * Checks that DateWrapper maps an instant on a leap day to 00:00:00.000 and 23:59:59.999 of that
 * same day, and maps a null date to null.
 */
package com.lorbero.llms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateWrapperTest {

	@Test
	public void givesTheFirstAndLastInstantOfTheDay() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// The same format both parses the input and renders the results, so the expected strings
		// compare wall-clock times in the default time zone.
		DateWrapper wrapper = new DateWrapper(format.parse("2024-02-29 13:45:10.123"));
		assertEquals("2024-02-29 00:00:00.000", format.format(wrapper.getDate()));
		assertEquals("2024-02-29 23:59:59.999", format.format(wrapper.getMaxDate()));
		assertNull(new DateWrapper(null).getMaxDate());
	}
}
