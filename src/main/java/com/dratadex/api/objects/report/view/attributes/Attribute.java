/*
 * Carries a report attribute's name, type and value as plain strings, unlike the model Attribute's
 * enum type, and writes them back as one attribute element.
 */
package com.dratadex.api.objects.report.view.attributes;

import java.io.Serializable;

public class Attribute implements Serializable {

	private static final long serialVersionUID = -6384128720715463190L;

	private String name;
	private String type;
	private String value;

	public Attribute() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Writes one self-closing attribute element at the given indent; newLine and tab are not used.
	 */
	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		// A null field comes out as the word null, since string concatenation turns null into that
		// text.
		sb.append(indent).append("<attribute name=\"" + name + "\" type=\"" + type + "\" value=\"" + value + "\"/>");
		return sb.toString();
	}

}
