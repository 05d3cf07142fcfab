package com.dratadex.api.objects.report;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class DratadexObject implements Serializable {

	private static final long serialVersionUID = 7213662872623706430L;

	/**
	 * The fields are read in UTC, which the trailing Z names. Calendar counts months from zero, so
	 * January is 0. Hence the +1.
	 */
	protected static String dateToString(Date date) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.setTime(date);
		return utc.get(Calendar.YEAR) + "-" + pad(utc.get(Calendar.MONTH) + 1) + "-" + pad(utc.get(Calendar.DAY_OF_MONTH)) + "T" + pad(utc.get(Calendar.HOUR_OF_DAY)) + ":"
				+ pad(utc.get(Calendar.MINUTE)) + ":" + pad(utc.get(Calendar.SECOND)) + "Z";
	}

	/**
	 * Widens single digits to two, so 7 becomes "07". Two-digit values pass through unchanged.
	 */
	private static String pad(int num) {
		String number = String.valueOf(num);
		return (number.length() == 2 ? number : "0" + number);
	}

	/**
	 * Only double quotes are replaced. A null string throws NullPointerException.
	 */
	protected String htmlEncode(String string) {
		return string.replaceAll("\"", "&quot;");
	}

}
