package com.dratadex.api.services;

import com.dratadex.api.connector.exception.DratadexAPIConnectorException;
import com.dratadex.api.objects.ViewWindow;
import com.dratadex.api.objects.report.Report;
import com.dratadex.api.objects.report.view.View;
import com.dratadex.api.objects.report.view.filter.Filter;

import java.util.List;

/**
 * The service to use to manage Reports
 *
 */
public interface ReportService {

   /**
    * Gets the specified report using the deafult report view
    * @param reportID The ID of the report
    * @return The requested report
    * @throws DratadexAPIConnectorException
    */
   public Report getReport(int reportID) throws DratadexAPIConnectorException;
   
   /**
    * Gets the specified report using the given ViewWindow
    * @param reportID The ID of the report
    * @param viewWindow The window of the view
    * @return The requested report
    * @throws DratadexAPIConnectorException
    */
   public Report getReport(int reportID, ViewWindow viewWindow) throws DratadexAPIConnectorException;
   
   /**
    * Gets the specified report using the default report view, with the given
    * filters
    * @param reportID The ID of the report
    * @param fieldFilters List of field filters to limit the values with
    * @return The requested report
    * @throws DratadexAPIConnectorException
    */
   public Report getReport(int reportID, List<Filter> fieldFilters) throws DratadexAPIConnectorException;
   
   /**
    * Gets the specified report using the default report view and the given filters,
    * displaying the data that is in the ViewWindow
    * @param reportID The ID of the report
    * @param fieldFilters The list of filters to limit the values with
    * @param viewWindow The window of the view
    * @return The requested report
    * @throws DratadexAPIConnectorException
    */
   public Report getReport(int reportID, List<Filter> fieldFilters, ViewWindow viewWindow) throws DratadexAPIConnectorException;
   
   /**
    * Creates a new empty report with the given name
    * @param name The name of the report to create
    * @return The newly created report
    * @throws DratadexAPIConnectorException
    */
   public Report createReport(String name) throws DratadexAPIConnectorException;
   
   /**
    * Creates a new report from the given view
    * @param name The name of the report to create
    * @param view The view to use in the report
    * @return The newly created report
    * @throws DratadexAPIConnectorException
    */
   public Report createReport(String name, View view) throws DratadexAPIConnectorException;
   
   /**
    * Deletes the specified report
    * @param reportID The ID of the report
    * @return The deleted report
    * @throws DratadexAPIConnectorException
    */
   public Report deleteReport(int reportID) throws DratadexAPIConnectorException;
   
   /**
    * Lists all the reports for the current user
    * @return The list of reports
    * @throws DratadexAPIConnectorException
    */
   public List<Report> listReports() throws DratadexAPIConnectorException;
   

}
