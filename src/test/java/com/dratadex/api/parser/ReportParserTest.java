/*
 * Reads the report.xml test resource through ReportParser and checks the result in four ways: each
 * part of the report object, a round trip through toFormatedString, a round trip of the view
 * through both of its writers, and created times parsed on several threads at once. The default
 * time zone is changed before each test and put back after it.
 */
package com.dratadex.api.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratadex.api.objects.report.Metadata;
import com.dratadex.api.objects.report.Report;
import com.dratadex.api.objects.report.view.View;
import com.dratadex.api.objects.report.view.axes.Axis;
import com.dratadex.api.objects.report.view.axes.GroupingAxisLayer;
import com.dratadex.api.objects.report.view.axes.QueryValue;
import com.dratadex.api.objects.report.view.axes.ValuesAxislayer;
import com.dratadex.api.objects.report.view.filter.FieldFilter;
import com.dratadex.api.objects.report.view.filter.RelativeTimePeriodFilter;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReportParserTest {
	/**
	 * JUnit builds a new instance for each test, so this runs before readReport changes the zone,
	 * and restoreZone can put back what other tests expect.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private String xml;

	@Before
	public void readReport() throws Exception {
		// A zone away from UTC, so that a time read or written in the local zone shows.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		// getResourceAsStream returns null if report.xml is not on the test class path, which then
		// fails here with a NullPointerException.
		try (InputStream in = getClass().getResourceAsStream("/report.xml")) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void readsEveryPartOfAReport() throws Exception {
		Report report = ReportParser.createReport(xml);

		assertEquals(7, report.getId());
		assertEquals("Sales by city", report.getName());
		assertEquals(3, report.getOwnerID());
		assertFalse(report.isDeleted());
		// Instants are compared, not text, so the check does not depend on the zone; with Tokyo as
		// default, a UTC time read as local time would come out nine hours early.
		assertEquals(Instant.parse("2026-12-18T10:20:30Z"), report.getCreatedDate().toInstant());
		Metadata measure = report.getMeasures().iterator().next();
		assertEquals("amount", measure.getKey());
		assertEquals("Sum", measure.getValue());
		assertEquals("City", report.getGroups().iterator().next().getValue());

		Axis axis = report.getReportView().getReportViewAxes().get(0);
		assertEquals("rows", axis.getName());
		GroupingAxisLayer grouping = (GroupingAxisLayer) axis.getLayers().get(0);
		assertTrue(grouping.isLeadingTotals());
		assertFalse(grouping.isTrailingTotals());
		assertEquals("flat", grouping.getHierarchyDisplay());
		assertEquals("city", grouping.getQueryGrouping().getProperties().get(0).getField());
		assertTrue(grouping.getGroupSorting().isSortByCaption());
		assertEquals("greater", grouping.getGroupFilters().get(0).getComparator());
		assertEquals("10", grouping.getGroupFilters().get(0).getComparatorAttributes().get(0).getValue());
		QueryValue count = ((ValuesAxislayer) axis.getLayers().get(1)).getValues().get(0);
		assertNull(count.getField());
		assertEquals("decimals", count.getAttributes().get(0).getReportAttributes().get(0).getName());
		assertEquals("amount", axis.getAxisSortings().get(0).getQueryValue().getField());
		assertEquals("last", axis.getAxisSortings().get(0).getAttributes().get(0).getReportAttributes().get(0).getValue());

		FieldFilter city = (FieldFilter) report.getReportView().getFieldFilters().get(0);
		// The quotes inside the value must be kept, and the round trip test checks they survive
		// writing and reading again.
		assertEquals("Paris \"centre\"", city.getValues().get(0).getValue());
		assertEquals("sales", city.getEntity());
		FieldFilter year = (FieldFilter) report.getReportView().getFieldFilters().get(1);
		assertFalse(year.isInclusive());
		assertEquals("2021", year.getValues().get(1).getValue());
		RelativeTimePeriodFilter period = (RelativeTimePeriodFilter) report.getReportView().getFieldFilters().get(2);
		assertEquals("gregorian", period.getCalendar());
		assertEquals(-3, period.getRelativeTimePeriods().get(0).getRangeStart());
		assertEquals("Sales", report.getReportView().getAttributeOrigins().get(0).getReportAttributes().get(0).getValue());

		assertEquals(3, report.getReportData().getTotalColumns());
		assertEquals(9, report.getReportData().getTotalRows());
		// The null stays in the middle of the row, so the cells after it keep their places.
		assertEquals(Arrays.asList("Paris", null, "2022"), report.getReportData().getReportDataRows().get(0).getCells());
	}

	@Test
	public void aRenderedReportParsesBackToTheSameValues() {
		Report report = ReportParser.createReport(xml);
		// Render, parse, render again must give the same text; a value lost or altered in either
		// direction shows as a difference.
		String formatted = report.toFormatedString();

		Report again = ReportParser.createReport(formatted);

		assertEquals(formatted, again.toFormatedString());
		// Equal Dates show the created time is written in a form that parses back to the same
		// instant under the Tokyo zone.
		assertEquals(report.getCreatedDate(), again.getCreatedDate());
		assertNull(again.getReportData().getReportDataRows().get(0).getCells().get(1));
		assertEquals("Paris \"centre\"", ((FieldFilter) again.getReportView().getFieldFilters().get(0)).getValues().get(0).getValue());

		// Concatenation uses Report.toString, whose output createReports must read back as a list;
		// two reports check that their boundary is found.
		List<Report> reports = ReportParser.createReports("<reports>" + report + again + "</reports>");
		assertEquals(2, reports.size());
		assertEquals(formatted, reports.get(1).toFormatedString());
	}

	@Test
	public void aRenderedViewParsesBackToTheSameValues() {
		View view = ReportParser.createReportView(xml);
		String formatted = view.toFormatedString();

		assertEquals(formatted, ReportParser.createReportView(formatted).toFormatedString());
		// Parsing the output of toString and of toFormatedString must give the same view, so the
		// two writers cannot drift apart.
		assertEquals(formatted, ReportParser.createReportView(view.toString()).toFormatedString());
	}

	@Test
	public void readsCreatedTimesOnSeveralThreadsAtOnce() throws Exception {
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		// Each of four threads parses a different day, t from 10 to 13, always two digits, so each
		// string is a valid ISO instant and a parser shared across threads would show as a wrong
		// instant.
		for (int t = 10; t < 14; t++) {
			final String created = "2026-12-" + t + "T10:20:30Z";
			results.add(threads.submit(new Callable<Boolean>() {
				public Boolean call() {
					// 500 parses per thread give overlapping calls a fair chance; any mismatch
					// returns false and fails the assert below.
					for (int i = 0; i < 500; i++) {
						Report report = ReportParser.createReport("<report><created_datetime>" + created + "</created_datetime></report>");
						if (!Instant.parse(created).equals(report.getCreatedDate().toInstant()))
							return false;
					}
					return true;
				}
			}));
		}
		// Future.get waits for each task and rethrows anything the task threw, wrapped in an
		// ExecutionException.
		for (Future<Boolean> result : results)
			assertTrue(result.get());
		threads.shutdown();
	}
}
