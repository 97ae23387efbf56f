// Stand-in for the app's backend (config, ads, posters, music, updates, sign-in, billing, ad tracking): HTTP on loopback.
package com.belribex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every path the client calls, by the last segment of the path, from data/data.json and
 * data/files/. Account calls answer "1" on success, content calls "0"; a missing, unknown or
 * expired token gets "4", a closed account "5". bind answers "3" for a platform account bound to
 * another account and "2" for an account already bound to another one. getPay answers a bound
 * account with a bare order; billing is always unpaid. Tests read what it keeps (requests,
 * feedback, events) and can expire tokens, close accounts or stop it.
 */
public class Backend {
    public final HttpServer server;
    public final File dataDir;
    public final JsonObject data;
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<Map<String, String>>();
    /** Device accounts by device id, access token and refresh token. */
    public final Map<String, Account> byDevice = new HashMap<>();
    public final Map<String, Account> byToken = new HashMap<>();
    public final Map<String, Account> byRefreshToken = new HashMap<>();
    /** Bound accounts by the platform user id (puid) they are bound to. */
    public final Map<String, Account> byPuid = new HashMap<>();
    public long tokenLifetimeMillis = 2 * 60 * 60 * 1000L;

    public static class Account {
        public String name = "Device user";
        public boolean bound;
        public String puid;
        /** Signed out by the server (e.g. taken over elsewhere): its calls get "5". */
        public boolean closed;
        public long expiresAt;
    }

    public static Backend start() throws IOException {
        return new Backend(new File("stubs/backend/data"));
    }

