/*
 * Wraps one string choice of a field filter and renders it as a self-closing value element, with
 * the text passed through htmlEncode from the parent class. The newLine and tab arguments are not
 * used.
 */
package com.dratadex.api.objects.report.view.filter;

import com.dratadex.api.objects.report.DratadexObject;

import java.io.Serializable;

public class FieldFilterValue extends DratadexObject implements Serializable {
	private static final long serialVersionUID = 4968031991531919647L;
	
	private String value;
	
	public FieldFilterValue() {}

	public FieldFilterValue(String value) {
		super();
		this.value = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<value value=\"" + htmlEncode(value) + "\"/>");
		return sb.toString();
	}
}
