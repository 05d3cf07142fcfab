package com.dratadex.api.services.impl;

import com.dratadex.api.connector.DratadexAPIConnector;
import com.dratadex.api.connector.exception.DratadexAPIConnectorException;
import com.dratadex.api.objects.ViewWindow;
import com.dratadex.api.objects.report.Report;
import com.dratadex.api.objects.report.view.View;
import com.dratadex.api.objects.report.view.filter.Filter;
import com.dratadex.api.parser.ReportParser;
import com.dratadex.api.services.DratadexAPIService;
import com.dratadex.api.services.ReportService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Implementation of the ReportService
 *
 */
public class ReportServiceImpl extends DratadexAPIService implements ReportService {
   /**
    * Every report path starts here: "/api/reports/{id}", "/api/reports/{id}/view",
    * "/api/reports/create" and "/api/reports/{id}/delete".
    */
   private static final String REPORT_URL = "/api/reports";
   private static final String REPORT_VIEW_URL = "view";
   private static final String REPORT_CREATE_URL = "create";
   private static final String REPORT_DELETE_URL = "delete";
   
   /**
    * Public constructor with DratadexAPIConnector
    * @param connector
    */
   public ReportServiceImpl(DratadexAPIConnector connector) {
      super(connector);
   }

   /**
    * Gets the specified report using the deafult report view
    * @param reportID The ID of the report
    * @return The requested report
    * @throws DratadexAPIConnectorException
    */
   public Report getReport(int reportID) throws DratadexAPIConnectorException {
      // A freshly constructed ViewWindow is sent as the window.
      return getReport(reportID, new ViewWindow());
   }

   /**
    * Gets the specified report using the given ViewWindow
    * @param reportID The ID of the report
    * @param viewWindow The window of the view
    * @return The requested report
    * @throws DratadexAPIConnectorException
    */
   public Report getReport(int reportID, ViewWindow viewWindow) throws DratadexAPIConnectorException {
      /*
       * Building URL with the window as query parameter
       * URL_ROOT/report_id?window=...
       */
      StringBuilder baseUrl = new StringBuilder();
      // For report 42 this yields "/api/reports/42?window=" followed by the window's string form.
      baseUrl.append(REPORT_URL);
      baseUrl.append(URL_SLASH);
      baseUrl.append(reportID);
      baseUrl.append(URL_QUERY_PARAM_START);
      
      //Window
      baseUrl.append("window=");
      // The window goes in through its toString; nothing here encodes it, so its text is placed in
      // the query as is.
      baseUrl.append(viewWindow);
      
      // A GET is enough here, unlike the filtered overload, which needs a POST to carry the view.
      Document reportDocument = connector.makeGetCallRtnDocument(baseUrl.toString());
      
      return ReportParser.createReport(reportDocument);
   }

   /**
    * Gets the specified report using the default report view, with the given
    * filters
    * @param reportID The ID of the report
    * @param fieldFilters List of field filters to limit the values with
    * @return The requested report
    * @throws DratadexAPIConnectorException
    */
   public Report getReport(int reportID, List<Filter> fieldFilters) throws DratadexAPIConnectorException {
      return getReport(reportID, fieldFilters, new ViewWindow());
   }

   /**
    * Gets the specified report using the default report view and the given filters,
    * displaying the data that is in the ViewWindow
    * @param reportID The ID of the report
    * @param fieldFilters The list of filters to limit the values with
    * @param viewWindow The window of the view
    * @return The requested report
    * @throws DratadexAPIConnectorException
    */
   public Report getReport(int reportID, List<Filter> fieldFilters, ViewWindow viewWindow) throws DratadexAPIConnectorException {
      //Getting a view using the "view" hidden behavior of report that returns the default report's view
      Document reportViewDocument = connector.makeGetCallRtnDocument(REPORT_URL + URL_SLASH + reportID + URL_SLASH +REPORT_VIEW_URL);
      // Two requests are made: this GET fetches the report's current view, and the POST below
      // sends it back. If the GET fails, no POST is sent. fieldFilters must not be null, and the
      // view's filter list must accept additions; the new filters go after the view's own ones.
      View reportView = ReportParser.createReportView(reportViewDocument);
      
      //Merging the new filters with the original
      reportView.getFieldFilters().addAll(fieldFilters);
      
      // Unlike the GET overload, the window is passed as the ViewWindow object rather than as
      // text; the connector turns it into form data.
      Map<String, Object> formData = new HashMap<String, Object>();
      //Updated view with added filters
      formData.put("view", reportView.toFormatedString());
      //Window param
      formData.put("window", viewWindow);
      
      //Sending the view as form data of a post call
      Document reportDocument = connector.makePostCallRtnDocument(REPORT_URL + URL_SLASH + reportID, formData);
      
      return ReportParser.createReport(reportDocument);
   }

   /**
    * Creates a new empty report with the given name
    * @param name The name of the report to create
    * @return The newly created report
    * @throws DratadexAPIConnectorException
    */
   public Report createReport(String name) throws DratadexAPIConnectorException {
      // A null view makes the two-argument overload omit the "view" parameter, giving an empty
      // report.
      return createReport(name, null);
   }

   /**
    * Creates a new report from the given view
    * @param name The name of the report to create
    * @param view The view to use in the report
    * @return The newly created report
    * @throws DratadexAPIConnectorException
    */
   public Report createReport(String name, View view) throws DratadexAPIConnectorException {
      Map<String, Object> parameters = new HashMap<String, Object>();
      
      parameters.put("name", name);
      if (view != null) {
         parameters.put("view", view.toFormatedString());
      }
      
      // The name goes in the map even when null; only the view is optional.
      Document reportDocument = connector.makePostCallRtnDocument(REPORT_URL + URL_SLASH + REPORT_CREATE_URL, parameters);
      
      return ReportParser.createReport(reportDocument);
   }

   /**
    * Deletes the specified report
    * @param reportID The ID of the report
    * @return The deleted report
    * @throws DratadexAPIConnectorException
    */
   public Report deleteReport(int reportID) throws DratadexAPIConnectorException {
      // A POST with no parameters; the response is parsed as the deleted report.
      Document reportDocument = connector.makePostCallRtnDocument(REPORT_URL + URL_SLASH + reportID + URL_SLASH + REPORT_DELETE_URL);
      return ReportParser.createReport(reportDocument);
   }

   /**
    * Lists all the reports for the current user
    * @return The list of reports
    * @throws DratadexAPIConnectorException
    */
   public List<Report> listReports() throws DratadexAPIConnectorException {
      // The bare "/api/reports" path lists all reports, and createReports parses a list instead of
      // one report.
      Document reportDocument = connector.makeGetCallRtnDocument(REPORT_URL);
      return ReportParser.createReports(reportDocument);
   }
}