    public Backend(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String text = new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\{md5:(files/[^}]+)\\}").matcher(text.replace("{base}", url()));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, md5(Files.readAllBytes(new File(dataDir, m.group(1)).toPath())));
        }
        data = JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** "Down": nothing answers on the port any more. */
    public void stop() {
        server.stop(0);
    }

    public synchronized void expireTokens() {
        for (Account account : byToken.values()) {
            account.expiresAt = 0;
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange);
        Map<String, String> record = new LinkedHashMap<>(params);
        record.put("_path", path);
        requests.add(record);
        byte[] body;
        if (path.startsWith("/files/") && new File(dataDir, path).isFile()) {
            body = Files.readAllBytes(new File(dataDir, path).toPath());
        } else {
            Object[] answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
            JsonObject json = answer[0] == null ? (JsonObject) answer[2] : new JsonObject();
            if (answer[0] != null) {
                json.addProperty("code", (String) answer[0]);
                json.addProperty("msg", (String) answer[1]);
                json.add("data", (JsonElement) answer[2]);
            }
            body = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** {code, msg, data} for one call. */
    public synchronized Object[] answer(String name, Map<String, String> params) {
        String token = strip(params.get("token"));
        Account account = byToken.get(token);
        boolean signedIn = account != null && account.expiresAt > System.currentTimeMillis();
        switch (name) {
            case "getToken":
                // A device that names a bound platform account signs in to that account.
                account = byPuid.get(params.get("puid"));
                if (account != null) {
                    byDevice.put(String.valueOf(params.get("wdid")), account);
                }
                account = byDevice.computeIfAbsent(String.valueOf(params.get("wdid")), k -> new Account());
                return new Object[]{"1", "", issue(account)};
            case "refreshToken":
                String old = strip(params.get("refreshToken"));
                account = byToken.containsKey(old) ? byToken.remove(old) : byRefreshToken.remove(old);
                return account == null ? new Object[]{"0", "unknown token", null} : new Object[]{"1", "", issue(account)};
            case "getUserInfo":
            case "bind":
            case "getPay":
                if (!signedIn) {
                    return new Object[]{"4", "token expired", null};
                }
                if (account.closed) {
                    return new Object[]{"5", "signed out", null};
                }
                if (name.equals("getPay")) {
                    if (!account.bound) {
                        return new Object[]{"0", "bind an account first", null};
                    }
                    // An order (no code): the client hands it to the pay platform, which never pays here.
                    JsonObject order = new JsonObject();
                    order.addProperty("orderId", UUID.randomUUID().toString());
                    order.addProperty("productId", params.get("productId"));
                    order.addProperty("payType", params.get("payType"));
                    return new Object[]{null, null, order};
                }
                if (name.equals("bind")) {
                    if (isEmpty(params.get("pid")) || isEmpty(params.get("puid")) || isEmpty(params.get("pname"))) {
                        return new Object[]{"0", "nothing to bind", null};
                    }
                    Account owner = byPuid.get(params.get("puid"));
                    if (owner != null && owner != account) {
                        return new Object[]{"3", "bound to another account", null};
                    }
                    if (account.puid != null && !account.puid.equals(params.get("puid"))) {
                        return new Object[]{"2", "already bound to another platform account", null};
                    }
                    account.bound = true;
                    account.puid = params.get("puid");
                    account.name = params.get("pname");
                    byPuid.put(account.puid, account);
                    return new Object[]{"1", "", null};
                }
                JsonObject user = new JsonObject();
                user.addProperty("isBind", account.bound ? "1" : "0");
                user.addProperty("isPay", "0");
                user.addProperty("name", account.name);
                return new Object[]{"1", "", user};
            case "getProEdition":
                return new Object[]{"1", "", data.get("product")};
            case "feedback":
                feedback.add(params);
                return new Object[]{"1", "", null};
            case "c.php":
            case "eventStat.php":
                events.add(params);
                return new Object[]{"0", "", null};
            case "update.php":
                JsonObject update = data.getAsJsonObject("update");
                boolean newer = compareVersions(update.get("version").getAsString(), params.get("appversion")) > 0;
                return newer ? new Object[]{"1", "", update} : new Object[]{"2", "up to date", null};
            case "getPosterConfig.php":
            case "getVideoPosterCategory.php":
                return new Object[]{"0", "", list(select("categories", name.startsWith("getVideo") ? "2" : "1", null, null))};
            case "getPosterHome.php":
                return new Object[]{"0", "", list(select("posters", null, null, null))};
            case "getPoster.php":
            case "getVideoPoster.php":
                JsonArray all = select("posters", name.startsWith("getVideo") ? "2" : "1", params.get("ppcId"), params.get("scale"));
                int count = Integer.parseInt(params.getOrDefault("count", "50"));
                int from = (Integer.parseInt(params.getOrDefault("index", "1")) - 1) * count;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + count); i++) {
                    page.add(all.get(i));
                }
                JsonObject posters = list(page);
                posters.addProperty("fontPrefix", url() + "files/fonts/");
                return new Object[]{"0", "", posters};
            case "getWeather.php":
                // The weather of the data's place nearest to the given latitude and longitude.
                JsonObject nearest = null;
                double best = Double.MAX_VALUE;
                for (JsonElement e : data.getAsJsonArray("weather")) {
                    JsonObject place = e.getAsJsonObject();
                    double d = Math.hypot(place.get("lat").getAsDouble() - Double.parseDouble(params.get("lat")),
                            place.get("lng").getAsDouble() - Double.parseDouble(params.get("lng")));
                    if (d < best) {
                        best = d;
                        nearest = place;
                    }
                }
                return new Object[]{"0", "", nearest};
            case "getMusic.php":
                return new Object[]{"0", "", list(data.getAsJsonArray("music"))};
            default:
                // Ads, weather, details...: the data named after the call, or nothing.
                return new Object[]{"0", "", data.get(name.replace(".php", ""))};
        }
    }

    public JsonObject issue(Account account) {
        LoginData login = new LoginData();
        login.token = UUID.randomUUID().toString();
        login.refreshToken = UUID.randomUUID().toString();
        account.expiresAt = System.currentTimeMillis() + tokenLifetimeMillis;
        byToken.values().remove(account);
        byRefreshToken.values().remove(account);
        byToken.put(login.token, account);
        byRefreshToken.put(login.refreshToken, account);
        return new Gson().toJsonTree(login).getAsJsonObject();
    }

    public static class LoginData {
        public String token;
        public String refreshToken;
    }

    /** Items of a data list whose type (posterType for posters), ppcId and scale match; null matches any. */
    public JsonArray select(String key, String type, String ppcId, String scale) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject item = e.getAsJsonObject();
            JsonElement itemType = item.has("posterType") ? item.get("posterType") : item.get("type");
            JsonElement itemScale = item.get("scale");
            if ((type == null || type.equals(itemType.getAsString()))
                    && (ppcId == null || ppcId.equals(item.get("ppcId").getAsString()))
                    && (scale == null || (itemScale.isJsonArray() ? itemScale.toString().contains("\"" + scale + "\"") : scale.equals(itemScale.getAsString())))) {
                out.add(item);
            }
        }
        return out;
    }

    public static JsonObject list(JsonArray items) {
        JsonObject object = new JsonObject();
        object.add("list", items);
        return object;
    }

    /** The JSON or form body's parameters, then the query's (a replayed call's new token is there). */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } else {
            decodeForm(body, params);
        }
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        return params;
    }

    public static void decodeForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static String strip(String token) {
        return token != null && token.startsWith("Bearer ") ? token.substring(7) : token;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** "1.10" > "1.9"; a missing version counts as 0. */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
