/*
 * Base type for axis layers, adding single-line and tab-formatted renderings on top of each
 * subclass's three-argument toString.
 */
package com.dratadex.api.objects.report.view.axes;

import java.io.Serializable;

public abstract class Layer implements Serializable {

	private static final long serialVersionUID = -5882811730329486458L;

	@Override
	public String toString() {
		return toString("", "", "");
	}
	
	public String toFormatedString() {
		return toString("\n", "\t", "");
	}
	
	public abstract String toString(String newLine, String tab, String indent);

}
