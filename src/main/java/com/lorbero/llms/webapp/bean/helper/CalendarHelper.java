/*
 * Static helpers read the current year, month and day from a default Calendar, build ascending or
 * descending runs of years around the current year, and count the calendar months spanned by two
 * dates.
 */
package com.lorbero.llms.webapp.bean.helper;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历相关操作的辅助类
 */
public class CalendarHelper {
	/**
	 * 得到当前的年份
	 * @return int
	 */
	public static int getCurrentYear() {
		Calendar calendar = Calendar.getInstance(); 
		return calendar.get(Calendar.YEAR);
	}
	/**
	 * 得到当前月份
	 * @return int
	 */
	public static int getCurrentMonth() {
		Calendar calendar = Calendar.getInstance(); 
		// Calendar.MONTH is zero-based, so January returns 0.
		return calendar.get(Calendar.MONTH);
	}
	/**
	 * 得到今天几号
	 * @return int
	 */
	public static int getCurrentDate() {
		Calendar calendar = Calendar.getInstance(); 
		return calendar.get(Calendar.DATE);
	}
	/**
	 * 按原序列获得当前年份前和后的年份
	 * @param beforeNum 当前年份前的年数（参数小于等于0时，默认从当前年份开始获取）
	 * @param afterNum 当前年份后的年数
	 * @return
	 */
	public static int[] getAroundYears(int beforeNum,int afterNum) {
		if(beforeNum<0) {
			beforeNum = 0;
		}
		if(afterNum<0) {
			afterNum = 0;
		}
		int currentYear = getCurrentYear();
		// Negative counts have been clamped to zero, so the array always holds at least the
		// current year; with before 2 and after 1 and current year Y it holds Y-2, Y-1, Y, Y+1.
		int[] years = new int[beforeNum+afterNum+1];
		years[0] = currentYear-beforeNum;
		for(int i=1; i<years.length; i++){
			years[i] = years[0]+i;
		}
		return years;
	}
	/**
	 * 按逆序列获得当前年份前和后的年份
	 * @param beforeNum 当前年份前的年数（参数小于等于0时，默认从当前年份开始获取）
	 * @param afterNum 当前年份后的年数
	 * @return
	 */
	public static int[] getReverseAroundYears(int beforeNum,int afterNum) {
		if(beforeNum<0) {
			beforeNum = 0;
		}
		if(afterNum<0) {
			afterNum = 0;
		}
		int currentYear = getCurrentYear();
		int[] years = new int[beforeNum+afterNum+1];
		// Slot 0 holds the latest year and slot i holds that year minus i, so before 2 and after 1
		// give Y+1, Y, Y-1, Y-2. The loop direction does not matter because each entry depends
		// only on slot 0.
		years[0] = currentYear+afterNum;
		for(int i=years.length-1; i>0 ; i--){
			years[i] = years[0]-i;
		}
		return years;
	}
	/**
	 * 计算两个日期相差的月份数（包括两个日期所在的月份）
	 * @param beginDate
	 * @param endDate
	 */
    public static int getBetweenMonths(Date beginDate, Date endDate) {
        if (beginDate == null || endDate == null) {
        	return 0;
        }
            Calendar begin = Calendar.getInstance();
            begin.setTime(beginDate);
            Calendar end = Calendar.getInstance();
            end.setTime(endDate);
            
            int years = end.get(Calendar.YEAR) - begin.get(Calendar.YEAR);
            // Days are ignored and both end months are counted: March to February of the next year
            // gives 1*12 + (1-2) + 1 = 12, the same month gives 1, and an end one month before the
            // begin gives 0.
            return years * 12 + (end.get(Calendar.MONTH) - begin.get(Calendar.MONTH)) + 1;
    }
}
