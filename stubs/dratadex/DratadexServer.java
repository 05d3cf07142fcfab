/*
 * A stand-in for the Dratadex API server, for local runs and tests only: it is not the real server.
 * It serves the paths that the client's services call, keeps what it is sent in memory and
 * computes each answer from that. Sign-in is not rebuilt: a request needs an OAuth header with a
 * signature and the consumer key and token it was started with, and the signature is not checked.
 *
 * Start: java stubs/dratadex/DratadexServer.java <port> <consumerKey> <tokenKey>
 */
package dratadex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DratadexServer
{
    private static final String[] USER_FIELDS = {"first_name", "last_name", "display_name", "description", "industry",
        "company", "title", "phone", "email", "password", "status"};
    private static final String EMPTY_VIEW = "<view><axes/><fieldfilters/><collections/><attributes/></view>";
    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Pattern REPORT_PATH = Pattern.compile("/api/reports/(\\d+)(/view|/delete)?");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern PART_FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final String consumerKey, tokenKey;
    private final Map<Integer, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<Integer, Report> reports = new LinkedHashMap<>();
    private final List<Upload> uploads = new ArrayList<>();

    private static class Report
    {
        int id;
        String name, view;
        boolean deleted;
        Date created = new Date();
    }

    private static class Upload
    {
        String fileName;
        byte[] content;
    }

    /** An answer other than 200, with a short plain-text body. */
    private static class Failure extends Exception
    {
        final int status;

        Failure(int status, String message)
        {
            super(message);
            this.status = status;
        }
    }

    public DratadexServer(int port, String consumerKey, String tokenKey) throws IOException
    {
        this.consumerKey = consumerKey;
        this.tokenKey = tokenKey;
        Map<String, String> owner = new LinkedHashMap<>();
        owner.put("display_name", "owner");
        owner.put("email", "owner@localhost");
        users.put(1, owner);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length != 3)
        {
            System.err.println("Usage: java stubs/dratadex/DratadexServer.java <port> <consumerKey> <tokenKey>");
            System.exit(1);
        }
        DratadexServer server = new DratadexServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Dratadex API stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        int status = 200;
        String body;
        try
        {
            checkAuthorization(exchange.getRequestHeaders().getFirst("Authorization"));
            body = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), exchange);
        }
        catch (Failure f)
        {
            status = f.status;
            body = f.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    private void checkAuthorization(String header) throws Failure
    {
        Map<String, String> params = new HashMap<>();
        if (header != null && header.startsWith("OAuth "))
        {
            Matcher m = OAUTH_PARAM.matcher(header);
            while (m.find())
                params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        }
        if (params.get("oauth_signature") == null || params.get("oauth_signature").isEmpty()
            || !consumerKey.equals(params.get("oauth_consumer_key")) || !tokenKey.equals(params.get("oauth_token")))
            throw new Failure(401, "Not authorized.");
    }

    private String route(String method, String path, HttpExchange exchange) throws Failure, IOException
    {
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (post && path.equals("/api/users/create.xml"))
            return saveUser(parseForm(exchange));
        if (get && path.equals("/api/users/show.xml"))
            return showUsers(parseForm(exchange.getRequestURI().getRawQuery()).get("user_ids"));
        if (post && path.equals("/api/contributions/upload.xml"))
            return upload(exchange);
        if (get && path.equals("/api/reports"))
            return listReports();
        if (post && path.equals("/api/reports/create"))
            return createReport(parseForm(exchange));
        Matcher m = REPORT_PATH.matcher(path);
        if (m.matches())
        {
            Report report = reports.get(Integer.parseInt(m.group(1)));
            if (report == null || report.deleted)
                throw new Failure(404, "No such report: " + m.group(1));
            String action = m.group(2);
            if (get && action == null)
                return reportXml(report, report.view, parseForm(exchange.getRequestURI().getRawQuery()).get("window"));
            if (get && "/view".equals(action))
                return report.view;
            if (post && action == null)
            {
                Map<String, String> form = parseForm(exchange);
                return reportXml(report, form.getOrDefault("view", report.view), form.get("window"));
            }
            if (post && "/delete".equals(action))
            {
                report.deleted = true;
                return reportXml(report, report.view, null);
            }
        }
        throw new Failure(404, "Not found: " + method + " " + path);
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException
    {
        return parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String encoded)
    {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
            return form;
        for (String pair : encoded.split("&"))
        {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    // ---- users ----

    /** Creates a user for a new email, or updates the given fields of the user that has it. */
    private String saveUser(Map<String, String> form) throws Failure
    {
        String email = form.get("email");
        if (email == null || email.isEmpty())
            throw new Failure(400, "An email is required.");
        int id = 0;
        for (Map.Entry<Integer, Map<String, String>> user : users.entrySet())
        {
            if (email.equals(user.getValue().get("email")))
                id = user.getKey();
        }
        if (id == 0)
        {
            for (int known : users.keySet())
                id = Math.max(id, known);
            id++;
            users.put(id, new LinkedHashMap<>());
        }
        for (String field : USER_FIELDS)
        {
            if (form.containsKey(field))
                users.get(id).put(field, form.get(field));
        }
        return userXml(id);
    }

    private String showUsers(String ids) throws Failure
    {
        StringBuilder sb = new StringBuilder("<users>");
        if (ids == null || ids.isEmpty())
            return sb.append(userXml(1)).append("</users>").toString();
        String[] asked = ids.split(",");
        if (asked.length > 100)
            throw new Failure(400, "At most 100 user ids a call.");
        for (String id : asked)
        {
            try
            {
                if (users.containsKey(Integer.parseInt(id.trim())))
                    sb.append(userXml(Integer.parseInt(id.trim())));
            }
            catch (NumberFormatException e)
            {
                throw new Failure(400, "Not a user id: " + id);
            }
        }
        return sb.append("</users>").toString();
    }

    private String userXml(int id)
    {
        StringBuilder sb = new StringBuilder("<user><id>").append(id).append("</id>");
        for (Map.Entry<String, String> field : users.get(id).entrySet())
        {
            if (!field.getKey().equals("password"))
                element(sb, field.getKey(), field.getValue());
        }
        return sb.append("</user>").toString();
    }

    // ---- contributions ----

    private String upload(HttpExchange exchange) throws Failure, IOException
    {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0)
            throw new Failure(400, "A multipart/form-data body is required.");
        String boundary = "--" + contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);

        Upload file = null;
        String dataset = "default";
        for (String part : body.split(Pattern.quote(boundary)))
        {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0)
                continue;
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            Matcher name = PART_NAME.matcher(headers);
            Matcher fileName = PART_FILE_NAME.matcher(headers);
            if (!name.find())
                continue;
            if (name.group(1).equals("file") && fileName.find())
            {
                file = new Upload();
                file.fileName = fileName.group(1);
                file.content = content.getBytes(StandardCharsets.ISO_8859_1);
            }
            else if (name.group(1).equals("dataset_uuid") && !content.isEmpty())
            {
                dataset = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        if (file == null)
            throw new Failure(400, "The part \"file\" is missing.");
        uploads.add(file);
        int id = uploads.size();

        StringBuilder sb = new StringBuilder("<contribution>");
        element(sb, "id", String.valueOf(id));
        element(sb, "unique_name", dataset + "/" + id + "-" + file.fileName);
        element(sb, "owner_id", "1");
        element(sb, "size", String.valueOf(file.content.length));
        element(sb, "status", "received");
        return sb.append("</contribution>").toString();
    }

    // ---- reports ----

    private String createReport(Map<String, String> form) throws Failure
    {
        String name = form.get("name");
        if (name == null || name.isEmpty())
            throw new Failure(400, "A report name is required.");
        Report report = new Report();
        report.id = reports.size() + 1;
        report.name = name;
        report.view = form.getOrDefault("view", EMPTY_VIEW);
        reports.put(report.id, report);
        return reportXml(report, report.view, null);
    }

    private String listReports()
    {
        StringBuilder sb = new StringBuilder("<reports>");
        for (Report report : reports.values())
        {
            if (!report.deleted)
            {
                reportHead(sb, report);
                sb.append("</report>");
            }
        }
        return sb.append("</reports>").toString();
    }

    private void reportHead(StringBuilder sb, Report report)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        sb.append("<report>");
        element(sb, "id", String.valueOf(report.id));
        element(sb, "name", report.name);
        element(sb, "owner_id", "1");
        element(sb, "deleted", String.valueOf(report.deleted));
        element(sb, "created_datetime", format.format(report.created));
    }

    /**
     * The report with its stored view, and its data computed with the given view inside the window
     * "rowStart,columnStart,numRows,numColumns" (all of it when the window is null).
     */
    private String reportXml(Report report, String view, String window) throws Failure
    {
        List<List<String>> rows = filterRows(view);
        int columns = 0;
        for (List<String> row : rows)
            columns = Math.max(columns, row.size());

        long rowStart = 0, columnStart = 0, numRows = Integer.MAX_VALUE, numColumns = Integer.MAX_VALUE;
        if (window != null && !window.isEmpty())
        {
            try
            {
                String[] w = window.split(",");
                rowStart = Long.parseLong(w[0].trim());
                columnStart = Long.parseLong(w[1].trim());
                numRows = Long.parseLong(w[2].trim());
                numColumns = Long.parseLong(w[3].trim());
            }
            catch (RuntimeException e)
            {
                throw new Failure(400, "The window must be rowStart,columnStart,numRows,numColumns.");
            }
        }

        StringBuilder sb = new StringBuilder();
        reportHead(sb, report);
        sb.append("<metadata><measures/><groups/></metadata><vis/>").append(report.view);
        sb.append("<data cols=\"").append(columns).append("\" rows=\"").append(rows.size()).append("\">");
        for (long r = rowStart; r < rows.size() && r < rowStart + numRows; r++)
        {
            List<String> row = rows.get((int) r);
            sb.append("<row>");
            for (long c = columnStart; c < row.size() && c < columnStart + numColumns; c++)
                element(sb, "cell", row.get((int) c));
            sb.append("</row>");
        }
        return sb.append("</data></report>").toString();
    }

    /**
     * The rows of every uploaded .csv and .tsv file, in upload order, that pass the view's field
     * filters. A relativetimeperiodfilter is not applied: the stand-in keeps no dates per row.
     */
    private List<List<String>> filterRows(String view) throws Failure
    {
        NodeList filters;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(view.getBytes(StandardCharsets.UTF_8)));
            filters = document.getElementsByTagName("fieldfilter");
        }
        catch (Exception e)
        {
            throw new Failure(400, "The view is not well-formed XML.");
        }

        List<List<String>> kept = new ArrayList<>();
        for (Upload upload : uploads)
        {
            String delimiter = upload.fileName.endsWith(".csv") ? "," : upload.fileName.endsWith(".tsv") ? "\t" : null;
            if (delimiter == null)
                continue;
            String[] lines = new String(upload.content, StandardCharsets.UTF_8).split("\r?\n");
            List<String> header = Arrays.asList(lines[0].split(delimiter, -1));
            for (int i = 1; i < lines.length; i++)
            {
                if (lines[i].isEmpty())
                    continue;
                List<String> row = Arrays.asList(lines[i].split(delimiter, -1));
                if (passes(filters, header, row))
                    kept.add(row);
            }
        }
        return kept;
    }

    private static boolean passes(NodeList filters, List<String> header, List<String> row)
    {
        for (int i = 0; i < filters.getLength(); i++)
        {
            Element filter = (Element) filters.item(i);
            List<String> values = new ArrayList<>();
            if (filter.hasAttribute("value"))
                values.add(filter.getAttribute("value"));
            NodeList valueNodes = filter.getElementsByTagName("value");
            for (int j = 0; j < valueNodes.getLength(); j++)
                values.add(((Element) valueNodes.item(j)).getAttribute("value"));

            int column = header.indexOf(filter.getAttribute("field"));
            boolean matches = column >= 0 && column < row.size() && values.contains(row.get(column));
            if (matches != Boolean.parseBoolean(filter.getAttribute("inclusive")))
                return false;
        }
        return true;
    }

    private static void element(StringBuilder sb, String name, String text)
    {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        sb.append('<').append(name).append('>').append(escaped).append("</").append(name).append('>');
    }
}
