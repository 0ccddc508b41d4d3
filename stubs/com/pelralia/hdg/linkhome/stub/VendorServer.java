package com.pelralia.hdg.linkhome.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the vendor's cloud server, which cannot be had: an HTTP server on a loopback port
 * that answers every endpoint of ApiService in the server's shape ({"success", "code", "msg",
 * "data"}; getId, getUTCTime and light onOff/info unwrapped), keeping accounts, tokens, devices,
 * groups, timers, countdowns, max-on, orders, feedback, messages, notices, panic lists, bell units
 * and uploaded images in memory. It answers with what the app saved; a bad token gets 612, a wrong
 * password 602, an unknown user 601. It checks no request signature (the vendor's scheme is not
 * known). Mail is not sent: the reset code is printed. Start it with main(port) or start()/stop().
 */
public class VendorServer {

    /** One handler: the caller's account (null on open endpoints) and the request parameters. */
    interface Api {
        Object call(Account a, Map<String, String> p) throws Failure;
    }

    /** A handler whose call answers success with no data. */
    interface Act {
        void run(Account a, Map<String, String> p) throws Failure;
    }

    static class Failure extends Exception {
        final int code;
        final Object data;

        Failure(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    static class Account {
        String username, password, id, locale;
        int notice = 3;
        final Map<String, JsonObject> devices = new LinkedHashMap<>(), groups = new LinkedHashMap<>();
        final Map<String, List<String>> orders = new HashMap<>();
        final Map<String, JsonArray> timers = new HashMap<>();
        final Map<String, JsonObject> countdowns = new HashMap<>(), groupTypes = new HashMap<>(), maxOn = new HashMap<>();
        final Map<String, String> onOff = new HashMap<>();
        final Map<String, Map<String, JsonObject>> bellUnits = new HashMap<>();
        final Set<String> panic = new LinkedHashSet<>();
        final List<JsonObject> feedback = new ArrayList<>(), messages = new ArrayList<>();
    }

    private static final Set<String> NUMBERS = Set.of("gmtOffset", "lastOperation", "latitude", "longtitude",
            "orderNumber", "gColorType", "countdown", "interval", "typeTime", "maxOn", "subNo");
    private static final Set<String> FLAGS = Set.of("powerOn", "type");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, Api> routes = new HashMap<>();
    private final Set<String> open = new LinkedHashSet<>(), flat = new LinkedHashSet<>();
    private final Map<String, Account> users = new HashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>(); // token -> {account, expiry ms}
    private final Map<String, Account> owners = new HashMap<>(); // MAC -> account holding it
    private final Map<String, String> mailCodes = new LinkedHashMap<>(); // code -> username, in sending order
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, JsonObject> firmware = new LinkedHashMap<>(); // device type -> {version, downloadPath}
    private final Map<String, String> deviceFirmware = new HashMap<>();
    private final Map<String, double[]> cities = new HashMap<>(); // cityId -> {latitude, longitude}
    private long sequence = 1;
    /** How long a token stays valid; an older one gets 612. */
    public long tokenLifetime = 30L * 24 * 3600 * 1000;
    /** What /api/app/report/email answers; null gives 613. */
    public String reportEmail = "support@localhost";

    public VendorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        routes();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give linkhome.api.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A message for the user's message centre, as the server posts on alarms and replies. */
    public synchronized void postMessage(String username, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(sequence++));
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("createTime", System.currentTimeMillis());
        users.get(username).messages.add(m);
    }

    /** A unit (bell button) the bell reports as paired; its owner's sub/list shows it. */
    public synchronized void pairBellUnit(String macAddress, int subNo) {
        owners.get(macAddress).bellUnits.computeIfAbsent(macAddress, k -> new LinkedHashMap<>())
                .put(String.valueOf(subNo), json("subNo", subNo));
    }

    /** The reset code last mailed to the user (what the printed mail holds), or null. */
    public synchronized String mailCode(String username) {
        String code = null;
        for (Map.Entry<String, String> e : mailCodes.entrySet()) if (e.getValue().equals(username)) code = e.getKey();
        return code;
    }

