/*
 * Runs ReportServiceImpl against a local test server that starts each test with one uploaded CSV
 * of four rows in three columns. The tests create reports and check what getReport, createReport,
 * deleteReport and listReports return: the cells inside a view window, the rows left by include
 * and exclude filters, a view kept at creation, and the list after a delete. Report ids start at 1
 * on each fresh server.
 */
package com.dratadex.api.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratadex.api.StandInTest;
import com.dratadex.api.connector.util.InputStreamWrapper;
import com.dratadex.api.objects.ViewWindow;
import com.dratadex.api.objects.report.Report;
import com.dratadex.api.objects.report.data.Data;
import com.dratadex.api.objects.report.data.DataRow;
import com.dratadex.api.objects.report.view.View;
import com.dratadex.api.objects.report.view.axes.Axis;
import com.dratadex.api.objects.report.view.filter.FieldFilter;
import com.dratadex.api.objects.report.view.filter.FieldFilterValue;
import com.dratadex.api.objects.report.view.filter.Filter;
import com.dratadex.api.services.ReportService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ReportServiceImplTest extends StandInTest {
	private ReportService reports;

	@Before
	public void uploadSales() throws Exception {
		// Four data rows under a header of city, amount and year; the expected rows below are
		// these lines, in this order.
		String sales = "city,amount,year\nParis,3,2020\nRome,5,2021\nParis,7,2022\nOslo,1,2022\n";
		new ContributionServiceImpl(connector).upload(new InputStreamWrapper(
				new ByteArrayInputStream(sales.getBytes(StandardCharsets.UTF_8)), InputStreamWrapper.MimeType.CSV, "sales.csv"));
		reports = new ReportServiceImpl(connector);
	}

	/**
	 * Flattens a report's data rows into lists of cell text so whole tables can be compared with
	 * one assertEquals.
	 */
	private static List<List<String>> rows(Report report) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (DataRow row : report.getReportData().getReportDataRows()) {
			rows.add(row.getCells());
		}
		return rows;
	}

	/**
	 * Builds a filter on one field: with inclusive true it keeps rows whose value is among the
	 * given values, with false it drops them, as the filter test's expected rows show.
	 */
	private static FieldFilter filter(String field, boolean inclusive, String... values) {
		FieldFilter filter = new FieldFilter();
		filter.setField(field);
		filter.setInclusive(inclusive);
		List<FieldFilterValue> filterValues = new ArrayList<FieldFilterValue>();
		for (String value : values) {
			filterValues.add(new FieldFilterValue(value));
		}
		filter.setValues(filterValues);
		return filter;
	}

	@Test
	public void getReportReturnsTheRowsAndColumnsInsideTheWindow() throws Exception {
		int id = reports.createReport("Sales").getId();

		Report whole = reports.getReport(id);
		assertEquals("Sales", whole.getName());
		assertEquals(4, rows(whole).size());
		assertEquals(Arrays.asList("Oslo", "1", "2022"), rows(whole).get(3));

		// This window takes rows 1 and 2 of column 1, counting from 0: the amounts 5 and 7. The
		// totals still count the whole table, 3 columns and 4 rows.
		Data window = reports.getReport(id, new ViewWindow(1, 2, 1, 1)).getReportData();
		assertEquals(3, window.getTotalColumns());
		assertEquals(4, window.getTotalRows());
		assertEquals(Arrays.asList(Arrays.asList("5"), Arrays.asList("7")), rows(reports.getReport(id, new ViewWindow(1, 2, 1, 1))));
	}

	@Test
	public void getReportWithFiltersKeepsOnlyTheMatchingRows() throws Exception {
		int id = reports.createReport("Sales").getId();
		// City must be Paris or Rome and year must not be 2022: of the four rows only Paris 2020
		// and Rome 2021 pass.
		List<Filter> filters = Arrays.<Filter>asList(filter("city", true, "Paris", "Rome"), filter("year", false, "2022"));

		Report report = reports.getReport(id, filters);

		assertEquals(Arrays.asList(Arrays.asList("Paris", "3", "2020"), Arrays.asList("Rome", "5", "2021")), rows(report));
		// Unlike a window, filters change the total, which counts only the two matching rows.
		assertEquals(2, report.getReportData().getTotalRows());
	}

	@Test
	public void createReportKeepsTheGivenView() throws Exception {
		// With no view given, the created report still has a filter list, just an empty one.
		Report empty = reports.createReport("Empty");
		assertEquals("Empty", empty.getName());
		assertEquals(1, empty.getOwnerID());
		assertFalse(empty.isDeleted());
		assertTrue(empty.getReportView().getFieldFilters().isEmpty());

		View view = new View();
		view.setReportViewAxes(new ArrayList<Axis>());
		view.setFieldFilters(new ArrayList<Filter>(Arrays.asList(filter("city", true, "Rome"))));
		Report report = reports.createReport("Rome only", view);

		FieldFilter kept = (FieldFilter) report.getReportView().getFieldFilters().get(0);
		assertEquals("city", kept.getField());
		assertEquals("Rome", kept.getValues().get(0).getValue());
		// The filter kept in the view is applied when the report is read, so only the Rome row
		// comes back.
		assertEquals(Arrays.asList(Arrays.asList("Rome", "5", "2021")), rows(reports.getReport(report.getId())));
	}

	@Test
	public void deleteReportRemovesItFromTheList() throws Exception {
		int kept = reports.createReport("Kept").getId();
		int deleted = reports.createReport("Deleted").getId();

		// The deleted report is returned marked as deleted, and listReports leaves it out
		// afterwards.
		Report report = reports.deleteReport(deleted);

		assertTrue(report.isDeleted());
		assertEquals(deleted, report.getId());
		List<Report> left = reports.listReports();
		assertEquals(1, left.size());
		assertEquals(kept, left.get(0).getId());
	}

	@Test
	public void listReportsGivesTheUsersReports() throws Exception {
		reports.createReport("First");
		reports.createReport("Second");

		List<Report> list = reports.listReports();

		assertEquals(2, list.size());
		assertEquals("First", list.get(0).getName());
		assertEquals("Second", list.get(1).getName());
		// On a fresh server the second report gets id 2, the list keeps creation order, and the
		// owner is the token's user, id 1.
		assertEquals(2, list.get(1).getId());
		assertEquals(1, list.get(1).getOwnerID());
	}
}
