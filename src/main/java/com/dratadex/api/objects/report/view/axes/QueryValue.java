/*
 * Describes a queried value by field, entity and aggregator together with its attribute origins,
 * and renders it as a queryvalue element that axis layers, sorts, filters and groupings embed.
 */
package com.dratadex.api.objects.report.view.axes;

import com.dratadex.api.objects.report.view.attributes.AttributesOrigin;

import java.io.Serializable;
import java.util.List;

public class QueryValue implements Serializable {

	private static final long serialVersionUID = -8423097208076103369L;

	private String field;
	private String entity;
	private String aggregator;
	private List<AttributesOrigin> attributes;
	
	public QueryValue() {
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getAggregator() {
		return aggregator;
	}

	public void setAggregator(String aggregator) {
		this.aggregator = aggregator;
	}

	public List<AttributesOrigin> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<AttributesOrigin> attributes) {
		this.attributes = attributes;
	}

	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<queryvalue ");
		// The field is the only optional attribute: when null it is left out, while a null entity
		// or aggregator prints as the text null.
		if (field != null) {
			sb.append("field=\"" + field + "\" ");
		}
		sb.append("entity=\"" + entity + "\" aggregator=\"" + aggregator + "\">").append(newLine);
		// The attributes list must be non-null; unlike the optional blocks elsewhere, this wrapper
		// is always printed, even when the list is empty.
		sb.append(indent + tab).append("<attributes>").append(newLine);
		for (AttributesOrigin originAttribute : attributes) {
			sb.append(originAttribute.toString(newLine, tab, indent + tab + tab)).append(newLine);
		}
		sb.append(indent + tab).append("</attributes>").append(newLine);
		sb.append(indent).append("</queryvalue>");
		return sb.toString();
	}
	
}
