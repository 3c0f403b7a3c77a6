// Stands in for the app's backend server (base_url and url_updata): an HTTP server on 127.0.0.1 over an
// in-memory store seeded from stubs/backend/seed.json. Answers are {code, message, data}; 401 = not logged
// in (token header missing or unknown), 402 = account frozen, 207 = password/captcha wrong, 208 = the
// phone has merchants in several teams (data.token ends the login through chooseTeam).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import javax.imageio.ImageIO;

public class BackendServer {
    public static final int PORT = 18080;
    /** seed.json plus the runtime tables: tokens, pending_tokens, sms_codes, captchas, captcha_tels, devices. */
    public final JSONObject store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    interface Route { Object answer(Req r) throws ApiError; }

    static class ApiError extends Exception {
        final int code;
        final Object data;
        ApiError(int code, String message, Object data) { super(message); this.code = code; this.data = data; }
        ApiError(int code, String message) { this(code, message, new JSONObject()); }
    }

    static class Req {
        final Map<String, String> params = new HashMap<>();
        String base, token, version;
        JSONObject merchant;
        String p(String k) { return params.getOrDefault(k, ""); }
    }

    public BackendServer() throws IOException { this(Paths.get("stubs/backend/seed.json")); }

    public BackendServer(Path seed) throws IOException {
        store = JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        for (String t : new String[]{"tokens", "pending_tokens", "sms_codes", "captchas", "captcha_tels", "devices"})
            if (!store.containsKey(t)) store.put(t, new JSONObject(true));
        open("api/common/getAppVersion", r -> { JSONObject v = store.getJSONObject("version");
            return obj("versionCode", v.getIntValue("versionCode"), "description", v.get("description"), "downUrl", v.get("downUrl")); });
        open("api/common/checkForceUpdate", r -> obj("force_update", store.getJSONObject("version").get("force_update")));
        open("api/common/getAppRuleIds", r -> obj("ruleId", store.getJSONArray("rule_ids")));
        open("api/TeamAgreement/getAgreements", this::agreements);
        open("h5/agreement", r -> {
            JSONObject a = r.p("id").isEmpty() ? find("agreements", "agreement_type", r.p("type")) : find("agreements", "id", r.p("id"));
            return a == null ? "" : "<html><body><h3>" + a.getString("title") + "</h3>" + a.getString("content") + "</body></html>"; });
        open("api/area/getAreaTree", r -> store.getJSONArray("areas"));
        open("Api/Verify/sendMessageV2", this::sendMessage);
        open("Api/Verify/getImageVerify", r -> {
            String vid = UUID.randomUUID().toString(), code = String.format("%04d", random.nextInt(10000));
            store.getJSONObject("captchas").put(vid, code);
            return obj("vid", vid, "image", "data:image/png;base64," + png(code));
        });
        open("merchant/merchant/checkMultiTeam", r -> {
            JSONArray teams = new JSONArray();
            for (JSONObject m : merchantsOf(r.p("tel"))) teams.add(team(m.getString("team_id")));
            return teams;
        });
        open("merchant/merchant/login2", this::login);
        open("merchant/merchant/chooseTeam", r -> {
            String tel = store.getJSONObject("pending_tokens").getString(r.token);
            if (tel == null) throw new ApiError(401, "登录已失效，请重新登录");
            for (JSONObject m : merchantsOf(tel)) if (m.getString("team_id").equals(r.p("team_id"))) {
                store.getJSONObject("pending_tokens").remove(r.token);
                return loginAnswer(m);
            }
            throw new ApiError(400, "该团队下没有此账号");
        });
        auth("merchant/merchant/refreshToken", r -> obj("encrypt_str", newToken(r.merchant)));
        auth("merchant/merchant/getInfo", r -> merchantInfo(r.merchant));
        auth("merchant/merchant/getNoReadMsgCount", r -> obj("count",
                mine("notices", r).stream().filter(n -> "0".equals(n.getString("is_read"))).count()));
        auth("merchant/merchant/saveDeviceInfo", r -> {
            store.getJSONObject("devices").put(r.merchant.getString("merchant_id"), new JSONObject(new HashMap<>(r.params)));
            return new JSONObject();
        });
        auth("merchant/merchant/checkIsInGrayStrategy", r -> {
            JSONObject g = store.getJSONObject("gray");
            boolean in = g.getJSONArray("merchant_ids").contains(r.merchant.getString("merchant_id"))
                    && g.getIntValue("versionCode") > (r.version.isEmpty() ? 0 : Integer.parseInt(r.version));
            return in ? obj("url", g.getString("url"), "info", g.getString("info")) : obj("url", "", "info", "");
        });
        auth("merchant/store/getStores", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject s : mine("stores", r)) out.add(obj("store_id", s.get("store_id"), "store_name", s.get("store_name"), "address", s.get("address")));
            return out;
        });
        auth("merchant/merchant/checkIndexTips", r -> {
            List<JSONObject> tips = mine("index_tips", r);
            return tips.isEmpty() ? obj("title", "", "content", "") : obj("title", tips.get(0).get("title"), "content", tips.get(0).get("content"));
        });
    }

    public static void main(String[] args) throws IOException {
        new BackendServer().start();
    }

    public synchronized void start() throws IOException { start(PORT); }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public synchronized void setVersionCode(int versionCode) {
        store.getJSONObject("version").put("versionCode", versionCode);
    }

    public synchronized String smsCode(String tel) {
        return store.getJSONObject("sms_codes").getString(tel);
    }

    /** The code of the image captcha issued last. */
    public synchronized String lastCaptcha() {
        String code = null;
        for (Object c : store.getJSONObject("captchas").values()) code = (String) c;
        return code;
    }

    private void open(String path, Route route) { routes.put(path, route); }

    private void auth(String path, Route route) {
        routes.put(path, r -> {
            String id = store.getJSONObject("tokens").getString(r.token);
            r.merchant = id == null ? null : find("merchants", "merchant_id", id);
            if (r.merchant == null) throw new ApiError(401, "登录已失效，请重新登录");
            if ("0".equals(r.merchant.getString("status"))) throw new ApiError(402, "账号已被冻结，请联系客服");
            return route.answer(r);
        });
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null ? "127.0.0.1:" + PORT : host) + "/";
        r.token = Objects.toString(ex.getRequestHeaders().getFirst("token"), "");
        r.version = Objects.toString(ex.getRequestHeaders().getFirst("version"), "");
        parse(ex.getRequestURI().getRawQuery(), r.params);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
        Route route = routes.get(ex.getRequestURI().getPath().substring(1));
        JSONObject env = new JSONObject(true);
        int status = 200;
        Object page = null;
        if (route == null) {
            status = 404;
            env.fluentPut("code", 404).fluentPut("message", "接口不存在");
        } else try {
            Object data = route.answer(r);
            if (data instanceof String) page = data;
            env.fluentPut("code", 200).fluentPut("message", "success").fluentPut("data", data);
        } catch (ApiError e) {
            env.fluentPut("code", e.code).fluentPut("message", e.getMessage()).fluentPut("data", e.data);
        } catch (RuntimeException e) {
            env.fluentPut("code", 500).fluentPut("message", String.valueOf(e));
        }
        byte[] body = (page != null ? (String) page : env.toJSONString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (page != null ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private Object agreements(Req r) {
        JSONArray out = new JSONArray();
        for (Object o : store.getJSONArray("agreements")) {
            JSONObject a = (JSONObject) ((JSONObject) o).clone();
            if (!r.p("type").equals(a.getString("type"))) continue;
            if (!"1".equals(r.p("is_content"))) a.remove("content");
            out.add(a.fluentPut("url", r.base + "h5/agreement?id=" + a.getString("id")));
        }
        return out;
    }

    private Object sendMessage(Req r) throws ApiError {
        String tel = r.p("tel");
        if (tel.isEmpty()) throw new ApiError(400, "请填写手机号");
        String signed = "login_terminal=" + r.p("login_terminal") + "&mess_type=" + r.p("mess_type")
                + "&once=" + r.p("once") + "&tel=" + tel + "&timestamp=" + r.p("timestamp");
        if (!md5(md5(signed)).equals(r.p("sign"))) throw new ApiError(400, "签名错误");
        String code = String.format("%06d", random.nextInt(1000000));
        store.getJSONObject("sms_codes").put(tel, code);
        System.out.println("[backend] SMS to " + tel + ": " + code);
        return new JSONObject();
    }

    private Object login(Req r) throws ApiError {
        String tel = r.p("tel");
        JSONObject captchaTels = store.getJSONObject("captcha_tels");
        if (captchaTels.containsKey(tel)) {
            Object want = store.getJSONObject("captchas").remove(r.p("vid"));
            if (want == null || !want.equals(r.p("image_code"))) throw new ApiError(207, "图形验证码错误");
        }
        List<JSONObject> found = merchantsOf(tel);
        if ("1".equals(r.p("login_type"))) {
            found.removeIf(m -> !r.p("password").equals(m.getString("password")));
            if (found.isEmpty()) {
                captchaTels.put(tel, true);
                throw new ApiError(207, "账号或密码错误");
            }
        } else if ("3".equals(r.p("login_type"))) {
            if (!r.p("code").equals(store.getJSONObject("sms_codes").getString(tel))) throw new ApiError(400, "短信验证码错误");
            if (found.isEmpty()) found.add(register(tel, r.p("team_tel")));
            store.getJSONObject("sms_codes").remove(tel);
        } else throw new ApiError(400, "不支持的登录方式");
        captchaTels.remove(tel);
        if (found.size() > 1) {
            String t = UUID.randomUUID().toString().replace("-", "");
            store.getJSONObject("pending_tokens").put(t, tel);
            throw new ApiError(208, "该手机号在多个团队下，请选择团队", obj("token", t));
        }
        return loginAnswer(found.get(0));
    }

    /** An unknown phone logging in by SMS code joins the team whose phone is teamTel. */
    private JSONObject register(String tel, String teamTel) throws ApiError {
        JSONObject team = find("teams", "tel", teamTel);
        if (teamTel.isEmpty() || team == null) throw new ApiError(400, "账号不存在，请填写正确的团队电话");
        JSONArray all = store.getJSONArray("merchants");
        int id = 100;
        for (Object m : all) id = Math.max(id, ((JSONObject) m).getIntValue("merchant_id"));
        JSONObject m = obj("merchant_id", String.valueOf(id + 1), "merchant_name", tel, "tel", tel,
                "team_id", team.getString("team_id"), "status", "1");
        all.add(m);
        return m;
    }

    private JSONObject loginAnswer(JSONObject m) throws ApiError {
        if ("0".equals(m.getString("status"))) throw new ApiError(400, "账号已被冻结，请联系客服");
        return obj("token", newToken(m), "merchant", merchantInfo(m));
    }

    private String newToken(JSONObject m) {
        String t = UUID.randomUUID().toString().replace("-", "");
        store.getJSONObject("tokens").put(t, m.getString("merchant_id"));
        return t;
    }

    private JSONObject merchantInfo(JSONObject m) {
        JSONObject out = (JSONObject) m.clone();
        out.remove("password");
        out.remove("status");
        return out.fluentPut("team", team(m.getString("team_id")));
    }

    private JSONObject team(String id) {
        JSONObject t = find("teams", "team_id", id);
        return obj("team_id", id, "team_name", t.getString("team_name"), "alias", t.getString("alias"));
    }

    private JSONObject find(String table, String key, String value) {
        for (Object o : store.getJSONArray(table)) if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        return null;
    }

    private List<JSONObject> rows(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.getJSONArray(table)) if (value.equals(((JSONObject) o).getString(key))) out.add((JSONObject) o);
        return out;
    }

    private List<JSONObject> merchantsOf(String tel) { return rows("merchants", "tel", tel); }

    private List<JSONObject> mine(String table, Req r) { return rows(table, "merchant_id", r.merchant.getString("merchant_id")); }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The digits of code as seven-segment figures, dark on white, as a PNG in base64. */
    static String png(String code) {
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rect = {{2, 3, 10, 3}, {12, 5, 3, 12}, {12, 18, 3, 12}, {2, 29, 10, 3}, {0, 18, 3, 12}, {0, 5, 3, 12}, {2, 16, 10, 3}};
        BufferedImage img = new BufferedImage(20 * code.length() + 8, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xFFFFFF);
        for (int i = 0; i < code.length(); i++)
            for (int s = 0; s < 7; s++) if ((seg[code.charAt(i) - '0'] >> s & 1) == 1)
                for (int x = 0; x < rect[s][2]; x++) for (int y = 0; y < rect[s][3]; y++)
                    img.setRGB(6 + 20 * i + rect[s][0] + x, rect[s][1] + y, 0x203040);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
