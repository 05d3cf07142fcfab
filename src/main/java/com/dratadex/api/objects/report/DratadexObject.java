package com.dratadex.api.objects.report;

import java.io.Serializable;
import java.util.Date;

public abstract class DratadexObject implements Serializable {

	private static final long serialVersionUID = 7213662872623706430L;

	/**
	 * Date holds the year as an offset from 1900 and months from zero, so 2010 is 110 and January
	 * is 0. Hence the +1900 and +1.
	 */
	protected static String dateToString(Date date) {
		return (date.getYear() + 1900) + "-" + pad(date.getMonth() + 1) + "-" + pad(date.getDate()) + "T" + pad(date.getHours()) + ":"
				+ pad(date.getMinutes()) + ":" + pad(date.getSeconds()) + "Z";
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
