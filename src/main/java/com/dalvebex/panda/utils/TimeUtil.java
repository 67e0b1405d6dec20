/*
 * Static helpers that convert between "yyyy-MM-dd HH:mm:ss" text and epoch milliseconds, compare
 * "yyyy-MM-dd" dates with the current time, and render a time as a relative Chinese phrase. Each
 * method builds its own SimpleDateFormat and uses the device time zone. Parse failures are
 * printed, and a fallback value is returned instead.
 */
package com.dalvebex.panda.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	/**
	 * 
	 * @param strTime(yyyy-MM-dd
	 *            HH:mm:ss)
	 * @return
	 */
	public static long getMillByString(String strTime) {
		// Returns 0 when parsing fails, which cannot be told apart from the epoch itself.
		long mill = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = simpleDateFormat.parse(strTime);
			mill = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mill;

	}

	public static boolean checkDate(String date) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		Date d;
		// Starts true, so an unparsable date also counts as before now. A parsed date is midnight,
		// so today's date is normally reported as before.
		boolean before = true;
		try {
			d = format.parse(date);
			Date dates = new Date(); // 获取当前时间.

			if (!d.before(dates)) {
				before = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return before;
	}

	public static int daysOfTwo(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		// -1 marks a parse error, but it is also the result for tomorrow. Past dates give positive
		// counts, since the result is today minus the given date.
		int days = -1;
		Date fDate;
		try {
			fDate = format.parse(date);
			Date oDate = new Date(); // 获取当前时间.
			Calendar aCalendar = Calendar.getInstance();
			aCalendar.setTime(fDate);
			// DAY_OF_YEAR values are subtracted, e.g. day 60 against today's day 63 gives 3, and the
			// lengths of the years in between are added.
			int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
			int year1 = aCalendar.get(Calendar.YEAR);

			aCalendar.setTime(oDate);
			int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
			int year2 = aCalendar.get(Calendar.YEAR);
			days = day2 - day1;
			// Adds the length of each year from year1 up to the year before today. For example,
			// day 365 of a 365-day year against day 2 of the next year gives 2 - 365 = -363, plus
			// 365 = 2.
			while (year1 < year2) {
				aCalendar.set(Calendar.YEAR, year1++);
				days += aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
			// Dates in later years subtract the length of each year from today's year up to the
			// year before year1.
			while (year1 > year2) {
				aCalendar.set(Calendar.YEAR, --year1);
				days -= aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	public static String getStringFormatByMill(long mill) {
		String date;
		// Formats in the default time zone, the reverse of getMillByString.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		date = format.format(new Date(mill));
		return date;
	}

	/**
	 * 将时间转换为 "刚刚 x分钟前 x小时前 昨天" 或完整日期
	 * 
	 * @param millis
	 * @return
	 */
	public static String getSpokenTimeToNow(long millis) {
		String time = "刚刚";
		long diffMills = System.currentTimeMillis() - millis;
		// The divisor is negative, so diffMonthes is positive only for times at least that many
		// milliseconds in the future; past times go on to the day check.
		long diffMonthes = diffMills / (-1702967296L);
		long diffDays = diffMills / (86400000L);
		long diffHours = diffMills / (3600000L);
		long diffMinus = diffMills / (60000L);
		if (diffMonthes > 0) {
			time = getStringFormatByMill(millis);
		} else if (diffDays > 0) {
			// A difference of 24 to under 48 hours gives "昨天"; two days or more gives the full
			// date.
			if (diffDays == 1) {
				time = "昨天";
			} else {
				time = getStringFormatByMill(millis);
			}

		} else if (diffHours > 0) {
			// Whole hours only, e.g. 150 minutes gives "2小时前".
			time = (int) diffHours + "小时前";
		} else if (diffMinus > 1) {
			// Minutes are shown only from 2 upward, so anything under two minutes, or slightly in
			// the future, stays "刚刚".
			time = (int) diffMinus + "分钟前";
		}
		return  time;
	}
	

}
