package com.dratadex.api.services.impl;

import com.dratadex.api.connector.DratadexAPIConnector;
import com.dratadex.api.connector.exception.DratadexAPIConnectorException;
import com.dratadex.api.connector.util.InputStreamWrapper;
import com.dratadex.api.objects.contribution.Contribution;
import com.dratadex.api.parser.ContributionParser;
import com.dratadex.api.services.ContributionService;
import com.dratadex.api.services.DratadexAPIService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Implementation of the ContributionService
 *
 */
public class ContributionServiceImpl extends DratadexAPIService implements ContributionService {
   /**
    * Both upload overloads post to this one endpoint; only the type of the "file" value differs.
    */
   private final static String UPLOAD_CONTRIBUTION_URL = "/api/contributions/upload.xml";
   
   /**
    * Public constructor with DratadexAPIConnector
    * @param connector
    */
   public ContributionServiceImpl(DratadexAPIConnector connector) {
      super(connector);
   }

   /**
    * Uploads the file to the authenticated user's default dataset
    * @param file The file to upload
    * @return The created Contribution
    * @throws DratadexAPIConnectorException
    */
   public Contribution upload(File file) throws DratadexAPIConnectorException {
      // A null dataset ID makes the two-argument overload leave out "dataset_uuid", so the default
      // dataset is used.
      return upload(file, null);
   }

   /**
    * Uploads the file to the specified dataset. If the dataset is null then uploads to the default
    * @param file The file to upload
    * @param datasetID The ID of the dataset to upload to
    * @return The created Contribution
    * @throws DratadexAPIConnectorException
    */
   public Contribution upload(File file, String datasetID) throws DratadexAPIConnectorException {
      // Values are Objects so the File itself reaches the connector, not a string form of it.
      Map<String, Object> paramMap = new HashMap<String, Object>();
      paramMap.put("file", file);
      // An empty ID is treated like null: no "dataset_uuid" key is sent at all.
      if (datasetID != null && !datasetID.isEmpty()) {
         paramMap.put("dataset_uuid", datasetID);
      }
      
      Document responseDoc = connector.makePostCallRtnDocument(UPLOAD_CONTRIBUTION_URL, paramMap);
      
      return ContributionParser.createContribution(responseDoc);
   }

   /**
    * Uploads the InputStream to the user's default dataset
    * @param isWrapper The InputStreamWrapper wrapping the InputStream to upload
    * @return The created Contribution
    * @throws DratadexAPIConnectorException
    */
   public Contribution upload(InputStreamWrapper isWrapper) throws DratadexAPIConnectorException {
      return upload(isWrapper, null);
   }

   /**
    * Uploads the InputStream to the specified dataset. If the dataset is null then uploads to the default
    * @param isWrapper The InputStreamWrapper wrapping the InputStream to upload
    * @param datasetID The ID of the dataset to upload to
    * @return The created Contribution
    * @throws DratadexAPIConnectorException
    */
   public Contribution upload(InputStreamWrapper isWrapper, String datasetID) throws DratadexAPIConnectorException {
      Map<String, Object> paramMap = new HashMap<String, Object>();
      // The wrapper goes in under the same "file" key as the File overload, so the connector sees
      // one parameter name for both.
      paramMap.put("file", isWrapper);
      
      if (datasetID != null && !datasetID.isEmpty()) {
         paramMap.put("dataset_uuid", datasetID);
      }
      
      // Nothing is caught here; connector failures propagate to the caller.
      Document responseDoc = connector.makePostCallRtnDocument(UPLOAD_CONTRIBUTION_URL, paramMap);
      
      return ContributionParser.createContribution(responseDoc);
   }

   

}
