/*
 * A checked exception for connector failures that can record the request path. The three-argument
 * constructor appends the path to the message and stores it; with the other constructors, getPath
 * returns null.
 */
package com.dratadex.api.connector.exception;

import java.io.Serializable;

public class DratadexAPIConnectorException extends Exception implements Serializable
{
    private static final long serialVersionUID = -1569772755250358646L;

    private String path;

    public DratadexAPIConnectorException(String message)
    {
        super(message);
    }

    public DratadexAPIConnectorException(String message, Throwable t)
    {
        super(message, t);
    }

    public DratadexAPIConnectorException(String message, String path, Throwable t)
    {
        // For example, the message "Error" with path "/x" becomes "Error\nError occured connecting
        // to: /x".
        super(message + "\nError occured connecting to: " + path, t);
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }
}
