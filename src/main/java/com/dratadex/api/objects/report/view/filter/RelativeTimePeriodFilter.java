/*
 * Filters a field by a list of relative periods under a named calendar. It renders them as a
 * relativetimeperiodfilter element wrapping a relativetimeperiods list, and each entry is rendered
 * by RelativeTimePeriod itself.
 */
package com.dratadex.api.objects.report.view.filter;

import java.io.Serializable;
import java.util.List;

public class RelativeTimePeriodFilter extends Filter implements Serializable {
	private static final long serialVersionUID = -8866327616124680786L;
	
	private String calendar;
	private List<RelativeTimePeriod> relativeTimePeriods;

	public String getCalendar() {
		return calendar;
	}
	
	public List<RelativeTimePeriod> getRelativeTimePeriods() {
		return relativeTimePeriods;
	}
	
	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}
	
	public void setRelativeTimePeriods(List<RelativeTimePeriod> relativeTimePeriods) {
		this.relativeTimePeriods = relativeTimePeriods;
	}
	
	@Override
	public String toString(String newLine, String tab, String indent) {
		StringBuilder sb = new StringBuilder();
		sb.append(indent).append("<relativetimeperiodfilter field=\"" + getField() + "\" calendar=\"" + calendar + "\" inclusive=\"" + isInclusive() + "\">").append(newLine);
		sb.append(indent + tab).append("<relativetimeperiods>").append(newLine);
		// Unlike FieldFilter there is no single-entry shortcut, so even one period gets the full
		// nested form. An empty list gives an empty wrapper and a null list throws. Each period is
		// indented two tab steps in.
		for (RelativeTimePeriod relativeTimePeriod : relativeTimePeriods) {
			sb.append(relativeTimePeriod.toString(newLine, tab, indent + tab + tab)).append(newLine);
		}
		sb.append(indent + tab).append("</relativetimeperiods>").append(newLine);
		sb.append(indent).append("</relativetimeperiodfilter>");
		return sb.toString();
	}
	
}
