package com.dratadex.api.connector.exception;

import java.io.Serializable;

/**
 * This exception holds information on Exceptions that occur on the Dratadex Server (Service API end)
 * 
 */
public class DratadexAPIStatusException extends DratadexAPIConnectorException implements Serializable
{
    private static final long serialVersionUID = 7847286323239064156L;

    /**
     * This uses the message-only constructor, so getPath() returns null. The path appears only
     * inside the message text.
     */
    public DratadexAPIStatusException(int status, String message, String path)
    {
        super("Error returned from Dratadex. Status: "
            + status
            + ", Path: "
            + path
            + "\nMessage Returned:\n"
            + (message.length() > 55 ? message.substring(55) : message));
    }
}
