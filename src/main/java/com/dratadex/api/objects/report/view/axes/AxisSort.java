/*
 * Describes one axis sort rule: direction and hierarchy-breaking flags, the query value being
 * sorted on, and the attribute origins involved, all rendered as an axissort element.
 */
package com.dratadex.api.objects.report.view.axes;

import com.dratadex.api.objects.report.DratadexObject;
import com.dratadex.api.objects.report.view.attributes.AttributesOrigin;

import java.io.Serializable;
import java.util.List;

public class AxisSort extends DratadexObject implements Serializable {

	private static final long serialVersionUID = -82301717445356292L;

	/**
	 * Both flags default to false until set, and are printed as true or false attribute text.
	 */
	private boolean ascending;
	private boolean breakHierarchies;
	private QueryValue queryValue;
	private List<AttributesOrigin> attributes;

	public AxisSort() {
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setBreakHierarchies(boolean breakHierarchies) {
		this.breakHierarchies = breakHierarchies;
	}

	public boolean isBreakHierarchies() {
		return breakHierarchies;
	}

	public void setQueryValue(QueryValue queryValue) {
		this.queryValue = queryValue;
	}

	public QueryValue getQueryValue() {
		return queryValue;
	}

	public void setAttributes(List<AttributesOrigin> attributes) {
		this.attributes = attributes;
	}

	public List<AttributesOrigin> getAttributes() {
		return attributes;
	}

	/**
	 * Output order is fixed: opening tag, then the query value one tab in, then the attributes
	 * wrapper with each origin two tabs in. Both queryValue and attributes are dereferenced
	 * without checks, so they must be set first; an empty attributes list still prints the
	 * wrapper.
	 */
	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent)
				.append("<axissort ascending=\"" + ascending + "\" breakhierarchies=\"" + breakHierarchies + "\">")
				.append(newLine);
		sb.append(queryValue.toString(newLine, tab, indent + tab)).append(newLine);
		sb.append(indent + tab).append("<attributes>").append(newLine);
		for (AttributesOrigin attribute : attributes) {
			sb.append(attribute.toString(newLine, tab, indent + tab + tab)).append(newLine);
		}
		sb.append(indent + tab).append("</attributes>").append(newLine);
		sb.append(indent).append("</axissort>");
		return sb.toString();
	}

}
