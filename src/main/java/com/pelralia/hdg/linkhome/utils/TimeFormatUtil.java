/*
 * Formats clock times, durations and dates as strings, and turns timestamps into the values a
 * timer needs: hour, minute and second bytes and a one-bit-per-weekday mask. Methods that take a
 * time zone ID apply it to a new SimpleDateFormat or Calendar, and the rest use the device default
 * zone. Whether times show in 12-hour or 24-hour form follows the system setting, read through
 * BaseApplication.
 */
package com.pelralia.hdg.linkhome.utils;

import android.text.format.DateFormat;
import android.util.Log;

import com.pelralia.hdg.linkhome.app.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatUtil {

	public static final String TAG = TimeFormatUtil.class.getSimpleName();

	public static boolean is24HourFormat(){
		return DateFormat.is24HourFormat(BaseApplication.getInstance().getContext());
	}

	/**
	 * Pads 0 to 9 with a leading zero; negative values and values of 10 or more print as they are,
	 * so -5 stays -5.
	 */
	public static String twoDigits(int number) {
		if (number >= 0 && number < 10)
			return "0" + String.valueOf(number);
		else
			return String.valueOf(number);
	}

	public static String formatClockTime(int hour, int minute) {
		String amOrPm = "";
		if (!is24HourFormat()) {
			// In 12-hour mode, 0 becomes 12 AM, 9 becomes 09 AM, 12 stays 12 PM and 13 becomes 01
			// PM; in 24-hour mode amOrPm stays empty and the result ends in a space, as in 13:05
			// followed by a space.
			if (hour > 12) {
				amOrPm = "PM";
				hour -= 12;
			} else if (hour == 0) {
				amOrPm = "AM";
				hour += 12;
			} else if (hour == 12) {
				amOrPm = "PM";
			} else {
				amOrPm = "AM";
			}
		}

		return twoDigits(hour) + ":" + twoDigits(minute) + " " + amOrPm;
	}

	public static String formatHourMinute(long sec) {
		// 3725 seconds gives hour 1 and minute 2, so the result is 01:02; the leftover seconds are
		// dropped.
		int hour = (int) (sec / 3600);
		int minute = (int) ((sec - hour * 3600) / 60);
		return twoDigits(hour) + ":" + twoDigits(minute);
	}

	public static String formatTimeOfDay(long msec, String tz) {
		// A null or empty tz falls back to the device zone; an ID that isn't recognized makes
		// getTimeZone return GMT.
		if (tz == null || tz.length() <= 0) {
			tz = TimeZone.getDefault().getID();
		}
		Date date = new Date(msec);
		SimpleDateFormat sdf;
		if (is24HourFormat()) {
			// Locale.US keeps the digits and the AM/PM marker in English.
			sdf = new SimpleDateFormat("HH:mm", Locale.US);
		} else {
			sdf = new SimpleDateFormat("hh:mm a", Locale.US);
		}
		sdf.setTimeZone(TimeZone.getTimeZone(tz));
		return sdf.format(date);
	}

	public static String formatHourMinuteSecond(long msec, String tz,
			int start_day_of_week) {
		Date date = new Date(msec);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone(tz));
		return sdf.format(date);
	}

	public static String currentDate() {
		return TimeFormatUtil.formatDate(new Date());
	}
	public static String currentDate(String timeZoneId) {
		return TimeFormatUtil.formatDate(new Date(),timeZoneId);
	}


	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	public static String formatDate(Date date, String timeZoneId) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return sdf.format(date);
	}

	private static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static int getTimeZoneOffsetMinutes(String timeZoneId) {
		if (isEmpty(timeZoneId)) {
			TimeZone defTZ = TimeZone.getDefault();
			// The raw offset ignores daylight saving, so a zone at UTC-05:00 gives -300 minutes
			// all year.
			return defTZ.getRawOffset() / 1000 / 60;
		} else {
			TimeZone tz = TimeZone.getTimeZone(timeZoneId);
			return tz.getRawOffset() / 1000 / 60;
		}
	}

	public static String formatElapsed(long sec) {
		int hour = (int) (sec / 3600);
		int minute = (int) ((sec - hour * 3600) / 60);
		// Under an hour the result is mm:ss, so 125 gives 02:05; otherwise it is hh:mm:ss, so 3725
		// gives 01:02:05.
		if (hour < 1) {
			return twoDigits(minute) + ":" + twoDigits((int) (sec - minute * 60));
		} else {
			return twoDigits(hour) + ":" + twoDigits(minute) + ":"
					+ twoDigits((int) (sec - hour * 3600 - minute * 60));
		}
	}

	public static String formatDateInZone(long msec, String timeZoneId) {
		Date date = new Date(msec);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return sdf.format(date);
	}

	public static byte[] countdownBytes(long msec, String timeZoneId, int startWeek) {
		String time = formatHourMinuteSecond(msec,timeZoneId,startWeek);
		Log.d(TAG, "count down set:" + time);
		// Splits the HH:mm:ss text, so 07:30:05 becomes the bytes {7, 30, 5}; Byte.valueOf reads
		// each zero-padded part as decimal.
		String[] hms = time.split(":");
		return new byte[] { Byte.valueOf(hms[0]),Byte.valueOf(hms[1]),Byte.valueOf(hms[2])};
	}

	public static int weekdayBitmask(long timeMs, String timeZoneId) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		calendar.setTimeInMillis(timeMs);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; after the shift Monday is 1 and Sunday
		// is 7, so Monday sets bit 6 (64) and Sunday sets bit 0 (1).
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		day -= 1;
		if (day == 0) {
			day = 7;
		}
		return 1 << (7 - day);
	}


	/**
	 * Gives the same output as formatElapsed for the same input.
	 */
	public static String formatElapsedTime(long sec) {
		int hour = (int) (sec / 3600);
		int minute = (int) ((sec - hour * 3600) / 60);
		if (hour < 1) {
			return twoDigits(minute) + ":" + twoDigits((int) (sec - minute * 60));
		} else {
			return twoDigits(hour) + ":" + twoDigits(minute) + ":"
					+ twoDigits((int) (sec - hour * 3600 - minute * 60));
		}
	}

	public static String formatHourMinute2(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}

	public static String formatTime12h(long timestamp){
		Date date = new Date(timestamp);
		// Locale.ENGLISH keeps the AM/PM marker in English whatever the device language is.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
		return sdf.format(date);
	}

	public static String formatDateTime(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static String formatDateTimeDmy(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		return sdf.format(date);
	}

	public static int[] parseHourMinute(long timestamp) {
		String hourMinute = formatHourMinute2(timestamp);
		String[] hArray = hourMinute.split(":");
		// Formatted in the device zone, so 09:05 gives {9, 5}.
		return new int[]{Integer.parseInt(hArray[0]), Integer.parseInt(hArray[1])};
	}

	/**
	 * Builds the same mask as the zoned overload, but in the device default zone.
	 */
	public static int weekdayBitmask(long timeMs) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMs);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		//system begin with sunday
		day -= 1;
		if (day == 0) {
			day = 7;
		}
		return 1 << (7 - day);
	}

	public static String formatDateTimeSlash(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		return sdf.format(date);
	}


}
