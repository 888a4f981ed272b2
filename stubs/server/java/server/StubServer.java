/*
 * Stand-in of the app's backend: a small working HTTP server (com.sun.net.httpserver, org.json)
 * for the tests and the start example. It keeps what the app posts in memory for one run and
 * answers every trxcode of App.do from that store; only what no app call creates (default
 * options, units, notices, shared wish-list categories) comes from server-seed.json.
 * The app reaches it as an HTTP proxy, so request lines carry absolute URIs
 * (http://api.example/yisheng/App.do?jsonParameters=..&trxcode=.., .../App/UploadLogo.do,
 * http://img.example/app/<path> for uploaded images).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {

    private static final String SEED_FILE = "stubs/server/data/server-seed.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<String> seedOptions;
    private final List<String> seedUnits;
    private final List<String> seedWishLists;
    private final JSONArray seedNotices;

    private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final List<JSONObject> suggestions = new ArrayList<JSONObject>();
    private final List<JSONObject> options = new ArrayList<JSONObject>();
    private final List<JSONObject> confects = new ArrayList<JSONObject>();
    private final List<JSONObject> targets = new ArrayList<JSONObject>();
    private final List<JSONObject> remarks = new ArrayList<JSONObject>();
    private final List<JSONObject> times = new ArrayList<JSONObject>();
    private final List<JSONObject> wishLists = new ArrayList<JSONObject>();
    private final List<JSONObject> wishes = new ArrayList<JSONObject>();
    private final List<JSONObject> likes = new ArrayList<JSONObject>();
    private final List<JSONObject> comments = new ArrayList<JSONObject>();
    /** One counter for every record id, so later records always have larger ids. */
    private int nextId;

    /** An error answered as resCode "9999" with this text. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    private StubServer(HttpServer http, ExecutorService pool, JSONObject seed) throws JSONException {
        this.http = http;
        this.pool = pool;
        seedOptions = strings(seed.getJSONArray("options"));
        seedUnits = strings(seed.getJSONArray("units"));
        seedWishLists = strings(seed.getJSONArray("wishLists"));
        seedNotices = seed.getJSONArray("notices");
    }

    public static StubServer start(int port) throws IOException {
        JSONObject seed;
        try {
            seed = new JSONObject(readSeed());
        } catch (JSONException e) {
            throw new IOException("bad server seed: " + e.getMessage(), e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        final StubServer server;
        try {
            server = new StubServer(http, pool, seed);
        } catch (JSONException e) {
            throw new IOException("bad server seed: " + e.getMessage(), e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serve(exchange);
            }
        });
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.endsWith("/App.do") || path.endsWith("/UploadLogo.do")) {
                Map<String, String> p = form(uri.getRawQuery());
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                JSONObject res;
                String json = p.get("jsonParameters");
                try {
                    JSONObject req = new JSONObject(json == null || json.trim().isEmpty() ? "{}" : json);
                    res = handle(p.get("trxcode"), p.get("version"), req);
                } catch (JSONException e) {
                    res = envelope("9999", "请求参数错误", new JSONObject());
                }
                send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] img = null;
                if (path.startsWith("/app/")) {
                    synchronized (this) {
                        img = images.get(path.substring("/app/".length()));
                    }
                }
                if (img == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/jpeg", img);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String part : text.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String readSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/server-seed.json");
        if (in == null) {
            File file = new File(SEED_FILE);
            if (!file.isFile()) {
                throw new IOException("server seed not found: /server-seed.json on the class path or " + SEED_FILE);
            }
            in = new FileInputStream(file);
        }
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- dispatch

    /** One backend call: answers the envelope {resCode, resMessage, resBody}. */
    public synchronized JSONObject handle(String trxcode, String version, JSONObject request) {
        JSONObject q = request == null ? new JSONObject() : request;
        try {
            Object body = dispatch(trxcode == null ? "" : trxcode, q);
            JSONObject resBody = body instanceof JSONArray ? obj("datas", body) : (JSONObject) body;
            return envelope("0000", "成功", resBody);
        } catch (Fail f) {
            return envelope("9999", f.getMessage(), new JSONObject());
        } catch (Exception e) {
            return envelope("9999", "服务器错误: " + e, new JSONObject());
        }
    }

    private Object dispatch(String code, JSONObject q) throws Exception {
        switch (code) {
            // users
            case "Login_in": {
                String id = need(q, "id");
                if (!users.containsKey(id)) {
                    users.put(id, obj("id", id, "name", s(q, "name"), "sex", s(q, "sex"), "logo_image", s(q, "logo_image"),
                            "type", s(q, "type"), "birthdate", "", "death_date", "", "clock_switch", ""));
                }
                return new JSONObject();
            }
            case "User_querySelfInfo": {
                JSONObject u = user(need(q, "id"));
                JSONObject r = copy(u, "id", "sex", "birthdate", "death_date", "clock_switch", "logo_image", "type");
                // the app URL-decodes the name twice
                put(r, "name", URLEncoder.encode(URLEncoder.encode(s(u, "name"), "UTF-8"), "UTF-8"));
                return r;
            }
            case "User_updateMyself": {
                JSONObject u = user(need(q, "id"));
                for (String k : new String[]{"name", "sex", "birthdate", "death_date", "clock_switch"}) {
                    if (q.has(k)) {
                        put(u, k, s(q, k));
                    }
                }
                return new JSONObject();
            }
            case "User_uploadLogoImage": {
                JSONObject u = user(need(q, "id"));
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(need(q, "file"));
                } catch (IllegalArgumentException e) {
                    throw new Fail("图片数据错误");
                }
                String path = "logo/" + s(u, "id") + "_" + (++nextId) + ".jpg";
                images.put(path, bytes);
                put(u, "logo_image", path);
                return obj("logo_image", path);
            }
            case "Suggest_new":
                suggestions.add(obj("id", newId(), "user_id", s(q, "id"), "message", need(q, "message"),
                        "contact_way", s(q, "contact_way"), "time14", now("yyyyMMddHHmmss")));
                return new JSONObject();

            // options of the death clock
            case "Bas_Option_query": {
                JSONArray a = new JSONArray();
                for (String name : seedOptions) {
                    a.put(obj("option_id", name, "option_name", name));
                }
                for (JSONObject o : options) {
                    if (s(o, "user_id").equals(s(q, "user_id"))) {
                        a.put(obj("option_id", s(o, "option_name"), "option_name", s(o, "option_name")));
                    }
                }
                return a;
            }
            case "Bas_Option_new": {
                String uid = s(q, "user_id"), name = need(q, "option_name");
                boolean known = seedOptions.contains(name);
                for (JSONObject o : options) {
                    known |= s(o, "user_id").equals(uid) && s(o, "option_name").equals(name);
                }
                if (!known) {
                    options.add(obj("user_id", uid, "option_name", name));
                }
                return new JSONObject();
            }
            case "Bas_OptionType_query": {
                JSONArray a = new JSONArray();
                for (String unit : seedUnits) {
                    a.put(obj("type_id", unit, "type_name", unit));
                }
                return a;
            }
            case "Bas_OptionConfect_new": {
                final String uid = need(q, "user_id"), num = need(q, "serial_num");
                String amount = s(q, "amount");
                try {
                    Float.parseFloat(amount);
                } catch (NumberFormatException e) {
                    throw new Fail("请输入数字");
                }
                removeWhere(confects, "user_id", uid, "serial_num", num);
                confects.add(obj("user_id", uid, "serial_num", num, "option_id", s(q, "option_id"),
                        "type_id", q.has("type_id") ? s(q, "type_id") : "日", "amount", amount));
                return new JSONObject();
            }
            case "Bas_OptionConfect_query": {
                List<JSONObject> rows = where(confects, "user_id", s(q, "user_id"));
                Collections.sort(rows, by("serial_num", false));
                return rows(rows, "serial_num", "option_id", "type_id", "amount", "user_id");
            }

            // targets
            case "Bas_Target_queryAllByUserId": {
                List<JSONObject> rows = where(targets, "userId", s(q, "userId"));
                Collections.sort(rows, by("seq", false));
                return rows(rows, "id", "userId", "target", "target_time", "target_type", "storage_time");
            }
            case "Bas_Target_new": {
                String id = newId();
                targets.add(obj("id", id, "seq", id, "userId", need(q, "userId"), "target", need(q, "target"),
                        "target_time", s(q, "target_time"), "target_type", q.has("target_type") ? s(q, "target_type") : "1",
                        "storage_time", now("yyyyMMddHHmmss")));
                return new JSONObject();
            }
            case "Bas_Target_delete": {
                String id = need(q, "id");
                removeWhere(targets, "id", id);
                removeWhere(remarks, "targetId", id);
                removeWhere(times, "target_Id", id);
                return new JSONObject();
            }
            case "Bas_TargetType_update": {
                JSONObject t = target(need(q, "id"));
                put(t, "target_type", q.has("target_type") ? s(q, "target_type") : "2");
                put(t, "storage_time", now("yyyyMMddHHmmss"));
                put(t, "seq", newId()); // a finished target sorts after every earlier save
                return new JSONObject();
            }
            case "Bas_TargetRemark_new": {
                String now = now("yyyyMMddHHmmss");
                remarks.add(obj("id", newId(), "targetId", target(need(q, "targetId")).getString("id"),
                        "remark_content", need(q, "remark_content"), "remark_time", now, "creation_date", now));
                return new JSONObject();
            }
            case "Bas_TargetRemark_queryAllByTargetId": {
                List<JSONObject> rows = where(remarks, "targetId", s(q, "targetId"));
                Collections.sort(rows, by("creation_date", false));
                return rows(rows, "id", "targetId", "remark_content", "remark_time", "creation_date");
            }
            case "Bas_TargetTime_new": {
                String id = target(need(q, "target_Id")).getString("id"), day = now("yyyyMMdd");
                removeWhere(times, "target_Id", id, "target_date", day);
                times.add(obj("id", newId(), "target_Id", id, "target_date", day, "target_time", need(q, "target_time")));
                return new JSONObject();
            }
            case "Bas_TargetTime_queryByTargetId": {
                List<JSONObject> rows = where(times, "target_Id", s(q, "target_Id"));
                Collections.sort(rows, by("target_date", false));
                return rows(rows, "id", "target_Id", "target_date", "target_time");
            }

            // wish lists
            case "Bas_WishList_new":
                wishLists.add(obj("list_id", newId(), "user_id", need(q, "user_id"), "title_name", need(q, "title_name")));
                return new JSONObject();
            case "Bas_WishList_queryAll": {
                JSONArray a = new JSONArray();
                for (String name : seedWishLists) {
                    a.put(obj("list_id", name, "title_name", name));
                }
                return a;
            }
            case "Bas_WishList_queryMySelf":
                return rows(where(wishLists, "user_id", s(q, "user_id")), "list_id", "title_name");

            default:
                return wishCall(code, q);
        }
    }

    // ---------------------------------------------------------------- wishes, likes, comments

    private Object wishCall(String code, JSONObject q) throws Exception {
        switch (code) {
            case "Bas_WishDetail_new":
                wishes.add(obj("wish_id", newId(), "user_id", need(q, "user_id"), "list_name", s(q, "list_name"),
                        "wish_name", need(q, "wish_name"), "wish_content", s(q, "wish_content"), "wish_type", "1",
                        "wish_time", now("yyyyMMddHHmmss")));
                return new JSONObject();
            case "Bas_WishDetail_queryByMySelf": {
                String uid = s(q, "user_id");
                List<JSONObject> mine = where(wishes, "user_id", uid);
                Collections.sort(mine, by("wish_time", false));
                JSONArray a = new JSONArray();
                for (JSONObject w : mine) {
                    a.put(wishRow(w, uid));
                }
                return a;
            }
            case "Bas_WishDetail_update": {
                JSONObject w = wish(need(q, "wish_id"));
                if ("1".equals(s(w, "wish_type"))) {
                    put(w, "wish_type", "2");
                    put(w, "throw_seq", ++nextId);
                }
                return new JSONObject();
            }
            case "Bas_WishDetail_delete": {
                String id = need(q, "wish_id");
                removeWhere(wishes, "wish_id", id);
                removeWhere(likes, "wish_id", id);
                removeWhere(comments, "wish_id", id);
                return new JSONObject();
            }
            case "Bas_WishDetail_queryAll": {
                List<JSONObject> thrown = new ArrayList<JSONObject>();
                for (JSONObject w : wishes) {
                    if (w.has("throw_seq")) {
                        thrown.add(w);
                    }
                }
                Collections.sort(thrown, by("throw_seq", true));
                JSONArray a = new JSONArray();
                for (JSONObject w : page(thrown, q)) {
                    a.put(wishRow(w, s(q, "user_id")));
                }
                return a;
            }
            case "Bas_WishDetail_queryOneById":
                return wishRow(wish(need(q, "wish_id")), s(q, "user_id"));
            case "Bas_Notice_query":
                return new JSONArray(seedNotices.toString());

            case "Bas_WishPointNum_new": {
                String wishId = wish(need(q, "wish_id")).getString("wish_id"), liker = need(q, "point_userId");
                for (JSONObject l : likes) {
                    if (s(l, "wish_id").equals(wishId) && s(l, "point_userId").equals(liker)) {
                        return obj("id", s(l, "id"));
                    }
                }
                String id = newId();
                likes.add(obj("id", id, "wish_id", wishId, "point_userId", liker, "point_userName", s(q, "point_userName"),
                        "point_time", now("yyyyMMddHHmmss"), "read_status", "0"));
                return obj("id", id);
            }
            case "Bas_WishPointNum_delete":
                removeWhere(likes, "id", need(q, "id"));
                return new JSONObject();
            case "Bas_WishPointNum_queryMySelf": {
                String uid = s(q, "user_id");
                List<JSONObject> got = new ArrayList<JSONObject>();
                for (JSONObject l : likes) {
                    JSONObject w = find(wishes, "wish_id", s(l, "wish_id"));
                    if (w != null && s(w, "user_id").equals(uid)) {
                        got.add(l);
                    }
                }
                Collections.reverse(got); // newest first, also within one second
                Collections.sort(got, by("point_time", true));
                JSONArray a = new JSONArray();
                for (JSONObject l : got) {
                    JSONObject w = find(wishes, "wish_id", s(l, "wish_id"));
                    JSONObject r = copy(l, "id", "wish_id", "point_userId", "point_userName", "point_time", "read_status");
                    put(r, "list_name", s(w, "list_name"));
                    put(r, "wish_name", s(w, "wish_name"));
                    put(r, "birthdate", userField(s(l, "point_userId"), "birthdate"));
                    put(r, "sex", userField(s(l, "point_userId"), "sex"));
                    a.put(r);
                }
                return a;
            }
            case "Bas_WishPointNum_read":
                markRead(likes, q);
                return new JSONObject();

            case "Bas_WishComment_add": {
                String id = newId();
                comments.add(obj("id", id, "wish_id", wish(need(q, "wish_id")).getString("wish_id"),
                        "user_id", need(q, "user_id"), "to_user", need(q, "to_user"), "message", need(q, "message"),
                        "comment_id", id, "to_comment_id", "", "time14", now("yyyyMMddHHmmss"), "read_status", "0"));
                return new JSONObject();
            }
            case "Bas_WishComment_reply": {
                JSONObject to = find(comments, "id", s(q, "to_comment_id"));
                String from = s(q, "user_id"), toUser = s(q, "to_user");
                if (from.isEmpty() || toUser.isEmpty()) {
                    if (to == null) {
                        throw new Fail("回复的评论不存在");
                    }
                    from = s(to, "to_user");
                    toUser = s(to, "user_id");
                }
                String id = newId();
                comments.add(obj("id", id, "wish_id", wish(need(q, "wish_id")).getString("wish_id"),
                        "user_id", from, "to_user", toUser, "message", need(q, "message"),
                        "comment_id", to == null ? id : s(to, "comment_id"), "to_comment_id", s(q, "to_comment_id"),
                        "time14", now("yyyyMMddHHmmss"), "read_status", "0"));
                return new JSONObject();
            }
            case "Bas_WishComment_read":
                markRead(comments, q);
                return new JSONObject();
            case "Bas_WishComment_deleteDialog": {
                String wishId = need(q, "wish_id"), a = s(q, "user_id"), b = s(q, "to_user");
                removeWhere(comments, "wish_id", wishId, "user_id", a, "to_user", b);
                removeWhere(comments, "wish_id", wishId, "user_id", b, "to_user", a);
                return new JSONObject();
            }
            case "Bas_WishComment_queryDetail": {
                String a = s(q, "user_id"), b = s(q, "to_user");
                return commentRows(s(q, "wish_id"), a, b.isEmpty() ? null : b);
            }
            case "Bas_WishComment_queryByWishId": {
                String other = s(q, "to_user_id");
                return commentRows(s(q, "wish_id"), s(q, "user_id"), other.isEmpty() ? null : other);
            }
            case "Bas_WishComment_queryByUserId":
                return conversations(need(q, "user_id"), s(q, "wish_id"), q);
            default:
                throw new Fail("未知的交易码: " + code);
        }
    }

    /** A wish row with the owner's sex/birthdate and counts; point_state is the viewer's own like. */
    private JSONObject wishRow(JSONObject w, String viewer) throws JSONException {
        String id = s(w, "wish_id");
        JSONObject r = copy(w, "wish_id", "user_id", "wish_type", "wish_name", "wish_content", "wish_time", "list_name");
        put(r, "sex", userField(s(w, "user_id"), "sex"));
        put(r, "birthdate", userField(s(w, "user_id"), "birthdate"));
        int liked = 0;
        boolean mine = false;
        for (JSONObject l : likes) {
            if (s(l, "wish_id").equals(id)) {
                liked++;
                mine |= s(l, "point_userId").equals(viewer);
            }
        }
        put(r, "point_number", String.valueOf(liked));
        put(r, "comment_number", String.valueOf(where(comments, "wish_id", id).size()));
        put(r, "point_state", mine ? "true" : "false");
        return r;
    }

    private JSONObject commentRow(JSONObject c) throws JSONException {
        JSONObject r = copy(c, "id", "wish_id", "user_id", "to_user", "comment_id", "to_comment_id", "message", "time14", "read_status");
        put(r, "birthdate", userField(s(c, "user_id"), "birthdate"));
        put(r, "sex", userField(s(c, "user_id"), "sex"));
        return r;
    }

    /** Comments on a wish of user a (with b when given, else with anyone), oldest first. */
    private JSONArray commentRows(String wishId, String a, String b) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject c : comments) {
            String from = s(c, "user_id"), to = s(c, "to_user");
            boolean pair = b == null ? from.equals(a) || to.equals(a)
                    : (from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a));
            if (s(c, "wish_id").equals(wishId) && pair) {
                rows.put(commentRow(c));
            }
        }
        return rows;
    }

    /**
     * One row per direction (wish, sender, receiver) involving me, with that direction's latest
     * comment and its count of comments to me not yet read. Pairs newest first; in each pair the
     * row addressed to me comes first.
     */
    private JSONArray conversations(final String me, String wishId, JSONObject q) throws JSONException {
        final Map<String, JSONObject> latest = new LinkedHashMap<String, JSONObject>();
        Map<String, Integer> unread = new HashMap<String, Integer>();
        for (JSONObject c : comments) {
            String from = s(c, "user_id"), to = s(c, "to_user");
            if ((!wishId.isEmpty() && !s(c, "wish_id").equals(wishId)) || (!from.equals(me) && !to.equals(me))) {
                continue;
            }
            String key = s(c, "wish_id") + "\n" + from + "\n" + to;
            latest.put(key, c);
            int n = unread.containsKey(key) ? unread.get(key) : 0;
            unread.put(key, n + (to.equals(me) && !"1".equals(s(c, "read_status")) ? 1 : 0));
        }
        final Map<JSONObject, Integer> pairTime = new IdentityHashMap<JSONObject, Integer>();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<String, JSONObject> e : latest.entrySet()) {
            JSONObject c = e.getValue();
            JSONObject back = latest.get(s(c, "wish_id") + "\n" + s(c, "to_user") + "\n" + s(c, "user_id"));
            JSONObject r = commentRow(c);
            put(r, "unread_counts", String.valueOf(unread.get(e.getKey())));
            pairTime.put(r, Math.max(num(c, "id"), back == null ? 0 : num(back, "id")));
            rows.add(r);
        }
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                int t = pairTime.get(y) - pairTime.get(x);
                return t != 0 ? t : (s(x, "to_user").equals(me) ? 0 : 1) - (s(y, "to_user").equals(me) ? 0 : 1);
            }
        });
        JSONArray a = new JSONArray();
        for (JSONObject r : page(rows, q)) {
            a.put(r);
        }
        return a;
    }

    private void markRead(List<JSONObject> table, JSONObject q) throws JSONException {
        JSONArray items = q.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject rec = item == null ? null : find(table, "id", s(item, "id"));
            if (rec != null) {
                put(rec, "read_status", "1");
            }
        }
    }

    // ---------------------------------------------------------------- store helpers

    private JSONObject user(String id) {
        JSONObject u = users.get(id);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private String userField(String id, String key) {
        JSONObject u = users.get(id);
        return u == null ? "" : s(u, key);
    }

    private JSONObject target(String id) {
        JSONObject t = find(targets, "id", id);
        if (t == null) {
            throw new Fail("目标不存在");
        }
        return t;
    }

    private JSONObject wish(String id) {
        JSONObject w = find(wishes, "wish_id", id);
        if (w == null) {
            throw new Fail("心愿不存在");
        }
        return w;
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static JSONObject find(List<JSONObject> table, String key, String value) {
        for (JSONObject rec : table) {
            if (s(rec, key).equals(value)) {
                return rec;
            }
        }
        return null;
    }

    private static List<JSONObject> where(List<JSONObject> table, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject rec : table) {
            if (s(rec, key).equals(value)) {
                out.add(rec);
            }
        }
        return out;
    }

    /** Removes the records matching every key/value pair given. */
    private static void removeWhere(List<JSONObject> table, String... keyValues) {
        for (Iterator<JSONObject> it = table.iterator(); it.hasNext(); ) {
            JSONObject rec = it.next();
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= s(rec, keyValues[i]).equals(keyValues[i + 1]);
            }
            if (match) {
                it.remove();
            }
        }
    }

    /** Orders by a field (digits compare as numbers), ties by creation order; stable sort. */
    private static Comparator<JSONObject> by(final String key, final boolean newestFirst) {
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                String a = s(x, key), b = s(y, key);
                int c = a.length() != b.length() && a.matches("\\d+") && b.matches("\\d+") ? a.length() - b.length() : a.compareTo(b);
                return newestFirst ? -c : c;
            }
        };
    }

    /** The 1-based page pageNo of pageSize rows, or every row when no page is asked for. */
    private static List<JSONObject> page(List<JSONObject> rows, JSONObject q) {
        if (s(q, "pageNo").isEmpty() && s(q, "pageSize").isEmpty()) {
            return rows;
        }
        int no = Math.max(1, toInt(s(q, "pageNo"), 1)), size = Math.max(1, toInt(s(q, "pageSize"), 50));
        int from = Math.min(rows.size(), (no - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JSONArray rows(List<JSONObject> table, String... keys) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject rec : table) {
            a.put(copy(rec, keys));
        }
        return a;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** A field as text: "" for a missing key or JSON null. */
    private static String s(JSONObject o, String key) {
        Object v = o == null ? null : o.opt(key);
        return v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
    }

    private static String need(JSONObject q, String key) {
        String v = s(q, key);
        if (v.isEmpty()) {
            throw new Fail("缺少参数: " + key);
        }
        return v;
    }

    private static int num(JSONObject o, String key) {
        return toInt(s(o, key), 0);
    }

    private static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JSONObject copy(JSONObject src, String... keys) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            r.put(k, s(src, k));
        }
        return r;
    }

    private static JSONObject obj(Object... keyValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static void put(JSONObject o, String key, Object value) throws JSONException {
        o.put(key, value);
    }

    private static JSONObject envelope(String code, String message, JSONObject body) {
        try {
            return obj("resCode", code, "resMessage", message == null ? "" : message, "resBody", body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> strings(JSONArray a) throws JSONException {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getString(i));
        }
        return out;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
