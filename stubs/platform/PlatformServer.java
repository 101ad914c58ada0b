/*
 * STAND-IN, not the real code: the platform's server, which cannot be had here. A small HTTP
 * server on loopback that serves every path the SDK names from its own state: users made by phone
 * login (the SMS code is printed, as a phone would show it), sessions, visitor and real-name state,
 * maintenance and locked users, order signing, and the latest version, the play-time limits and
 * each app key's campaigns, packs and vouchers from platform-data.json beside this file; its paths
 * are served on the stand-in's own address, each campaign image and every user's icon as a small
 * plain PNG beside the data file. It also takes the SDK's event posts and keeps each event.
 */
package platform;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformServer {
    public static final String DATA_FILE = "stubs/platform/platform-data.json";

    static final class User {
        String uuid;
        String phone;
        String userName;
        String userIcon;
        boolean visitor;
        boolean realName;
        final Set<String> boundGifts = ConcurrentHashMap.newKeySet();
    }

    static final class Data {
        int latestVersionCode;
        String downloadUrl;
        Map<String, List<Map<String, Object>>> campaigns;
        Map<String, List<Map<String, Object>>> packs;
        Map<String, List<Map<String, Object>>> vouchers;
        Map<String, Object> playGame;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, User> usersByUuid = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Set<String> lockedUsers = ConcurrentHashMap.newKeySet();
    private final Data data;
    private final HttpServer server;
    private volatile Map<String, String> maintenance;
    private volatile boolean realNameRequired = true;
    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    private final Queue<Integer> refusals = new ConcurrentLinkedQueue<>();

    private PlatformServer(int port) throws IOException {
        try (Reader reader = new FileReader(DATA_FILE, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PlatformServer start(int port) throws IOException {
        return new PlatformServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Puts the server under maintenance with this notice; a null title ends it.
     */
    public void setMaintenance(String title, String content) {
        if (title == null) {
            maintenance = null;
        } else {
            Map<String, String> notice = new HashMap<>();
            notice.put("title", title);
            notice.put("content", content);
            maintenance = notice;
        }
    }

    public void lockUser(String uuid) {
        lockedUsers.add(uuid);
    }

    public void setVisitor(String uuid, boolean visitor) {
        usersByUuid.get(uuid).visitor = visitor;
    }

    public void setLatestVersionCode(int versionCode) {
        data.latestVersionCode = versionCode;
    }

    public void setRealNameRequired(boolean required) {
        realNameRequired = required;
    }

    /**
     * The last code sent to this phone, as the phone would show it.
     */
    public String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * The log object of each event post, refused ones too, in the order they came.
     */
    public List<Map<String, Object>> events() {
        return events;
    }

    /**
     * The next event post not yet refused is answered with this HTTP code.
     */
    public void refuseNextEvent(int httpCode) {
        refusals.add(httpCode);
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), params);
        String body = read(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("application/json")) {
            Map<?, ?> json = gson.fromJson(body, Map.class);
            for (Map.Entry<?, ?> entry : json.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                    value = ((Double) value).longValue();
                }
                params.put(String.valueOf(entry.getKey()), value == null ? null : String.valueOf(value));
            }
        } else {
            readForm(body, params);
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        String image = image(path);
        if (image != null) {
            byte[] png = Files.readAllBytes(Path.of(DATA_FILE).resolveSibling(image));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        int status = 200;
        Object reply;
        if (path.equals("in_purchase/intermodal")) {
            events.add((Map<String, Object>) gson.fromJson(body, Map.class).get("log"));
            Integer refused = refusals.poll();
            status = refused == null ? 200 : refused;
            reply = reply(status, refused == null ? "ok" : "refused", null);
        } else {
            try {
                reply = route(path, params);
            } catch (RuntimeException e) {
                reply = reply(500, e.toString(), null);
            }
        }
        byte[] bytes = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : status, reply == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The file beside the data file for an image path that this server hands out: each campaign's
     * own image, and one avatar for every user's icon; null for any other path.
     */
    private String image(String path) {
        if (path.matches("icon/\\d+\\.png") && usersByUuid.containsKey(path.replaceAll("\\D", ""))) {
            return "avatar.png";
        }
        for (List<Map<String, Object>> campaigns : data.campaigns.values()) {
            for (Map<String, Object> campaign : campaigns) {
                if (("/" + path).equals(campaign.get("activityImage"))) {
                    return path.substring(path.lastIndexOf('/') + 1);
                }
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void readForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("returnCode", code);
        reply.put("returnMsg", message);
        reply.put("data", data);
        return reply;
    }

    private User sessionUser(String uuid, String sessionId) {
        return uuid != null && sessionId != null && uuid.equals(sessions.get(sessionId)) ? usersByUuid.get(uuid) : null;
    }

    private Map<String, Object> userReply(User user, String sessionId) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("returnType", "SUCCESS");
        reply.put("uuid", user.uuid);
        reply.put("sessionId", sessionId);
        reply.put("userName", user.userName);
        reply.put("userIcon", user.userIcon);
        return reply;
    }

    private static Map<String, Object> userFail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("returnType", "FAIL");
        reply.put("returnMsg", message);
        return reply;
    }

    private Object route(String path, Map<String, String> p) {
        User user = sessionUser(p.get("uuid"), p.get("sessionId"));
        switch (path) {
            case "logic/user/requestPhoneSmsCode":
                return sendSmsCode(p.get("phone"));
            case "logic/user/loginByPhone":
                return loginByPhone(p.get("phone"), p.get("code"));
            case "logic/user/userInfo":
                return user == null ? userFail("session expired") : userReply(user, p.get("sessionId"));
            case "apiserv/intermodal/v4/loginAuthorize":
                if (user == null) {
                    return reply(401, "session invalid", null);
                }
                if (lockedUsers.contains(user.uuid)) {
                    return reply(3009, "该账号已被封禁", null);
                }
                return reply(200, "ok", maintenance);
            case "apiserv/front/user/userApi/v2/isVisitor":
                return reply(200, "ok", user == null || user.visitor);
            case "apiserv/contentRepositoryFilter/contentStatistics/getStatisticsFrequency":
                Map<String, Boolean> switches = new HashMap<>();
                switches.put(p.get("keys"), realNameRequired);
                return reply(200, "ok", switches);
            case "apiserv/api/intermodal/realName/query":
                return user == null ? reply(401, "session invalid", null) : realNameStatus(user);
            case "apiserv/api/intermodal/realName/verify":
                return verifyRealName(user, p.get("name"), p.get("idCard"));
            case "apiserv/api/intermodal/pay/signOrder":
                return signOrder(p);
            case "apiserv/api/intermodal/checkVersion":
                return checkVersion(p.get("versionCode"));
            case "apiserv/api/intermodal/gift/listGiftBag":
                return reply(200, "ok", gifts(ofApp(data.packs, p), usersByUuid.get(String.valueOf(p.get("uuid")))));
            case "apiserv/api/intermodal/gift/listVoucher":
                return reply(200, "ok", gifts(ofApp(data.vouchers, p), usersByUuid.get(String.valueOf(p.get("uuid")))));
            case "apiserv/api/intermodal/gift/bindGiftBag":
                return bind(user, data.packs, p.get("propId"));
            case "apiserv/api/intermodal/gift/bindVoucher":
                return bind(user, data.vouchers, p.get("propId"));
            case "apiserv/api/intermodal/activity/getActivityByAppKeyAndGid":
                List<Map<String, Object>> campaigns = new ArrayList<>();
                for (Map<String, Object> campaign : ofApp(data.campaigns, p)) {
                    Map<String, Object> item = new LinkedHashMap<>(campaign);
                    item.put("activityImage", url((String) campaign.get("activityImage")));
                    campaigns.add(item);
                }
                return reply(200, "ok", campaigns);
            default:
                return null;
        }
    }

    private Object sendSmsCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return reply(400, "手机号格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[platform stand-in] SMS to " + phone + ": code " + code);
        return reply(200, "ok", null);
    }

    private Object loginByPhone(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return userFail("验证码错误");
        }
        smsCodes.remove(phone);
        User user = usersByPhone.computeIfAbsent(phone, k -> {
            User created = new User();
            created.uuid = String.valueOf(ids.incrementAndGet());
            created.phone = phone;
            created.userName = "玩家" + phone.substring(phone.length() - 4);
            created.userIcon = url("/icon/" + created.uuid + ".png");
            usersByUuid.put(created.uuid, created);
            return created;
        });
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, user.uuid);
        return userReply(user, sessionId);
    }

    /**
     * A visitor may neither play (1) nor pay (100), a user without a verified real name neither
     * (2, 101), a verified one has no limit (0, 0).
     */
    private Object realNameStatus(User user) {
        Map<String, Object> playGame = new LinkedHashMap<>(data.playGame);
        playGame.put("canNotPlayReason", user.visitor ? 1 : user.realName ? 0 : 2);
        Map<String, Object> recharge = new HashMap<>();
        recharge.put("canNotRechargeReason", user.visitor ? 100 : user.realName ? 0 : 101);
        Map<String, Object> status = new HashMap<>();
        status.put("realName", user.realName);
        status.put("playGame", playGame);
        status.put("recharge", recharge);
        return reply(200, "ok", status);
    }

    /**
     * An 18-character id card whose last character is the ISO 7064 check of the first 17.
     */
    static boolean isValidIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == idCard.charAt(17);
    }

    private Object verifyRealName(User user, String name, String idCard) {
        if (user == null) {
            return reply(401, "session invalid", null);
        }
        if (name == null || name.trim().isEmpty() || !isValidIdCard(idCard)) {
            return reply(400, "姓名或身份证号无效", null);
        }
        user.realName = true;
        return reply(200, "ok", null);
    }

    private Object signOrder(Map<String, String> p) {
        if (sessionUser(p.get("cpUid"), p.get("cpSid")) == null) {
            return reply(401, "user not logged in", null);
        }
        if (p.get("appKey") == null || p.get("appKey").isEmpty()) {
            return reply(400, "appKey is empty", null);
        }
        Map<String, String> order = new LinkedHashMap<>(p);
        order.remove("cpSid");
        order.put("orderId", "P" + ids.incrementAndGet());
        order.put("sign", Integer.toHexString(order.toString().hashCode()));
        return reply(200, "ok", order);
    }

    private Object checkVersion(String versionCode) {
        Map<String, Object> upgrade = new HashMap<>();
        boolean needUpdate = versionCode != null && Integer.parseInt(versionCode) < data.latestVersionCode;
        upgrade.put("needUpdate", needUpdate);
        upgrade.put("url", needUpdate ? url(data.downloadUrl) : null);
        return reply(200, "ok", upgrade);
    }

    private static List<Map<String, Object>> gifts(List<Map<String, Object>> gifts, User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> gift : gifts) {
            Map<String, Object> item = new LinkedHashMap<>(gift);
            item.put("bound", user != null && user.boundGifts.contains(String.valueOf(gift.get("propId"))));
            list.add(item);
        }
        return list;
    }

    /**
     * A path of the data file on this server's own address.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + getPort() + path;
    }

    /**
     * The items of the app key asked for; an unknown key has none.
     */
    private static List<Map<String, Object>> ofApp(Map<String, List<Map<String, Object>>> byAppKey, Map<String, String> p) {
        return byAppKey.getOrDefault(String.valueOf(p.get("appKey")), List.of());
    }

    /**
     * A bind names only the gift, so it is looked for under every app key.
     */
    private Object bind(User user, Map<String, List<Map<String, Object>>> byAppKey, String propId) {
        if (user == null) {
            return reply(401, "session invalid", null);
        }
        List<Map<String, Object>> gifts = new ArrayList<>();
        byAppKey.values().forEach(gifts::addAll);
        for (Map<String, Object> gift : gifts) {
            if (String.valueOf(gift.get("propId")).equals(propId)) {
                if (!user.boundGifts.add(propId)) {
                    return reply(409, "已领取", null);
                }
                return reply(200, "ok", gifts(List.of(gift), user).get(0));
            }
        }
        return reply(404, "gift not found", null);
    }
}
