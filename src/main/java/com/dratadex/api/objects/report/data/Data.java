/*
 * Holds a report's result grid as declared column and row counts plus a list of rows, and renders
 * it as a data element wrapping each row's own rendering.
 */
package com.dratadex.api.objects.report.data;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

	private static final long serialVersionUID = -7943656981512035657L;

	private int totalColumns;
	private int totalRows;
	private List<DataRow> reportDataRows;

	public void setTotalColumns(int totalColumns) {
		this.totalColumns = totalColumns;
	}

	public int getTotalColumns() {
		return totalColumns;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setReportDataRows(List<DataRow> reportDataRows) {
		this.reportDataRows = reportDataRows;
	}

	public List<DataRow> getReportDataRows() {
		return reportDataRows;
	}

	@Override
	public String toString() {
		return toString("", "", "");
	}

	public String toFormatedString() {
		return toString("\n", "\t", "");
	}

	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		// The cols and rows attributes come from the stored totals, not from the list's size;
		// totals of 2 and 3 give <data cols="2" rows="3">.
		sb.append(indent).append("<data cols=\"" + totalColumns + "\" rows=\"" + totalRows + "\">").append(newLine);

		// reportDataRows must be non-null here; each row sits one tab deeper than the data
		// element.
		for (DataRow row : reportDataRows) {
			sb.append(row.toString(newLine, tab, indent + tab)).append(newLine);
		}

		sb.append(indent).append("</data>");
		return sb.toString();
	}

}
