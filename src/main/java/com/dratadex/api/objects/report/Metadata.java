package com.dratadex.api.objects.report;

import java.io.Serializable;

/**
 * One key and value of a report's measures or groups.
 */
public class Metadata implements Serializable {

	private static final long serialVersionUID = -5590348815364279416L;

	private final String key;
	private final String value;

	public Metadata(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * One self-closing element, whose key and value attributes ReportParser reads back.
	 */
	@Override
	public String toString() {
		return "<entry key=\"" + key + "\" value=\"" + value + "\"/>";
	}

}
