package com.pelralia.hdg.linkhome.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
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
import java.util.regex.Pattern;

/**
 * Stand-in for the vendor's cloud server, which is not to be had here: an HTTP server on a loopback
 * port that answers every endpoint of ApiService in the server's shape from accounts, devices, groups
 * and the rest kept in memory. It checks no request signature (the vendor's scheme is hidden) and
 * sends no mail (the reset code is printed). Start it with main(port) or start()/stop().
 */
public class VendorServer {

    /** One handler: the caller's account (null on open endpoints) and the request parameters. */
    interface Api {
        Object call(Account account, Map<String, String> params) throws Failure;
    }

    /** A handler whose call answers success with no data. */
    interface Act {
        void run(Account account, Map<String, String> params) throws Failure;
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
        String username;
        String password;
        String id;
        String locale;
        int notice = 3;
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final Map<String, JsonObject> groups = new LinkedHashMap<>();
        final Map<String, List<String>> orders = new HashMap<>();
        final Map<String, JsonArray> timers = new HashMap<>();
        final Map<String, JsonObject> countdowns = new HashMap<>();
        final Map<String, JsonObject> groupTypes = new HashMap<>();
        final Map<String, JsonObject> maxOn = new HashMap<>();
        final Map<String, String> onOff = new HashMap<>();
        final Map<String, Map<String, JsonObject>> bellUnits = new HashMap<>();
        final Set<String> panic = new LinkedHashSet<>();
        final List<JsonObject> feedback = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
    }

