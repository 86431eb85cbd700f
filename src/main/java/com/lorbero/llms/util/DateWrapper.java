package com.lorbero.llms.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Gives the bounds of the day a date falls on: its first and its last instant.
 */
public class DateWrapper {
	private Date date;

	public DateWrapper(Date date) {
		this.date = date;
	}

	/**
	 * @return the start of the day (00:00:00.000), or null for no date
	 */
	public Date getDate() {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * @return the last instant of the day (23:59:59.999), or null for no date
	 */
	public Date getMaxDate() {
		Date start = getDate();
		if (start == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		return calendar.getTime();
	}
}
