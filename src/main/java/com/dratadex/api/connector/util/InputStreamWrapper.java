/*
 * Bundles an input stream with a file name and one of three fixed MIME types, so that the
 * connector can upload it as a multipart file part. The fields are set once in the constructor and
 * only read through getters, and the enum maps each constant to its content-type string.
 */
package com.dratadex.api.connector.util;

import java.io.InputStream;

public class InputStreamWrapper
{
    private final InputStream inputSteam;
    private final String fileName;
    private final MimeType mimeType;

    public enum MimeType
    {
        //@formatter:off
        CSV("text/csv"), 
        EXCEL("application/vnd.ms-excel"), 
        TSV("text/tsv"); 
        //@formatter:on

        private final String contentType;

        private MimeType(String contentType)
        {
            this.contentType = contentType;
        }

        public String getContentType()
        {
            return contentType;
        }
    }

    public InputStream getInputSteam()
    {
        return inputSteam;
    }

    public String getFileName()
    {
        return fileName;
    }

    public InputStreamWrapper(InputStream inputSteam, MimeType mimeType, String fileName)
    {
        super();
        this.inputSteam = inputSteam;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }

    public MimeType getMimeType()
    {
        return mimeType;
    }
}