    /** The locale the user's account holds (sign-up or locale/set), or null. */
    public synchronized String locale(String username) {
        return users.containsKey(username) ? users.get(username).locale : null;
    }

    /** A reply of the vendor's staff to one of the user's feedback entries. */
    public synchronized void replyFeedback(String username, String id, String replyer, String reply) throws Exception {
        JsonObject f = find(users.get(username).feedback, id);
        f.addProperty("replyStatus", true);
        f.addProperty("replyTime", System.currentTimeMillis());
        f.addProperty("replyer", replyer);
        f.addProperty("reply", reply);
    }

    /** Firmware offered for a device type (two hex characters, as the app sends it). */
    public synchronized void publishFirmware(String deviceType, String version, String downloadPath) {
        JsonObject f = new JsonObject();
        f.addProperty("deviceType", deviceType);
        f.addProperty("version", version);
        f.addProperty("downloadPath", downloadPath);
        firmware.put(deviceType.toUpperCase(), f);
    }

    public static void main(String[] args) throws IOException {
        VendorServer s = new VendorServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        s.start();
        System.out.println("vendor server stand-in at " + s.url() + " (run the app with -Dlinkhome.api.url=" + s.url() + ")");
    }

    private void routes() {
        // accounts
        open("POST /api/service/user/signup", (a, p) -> {
            if (users.containsKey(need(p, "username"))) throw new Failure(610, "email exists", null);
            Account n = new Account();
            n.username = p.get("username");
            n.password = need(p, "password");
            n.locale = p.get("locale");
            n.id = String.valueOf(sequence++);
            users.put(n.username, n);
            return token(n);
        });
        open("POST /api/service/user/login", (a, p) -> {
            Account u = users.get(need(p, "username"));
            if (u == null) throw new Failure(601, "user not found", null);
            if (!u.password.equalsIgnoreCase(need(p, "password"))) throw new Failure(602, "wrong username or password", null);
            return token(u);
        });
        open("POST /api/service/user/email/code", (a, p) -> {
            if (!users.containsKey(need(p, "username"))) throw new Failure(611, "email unknown", null);
            String code = String.format("%06d", random.nextInt(1000000));
            mailCodes.put(code, p.get("username"));
            System.out.println("vendor stand-in: mail code for " + p.get("username") + ": " + code);
            return null;
        });
        open("POST /api/service/user/password", (a, p) -> {
            Account u = users.get(mailCodes.remove(need(p, "mailCode")));
            if (u == null) throw new Failure(606, "bad code", null);
            u.password = need(p, "newpwd");
            return null;
        });
        app("POST /api/app/user/password", (a, p) -> {
            if (!a.password.equalsIgnoreCase(need(p, "oldPassword"))) throw new Failure(603, "wrong old password", null);
            a.password = need(p, "newPassword");
            return json("token", p.get("token"));
        });
        app("POST /api/app/user/delete", (a, p) -> {
            users.remove(a.username);
            tokens.values().removeIf(t -> t[0] == a);
            owners.values().removeIf(o -> o == a);
            return null;
        });
        act("POST /api/app/user/locale/set", (a, p) -> a.locale = need(p, "locale"));
        flat("GET /api/app/user/getId", (a, p) -> json("id", a.id));
        flat("GET /api/app/utc/getUTCTime", (a, p) -> json("utcTime", System.currentTimeMillis()));
        app("GET /api/app/about/home/link", (a, p) -> json("link", url() + "about"));
        app("GET /api/app/report/email", (a, p) -> {
            if (reportEmail == null) throw new Failure(613, "no report email", null);
            return json("email", reportEmail);
        });
        app("GET /api/app/setting/notice/list", (a, p) -> json("notice", a.notice));
        act("POST /api/app/setting/notice/edit", (a, p) -> a.notice = Integer.parseInt(need(p, "notice")));
        act("POST /api/app/wifi/addtion", (a, p) -> {});

        // devices
        app("GET /api/app/device/list", (a, p) -> a.devices.values());
        app("POST /api/app/device/reset/edit", (a, p) -> {
            String mac = need(p, "macAddress");
            if (owners.get(mac) != null && owners.get(mac) != a && !"true".equals(p.get("reset")))
                throw new Failure(617, "device bound to another account", json("errorMacs", list(mac)));
            device(a, mac, p);
            return json("errorMacs", new JsonArray());
        });
        act("POST /api/app/device/edit", (a, p) -> device(a, need(p, "macAddress"), p));
        app("POST /api/app/myts/device/addtion", (a, p) -> {
            JsonArray errors = new JsonArray();
            for (JsonElement e : JsonParser.parseString(need(p, "wifiDevices")).getAsJsonArray()) {
                JsonObject w = e.getAsJsonObject();
                long value = w.get("macAddressLong").getAsLong();
                StringBuilder mac = new StringBuilder();
                for (int i = 0; i < 6; i++) mac.append(String.format("%02X", (value >> (8 * i)) & 0xff));
                if (owners.get(mac.toString()) != null && owners.get(mac.toString()) != a) {
                    errors.add(mac.toString());
                    continue;
                }
                Map<String, String> q = new HashMap<>(p);
                for (String k : new String[]{"authCode", "deviceName", "imageName"})
                    if (w.has(k) && !w.get(k).isJsonNull()) q.put(k, w.get(k).getAsString());
                q.put("deviceType", String.format("%02X", w.get("deviceType").getAsInt() & 0xff));
                q.put("companyCode", String.format("%02X", w.get("companyCode").getAsInt() & 0xff));
                device(a, mac.toString(), q);
            }
            if (errors.size() > 0) throw new Failure(617, "devices bound to another account", json("errorMacs", errors));
            return json("errorMacs", errors);
        });
        app("POST /api/app/device/delete", (a, p) -> {
            String mac = need(p, "macAddress");
            mine(a, mac);
            a.devices.remove(mac);
            owners.remove(mac);
            a.panic.remove(mac);
            for (JsonObject g : a.groups.values()) remove(g.getAsJsonArray("devices"), mac);
            return null;
        });
        act("POST /api/app/device/deleteInfo/set", (a, p) -> {});
        act("POST /api/app/device/update/name", (a, p) -> put(mine(a, need(p, "macAddress")), p, "deviceName", "lastOperation"));
        act("POST /api/app/device/update/image", (a, p) -> put(mine(a, need(p, "macAddress")), p, "imageName", "lastOperation"));
        act("POST /api/app/device/location", (a, p) -> device(a, mine(a, need(p, "macAddress")).get("macAddress").getAsString(), p));
        app("GET /api/app/sun/info", (a, p) -> {
            double[] at = cities.get(need(p, "cityId"));
            if (at == null) throw new Failure(400, "unknown city", null);
            return sun(LocalDate.parse(need(p, "date")), at[0], at[1]);
        });
        for (String kind : new String[]{"device", "group"}) {
            act("POST /api/app/" + kind + "/order/custom/save", (a, p) -> {
                List<String> order = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(need(p, "orders")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    String id = o.get("Id").getAsString();
                    order.add(id + "=" + o.get("orderNumber").getAsInt());
                    JsonObject item = (kind.equals("device") ? a.devices : a.groups).get(id);
                    if (item != null) item.add("orderNumber", o.get("orderNumber"));
                }
                a.orders.put(kind, order);
            });
            act("POST /api/app/" + kind + "/order/custom/delete", (a, p) -> {
                // back to the server's own order: the order the items were added in
                a.orders.remove(kind);
                int n = 0;
                for (JsonObject item : (kind.equals("device") ? a.devices : a.groups).values()) item.addProperty("orderNumber", n++);
            });
            app("GET /api/app/" + kind + "/order/custom/info", (a, p) -> a.orders.getOrDefault(kind, new ArrayList<>()));
        }

        // firmware
        app("GET /api/app/version/list", (a, p) -> firmware.values());
        app("GET /api/app/version/upgrade/firmware", (a, p) -> firmware.get(need(p, "deviceType").toUpperCase()));
        app("GET /api/app/version/firmware", (a, p) -> json("version", deviceFirmware.get(mine(a, need(p, "macAddress")).get("macAddress").getAsString())));
        act("GET /api/app/version/upgrade/success", (a, p) -> deviceFirmware.put(mine(a, need(p, "macAddress")).get("macAddress").getAsString(), need(p, "version")));

        // timers, countdowns, group state
        act("POST /api/app/icloud/device", (a, p) -> a.timers.put(pin(p), JsonParser.parseString(need(p, "timer")).getAsJsonArray()));
        app("GET /api/app/icloud/device/one", (a, p) -> timers(a, pin(p)));
        act("POST /api/app/icloud/group", (a, p) -> a.timers.put("group " + need(p, "groupId"), JsonParser.parseString(need(p, "timer")).getAsJsonArray()));
        app("GET /api/app/icloud/group/one", (a, p) -> {
            if (!a.groups.containsKey(need(p, "groupId"))) throw new Failure(400, "no such group", null);
            return timers(a, "group " + p.get("groupId"));
        });
        act("POST /api/app/deivce/countdown", (a, p) -> countdown(a, pin(p), p));
        app("GET /api/app/deivce/countdown", (a, p) -> json("countdown", a.countdowns.get(pin(p))));
        act("POST /api/app/group/countdown", (a, p) -> countdown(a, "group " + need(p, "groupId"), p));
        app("GET /api/app/group/countdown", (a, p) -> json("countdown", a.countdowns.get("group " + need(p, "groupId"))));
        act("POST /api/app/group/type", (a, p) -> a.groupTypes.put(need(p, "groupId"), record(p, "type", "typeTime")));
        app("GET /api/app/group/type", (a, p) -> a.groupTypes.get(need(p, "groupId")));
        app("POST /api/app/group/maxon/set", (a, p) -> {
            JsonObject m = a.maxOn.computeIfAbsent(need(p, "groupId"), k -> json("id", String.valueOf(sequence++)));
            put(m, p, "maxOn", "groupId");
            m.addProperty("username", a.username);
            m.addProperty("modifyDate", System.currentTimeMillis());
            m.addProperty("timestamp", System.currentTimeMillis());
            return null;
        });
        app("GET /api/app/group/maxon/get", (a, p) -> a.maxOn.get(need(p, "groupId")));

        // groups
        app("POST /api/app/group/addition", (a, p) -> {
            JsonObject g = record(p, "name", "imageName", "gColorType");
            g.add("devices", new JsonArray());
            join(a, g, p.get("macAddress"));
            g.addProperty("id", String.valueOf(sequence++));
            g.addProperty("orderNumber", a.groups.size());
            a.groups.put(g.get("id").getAsString(), g);
            return membership(a, g, new JsonArray());
        });
        app("POST /api/app/group/device/connection", (a, p) -> {
            JsonObject g = group(a, p);
            join(a, g, p.get("addMacs"));
            if (p.get("delMacs") != null) for (String mac : p.get("delMacs").split(",")) remove(g.getAsJsonArray("devices"), mac);
            return membership(a, g, new JsonArray());
        });
        app("GET /api/app/nogroup/device/list", (a, p) -> membership(a, null, new JsonArray()));
        app("GET /api/app/group/list", (a, p) -> a.groups.values());
        act("POST /api/app/group/update/name", (a, p) -> put(group(a, p), p, "name", "lastOperation"));
        act("POST /api/app/group/update/image", (a, p) -> put(group(a, p), p, "imageName", "lastOperation"));
        act("POST /api/app/group/remove", (a, p) -> {
            a.groups.remove(group(a, p).get("id").getAsString());
            a.timers.remove("group " + p.get("id"));
        });

        // lights, panic, bells
        app("GET /api/app/device/light/lightAttr/info", (a, p) -> {
            mine(a, need(p, "macAddress"));
            return null;
        });
        flat("GET /api/app/device/light/onOff/info", (a, p) -> json("onOff", Integer.parseInt(a.onOff.getOrDefault(mine(a, need(p, "macAddress")).get("macAddress").getAsString(), "0"))));
        act("POST /api/app/device/light/onOff/set", (a, p) -> a.onOff.put(mine(a, need(p, "macAddress")).get("macAddress").getAsString(), need(p, "onOff")));
        app("GET /api/app/device/light/allPanic/list", (a, p) -> {
            JsonArray l = new JsonArray();
            for (String mac : a.panic) l.add(json("macAddress", mac));
            return l;
        });
        app("POST /api/app/device/light/allPanic/set", (a, p) -> {
            for (String mac : need(p, "macs").split(",")) {
                if ("1".equals(p.get("opt"))) a.panic.add(mine(a, mac).get("macAddress").getAsString());
                else a.panic.remove(mac);
            }
            return null;
        });
        app("GET /api/app/device/doorBell/sub/list", (a, p) -> a.bellUnits.getOrDefault(mine(a, need(p, "macAddress")).get("macAddress").getAsString(), new HashMap<>()).values());
        act("POST /api/app/device/doorBell/sub/edit", (a, p) -> a.bellUnits.computeIfAbsent(mine(a, need(p, "macAddress")).get("macAddress").getAsString(), k -> new LinkedHashMap<>())
                .put(need(p, "subNo"), record(p, "subNo", "subAlias", "subImage")));

        // feedback and messages
        act("POST /api/app/feedback/save", (a, p) -> {
            JsonObject f = record(p, "content", "locale");
            f.addProperty("id", String.valueOf(sequence++));
            f.addProperty("feedbackTime", System.currentTimeMillis());
            f.addProperty("replyStatus", false);
            a.feedback.add(f);
        });
        app("GET /api/app/feedback/list", (a, p) -> a.feedback);
        app("GET /api/app/feedback/detail", (a, p) -> json("feedback", find(a.feedback, need(p, "id"))));
        act("GET /api/app/feedback/remove", (a, p) -> a.feedback.remove(find(a.feedback, need(p, "id"))));
        act("POST /api/app/feedback/remove/multiple", (a, p) -> {
            Set<String> ids = ids(p);
            a.feedback.removeIf(f -> ids.contains(f.get("id").getAsString()));
        });
        app("GET /api/app/message/center/list", (a, p) -> {
            long before = p.containsKey("startTime") ? Long.parseLong(p.get("startTime")) : Long.MAX_VALUE;
            JsonArray l = new JsonArray();
            for (int i = a.messages.size() - 1; i >= 0; i--)
                if (a.messages.get(i).get("createTime").getAsLong() <= before) l.add(a.messages.get(i));
            return l;
        });
        act("POST /api/app/message/center/remove/multiple", (a, p) -> {
            Set<String> ids = ids(p);
            a.messages.removeIf(m -> ids.contains(m.get("id").getAsString()));
        });
    }

