/*
 * Holds a layer's group sort direction and whether sorting uses captions, rendered as one
 * self-closing groupsorting element.
 */
package com.dratadex.api.objects.report.view.axes;

import java.io.Serializable;

public class LayerGroupSorting implements Serializable {

	private static final long serialVersionUID = 8914635484533704579L;
		
	private boolean ascending;
	private boolean sortByCaption;
	
	public LayerGroupSorting() {
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public boolean isSortByCaption() {
		return sortByCaption;
	}

	public void setSortByCaption(boolean sortByCaption) {
		this.sortByCaption = sortByCaption;
	}

	/**
	 * Unlike the other renderers this emits no newLine and ignores tab, since the element has no
	 * children; the caller appends the line break.
	 */
	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<groupsorting ascending=\"" + ascending + "\" sortbycaption=\"" + sortByCaption + "\"/>");
		return sb.toString();
	}

}
