/*
 * Stand-in for the servers the app talks to, which cannot be had here: the app's JSON service
 * (EpointJsonService/api/iphone: GetInfoList, GetCommonAppList, head images), its app-config server
 * (appconfig/androidphone.xml, version.txt, module icons, app files) and the outside weather web
 * service (WebServices/WeatherWS.asmx/getWeather). It answers on 127.0.0.1 from the files in stubs/data.
 */
package com.quaralia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer implements HttpHandler {
    private static final String JSON_PATH = "/EpointJsonService/api/iphone/";
    private static StubServer shared;

    private final File data = new File("stubs/data");
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        }));
        // Started from a daemon thread, so that the server's dispatcher thread is a daemon too.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException("stub server start interrupted", e);
        }
    }

    /** Starts the one server of this JVM on first call. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(JSON_PATH + "headimage/")) {
                sendFile(ex, new File(data, path.substring(JSON_PATH.length())));
            } else if (path.startsWith(JSON_PATH)) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject answer = call(path.substring(JSON_PATH.length()), body);
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            } else if (path.equals("/WebServices/WeatherWS.asmx/getWeather")) {
                send(ex, 200, "text/xml; charset=utf-8", weather());
            } else if (path.startsWith("/appconfig/") || path.startsWith("/images/")) {
                sendFile(ex, new File(data, path.substring(1)));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + path);
            }
        } finally {
            ex.close();
        }
    }

    /** Runs one JSON service method; a failed call answers {"Error": "..."}. */
    private JsonObject call(String method, String body) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject p = JsonParser.parseString(body).getAsJsonObject();
            if (method.equals("GetInfoList")) {
                String cate = param(p, "CateNum"), title = param(p, "Title");
                boolean headOnly = "1".equals(param(p, "IsHeadNews"));
                JsonArray rows = new JsonArray();
                for (JsonElement e : load("news.json")) {
                    JsonObject row = e.getAsJsonObject();
                    if ((cate.isEmpty() || cate.equals(param(row, "CateNum")))
                            && (!headOnly || "1".equals(param(row, "IsHeadNews")))
                            && param(row, "Title").contains(title)) {
                        rows.add(picture(row, "HeadNewsAttachUrl"));
                    }
                }
                answer.add("InfoList", page(rows, p));
            } else if (method.equals("GetCommonAppList")) {
                String keyWord = param(p, "KeyWord");
                JsonArray rows = new JsonArray();
                for (JsonElement e : load("apps.json")) {
                    JsonObject row = e.getAsJsonObject();
                    if (param(row, "name").contains(keyWord)) {
                        rows.add(picture(row, "icon"));
                    }
                }
                answer.add("InfoList", page(rows, p));
            } else {
                answer.addProperty("Error", "Unknown method: " + method);
            }
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("Error", "Bad request: " + e.getMessage());
        }
        return answer;
    }

    private JsonArray load(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonArray();
    }

    /** A string member of o, "" when absent. */
    private static String param(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Turns the relative picture name in row[field] into an absolute URL on this server. */
    private JsonObject picture(JsonObject row, String field) {
        row.addProperty(field, url() + "/images/" + param(row, field) + ".png");
        return row;
    }

    /** Page CurrentPageIndex (1-based) of PageSize rows; no PageSize means all rows. */
    private static JsonArray page(JsonArray rows, JsonObject p) {
        String index = param(p, "CurrentPageIndex"), size = param(p, "PageSize");
        int pageSize = size.isEmpty() ? Math.max(rows.size(), 1) : Integer.parseInt(size);
        int from = (index.isEmpty() ? 0 : Integer.parseInt(index) - 1) * pageSize;
        if (from < 0 || pageSize < 1) {
            throw new IllegalArgumentException("CurrentPageIndex and PageSize start at 1");
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < rows.size() && i < from + pageSize; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /**
     * The getWeather answer for today: the first 7 lines of weather.txt are entries 0-6, then each
     * day line "weather low high icon wind" gives 5 entries: "M月D日 weather", "low℃/high℃", wind,
     * "icon.gif" twice. Five days make 32 entries.
     */
    private String weather() throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArrayOfString>\n");
        // Only the dates follow the calendar; the weather itself is read from weather.txt, where
        // the outside service reports a real forecast.
        LocalDate day = LocalDate.now();
        int count = 0;
        for (String line : Files.readAllLines(new File(data, "weather.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (count++ < 7) {
                entry(xml, line);
                continue;
            }
            String[] f = line.split(" ");
            entry(xml, day.getMonthValue() + "月" + day.getDayOfMonth() + "日 " + f[0]);
            entry(xml, f[1] + "℃/" + f[2] + "℃");
            entry(xml, f[4]);
            entry(xml, f[3] + ".gif");
            entry(xml, f[3] + ".gif");
            day = day.plusDays(1);
        }
        return xml.append("</ArrayOfString>\n").toString();
    }

    private static void entry(StringBuilder xml, String text) {
        text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        xml.append("  <string>").append(text).append("</string>\n");
    }

    /** Serves a data file; a missing .png is served as images/default.png. */
    private void sendFile(HttpExchange ex, File f) throws IOException {
        String name = f.getName();
        if (!f.isFile() && name.endsWith(".png")) {
            f = new File(data, "images/default.png");
        }
        if (!f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found: " + name);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".xml") ? "text/xml; charset=utf-8"
                : name.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
