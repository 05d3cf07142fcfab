/*
 * Names the entity a layer groups by and the query values used as its grouping properties,
 * rendered as a querygrouping element.
 */
package com.dratadex.api.objects.report.view.axes;

import java.io.Serializable;
import java.util.List;

public class LayerQueryGrouping implements Serializable {

	private static final long serialVersionUID = 3774717634567206406L;
	
	private String entity;
	private List<QueryValue> properties;
	
	public LayerQueryGrouping() {
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public void setProperties(List<QueryValue> properties) {
		this.properties = properties;
	}

	public List<QueryValue> getProperties() {
		return properties;
	}

	/**
	 * The properties wrapper is skipped when the list is null or empty, so a grouping with only an
	 * entity prints as just its opening and closing tags; each property sits two tabs deeper than
	 * this element.
	 */
	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<querygrouping entity=\"" + entity + "\">").append(newLine);
		if (properties != null && !properties.isEmpty()) {
			sb.append(indent + tab).append("<properties>").append(newLine);
			for (QueryValue property : properties) {
				sb.append(property.toString(newLine, tab, indent + tab + tab)).append(newLine);
			}
			sb.append(indent + tab).append("</properties>").append(newLine);
		}
		sb.append(indent).append("</querygrouping>");
		return sb.toString();
	}

}
