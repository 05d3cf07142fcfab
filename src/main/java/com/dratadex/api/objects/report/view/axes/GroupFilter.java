/*
 * Filters groups by comparing a query value with a comparator string, optionally with extra
 * comparator attributes, and renders the filter as a groupfilter element.
 */
package com.dratadex.api.objects.report.view.axes;

import com.dratadex.api.objects.report.DratadexObject;
import com.dratadex.api.objects.report.view.attributes.Attribute;

import java.io.Serializable;
import java.util.List;

public class GroupFilter extends DratadexObject implements Serializable {

	private static final long serialVersionUID = 3005773789021749033L;

	/**
	 * Stored and printed verbatim; nothing here limits which comparator strings are accepted.
	 */
	private String comparator;
	private QueryValue queryValue;
	private List<Attribute> comparatorAttributes;
	
	public GroupFilter() {
	}

	public String getComparator() {
		return comparator;
	}

	public void setComparator(String comparator) {
		this.comparator = comparator;
	}

	public QueryValue getQueryValue() {
		return queryValue;
	}

	public void setQueryValue(QueryValue queryValue) {
		this.queryValue = queryValue;
	}

	public List<Attribute> getComparatorAttributes() {
		return comparatorAttributes;
	}

	public void setComparatorAttributes(List<Attribute> comparatorAttributes) {
		this.comparatorAttributes = comparatorAttributes;
	}

	/**
	 * The queryValue is rendered unconditionally, so it must be set before this is called. The
	 * comparatorattributes block appears only when that list is non-null and non-empty; for
	 * example, with indent "\t" and tab "\t" its wrapper starts at two tabs and each attribute at
	 * three.
	 */
	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<groupfilter comparator=\"" + comparator + "\">").append(newLine);
		sb.append(queryValue.toString(newLine, tab, indent + tab)).append(newLine);
		if (comparatorAttributes != null && !comparatorAttributes.isEmpty()) {
			sb.append(indent + tab).append("<comparatorattributes>").append(newLine);
			for (Attribute attribute : comparatorAttributes) {
				sb.append(attribute.toString(newLine, tab, indent + tab + tab)).append(newLine);
			}
			sb.append(indent + tab).append("</comparatorattributes>").append(newLine);
		}
		sb.append(indent).append("</groupfilter>");
		return sb.toString();
	}

}
