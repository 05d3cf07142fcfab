/*
 * Holds one row of report data as a list of string cells and renders it as a row element
 * containing one cell element per entry, in list order.
 */
package com.dratadex.api.objects.report.data;

import java.io.Serializable;
import java.util.List;

public class DataRow implements Serializable {

	private static final long serialVersionUID = 2804700285721198269L;

	private List<String> cells;

	public void setCells(List<String> cells) {
		this.cells = cells;
	}

	public List<String> getCells() {
		return cells;
	}

	@Override
	public String toString() {
		return toString("", "", "");
	}

	public String toFormatedString() {
		return toString("\n", "\t", "");
	}

	/**
	 * cells must be non-null. A null cell is written empty, which ReportParser reads back as null.
	 */
	protected String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<row>").append(newLine);

		for (String cell : cells) {
			sb.append(indent).append(tab).append("<cell>").append(cell != null ? cell : "").append("</cell>").append(newLine);
		}

		// No newline follows the closing tag; Data adds it. In compact mode, cells ["a", null]
		// give <row><cell>a</cell><cell></cell></row>.
		sb.append(indent).append("</row>");
		return sb.toString();
	}

}
