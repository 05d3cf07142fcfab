/*
 * Layer variant that just lists query values, each rendered two tabs inside a values wrapper
 * within a valuesaxislayer element.
 */
package com.dratadex.api.objects.report.view.axes;

import java.io.Serializable;
import java.util.List;

public class ValuesAxislayer extends Layer implements Serializable {

	private static final long serialVersionUID = -2469540269050340293L;

	private List<QueryValue> values;
	
	public ValuesAxislayer() {
	}

	public void setValues(List<QueryValue> values) {
		this.values = values;
	}

	public List<QueryValue> getValues() {
		return values;
	}

	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<valuesaxislayer>").append(newLine);
		sb.append(indent + tab).append("<values>").append(newLine);
		// The values list must be set before rendering, since it is iterated directly; an empty
		// list still prints both wrapper elements.
		for (QueryValue value : values) {
			sb.append(value.toString(newLine, tab, indent + tab + tab)).append(newLine);
		}
		sb.append(indent + tab).append("</values>").append(newLine);
		sb.append(indent).append("</valuesaxislayer>");
		return sb.toString();
	}

}
