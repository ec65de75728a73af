package posst;

import app.numbering.TableNames;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the POS server (another program, HTTP on port 8080 under /posst/, not rebuilt
 * here) that the login's sync (app.sync.DataSyncManager through app.service2.DataService) and the
 * login screen's checks (app.service2.UserService) call outside server mode. It listens on this
 * machine and keeps in memory, for each table a device syncs (TableNames.syncedTableNames), a
 * version and its rows: the items of rest_item, served in pages, and the settings of
 * rest_preference among them. A new stand-in holds every table at version 0, as a new install
 * does, so a new install has nothing to copy; put and putSetting raise a table's version, so the
 * next login copies it to the device. It answers none of the server-mode calls (login.action and
 * the other services). The device finds it with the setting serverIp at 127.0.0.1.
 */
public class PosServerStandIn implements Closeable {

    /** The port the clients build their addresses with. */
    public static final int PORT = 8080;
    /** The version of the tables served, which the device's database must match (rest_db). */
    static final int DB_VERSION = 151;

    private final Gson gson = new Gson();
    private final Map<String, Integer> versions = new HashMap<>();
    private final Map<String, JsonElement> rows = new HashMap<>();
    private final Map<String, String> settings = new HashMap<>();
    private JsonArray items = new JsonArray();
    /** What the last upload carried, kept as the server keeps it. */
    private JsonElement uploadedDatabase;
    private final HttpServer server;

    public PosServerStandIn() throws IOException {
        for (String table : TableNames.syncedTableNames) {
            versions.put(table, 0);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/posst/", this::serve);
        server.start();
    }

    /**
     * Puts a table's rows (a list of its beans; the company itself for rest_company; the items for
     * rest_item) in place of those it held, and raises its version.
     */
    public synchronized void put(String table, Object tableRows) {
        if ("rest_item".equals(table)) {
            items = gson.toJsonTree(tableRows).getAsJsonArray();
        } else {
            rows.put(table, gson.toJsonTree(tableRows));
        }
        versions.merge(table, 1, Integer::sum);
    }

    /** Puts one setting (a row of rest_preference) and raises that table's version. */
    public synchronized void putSetting(String key, String value) {
        settings.put(key, value);
        versions.merge("rest_preference", 1, Integer::sum);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String reply;
        synchronized (this) {
            reply = answer(exchange.getRequestURI().getPath().substring("/posst/".length()), request);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The reply to one call, in the form its client in app.service2 reads; null for no such call. */
    private String answer(String call, JsonObject request) {
        switch (call) {
            case "loginService/serverReady.action":
                return "1";
            case "loginService/logout.action":
                return request.has("user") ? "1" : "9";
            case "dataService/fetchTableVersion.action":
                Map<String, Integer> tableVersions = new HashMap<>(versions);
                tableVersions.put("keyItemSize", items.size());
                return gson.toJson(tableVersions);
            case "dataService/fetchItemData.action":
                int start = request.get("startIndex").getAsInt();
                int end = Math.min(items.size(), start + request.get("itemSize").getAsInt());
                JsonArray page = new JsonArray();
                for (int i = start; i < end; i++) {
                    page.add(items.get(i));
                }
                return page.toString();
            case "dataService/fetchOtherData.action":
                return versionData(request.getAsJsonArray("updateTableList"));
            case "dataService/matchDbVersion.action":
                return request.get("appDbVersion").getAsInt() == DB_VERSION ? "1" : "0";
            case "dataService/uploadDatabase.action":
                uploadedDatabase = request.get("zipDatabase");
                return uploadedDatabase == null ? "9" : "1";
            default:
                return null;
        }
    }

    /** A VersionData of the tables asked for: their versions and their rows. */
    private String versionData(JsonArray tables) {
        JsonObject data = new JsonObject();
        JsonObject versionMap = new JsonObject();
        data.add("versionMap", versionMap);
        // the client reads a reply as VersionData only when it holds "tableList"
        data.add("tableList", new JsonArray());
        for (JsonElement name : tables) {
            String table = name.getAsString();
            versionMap.addProperty(table, versions.get(table));
            JsonElement held = "rest_preference".equals(table) ? gson.toJsonTree(settings) : rows.get(table);
            if (held == null) {
                held = "rest_company".equals(table) ? JsonNull.INSTANCE : new JsonArray();
            }
            data.add(field(table), held);
        }
        return data.toString();
    }

    /** The VersionData field that carries a table's rows (rest_table_group: tableGroupList). */
    private static String field(String table) {
        switch (table) {
            case "rest_company":
                return "company";
            case "rest_promotion_discount":
                return "priceScheduleList";
            case "rest_preference":
                return "preferenceMap";
            default:
                StringBuilder name = new StringBuilder();
                for (String word : table.substring("rest_".length()).split("_")) {
                    name.append(name.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
                }
                return name.append("List").toString();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
