/*
 * Pairs a name with a list of Attribute objects and renders them as an origin element, with each
 * attribute one tab deeper than the caller's indent.
 */
package com.dratadex.api.objects.report.view.attributes;

import java.io.Serializable;
import java.util.List;

public class AttributesOrigin implements Serializable {

	private static final long serialVersionUID = 5002273132455463355L;
	
	private String name;
	private List<Attribute> attributes;
	
	public AttributesOrigin() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Attribute> getReportAttributes() {
		return attributes;
	}

	public void setReportAttributes(List<Attribute> reportAttributes) {
		this.attributes = reportAttributes;
	}

	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<origin name=\"" + name + "\">").append(newLine);
		// The attributes list must be non-null here because it is iterated directly; an empty list
		// leaves just the opening and closing tags, and a null name prints as the text null.
		for (Attribute attribute : attributes) {
			sb.append(attribute.toString(newLine, tab, indent + tab)).append(newLine);
		}
		sb.append(indent).append("</origin>");
		return sb.toString();
	}

}
