/*
 * Serializable record of one calendar cell: its date, weekday label, and flags the adapters use
 * for today and out-of-month styling.
 */
package com.cydelia;

import java.io.Serializable;

public class DateEntity implements Serializable {
	private static final long serialVersionUID = -6053739977785155088L;
	
	/** 当前的日期 */
	public int day;
	/** 当前的年份 */
	public int year;
	/** 当前的月份 */
	public int month;
	/** 当前的星期几 */
	public String weekDay;
	/** 当前天是否是当前日*/
	public boolean isNowDate;
	
	public boolean isSelfMonthDate;
}
