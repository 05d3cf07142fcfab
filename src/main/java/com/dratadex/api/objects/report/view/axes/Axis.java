/*
 * Models a named axis built from layers plus optional sort rules, and serializes that tree as
 * indented XML-like text. Each nested renderer gets the same newLine and tab strings with a longer
 * indent, so the formatting chosen here reaches every layer, query value and attribute origin
 * beneath it.
 */
package com.dratadex.api.objects.report.view.axes;

import com.dratadex.api.objects.report.DratadexObject;

import java.io.Serializable;
import java.util.List;

public class Axis extends DratadexObject implements Serializable {

	private static final long serialVersionUID = -1136348447395899713L;

	private String name;
	private List<Layer> layers;
	private List<AxisSort> axisSortings;

	public Axis() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Layer> getLayers() {
		return layers;
	}

	public void setLayers(List<Layer> layers) {
		this.layers = layers;
	}

	@Override
	public String toString() {
		// Empty separators put the whole tree on one line with no indentation.
		return toString("", "", "");
	}

	public String toFormatedString() {
		// With indent "" the layers wrapper sits one tab in and each layer two tabs in.
		return toString("\n", "\t", "");
	}

	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<axis name=\"" + name + "\">").append(newLine);
		sb.append(indent + tab).append("<layers>").append(newLine);
		// The layers list must be non-null; an empty list still prints the wrapper tags.
		for (Layer layer : layers) {
			sb.append(layer.toString(newLine, tab, indent + tab + tab)).append(newLine);
		}
		sb.append(indent + tab).append("</layers>").append(newLine);
		// Unlike layers, the sorting block is dropped entirely when the list is null or empty.
		if (axisSortings != null && !axisSortings.isEmpty()) {
			sb.append(indent + tab).append("<axissorting>").append(newLine);
			for (AxisSort axisSort : axisSortings) {
				sb.append(axisSort.toString(newLine, tab, indent + tab + tab)).append(newLine);
			}
			sb.append(indent + tab).append("</axissorting>").append(newLine);
		}
		sb.append(indent).append("</axis>");
		return sb.toString();
	}

	public void setAxisSortings(List<AxisSort> axisSortings) {
		this.axisSortings = axisSortings;
	}

	public List<AxisSort> getAxisSortings() {
		return axisSortings;
	}

}