    private void app(String route, Api api) {
        routes.put(route, api);
    }

    private void act(String route, Act act) {
        routes.put(route, (a, p) -> {
            act.run(a, p);
            return null;
        });
    }

    private void open(String route, Api api) {
        routes.put(route, api);
        open.add(route);
    }

    private void flat(String route, Api api) {
        routes.put(route, api);
        flat.add(route);
    }

    private synchronized void exchange(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().toString().replaceFirst("\\?.*", "").replaceAll("/+", "/");
            if (path.startsWith("/uploadedFile/")) {
                byte[] image = images.get(URLDecoder.decode(path.substring(14), "UTF-8"));
                reply(x, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
                return;
            }
            if (path.equals("/about")) {
                reply(x, 200, "text/html; charset=utf-8", "<html><body>Vendor server stand-in</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = read(x.getRequestBody());
            Map<String, String> p = new HashMap<>();
            decode(x.getRequestURI().getRawQuery(), p);
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (path.equals("/image/upload")) {
                reply(x, 200, "application/json", gson.toJson(upload(type, body)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (type.startsWith("application/x-www-form-urlencoded")) decode(new String(body, StandardCharsets.UTF_8), p);
            String route = x.getRequestMethod() + " " + path;
            Api api = routes.get(route);
            JsonObject answer;
            if (api == null) {
                answer = result(404, "no such endpoint", null);
            } else {
                try {
                    Account a = open.contains(route) ? null : account(p.get("token"));
                    Object data = api.call(a, p);
                    answer = result(200, "success", data);
                    if (flat.contains(route)) {
                        for (Map.Entry<String, JsonElement> e : ((JsonObject) data).entrySet()) answer.add(e.getKey(), e.getValue());
                        answer.remove("data");
                    }
                } catch (Failure f) {
                    answer = result(f.code, f.getMessage(), f.data);
                }
            }
            reply(x, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(x, 200, "application/json", gson.toJson(result(400, "bad request: " + e, null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject result(int code, String msg, Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", code == 200);
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", gson.toJsonTree(data));
        return r;
    }

    private Account account(String token) throws Failure {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null || (long) t[1] < System.currentTimeMillis()) throw new Failure(612, "token invalid", null);
        return (Account) t[0];
    }

    private JsonObject token(Account a) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte v : b) t.append(String.format("%02x", v));
        tokens.put(t.toString(), new Object[]{a, System.currentTimeMillis() + tokenLifetime});
        return json("token", t.toString());
    }

    /** Multipart parts imageName, file and token, as the app's upload sends them. */
    private JsonObject upload(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        try {
            account(parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null);
        } catch (Failure f) {
            return result(f.code, f.getMessage(), null);
        }
        if (!parts.containsKey("imageName") || !parts.containsKey("file") || parts.get("file").length == 0)
            return result(608, "upload failed", null);
        images.put(new String(parts.get("imageName"), StandardCharsets.UTF_8), parts.get("file"));
        return result(200, "upload success", null);
    }

    private JsonObject device(Account a, String mac, Map<String, String> p) {
        Account before = owners.put(mac, a);
        if (before != null && before != a) before.devices.remove(mac);
        JsonObject d = a.devices.computeIfAbsent(mac, k -> {
            JsonObject n = json("macAddress", k);
            n.addProperty("online", true);
            n.addProperty("orderNumber", a.devices.size());
            n.addProperty("gColorType", -1);
            return n;
        });
        put(d, p, "authCode", "deviceType", "companyCode", "deviceName", "imageName", "lastOperation",
                "cityId", "zoneId", "gmtOffset", "latitude", "longtitude");
        if (d.has("cityId") && d.has("latitude") && d.has("longtitude"))
            cities.put(d.get("cityId").getAsString(), new double[]{d.get("latitude").getAsDouble(), d.get("longtitude").getAsDouble()});
        return d;
    }

    private JsonObject mine(Account a, String mac) throws Failure {
        JsonObject d = a.devices.get(mac);
        if (d == null) throw new Failure(400, "no such device", null);
        return d;
    }

    private JsonObject group(Account a, Map<String, String> p) throws Failure {
        JsonObject g = a.groups.get(need(p, "id"));
        if (g == null) throw new Failure(400, "no such group", null);
        return g;
    }

    /** Adds the joined MACs to the group; one already in another group fails the call with 621. */
    private void join(Account a, JsonObject g, String macs) throws Failure {
        if (macs == null || macs.isEmpty()) return;
        JsonArray busy = new JsonArray();
        for (String mac : macs.split(","))
            for (JsonObject other : a.groups.values())
                if (other != g && other.getAsJsonArray("devices").contains(new com.google.gson.JsonPrimitive(mac))) busy.add(mac);
        if (busy.size() > 0) throw new Failure(621, "device in another group", membership(a, g, busy));
        for (String mac : macs.split(",")) {
            mine(a, mac);
            remove(g.getAsJsonArray("devices"), mac);
            g.getAsJsonArray("devices").add(mac);
        }
    }

    private JsonObject membership(Account a, JsonObject g, JsonArray errors) {
        JsonObject r = new JsonObject();
        if (g != null) r.add("id", g.get("id"));
        JsonArray grouped = new JsonArray(), free = new JsonArray();
        for (JsonObject d : a.devices.values()) {
            boolean in = false;
            for (JsonObject other : a.groups.values()) in |= other.getAsJsonArray("devices").contains(d.get("macAddress"));
            (in ? grouped : free).add(record(d, "macAddress", "imageName", "deviceName"));
        }
        r.add("noGroup", free);
        r.add("group", grouped);
        r.add("errorMacs", errors);
        return r;
    }

    private JsonObject countdown(Account a, String key, Map<String, String> p) {
        JsonObject c = record(p, "powerOn", "countdown", "interval", "groupId");
        c.addProperty("id", String.valueOf(sequence++));
        c.addProperty("timestamp", System.currentTimeMillis());
        return a.countdowns.put(key, c);
    }

    private JsonObject timers(Account a, String key) {
        JsonObject r = new JsonObject();
        r.add("timer", a.timers.getOrDefault(key, new JsonArray()));
        return r;
    }

    private static String pin(Map<String, String> p) throws Failure {
        return need(p, "macAddress") + " " + p.getOrDefault("pin", "1");
    }

    /** Sunrise and sunset in epoch seconds (sunrise equation, refraction 0.833 degrees). */
    static JsonObject sun(LocalDate date, double latitude, double longitude) {
        double n = date.toEpochDay() - 10957 - longitude / 360;
        double m = Math.toRadians((357.5291 + 0.98560028 * n) % 360);
        double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double l = Math.toRadians((Math.toDegrees(m) + c + 180 + 102.9372) % 360);
        double transit = 2451545.0 + n + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * l);
        double d = Math.asin(Math.sin(l) * Math.sin(Math.toRadians(23.4397)));
        double phi = Math.toRadians(latitude);
        double cosW = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(d)) / (Math.cos(phi) * Math.cos(d));
        double w = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosW))));
        JsonObject r = new JsonObject();
        r.addProperty("sunrise", Math.round((transit - w / 360 - 2440587.5) * 86400));
        r.addProperty("sunset", Math.round((transit + w / 360 - 2440587.5) * 86400));
        return r;
    }

    private static JsonObject find(List<JsonObject> items, String id) throws Failure {
        for (JsonObject o : items) if (o.get("id").getAsString().equals(id)) return o;
        throw new Failure(400, "no such item", null);
    }

    /** ids as a JSON list of ids (feedback) or of whole entries, each read by its "id" (messages). */
    private static Set<String> ids(Map<String, String> p) throws Failure {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : JsonParser.parseString(need(p, "ids")).getAsJsonArray()) {
            ids.add(e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString());
        }
        return ids;
    }

    private static void remove(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equals(value)) a.remove(i);
    }

    private static JsonArray list(String value) {
        JsonArray a = new JsonArray();
        a.add(value);
        return a;
    }

    private static JsonObject json(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, new Gson().toJsonTree(value));
        return o;
    }

    private static JsonObject record(Map<String, String> p, String... keys) {
        return put(new JsonObject(), p, keys);
    }

    private static JsonObject record(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    /** Copies the given parameters that are present, numbers and flags typed as the beans read them. */
    private static JsonObject put(JsonObject o, Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v == null) continue;
            if (FLAGS.contains(k)) o.addProperty(k, Boolean.parseBoolean(v));
            else if (NUMBERS.contains(k)) o.addProperty(k, new java.math.BigDecimal(v));
            else o.addProperty(k, v);
        }
        return o;
    }

    private static String need(Map<String, String> p, String key) throws Failure {
        String v = p.get(key);
        if (v == null) throw new Failure(400, "missing " + key, null);
        return v;
    }

    private static void decode(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(pair, "UTF-8"), "");
            else into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
