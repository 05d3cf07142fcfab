/*
 * Abstract base for report view filters. It keeps the field name and inclusive flag that
 * subclasses write as attributes, and makes each subclass render itself with given line-break, tab
 * and indent strings.
 */
package com.dratadex.api.objects.report.view.filter;

import com.dratadex.api.objects.report.DratadexObject;

import java.io.Serializable;

public abstract class Filter extends DratadexObject implements Serializable {
	private static final long serialVersionUID = -7215772648537058855L;
	
	private String field;
	private boolean inclusive;
	
	public String getField() {
		return field;
	}
	
	public boolean isInclusive() {
		return inclusive;
	}

	public void setField(String field) {
		this.field = field;
	}

	public void setInclusive(boolean inclusive) {
		this.inclusive = inclusive;
	}
		
	public abstract String toString(String newLine, String tab, String indent);
}
