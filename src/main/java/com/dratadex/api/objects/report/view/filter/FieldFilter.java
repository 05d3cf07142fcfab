/*
 * Holds a filter on one field, with its allowed values and an optional entity, and renders it as a
 * fieldfilter XML element. The rendering goes through the toString overload that Filter requires.
 */
package com.dratadex.api.objects.report.view.filter;

import java.io.Serializable;
import java.util.List;

public class FieldFilter extends Filter implements Serializable {
	private static final long serialVersionUID = 2527038416303587156L;
	
	private String entity;
	private List<FieldFilterValue> values;
	
	public String getEntity() {
		return entity;
	}

	public List<FieldFilterValue> getValues() {
		return values;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public void setValues(List<FieldFilterValue> values) {
		this.values = values;
	}

	@Override
	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		
		// A single value is folded into a value attribute on a self-closing tag. Zero or several
		// values take the else branch, so an empty list gives an empty values block, and a null
		// list throws here.
		if (values.size() == 1) {
			sb.append(indent).append("<fieldfilter field=\"" + getField() + "\" inclusive=\"" + isInclusive() + "\" value=\"" + htmlEncode(values.get(0).getValue()) + "\"");
			if (entity != null && !entity.isEmpty()) {
				sb.append(" entity=\"" + entity + "\"");
			}
			sb.append("/>");
		} else {
			sb.append(indent).append("<fieldfilter field=\"" + getField() + "\" inclusive=\"" + isInclusive() + "\"");
			if (entity != null && !entity.isEmpty()) {
				sb.append(" entity=\"" + entity + "\"");
			}
			sb.append(">").append(newLine);
			sb.append(indent + tab).append("<values>").append(newLine);
			for (FieldFilterValue value : values) {
				// Each value is indented two tab steps in, one level inside the values element.
				sb.append(value.toString(newLine, tab, indent + tab + tab)).append(newLine);
			}
			sb.append(indent + tab).append("</values>").append(newLine);
			sb.append(indent).append("</fieldfilter>");
		}
		
		return sb.toString();
	}
}
