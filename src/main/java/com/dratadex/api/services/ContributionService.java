package com.dratadex.api.services;

import com.dratadex.api.connector.exception.DratadexAPIConnectorException;
import com.dratadex.api.connector.util.InputStreamWrapper;
import com.dratadex.api.objects.contribution.Contribution;

import java.io.File;

/**
 * The service to use to manage Contributions
 *
 */
public interface ContributionService {
   /**
    * Uploads the file to the authenticated user's default dataset
    * @param file The file to upload
    * @return The created Contribution
    * @throws DratadexAPIConnectorException
    */
   public Contribution upload(File file) throws DratadexAPIConnectorException;
   
   /**
    * Uploads the file to the specified dataset. If the dataset is null then uploads to the default
    * @param file The file to upload
    * @param datasetID The ID of the dataset to upload to
    * @return The created Contribution
    * @throws DratadexAPIConnectorException
    */
   public Contribution upload(File file, String datasetID) throws DratadexAPIConnectorException;
   
   /**
    * Uploads the InputStream to the user's default dataset
    * @param isWrapper The InputStreamWrapper wrapping the InputStream to upload
    * @return The created Contribution
    * @throws DratadexAPIConnectorException
    */
   public Contribution upload(InputStreamWrapper isWrapper) throws DratadexAPIConnectorException;
   
   /**
    * Uploads the InputStream to the specified dataset. If the dataset is null then uploads to the default
    * @param isWrapper The InputStreamWrapper wrapping the InputStream to upload
    * @param datasetID The ID of the dataset to upload to
    * @return The created Contribution
    * @throws DratadexAPIConnectorException
    */
   public Contribution upload(InputStreamWrapper isWrapper, String datasetID) throws DratadexAPIConnectorException;
}
