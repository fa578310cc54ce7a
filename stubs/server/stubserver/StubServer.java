/*
 * STAND-IN, not the real service: the SDK's servers for tests and the example game. One small
 * HTTPS server on the JDK's com.sun.net.httpserver, on the loopback address, port 443, answering
 * for https://sdk-server.example/ (account, config, pay, notice, role, real-name, anti-addiction,
 * the update file with Range support, the pages of cs_url and clause_url) and for
 * https://upload-log.example/ (the event log, logcenter/*). All state is in memory and computed
 * from the requests. Every POST must carry appId 10001 (logId for logcenter) and a right "sign"
 * (MD5 of the sorted fields + appKey). A verify code is printed as an SMS would show it; more than
 * 10 codes to one phone within a minute are refused with 140. Catalogue (productName: id, amount):
 * 60钻石: diamond_60, 6.00; 300钻石: diamond_300, 30.00; 980钻石: diamond_980, 98.00; 月卡: month_card, 30.00.
 * TLS key: keystore of system property "stub.keystore" (default target/stub-server.jks), password changeit.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    public static final String APP_ID = "10001";
    private static final String APP_KEY = "test_app_key_123456";
    public static final String BASE = "https://sdk-server.example/";
    private static final int PORT = 443, MINUTE = 60_000;
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    private static final class User {
        int id, type, accountType, verified, age;
        String name, pwd, phone, loginToken, token, realName, idCard;
    }

    private static final class Order {
        int userId, status;
        String id, gameOrderId, product, amount, channel;
        LocalDateTime created;
    }

    private HttpsServer server;
    private ExecutorService pool;
    private final Random random = new Random();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** uuid a code check of a change of phone issued -> "userId/old phone" it verified. */
    private final Map<String, String> checkedUuids = new HashMap<>();
    private final Map<String, List<Long>> codeTimes = new HashMap<>();
    private final Map<String, String[]> products = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, Object> publics = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> switches = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, Map<String, String>> roles = new LinkedHashMap<>();
    private final Map<String, long[]> play = new HashMap<>(); // userId -> {epoch day, played ms, last check}
    private final byte[] update = new byte[300_000];
    private boolean realNamePending;
    private int nextUserId = 100001, nextOrder = 1;

    public StubServer() {
        product("60钻石", "diamond_60", "6.00");
        product("300钻石", "diamond_300", "30.00");
        product("980钻石", "diamond_980", "98.00");
        product("月卡", "month_card", "30.00");
        publics.put("selfRegisterDisplayFlag", "1");
        publics.put("certificationFlag", "1");
        publics.put("certificationSkipFlag", "0");
        publics.put("restBindContactFlag", "1");
        publics.put("getQuestionRemind", "遇到问题请联系客服：" + BASE + "cs");
        publics.put("cs_url", BASE + "cs");
        publics.put("clause_url", BASE + "agreement");
        publics.put("noticeFlag", 0);
        addNotice("开服公告", "<p>欢迎来到游戏！新服今日开启。</p>");
        setEventSwitch("heart", 30000, 1);
        new Random(APP_KEY.hashCode()).nextBytes(update);
    }

    private void product(String name, String id, String amount) {
        products.put(name, new String[]{id, name, amount});
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance(new File(System.getProperty("stub.keystore", "target/stub-server.jks")), password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            // the JVM's first TLS provider: under Robolectric that is Conscrypt, and SunJSSE no longer works there
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (GeneralSecurityException e) {
            throw new IOException("stub server TLS setup failed: " + e, e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[stub server] " + BASE + " and https://upload-log.example/ on " + server.getAddress());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    // ---------------- members for tests and the example ----------------

    /** The last verify code sent to that phone (null if none). */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Sets today's played time of a user (anti-addiction). */
    public synchronized void setPlayedMinutes(String userId, int minutes) {
        playOf(userId)[1] = (long) minutes * MINUTE;
    }

    /** As after a pause of over ten minutes: the user's next check counts no play and answers as a login's. */
    public synchronized void pausePlay(String userId) {
        playOf(userId)[2] = 0;
    }

    /** How many signed anti-addiction/road7/check/login requests came for that user. */
    public synchronized int antiChecks(String userId) {
        return (int) requests("anti-addiction/road7/check/login").stream().filter(r -> userId.equals(r.get("userId"))).count();
    }

    /** A formal user with a real-name result of that age (age < 0: not verified); gives {userId, sdkLoginToken}. */
    public synchronized String[] addVerifiedUser(String userName, String password, int age) {
        User u = newUser(userName, md5(password), 1, 0);
        if (age >= 0) {
            LocalDate birth = LocalDate.now().minusYears(age).minusDays(1);
            String id17 = "110101" + birth.format(BIRTH) + String.format("%03d", u.id % 1000);
            verify(u, "测试用户", id17 + checkDigit(id17), age);
        }
        return new String[]{String.valueOf(u.id), u.loginToken};
    }

    /** One entry per stored event row: "dataupload:" or "batchupload:" + eventName. */
    public synchronized List<String> logEvents() {
        return new ArrayList<>(events);
    }

    /** Adds or replaces an entry of the switch list that logcenter/init answers. */
    public synchronized void setEventSwitch(String eventName, long interval, int isSwitch) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("eventName", eventName);
        s.put("interval", interval);
        s.put("isSwitch", isSwitch);
        switches.put(eventName, s);
    }

    /** Sets a field of the init answer's "publics" (flags are "1"/"0" strings, noticeFlag a number). */
    public synchronized void setInitFlag(String key, Object value) {
        publics.put(key, value);
    }

    /** While true, a valid real-name request is answered 220 (verifying) and the user is left at 201. */
    public synchronized void setRealNamePending(boolean pending) {
        realNamePending = pending;
    }

    public synchronized void addNotice(String title, String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", notices.size() + 1);
        n.put("title", title);
        n.put("content", content);
        notices.add(n);
    }

    /** The fields of every signed request to that path (without leading "/"), in arrival order. */
    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, List.of()));
    }

    /** The latest role report per user, zone and role (the SubmitTask fields). */
    public synchronized List<Map<String, String>> roles() {
        return new ArrayList<>(roles.values());
    }

    /** The user (by user name, phone or id) as the login answers carry it; null if unknown. */
    public synchronized Map<String, Object> user(String nameOrId) {
        User u = find(nameOrId);
        if (u == null && nameOrId.matches("\\d{1,9}")) {
            u = users.get(Integer.parseInt(nameOrId));
        }
        return u == null ? null : info(u);
    }

    /** The orders of a user, newest first, as the order list carries them. */
    public synchronized List<Map<String, Object>> orders(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (String.valueOf(orders.get(i).userId).equals(userId)) {
                list.add(order(orders.get(i)));
            }
        }
        return list;
    }

    public String updateUrl() {
        return BASE + "update/game-update.apk";
    }

    public byte[] updateBytes() {
        return update.clone();
    }

    // ---------------- HTTP ----------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] target = ex.getRequestURI().toString().split("\\?", 2); // "//a/b" is no authority here
            String path = target[0].replaceAll("/+", "/").replaceFirst("^/", "");
            if (!"POST".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            Map<String, String> f = form(target.length > 1 ? target[1] : "");
            f.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object answer;
            synchronized (this) {
                answer = answer(path, f);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> f = new HashMap<>();
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                f.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    /** The update file (Range: bytes=a-b) and the web pages. */
    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("update/")) {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0, to = update.length - 1;
            if (range != null && range.matches("bytes=\\d+-\\d*")) {
                String[] ends = range.substring(6).split("-", -1);
                from = Integer.parseInt(ends[0]);
                to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
                if (from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + update.length);
                    send(ex, 416, "text/plain", new byte[0]);
                    return;
                }
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + update.length);
            }
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            byte[] part = java.util.Arrays.copyOfRange(update, from, to + 1);
            send(ex, range == null ? 200 : 206, "application/vnd.android.package-archive", part);
            return;
        }
        String title, body;
        switch (path) {
            case "cs" -> {
                title = "客服中心";
                body = "<p id='who'>请稍候…</p><script>function callJS(s){var d=JSON.parse(s);"
                        + "document.getElementById('who').textContent='玩家 '+d.userId+' 的工单';}</script>";
            }
            case "agreement" -> {
                title = "用户协议与隐私政策";
                body = "<p>使用本游戏即表示您同意本协议。我们仅为提供服务收集必要的信息。</p>";
            }
            default -> {
                send(ex, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private boolean signOk(Map<String, String> f) {
        TreeMap<String, String> sorted = new TreeMap<>(f);
        String sign = sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        sorted.forEach((k, v) -> text.append(text.length() == 0 ? "" : "&").append(k).append('=').append(v));
        return sign != null && sign.equals(md5(text + APP_KEY));
    }

    private Object answer(String path, Map<String, String> f) {
        boolean log = path.startsWith("logcenter/");
        if (!APP_ID.equals(f.get(log ? "logId" : "appId"))) {
            return log ? refuse(401, "unknown logId") : refuse(101, "appId 无效");
        }
        if (!signOk(f)) {
            return log ? refuse(401, "sign error") : refuse(102, "签名错误");
        }
        requests.computeIfAbsent(path, k -> new ArrayList<>()).add(new TreeMap<>(f));
        String phone = f.get("telephone");
        switch (path) {
            case "user-sdk/road7/user/validatecode/get":
                return sendCode(f.getOrDefault("contact", f.get("key")), intOf(f.get("validateType")));
            case "user-sdk/road7/user/cn/register":
                return register(f);
            case "user-sdk/road7/user/login": {
                User u = find(f.get("userName"));
                if (u == null) {
                    return refuse(110, "用户不存在");
                }
                String p = f.getOrDefault("password", "");
                return p.equals(u.pwd) || md5(p).equals(u.pwd) ? login(u, 0, null) : refuse(111, "密码错误");
            }
            case "user-sdk/road7/user/token/login": {
                User u = users.get(intOf(f.get("userId")));
                if (u == null) {
                    return refuse(110, "用户不存在");
                }
                return u.loginToken.equals(f.get("sdkLoginToken")) ? login(u, 0, null) : refuse(113, "登录已失效，请重新登录");
            }
            case "user-sdk/road7/user/visitor/account/upgrade":
                return upgrade(f);
            case "user-sdk/road7/user/forget/password/userCheck": {
                User u = find(f.get("userName"));
                if (u == null) {
                    return refuse(110, "用户不存在");
                }
                return u.phone == null ? refuse(151, "该账号未绑定手机，请联系客服") : ok(map("contact", u.phone, "contactType", 2));
            }
            case "user-sdk/road7/user/forget/password/smsCheck":
            case "user-sdk/road7/user/forget/password/reset":
            case "user-sdk/road7/user/password/setting": {
                User u = find(f.get("userName"));
                if (u == null) {
                    return refuse(110, "用户不存在");
                }
                phone = phone == null || phone.isEmpty() ? u.phone : phone;
                if (u.phone == null || !u.phone.equals(phone)) {
                    return refuse(152, "手机号与账号不符");
                }
                if (!codeOk(phone, f.get("verifyCode"))) {
                    return refuse(120, "验证码错误或已过期");
                }
                if (!path.endsWith("smsCheck")) {
                    u.pwd = f.getOrDefault("password", "");
                    u.loginToken = hex();
                }
                return ok(null);
            }
            case "user-sdk/road7/user/contact/bind/v2": {
                User u = users.get(intOf(f.get("userId")));
                String contact = f.get("contact");
                if (u == null) {
                    return refuse(110, "用户不存在");
                }
                User owner = byPhone(contact);
                if (owner != null && owner != u) {
                    return refuse(150, "该手机号已绑定其他账号");
                }
                if (!codeOk(contact, f.get("code"))) {
                    return refuse(120, "验证码错误或已过期");
                }
                u.phone = contact;
                return ok(null);
            }
            case "user-sdk/road7/user/telephone/bind/reset/code/get/v2": {
                User u = find(f.get("userName"));
                if (u == null) {
                    return refuse(110, "用户不存在");
                }
                if (u.phone == null || !u.phone.equals(phone)) {
                    return refuse(152, "手机号与账号不符");
                }
                return issueCode(phone);
            }
            case "user-sdk/road7/user/telephone/bind/reset/code/check/v2": {
                User u = find(f.get("userName"));
                if (u == null || u.phone == null || !codeOk(u.phone, f.get("code"))) {
                    return refuse(120, "验证码错误或已过期");
                }
                String uuid = hex();
                checkedUuids.put(uuid, u.id + "/" + u.phone);
                return ok(map("uuid", uuid));
            }
            case "user-sdk/road7/user/reset/bind/telephone":
                return changeBinding(f);
            case "user-sdk/road7/user/verified":
                return realName(f);
            case "config-sdk/road7/config/init":
                return ok(map("publics", new LinkedHashMap<>(publics)));
            case "extend-sdk/road7/extend/notice/list":
                return ok(new ArrayList<>(notices));
            case "config-sdk/road7/config/paywindow/cn/get": {
                String[] p = products.get(f.get("productName"));
                if (users.get(intOf(f.get("userId"))) == null) {
                    return refuse(110, "用户不存在");
                }
                if (p == null) {
                    return refuse(30401, "商品不存在");
                }
                Map<String, Object> product = map("productId", p[0], "productName", p[1], "productDesc", p[1], "amount", p[2]);
                Map<String, Object> answer = refuse(200, "success");
                answer.put("payments", List.of(map("channel", "101", "channelName", "微信", "selectedProduct", product),
                        map("channel", "105", "channelName", "支付宝", "selectedProduct", product)));
                return answer;
            }
            case "pay-sdk/road7/pay/order/create":
                return createOrder(f);
            case "pay-sdk/road7/pay/order/finish": {
                Order o = null;
                for (Order each : orders) {
                    o = each.id.equals(f.get("transactionId")) && String.valueOf(each.userId).equals(f.get("userId")) ? each : o;
                }
                if (o == null) {
                    return refuse(30501, "订单不存在或未就绪");
                }
                int status = intOf(f.get("payStatus"));
                if (o.status == 0) {
                    o.status = status == 0 ? 1 : status;
                }
                return ok(null);
            }
            case "pay-sdk/road7/pay/order/list/v2": {
                String last = f.getOrDefault("lastTime", "");
                List<Map<String, Object>> page = new ArrayList<>();
                for (Map<String, Object> o : orders(f.get("userId"))) {
                    if (page.size() < 10 && (last.isEmpty() || o.get("createTime").toString().compareTo(last) < 0)) {
                        page.add(o);
                    }
                }
                Map<String, Object> answer = ok(page);
                answer.put("lastTime", page.isEmpty() ? last : page.get(page.size() - 1).get("createTime"));
                return answer;
            }
            case "extend-sdk/road7/game/roleinfo/submit":
                if (users.get(intOf(f.get("userId"))) == null) {
                    return refuse(110, "用户不存在");
                }
                roles.put(f.get("userId") + "/" + f.get("gameZoneId") + "/" + f.get("roleId"), new TreeMap<>(f));
                return ok(null);
            case "extend-sdk/road7/user/county/user/action/report":
                return users.get(intOf(f.get("userId"))) == null ? refuse(110, "用户不存在") : ok(null);
            case "anti-addiction/road7/check/login":
                return antiLogin(f.get("userId"));
            case "anti-addiction/road7/check/pay":
                return antiPay(f.get("userId"), f.get("money"));
            case "logcenter/init":
                return ok(new ArrayList<>(switches.values()));
            case "logcenter/dataupload":
                events.add("dataupload:" + f.get("eventName"));
                return refuse(200, "success");
            case "logcenter/batchupload": {
                List<String> rows = new ArrayList<>();
                try {
                    for (JsonElement row : JsonParser.parseString(f.getOrDefault("data", "")).getAsJsonArray()) {
                        rows.add("batchupload:" + row.getAsJsonObject().get("eventName").getAsString());
                    }
                } catch (RuntimeException e) {
                    return refuse(101, "data 格式错误");
                }
                events.addAll(rows);
                return refuse(200, "success");
            }
            default:
                return null;
        }
    }

    // ---------------- account ----------------

    private User newUser(String name, String pwd, int type, int accountType) {
        User u = new User();
        u.id = nextUserId++;
        u.name = name;
        u.pwd = pwd;
        u.type = type;
        u.accountType = accountType;
        u.loginToken = hex();
        users.put(u.id, u);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** By user name, else by bound phone. */
    private User find(String name) {
        for (User u : users.values()) {
            if (name != null && name.equals(u.name)) {
                return u;
            }
        }
        return byPhone(name);
    }

    private Map<String, Object> info(User u) {
        return map("userId", u.id, "userName", u.name, "gameUserId", String.valueOf(u.id),
                "accountType", u.accountType, "userType", u.type, "telephone", u.phone, "nickName", u.name,
                "sdkToken", u.token, "sdkLoginToken", u.loginToken, "binds", u.phone, "verified", u.verified,
                "age", u.age, "idCard", u.idCard, "name", u.realName);
    }

    /** The AccountBean body; a login gives a new game token. */
    private Map<String, Object> login(User u, int firstLogin, String plainPwd) {
        u.token = hex();
        Map<String, Object> data = info(u);
        data.put("firstLogin", firstLogin);
        if (plainPwd != null) {
            data.put("pwd", plainPwd);
        }
        Map<String, Object> answer = ok(data);
        answer.put("token", u.token);
        return answer;
    }

    private Map<String, Object> register(Map<String, String> f) {
        String name = f.getOrDefault("userName", ""), pwd = f.getOrDefault("password", "");
        if ("12".equals(f.get("accountType"))) {
            if (!codeOk(name, f.get("verifyCode"))) {
                return refuse(120, "验证码错误或已过期");
            }
            User u = byPhone(name);
            if (u != null) {
                return login(u, 0, null);
            }
            u = newUser(name, md5(pwd), 1, 12);
            u.phone = name;
            return login(u, 1, null);
        }
        if (pwd.isEmpty()) {
            return refuse(101, "密码不能为空");
        }
        if (name.isEmpty()) {
            User guest = newUser(null, md5(pwd), 0, 0);
            guest.name = "guest" + guest.id;
            return login(guest, 1, pwd);
        }
        return find(name) != null ? refuse(112, "用户名已存在") : login(newUser(name, pwd, 1, 0), 1, null);
    }

    /** bindType 0: the guest becomes a formal account of that phone; 1: the existing account of that phone. */
    private Map<String, Object> upgrade(Map<String, String> f) {
        User guest = users.get(intOf(f.get("userId")));
        String phone = f.get("telephone");
        if (guest == null || guest.type != 0) {
            return refuse(110, "游客账号不存在");
        }
        if (!guest.loginToken.equals(f.get("sdkLoginToken"))) {
            return refuse(113, "登录已失效，请重新登录");
        }
        if (!codeOk(phone, f.get("verifyCode"))) {
            return refuse(120, "验证码错误或已过期");
        }
        User owner = find(phone);
        if ("1".equals(f.get("bindType"))) {
            return owner == null ? refuse(110, "该手机号未注册") : login(owner, 0, null);
        }
        if (owner != null) {
            return refuse(150, "该手机号已绑定其他账号");
        }
        guest.type = 1;
        guest.accountType = 12;
        guest.name = phone;
        guest.phone = phone;
        return login(guest, 0, null);
    }

    private Map<String, Object> changeBinding(Map<String, String> f) {
        User u = find(f.get("userName"));
        String uuid = f.get("uuid"), old = f.get("oldTelephone"), phone = f.get("newTelephone");
        if (u == null) {
            return refuse(110, "用户不存在");
        }
        // the old phone's check and this change are linked by the uuid the check answered (not by requestId)
        if (!(u.id + "/" + old).equals(checkedUuids.get(uuid)) || !old.equals(u.phone) || !codeOk(old, f.get("oldValidateCode"))) {
            return refuse(120, "原手机验证失败，请重新验证");
        }
        if (byPhone(phone) != null) {
            return refuse(150, "该手机号已绑定其他账号");
        }
        if (!codeOk(phone, f.get("code"))) {
            return refuse(120, "验证码错误或已过期");
        }
        u.phone = phone;
        checkedUuids.remove(uuid);
        return ok(null);
    }

    // ---------------- verify codes ----------------

    private Map<String, Object> sendCode(String phone, int validateType) {
        User owner = byPhone(phone);
        if (phone == null || !phone.matches("1\\d{10}")) {
            return refuse(101, "手机号格式不正确");
        }
        if ((validateType == 3 || validateType == 6 || validateType == 10) && owner != null) {
            return refuse(150, "该手机号已绑定其他账号");
        }
        if ((validateType == 4 || validateType == 9 || validateType == 11) && owner == null) {
            return refuse(110, "该手机号未绑定账号");
        }
        return issueCode(phone);
    }

    private Map<String, Object> issueCode(String phone) {
        long now = now();
        List<Long> times = codeTimes.computeIfAbsent(phone, k -> new ArrayList<>());
        times.removeIf(t -> now - t >= MINUTE);
        if (times.size() >= 10) {
            return refuse(140, "验证码获取过于频繁，请稍后再试");
        }
        times.add(now);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("[SMS to " + phone + "] 【游戏】您的验证码是 " + code + "，10分钟内有效。");
        return ok(null);
    }

    private boolean codeOk(String phone, String code) {
        List<Long> times = codeTimes.get(phone);
        return code != null && code.equals(codes.get(phone)) && now() - times.get(times.size() - 1) < 10L * MINUTE;
    }

    // ---------------- real name ----------------

    private Map<String, Object> realName(Map<String, String> f) {
        User u = find(f.get("userName"));
        String name = f.getOrDefault("name", "").trim(), id = f.getOrDefault("idCard", "").toUpperCase();
        if (u == null) {
            return refuse(105, "用户不存在");
        }
        LocalDate birth = null;
        if (id.matches("\\d{17}[\\dX]") && id.charAt(17) == checkDigit(id.substring(0, 17))) {
            try {
                birth = LocalDate.parse(id.substring(6, 14), BIRTH);
            } catch (RuntimeException e) {
                birth = null;
            }
        }
        if (name.isEmpty() || birth == null || birth.isAfter(LocalDate.now())) {
            return refuse(103, "身份信息不正确，请核对姓名与身份证号");
        }
        for (User other : users.values()) {
            if (other != u && id.equals(other.idCard)) {
                return refuse(126, "该身份证已绑定其他账号");
            }
        }
        int age = Period.between(birth, LocalDate.now()).getYears();
        verify(u, name, id, age);
        if (realNamePending) {
            u.verified = 201;
            return refuse(220, "实名认证审核中，请耐心等待");
        }
        return ok(map("age", age));
    }

    private static void verify(User u, String name, String id, int age) {
        u.verified = 200;
        u.age = age;
        u.realName = name;
        u.idCard = id;
    }

    private static char checkDigit(String id17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id17.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    // ---------------- pay ----------------

    private Map<String, Object> createOrder(Map<String, String> f) {
        String[] p = products.get(f.get("productName"));
        String channel = f.get("channel");
        if (users.get(intOf(f.get("userId"))) == null) {
            return refuse(110, "用户不存在");
        }
        if (p == null) {
            return refuse(30401, "商品不存在");
        }
        if (money(f.get("amount")) == null || money(f.get("amount")).compareTo(new BigDecimal(p[2])) != 0) {
            return refuse(30402, "金额与商品价格不符");
        }
        if (!"101".equals(channel) && !"105".equals(channel)) {
            return refuse(30403, "不支持的支付方式");
        }
        Order o = new Order();
        o.created = LocalDateTime.now().withNano(0);
        o.id = "T" + o.created.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++);
        o.userId = intOf(f.get("userId"));
        o.gameOrderId = f.get("gameOrderId");
        o.product = p[1];
        o.amount = p[2];
        o.channel = channel;
        orders.add(o);
        return ok(map("amount", o.amount, "currency", "CNY", "transactionId", o.id,
                "orderInfo", map("transactionId", o.id, "amount", o.amount, "productName", o.product, "channel", channel)));
    }

    private Map<String, Object> order(Order o) {
        return map("appId", intOf(APP_ID), "userId", o.userId, "transactionId", o.id, "gameOrderId", o.gameOrderId,
                "productName", o.product, "amount", o.amount, "currency", "CNY", "channel", o.channel,
                "status", o.status, "createTime", o.created.format(TIME));
    }

    // ---------------- anti-addiction ----------------

    private long[] playOf(String userId) {
        long today = LocalDate.now().toEpochDay();
        long[] p = play.get(userId);
        if (p == null || p[0] != today) {
            p = new long[]{today, 0, 0};
            play.put(userId, p);
        }
        return p;
    }

    private Map<String, Object> antiLogin(String userId) {
        User u = users.get(intOf(userId));
        if (u == null) {
            return refuse(110, "用户不存在");
        }
        long[] p = playOf(userId);
        long now = now();
        boolean playing = p[2] > 0 && now - p[2] < 10L * MINUTE; // checked within the session's heartbeat
        if (playing) {
            p[1] += now - p[2];
        }
        p[2] = now;
        int played = (int) (p[1] / MINUTE);
        if (u.verified == 200 && u.age >= 18) {
            return ok(map("totalTime", 1440, "playTotalTime", played, "nextCheckTime", 5, "heartDataCheckTime", 1));
        }
        int limit = u.verified == 200 ? 90 : 60;
        if (played >= limit) {
            if (u.verified != 200) {
                return refuse(242, "您未完成实名认证，今日体验时长已用完，请完成实名认证后继续游戏。");
            }
            // a login is refused with 240; a session in play must end (241)
            return playing
                    ? refuse(241, "根据《关于防止未成年人沉迷网络游戏的通知》，您今日累计游戏时长已达上限，本次游戏即将结束。")
                    : refuse(240, "根据《关于防止未成年人沉迷网络游戏的通知》，您今日累计游戏时长已达上限，请合理安排游戏时间。");
        }
        return ok(map("totalTime", limit, "playTotalTime", played,
                "nextCheckTime", Math.max(1, Math.min(5, limit - played)), "heartDataCheckTime", 1));
    }

    private Map<String, Object> antiPay(String userId, String money) {
        User u = users.get(intOf(userId));
        BigDecimal m = money(money);
        if (u == null) {
            return refuse(110, "用户不存在");
        }
        if (m == null) {
            return refuse(101, "金额无效");
        }
        if (u.verified != 200) {
            return refuse(246, "您未完成实名认证，暂时无法充值。");
        }
        if (u.age >= 18) {
            return refuse(200, "success");
        }
        if (u.age < 8) {
            return refuse(243, "根据国家相关规定，未满8周岁的用户无法充值。");
        }
        BigDecimal month = BigDecimal.ZERO;
        for (Order o : orders) {
            if (o.userId == u.id && o.status == 1 && o.created.getMonth() == LocalDate.now().getMonth()
                    && o.created.getYear() == LocalDate.now().getYear()) {
                month = month.add(new BigDecimal(o.amount));
            }
        }
        boolean young = u.age < 16;
        String who = young ? "8周岁以上未满16周岁" : "16周岁以上未满18周岁";
        if (m.compareTo(BigDecimal.valueOf(young ? 50 : 100)) > 0) {
            return refuse(244, "根据国家相关规定，" + who + "的用户单次充值不得超过" + (young ? 50 : 100) + "元。");
        }
        if (month.add(m).compareTo(BigDecimal.valueOf(young ? 200 : 400)) > 0) {
            return refuse(245, "根据国家相关规定，" + who + "的用户每月充值累计不得超过" + (young ? 200 : 400) + "元。");
        }
        return refuse(200, "success");
    }

    // ---------------- helpers ----------------

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = refuse(200, "success");
        m.put("data", data == null ? new LinkedHashMap<>() : data);
        return m;
    }

    /** The envelope without data (also the answer of a check that passes). */
    private static Map<String, Object> refuse(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static int intOf(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Wall-clock ms (java.time, so Robolectric's paused clock does not apply). */
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private String hex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