    private static final Set<String> NUMBERS = Set.of("gmtOffset", "lastOperation", "latitude", "longtitude",
            "orderNumber", "gColorType", "countdown", "interval", "typeTime", "maxOn", "subNo");
    private static final Set<String> FLAGS = Set.of("powerOn", "type");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, Api> routes = new HashMap<>();
    private final Set<String> openRoutes = new LinkedHashSet<>();
    private final Set<String> flatRoutes = new LinkedHashSet<>();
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
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(sequence++));
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("createTime", System.currentTimeMillis());
        users.get(username).messages.add(message);
    }

    /** A unit (bell button) the bell reports as paired; its owner's sub/list shows it. */
    public synchronized void pairBellUnit(String macAddress, int subNo) {
        owners.get(macAddress).bellUnits.computeIfAbsent(macAddress, mac -> new LinkedHashMap<>())
                .put(String.valueOf(subNo), json("subNo", subNo));
    }

    /** The reset code last mailed to the user (what the printed mail holds), or null. */
    public synchronized String mailCode(String username) {
        String code = null;
        for (Map.Entry<String, String> entry : mailCodes.entrySet()) {
            if (entry.getValue().equals(username)) {
                code = entry.getKey();
            }
        }
        return code;
    }

    /** The locale the user's account holds (sign-up or locale/set), or null. */
    public synchronized String locale(String username) {
        return users.containsKey(username) ? users.get(username).locale : null;
    }

    /** A reply of the vendor's staff to one of the user's feedback entries. */
    public synchronized void replyFeedback(String username, String id, String replyer, String reply) throws Exception {
        JsonObject feedback = find(users.get(username).feedback, id);
        feedback.addProperty("replyStatus", true);
        feedback.addProperty("replyTime", System.currentTimeMillis());
        feedback.addProperty("replyer", replyer);
        feedback.addProperty("reply", reply);
    }

    /** Firmware offered for a device type (two hex characters, as the app sends it). */
    public synchronized void publishFirmware(String deviceType, String version, String downloadPath) {
        JsonObject offer = new JsonObject();
        offer.addProperty("deviceType", deviceType);
        offer.addProperty("version", version);
        offer.addProperty("downloadPath", downloadPath);
        firmware.put(deviceType.toUpperCase(), offer);
    }

    public static void main(String[] args) throws IOException {
        VendorServer server = new VendorServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        server.start();
        System.out.println("vendor server stand-in at " + server.url()
                + " (run the app with -Dlinkhome.api.url=" + server.url() + ")");
    }

    private void routes() {
        // accounts
        open("POST /api/service/user/signup", (account, params) -> {
            if (users.containsKey(need(params, "username"))) {
                throw new Failure(610, "email exists", null);
            }
            Account created = new Account();
            created.username = params.get("username");
            created.password = need(params, "password");
            created.locale = params.get("locale");
            created.id = String.valueOf(sequence++);
            users.put(created.username, created);
            return token(created);
        });
        open("POST /api/service/user/login", (account, params) -> {
            Account user = users.get(need(params, "username"));
            if (user == null) {
                throw new Failure(601, "user not found", null);
            }
            if (!user.password.equalsIgnoreCase(need(params, "password"))) {
                throw new Failure(602, "wrong username or password", null);
            }
            return token(user);
        });
        open("POST /api/service/user/email/code", (account, params) -> {
            if (!users.containsKey(need(params, "username"))) {
                throw new Failure(611, "email unknown", null);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            mailCodes.put(code, params.get("username"));
            System.out.println("vendor stand-in: mail code for " + params.get("username") + ": " + code);
            return null;
        });
        open("POST /api/service/user/password", (account, params) -> {
            Account user = users.get(mailCodes.remove(need(params, "mailCode")));
            if (user == null) {
                throw new Failure(606, "bad code", null);
            }
            user.password = need(params, "newpwd");
            return null;
        });
        app("POST /api/app/user/password", (account, params) -> {
            if (!account.password.equalsIgnoreCase(need(params, "oldPassword"))) {
                throw new Failure(603, "wrong old password", null);
            }
            account.password = need(params, "newPassword");
            return json("token", params.get("token"));
        });
        app("POST /api/app/user/delete", (account, params) -> {
            users.remove(account.username);
            tokens.values().removeIf(token -> token[0] == account);
            owners.values().removeIf(owner -> owner == account);
            return null;
        });
        act("POST /api/app/user/locale/set", (account, params) -> account.locale = need(params, "locale"));
        flat("GET /api/app/user/getId", (account, params) -> json("id", account.id));
        flat("GET /api/app/utc/getUTCTime", (account, params) -> json("utcTime", System.currentTimeMillis()));
        app("GET /api/app/about/home/link", (account, params) -> json("link", url() + "about"));
        app("GET /api/app/report/email", (account, params) -> {
            if (reportEmail == null) {
                throw new Failure(613, "no report email", null);
            }
            return json("email", reportEmail);
        });
        app("GET /api/app/setting/notice/list", (account, params) -> json("notice", account.notice));
        act("POST /api/app/setting/notice/edit", (account, params) -> account.notice = Integer.parseInt(need(params, "notice")));
        act("POST /api/app/wifi/addtion", (account, params) -> {});

        // devices
        app("GET /api/app/device/list", (account, params) -> account.devices.values());
        app("POST /api/app/device/reset/edit", (account, params) -> {
            String mac = need(params, "macAddress");
            if (owners.get(mac) != null && owners.get(mac) != account && !"true".equals(params.get("reset"))) {
                throw new Failure(617, "device bound to another account", json("errorMacs", list(mac)));
            }
            device(account, mac, params);
            return json("errorMacs", new JsonArray());
        });
        act("POST /api/app/device/edit", (account, params) -> device(account, need(params, "macAddress"), params));
        app("POST /api/app/myts/device/addtion", (account, params) -> {
            JsonArray errors = new JsonArray();
            for (JsonElement element : jsonArray(params, "wifiDevices")) {
                JsonObject wifiDevice = element.getAsJsonObject();
                long macValue = wifiDevice.get("macAddressLong").getAsLong();
                StringBuilder macText = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    macText.append(String.format("%02X", (macValue >> (8 * i)) & 0xff));
                }
                String mac = macText.toString();
                if (owners.get(mac) != null && owners.get(mac) != account) {
                    errors.add(mac);
                    continue;
                }
                Map<String, String> deviceParams = new HashMap<>(params);
                for (String key : new String[]{"authCode", "deviceName", "imageName"}) {
                    if (wifiDevice.has(key) && !wifiDevice.get(key).isJsonNull()) {
                        deviceParams.put(key, wifiDevice.get(key).getAsString());
                    }
                }
                deviceParams.put("deviceType", String.format("%02X", wifiDevice.get("deviceType").getAsInt() & 0xff));
                deviceParams.put("companyCode", String.format("%02X", wifiDevice.get("companyCode").getAsInt() & 0xff));
                device(account, mac, deviceParams);
            }
            if (errors.size() > 0) {
                throw new Failure(617, "devices bound to another account", json("errorMacs", errors));
            }
            return json("errorMacs", errors);
        });
        app("POST /api/app/device/delete", (account, params) -> {
            String mac = myMac(account, params);
            account.devices.remove(mac);
            owners.remove(mac);
            account.panic.remove(mac);
            for (JsonObject group : account.groups.values()) {
                remove(group.getAsJsonArray("devices"), mac);
            }
            return null;
        });
        act("POST /api/app/device/deleteInfo/set", (account, params) -> {});
        act("POST /api/app/device/update/name",
                (account, params) -> put(mine(account, need(params, "macAddress")), params, "deviceName", "lastOperation"));
        act("POST /api/app/device/update/image",
                (account, params) -> put(mine(account, need(params, "macAddress")), params, "imageName", "lastOperation"));
        act("POST /api/app/device/location", (account, params) -> device(account, myMac(account, params), params));
        app("GET /api/app/sun/info", (account, params) -> {
            double[] position = cities.get(need(params, "cityId"));
            if (position == null) {
                throw new Failure(400, "unknown city", null);
            }
            return sun(LocalDate.parse(need(params, "date")), position[0], position[1]);
        });
        for (String kind : new String[]{"device", "group"}) {
            act("POST /api/app/" + kind + "/order/custom/save", (account, params) -> {
                List<String> order = new ArrayList<>();
                for (JsonElement element : jsonArray(params, "orders")) {
                    JsonObject entry = element.getAsJsonObject();
                    String id = entry.get("Id").getAsString();
                    order.add(id + "=" + entry.get("orderNumber").getAsInt());
                    JsonObject item = (kind.equals("device") ? account.devices : account.groups).get(id);
                    if (item != null) {
                        item.add("orderNumber", entry.get("orderNumber"));
                    }
                }
                account.orders.put(kind, order);
            });
            act("POST /api/app/" + kind + "/order/custom/delete", (account, params) -> {
                // back to the server's own order: the order the items were added in
                account.orders.remove(kind);
                int orderNumber = 0;
                for (JsonObject item : (kind.equals("device") ? account.devices : account.groups).values()) {
                    item.addProperty("orderNumber", orderNumber++);
                }
            });
            app("GET /api/app/" + kind + "/order/custom/info",
                    (account, params) -> account.orders.getOrDefault(kind, new ArrayList<>()));
        }

        // firmware
        app("GET /api/app/version/list", (account, params) -> firmware.values());
        app("GET /api/app/version/upgrade/firmware", (account, params) -> firmware.get(need(params, "deviceType").toUpperCase()));
        app("GET /api/app/version/firmware", (account, params) -> json("version", deviceFirmware.get(myMac(account, params))));
        act("GET /api/app/version/upgrade/success",
                (account, params) -> deviceFirmware.put(myMac(account, params), need(params, "version")));

        // timers, countdowns, group state
        act("POST /api/app/icloud/device", (account, params) -> account.timers.put(pin(params), jsonArray(params, "timer")));
        app("GET /api/app/icloud/device/one", (account, params) -> timers(account, pin(params)));
        act("POST /api/app/icloud/group",
                (account, params) -> account.timers.put("group " + need(params, "groupId"), jsonArray(params, "timer")));
        app("GET /api/app/icloud/group/one", (account, params) -> {
            if (!account.groups.containsKey(need(params, "groupId"))) {
                throw new Failure(400, "no such group", null);
            }
            return timers(account, "group " + params.get("groupId"));
        });
        act("POST /api/app/deivce/countdown", (account, params) -> countdown(account, pin(params), params));
        app("GET /api/app/deivce/countdown", (account, params) -> json("countdown", account.countdowns.get(pin(params))));
        act("POST /api/app/group/countdown", (account, params) -> countdown(account, "group " + need(params, "groupId"), params));
        app("GET /api/app/group/countdown",
                (account, params) -> json("countdown", account.countdowns.get("group " + need(params, "groupId"))));
        act("POST /api/app/group/type",
                (account, params) -> account.groupTypes.put(need(params, "groupId"), record(params, "type", "typeTime")));
        app("GET /api/app/group/type", (account, params) -> account.groupTypes.get(need(params, "groupId")));
        app("POST /api/app/group/maxon/set", (account, params) -> {
            JsonObject maxOn = account.maxOn.computeIfAbsent(need(params, "groupId"),
                    groupId -> json("id", String.valueOf(sequence++)));
            put(maxOn, params, "maxOn", "groupId");
            maxOn.addProperty("username", account.username);
            maxOn.addProperty("modifyDate", System.currentTimeMillis());
            maxOn.addProperty("timestamp", System.currentTimeMillis());
            return null;
        });
        app("GET /api/app/group/maxon/get", (account, params) -> account.maxOn.get(need(params, "groupId")));

        // groups
        app("POST /api/app/group/addition", (account, params) -> {
            JsonObject group = record(params, "name", "imageName", "gColorType");
            group.add("devices", new JsonArray());
            join(account, group, params.get("macAddress"));
            group.addProperty("id", String.valueOf(sequence++));
            group.addProperty("orderNumber", account.groups.size());
            account.groups.put(group.get("id").getAsString(), group);
            return membership(account, group, new JsonArray());
        });
        app("POST /api/app/group/device/connection", (account, params) -> {
            JsonObject group = group(account, params);
            join(account, group, params.get("addMacs"));
            if (params.get("delMacs") != null) {
                for (String mac : params.get("delMacs").split(",")) {
                    remove(group.getAsJsonArray("devices"), mac);
                }
            }
            return membership(account, group, new JsonArray());
        });
        app("GET /api/app/nogroup/device/list", (account, params) -> membership(account, null, new JsonArray()));
        app("GET /api/app/group/list", (account, params) -> account.groups.values());
        act("POST /api/app/group/update/name", (account, params) -> put(group(account, params), params, "name", "lastOperation"));
        act("POST /api/app/group/update/image",
                (account, params) -> put(group(account, params), params, "imageName", "lastOperation"));
        act("POST /api/app/group/remove", (account, params) -> {
            account.groups.remove(group(account, params).get("id").getAsString());
            account.timers.remove("group " + params.get("id"));
        });

        // lights, panic, bells
        app("GET /api/app/device/light/lightAttr/info", (account, params) -> {
            myMac(account, params);
            return null;
        });
        flat("GET /api/app/device/light/onOff/info",
                (account, params) -> json("onOff", Integer.parseInt(account.onOff.getOrDefault(myMac(account, params), "0"))));
        act("POST /api/app/device/light/onOff/set",
                (account, params) -> account.onOff.put(myMac(account, params), need(params, "onOff")));
        app("GET /api/app/device/light/allPanic/list", (account, params) -> {
            JsonArray panicDevices = new JsonArray();
            for (String mac : account.panic) {
                panicDevices.add(json("macAddress", mac));
            }
            return panicDevices;
        });
        app("POST /api/app/device/light/allPanic/set", (account, params) -> {
            for (String mac : need(params, "macs").split(",")) {
                if ("1".equals(params.get("opt"))) {
                    account.panic.add(mine(account, mac).get("macAddress").getAsString());
                } else {
                    account.panic.remove(mac);
                }
            }
            return null;
        });
        app("GET /api/app/device/doorBell/sub/list",
                (account, params) -> account.bellUnits.getOrDefault(myMac(account, params), new HashMap<>()).values());
        act("POST /api/app/device/doorBell/sub/edit", (account, params) -> account.bellUnits
                .computeIfAbsent(myMac(account, params), mac -> new LinkedHashMap<>())
                .put(need(params, "subNo"), record(params, "subNo", "subAlias", "subImage")));

        // feedback and messages
        act("POST /api/app/feedback/save", (account, params) -> {
            JsonObject feedback = record(params, "content", "locale");
            feedback.addProperty("id", String.valueOf(sequence++));
            feedback.addProperty("feedbackTime", System.currentTimeMillis());
            feedback.addProperty("replyStatus", false);
            account.feedback.add(feedback);
        });
        app("GET /api/app/feedback/list", (account, params) -> account.feedback);
        app("GET /api/app/feedback/detail", (account, params) -> json("feedback", find(account.feedback, need(params, "id"))));
        act("GET /api/app/feedback/remove",
                (account, params) -> account.feedback.remove(find(account.feedback, need(params, "id"))));
        act("POST /api/app/feedback/remove/multiple", (account, params) -> {
            Set<String> ids = ids(params);
            account.feedback.removeIf(feedback -> ids.contains(feedback.get("id").getAsString()));
        });
        app("GET /api/app/message/center/list", (account, params) -> {
            long before = params.containsKey("startTime") ? Long.parseLong(params.get("startTime")) : Long.MAX_VALUE;
            JsonArray messages = new JsonArray();
            for (int i = account.messages.size() - 1; i >= 0; i--) {
                if (account.messages.get(i).get("createTime").getAsLong() <= before) {
                    messages.add(account.messages.get(i));
                }
            }
            return messages;
        });
        act("POST /api/app/message/center/remove/multiple", (account, params) -> {
            Set<String> ids = ids(params);
            account.messages.removeIf(message -> ids.contains(message.get("id").getAsString()));
        });
    }

    private void app(String route, Api api) {
        routes.put(route, api);
    }

    private void act(String route, Act act) {
        routes.put(route, (account, params) -> {
            act.run(account, params);
            return null;
        });
    }

    private void open(String route, Api api) {
        routes.put(route, api);
        openRoutes.add(route);
    }

    private void flat(String route, Api api) {
        routes.put(route, api);
        flatRoutes.add(route);
    }

    private synchronized void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().toString().replaceFirst("\\?.*", "").replaceAll("/+", "/");
            if (path.startsWith("/uploadedFile/")) {
                byte[] image = images.get(URLDecoder.decode(path.substring(14), "UTF-8"));
                reply(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
                return;
            }
            if (path.equals("/about")) {
                reply(exchange, 200, "text/html; charset=utf-8",
                        "<html><body>Vendor server stand-in</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = read(exchange.getRequestBody());
            Map<String, String> params = new HashMap<>();
            decode(exchange.getRequestURI().getRawQuery(), params);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (path.equals("/image/upload")) {
                reply(exchange, 200, "application/json", gson.toJson(upload(type, body)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8), params);
            }
            String route = exchange.getRequestMethod() + " " + path;
            Api api = routes.get(route);
            JsonObject answer;
            if (api == null) {
                answer = result(404, "no such endpoint", null);
            } else {
                try {
                    Account account = openRoutes.contains(route) ? null : account(params.get("token"));
                    Object data = api.call(account, params);
                    answer = result(200, "success", data);
                    if (flatRoutes.contains(route)) {
                        for (Map.Entry<String, JsonElement> entry : ((JsonObject) data).entrySet()) {
                            answer.add(entry.getKey(), entry.getValue());
                        }
                        answer.remove("data");
                    }
                } catch (Failure e) {
                    answer = result(e.code, e.getMessage(), e.data);
                }
            }
            reply(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(exchange, 200, "application/json",
                    gson.toJson(result(400, "bad request: " + e, null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject result(int code, String msg, Object data) {
        JsonObject result = new JsonObject();
        result.addProperty("success", code == 200);
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", gson.toJsonTree(data));
        return result;
    }

    private Account account(String token) throws Failure {
        Object[] entry = token == null ? null : tokens.get(token);
        if (entry == null || (long) entry[1] < System.currentTimeMillis()) {
            throw new Failure(612, "token invalid", null);
        }
        return (Account) entry[0];
    }

    private JsonObject token(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte value : bytes) {
            token.append(String.format("%02x", value));
        }
        tokens.put(token.toString(), new Object[]{account, System.currentTimeMillis() + tokenLifetime});
        return json("token", token.toString());
    }

    /** Multipart parts imageName, file and token, as the app's upload sends them. */
    private JsonObject upload(String type, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        try {
            account(parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null);
        } catch (Failure e) {
            return result(e.code, e.getMessage(), null);
        }
        if (!parts.containsKey("imageName") || !parts.containsKey("file") || parts.get("file").length == 0) {
            return result(608, "upload failed", null);
        }
        images.put(new String(parts.get("imageName"), StandardCharsets.UTF_8), parts.get("file"));
        return result(200, "upload success", null);
    }

    private JsonObject device(Account account, String mac, Map<String, String> params) {
        Account previousOwner = owners.put(mac, account);
        if (previousOwner != null && previousOwner != account) {
            previousOwner.devices.remove(mac);
        }
        JsonObject device = account.devices.computeIfAbsent(mac, key -> {
            JsonObject created = json("macAddress", key);
            created.addProperty("online", true);
            created.addProperty("orderNumber", account.devices.size());
            created.addProperty("gColorType", -1);
            return created;
        });
        put(device, params, "authCode", "deviceType", "companyCode", "deviceName", "imageName", "lastOperation",
                "cityId", "zoneId", "gmtOffset", "latitude", "longtitude");
        if (device.has("cityId") && device.has("latitude") && device.has("longtitude")) {
            cities.put(device.get("cityId").getAsString(),
                    new double[]{device.get("latitude").getAsDouble(), device.get("longtitude").getAsDouble()});
        }
        return device;
    }

    private JsonObject mine(Account account, String mac) throws Failure {
        JsonObject device = account.devices.get(mac);
        if (device == null) {
            throw new Failure(400, "no such device", null);
        }
        return device;
    }

    /** The request's macAddress, of a device this account holds. */
    private String myMac(Account account, Map<String, String> params) throws Failure {
        return mine(account, need(params, "macAddress")).get("macAddress").getAsString();
    }

    private JsonObject group(Account account, Map<String, String> params) throws Failure {
        JsonObject group = account.groups.get(need(params, "id"));
        if (group == null) {
            throw new Failure(400, "no such group", null);
        }
        return group;
    }

    /** Adds the joined MACs to the group; one already in another group fails the call with 621. */
    private void join(Account account, JsonObject group, String macs) throws Failure {
        if (macs == null || macs.isEmpty()) {
            return;
        }
        JsonArray busy = new JsonArray();
        for (String mac : macs.split(",")) {
            for (JsonObject other : account.groups.values()) {
                if (other != group && other.getAsJsonArray("devices").contains(new JsonPrimitive(mac))) {
                    busy.add(mac);
                }
            }
        }
        if (busy.size() > 0) {
            throw new Failure(621, "device in another group", membership(account, group, busy));
        }
        for (String mac : macs.split(",")) {
            mine(account, mac);
            remove(group.getAsJsonArray("devices"), mac);
            group.getAsJsonArray("devices").add(mac);
        }
    }

    private JsonObject membership(Account account, JsonObject group, JsonArray errors) {
        JsonObject membership = new JsonObject();
        if (group != null) {
            membership.add("id", group.get("id"));
        }
        JsonArray grouped = new JsonArray();
        JsonArray free = new JsonArray();
        for (JsonObject device : account.devices.values()) {
            boolean inGroup = false;
            for (JsonObject other : account.groups.values()) {
                inGroup |= other.getAsJsonArray("devices").contains(device.get("macAddress"));
            }
            (inGroup ? grouped : free).add(record(device, "macAddress", "imageName", "deviceName"));
        }
        membership.add("noGroup", free);
        membership.add("group", grouped);
        membership.add("errorMacs", errors);
        return membership;
    }

    private void countdown(Account account, String key, Map<String, String> params) {
        JsonObject countdown = record(params, "powerOn", "countdown", "interval", "groupId");
        countdown.addProperty("id", String.valueOf(sequence++));
        countdown.addProperty("timestamp", System.currentTimeMillis());
        account.countdowns.put(key, countdown);
    }

    private JsonObject timers(Account account, String key) {
        JsonObject timers = new JsonObject();
        timers.add("timer", account.timers.getOrDefault(key, new JsonArray()));
        return timers;
    }

    private static String pin(Map<String, String> params) throws Failure {
        return need(params, "macAddress") + " " + params.getOrDefault("pin", "1");
    }

    /** Sunrise and sunset in epoch seconds (sunrise equation, refraction 0.833 degrees). */
    static JsonObject sun(LocalDate date, double latitude, double longitude) {
        double days = date.toEpochDay() - 10957 - longitude / 360;
        double anomaly = Math.toRadians((357.5291 + 0.98560028 * days) % 360);
        double center = 1.9148 * Math.sin(anomaly) + 0.02 * Math.sin(2 * anomaly) + 0.0003 * Math.sin(3 * anomaly);
        double eclipticLongitude = Math.toRadians((Math.toDegrees(anomaly) + center + 180 + 102.9372) % 360);
        double transit = 2451545.0 + days + 0.0053 * Math.sin(anomaly) - 0.0069 * Math.sin(2 * eclipticLongitude);
        double declination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(Math.toRadians(23.4397)));
        double phi = Math.toRadians(latitude);
        double cosHourAngle = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(declination))
                / (Math.cos(phi) * Math.cos(declination));
        double hourAngle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle))));
        JsonObject times = new JsonObject();
        times.addProperty("sunrise", Math.round((transit - hourAngle / 360 - 2440587.5) * 86400));
        times.addProperty("sunset", Math.round((transit + hourAngle / 360 - 2440587.5) * 86400));
        return times;
    }

    private static JsonObject find(List<JsonObject> items, String id) throws Failure {
        for (JsonObject item : items) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        throw new Failure(400, "no such item", null);
    }

    /** ids as a JSON list of ids (feedback) or of whole entries, each read by its "id" (messages). */
    private static Set<String> ids(Map<String, String> params) throws Failure {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement element : jsonArray(params, "ids")) {
            ids.add(element.isJsonObject() ? element.getAsJsonObject().get("id").getAsString() : element.getAsString());
        }
        return ids;
    }

    private static JsonArray jsonArray(Map<String, String> params, String key) throws Failure {
        return JsonParser.parseString(need(params, key)).getAsJsonArray();
    }

    private static void remove(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
            }
        }
    }

    private static JsonArray list(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static JsonObject json(String key, Object value) {
        JsonObject object = new JsonObject();
        object.add(key, new Gson().toJsonTree(value));
        return object;
    }

    private static JsonObject record(Map<String, String> params, String... keys) {
        return put(new JsonObject(), params, keys);
    }

    private static JsonObject record(JsonObject from, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                copy.add(key, from.get(key));
            }
        }
        return copy;
    }

    /** Copies the given parameters that are present, numbers and flags typed as the beans read them. */
    private static JsonObject put(JsonObject target, Map<String, String> params, String... keys) {
        for (String key : keys) {
            String value = params.get(key);
            if (value == null) {
                continue;
            }
            if (FLAGS.contains(key)) {
                target.addProperty(key, Boolean.parseBoolean(value));
            } else if (NUMBERS.contains(key)) {
                target.addProperty(key, new BigDecimal(value));
            } else {
                target.addProperty(key, value);
            }
        }
        return target;
    }

    private static String need(Map<String, String> params, String key) throws Failure {
        String value = params.get(key);
        if (value == null) {
            throw new Failure(400, "missing " + key, null);
        }
        return value;
    }

    private static void decode(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int separator = pair.indexOf('=');
            if (separator < 0) {
                into.put(URLDecoder.decode(pair, "UTF-8"), "");
            } else {
                into.put(URLDecoder.decode(pair.substring(0, separator), "UTF-8"),
                        URLDecoder.decode(pair.substring(separator + 1), "UTF-8"));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
