package com.dratadex.api.services;

import com.dratadex.api.connector.DratadexAPIConnector;

/**
 * Abstract class for all services to inherit from. Allows them to all share the underlying
 * DratadexAPIConnector
 *
 */
public abstract class DratadexAPIService {
   
   /**
    * Shared by subclasses that build request URLs by plain string concatenation.
    */
   protected final static String URL_SLASH = "/";
   protected final static String URL_QUERY_PARAM_START = "?";
   
   /** Underlying Connector used to make API calls */
   protected final DratadexAPIConnector connector;
   
   
   /**
    * Constructor with the underlying DratadexAPIConnector
    * @param connector
    */
   protected DratadexAPIService(DratadexAPIConnector connector) {
      // Services built on the same connector share it.
      this.connector = connector;
   }
}
