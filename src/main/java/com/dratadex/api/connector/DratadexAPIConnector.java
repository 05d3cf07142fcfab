/*
 * Sends OAuth-signed GET and POST requests to one fixed host and returns the response body either
 * parsed into a DOM Document or read into a String. Every public call builds its URL by appending
 * the path to the host and then goes through makeCallInternal. That method signs the request with
 * the single consumer made in the constructor, executes it and turns any non-200 status into a
 * DratadexAPIStatusException. POST parameters are sent as a multipart entity when any value is a
 * File or InputStreamWrapper, and otherwise as a URL-encoded form body.
 */
package com.dratadex.api.connector;

import com.dratadex.api.connector.exception.DratadexAPIConnectorException;
import com.dratadex.api.connector.exception.DratadexAPIStatusException;
import com.dratadex.api.connector.util.InputStreamWrapper;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DratadexAPIConnector
{
    //The dratadex server.
    private final String host;

    /**
     * Stored as given; signing goes through the consumer below, which the constructor builds from
     * the same four values.
     */
    private final String tokenKey, tokenSecret, consumerKey, consumerSecret;
    /**
     * One consumer per connector, shared by every request; signRequest synchronizes on the
     * connector before using it.
     */
    private final CommonsHttpOAuthConsumer commonsHttpConsumer;

    /**
     * Reads the whole stream line by line and joins the lines again with "\n", so any line ending
     * becomes "\n" and a trailing "\n" is always added: the body "a\r\nb" yields "a\nb\n", and an
     * empty stream yields "". The stream is closed after a full read, and an IOException is
     * rethrown as an unchecked RuntimeException.
     */
    private static String convertStreamToString(InputStream is)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }
            is.close();
        }
        catch (IOException e)
        {
            throw new RuntimeException("Unexpected error converting returned body content to String.");
        }
        return sb.toString();
    }

    /**
     * A null or empty value for any of the five arguments, or a host that java.net.URL cannot
     * parse, is rejected with IllegalArgumentException. Later calls join the host to each path by
     * plain string concatenation, so no separator is inserted between them.
     */
    public DratadexAPIConnector(String host, String consumerKey, String consumerSecret, String tokenKey, String tokenSecret)
    {
        if (host == null || host.isEmpty())
            throw new IllegalArgumentException("The host cannot be null or empty.");
        if (consumerKey == null || consumerKey.isEmpty())
            throw new IllegalArgumentException("The consumerKey cannot be null or empty.");
        if (consumerSecret == null || consumerSecret.isEmpty())
            throw new IllegalArgumentException("The consumerSecret cannot be null or empty.");
        if (tokenKey == null || tokenKey.isEmpty())
            throw new IllegalArgumentException("The tokenKey cannot be null or empty.");
        if (tokenSecret == null || tokenSecret.isEmpty())
            throw new IllegalArgumentException("The tokenSecret cannot be null or empty.");

        try
        {
            new URL(host);
        }
        catch (MalformedURLException e)
        {
            throw new IllegalArgumentException("The host url is invalid: " + e.getMessage());
        }

        this.host = host;
        this.tokenKey = tokenKey;
        this.tokenSecret = tokenSecret;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        // Builds the signing consumer from the consumer key pair and then attaches the access
        // token pair, which fixes the credentials for the connector's lifetime.
        commonsHttpConsumer = new CommonsHttpOAuthConsumer(this.consumerKey, this.consumerSecret);
        commonsHttpConsumer.setTokenWithSecret(tokenKey, tokenSecret);
    }

    /**
     * A new client is built for each call. Only status 200 counts as success; any other status,
     * including other 2xx codes, is read into an DratadexAPIStatusException. On success the caller
     * must read and close the returned stream.
     */
    private InputStream makeCallInternal(HttpUriRequest request) throws DratadexAPIConnectorException
    {
        DefaultHttpClient httpClient = new DefaultHttpClient();

        //verify that the server certificate matches the host name.
        SSLSocketFactory sf = (SSLSocketFactory) httpClient.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory();
        // Set on the https socket factory of this call's own client, so it covers only this
        // request.
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        //throws exception if signing fails.
        signRequest(request);

        HttpResponse httpResponse;
        try
        {
            // Any failure while sending, such as an I/O or protocol error, is wrapped in
            // DratadexAPIConnectorException carrying the request path.
            httpResponse = httpClient.execute(request);
        }
        catch (Exception e)
        {
            throw new DratadexAPIConnectorException("Error sending HTTP request.", request.getURI().getPath(), e);
        }

        //this is where we read the error from the server and throw the exception if there's anything wrong.
        int status = httpResponse.getStatusLine().getStatusCode();

        InputStream body;
        try
        {
            // The body is fetched before the status test because both outcomes need it: the error
            // text on failure and the caller's result on success.
            body = httpResponse.getEntity().getContent();
        }
        catch (Exception e)
        {
            throw new DratadexAPIConnectorException("Unexpected error getting response body.", request.getURI().getPath(), e);
        }

        if (status != HttpStatus.SC_OK)
        {
            // convertStreamToString reads and closes the error body here, so the response is
            // consumed before the exception is thrown.
            String rtn = convertStreamToString(body);
            throw new DratadexAPIStatusException(status, rtn, request.getURI().getPath());
        }

        return body;
    }

    /**
     * Signs the request in place with the shared consumer. It is synchronized, so only one request
     * per connector is signed at a time, and any signing error becomes
     * DratadexAPIConnectorException with the request path.
     */
    private synchronized void signRequest(HttpUriRequest request) throws DratadexAPIConnectorException
    {
        try
        {
            this.commonsHttpConsumer.sign(request);
        }
        catch (Exception e)
        {
            throw new DratadexAPIConnectorException("Error signing HTTP request with OAuth.", request.getURI().getPath(), e);
        }
    }

    /**
     * No parameters are attached, so any query string must already be part of the path.
     */
    private InputStream makeGetCallInternal(String path) throws DratadexAPIConnectorException
    {
        HttpGet httpGet = new HttpGet(this.host + path);
        return makeCallInternal(httpGet);
    }

    public Document makeGetCallRtnDocument(String path) throws DratadexAPIConnectorException
    {
        return this.makeGetCallRtnDocument(path, null);
    }

    /**
     * Parses the successful response body into a DOM tree with external entities and external DTD
     * loading turned off. A parse failure is thrown as an unchecked RuntimeException, while
     * transport, signing and status failures arrive as DratadexAPIConnectorException from
     * makeGetCallInternal.
     */
    public Document makeGetCallRtnDocument(String path, Map<String, ? extends Object> parameters) throws DratadexAPIConnectorException
    {
        InputStream body = makeGetCallInternal(path);

        DOMParser parser = new DOMParser();
        try
        {
            //do not resolve external entities or DTDs.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(new InputSource(body));
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unexpected Exception parsing xml returned by server.", e);
        }

        return parser.getDocument();
    }

    /**
     * Returns the full body as text in the form convertStreamToString produces; that method also
     * closes the stream.
     */
    public String makeGetCallRtnString(String path) throws DratadexAPIConnectorException
    {
        return convertStreamToString(makeGetCallInternal(path));
    }

    /**
     * Builds a POST for host plus path and attaches a body only when parameters is non-null and
     * non-empty; otherwise the request goes out with no entity.
     */
    private InputStream makePostCallInternal(String path, Map<String, ? extends Object> parameters) throws DratadexAPIConnectorException
    {
        HttpPost httpPost = new HttpPost(this.host + path);

        if (parameters != null && !parameters.isEmpty())
        {
            // A single File or InputStreamWrapper value switches the whole map to multipart, so
            // plain values are then sent as text parts instead of form fields.
            if (parametersContainsFileOrInputStream(parameters))
            {
                MultipartEntity mentity = new MultipartEntity();
                for (String key : parameters.keySet())
                {
                    Object value = parameters.get(key);
                    // A File is opened here and sent under its own name; a missing file stops the
                    // call before any request is made.
                    if (value instanceof File)
                    {
                        ContentBody fbody;
                        try
                        {
                            fbody = new InputStreamBody(new FileInputStream((File) value), ((File) value).getName());
                        }
                        catch (FileNotFoundException e)
                        {
                            throw new DratadexAPIConnectorException("Error sending file: " + ((File) value).getName() + " could not find file on local machine.",
                                                                   path,
                                                                   e);
                        }
                        mentity.addPart(key, fbody);
                    }
                    else if (value instanceof InputStreamWrapper)
                    {
                        InputStreamWrapper streamWrapper = (InputStreamWrapper) value;
                        // The wrapper supplies its own stream, file name and MIME type, so the
                        // part is labelled with the content type of its MimeType constant.
                        ContentBody fbody = new InputStreamBody(streamWrapper.getInputSteam(),
                                                                streamWrapper.getMimeType().getContentType(),
                                                                streamWrapper.getFileName());
                        mentity.addPart(key, fbody);
                    }
                    else
                    {
                        try
                        {
                            // Any other value is sent as its toString text; a null value throws
                            // NullPointerException here.
                            mentity.addPart(key, new StringBody(parameters.get(key).toString()));
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            throw new DratadexAPIConnectorException("Unexpected error encoding string.", path, e);
                        }
                    }
                }
                httpPost.setEntity(mentity);
            }
            else
            {
                // Builds key=value pairs in the map's iteration order, each value URL-encoded and
                // followed by "&": for example, {a=1, b="x y"} becomes "a=1&b=x+y&".
                String body = "";
                for (String key : parameters.keySet())
                {
                    body += key + "=" + URLEncoder.encode(parameters.get(key).toString()) + "&";
                }
                // The map is non-empty here, so the body always ends with exactly one "&" to drop.
                body = body.substring(0, body.length() - 1);

                StringEntity entity;
                try
                {
                    entity = new StringEntity(body);
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new DratadexAPIConnectorException("Unexpected error encoding string.", path, e);
                }
                // Marks the body as a form submission so that the server reads it as form fields.
                entity.setContentType("application/x-www-form-urlencoded");
                httpPost.setEntity(entity);

            }
        }
        // Signing, sending and the status check are shared with GET through makeCallInternal.
        return makeCallInternal(httpPost);
    }

    public Document makePostCallRtnDocument(String path) throws DratadexAPIConnectorException
    {
        return makePostCallRtnDocument(path, null);
    }

    /**
     * Uses the same parsing as the GET variant: external entities and DTD loading are disabled and
     * parse errors are rethrown as RuntimeException.
     */
    public Document makePostCallRtnDocument(String path, Map<String, ? extends Object> parameters) throws DratadexAPIConnectorException
    {
        InputStream body = makePostCallInternal(path, parameters);

        DOMParser parser = new DOMParser();
        try
        {
            //do not resolve external entities or DTDs.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(new InputSource(body));
        }
        catch (Exception e)
        {
            throw new RuntimeException("Unexpected Exception parsing xml returned by server.", e);
        }

        return parser.getDocument();
    }

    public String makePostCallRtnString(String path) throws DratadexAPIConnectorException
    {
        return makePostCallRtnString(path, null);
    }

    /**
     * Returns the whole POST response as text; the one-argument overload passes null, so it sends
     * no body.
     */
    public String makePostCallRtnString(String path, Map<String, Object> parameters) throws DratadexAPIConnectorException
    {
        return convertStreamToString(makePostCallInternal(path, parameters));
    }

    /**
     * Returns true at the first File or InputStreamWrapper value; an empty map gives false.
     */
    private boolean parametersContainsFileOrInputStream(Map<String, ? extends Object> parameters)
    {
        for (Object value : parameters.values())
        {
            if (value instanceof File || value instanceof InputStreamWrapper)
                return true;
        }
        return false;
    }
}
