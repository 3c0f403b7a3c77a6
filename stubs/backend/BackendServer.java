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
        orderRoutes();
        auth("merchant/merchant/checkIndexTips", r -> {
            List<JSONObject> tips = mine("index_tips", r);
            return tips.isEmpty() ? obj("title", "", "content", "") : obj("title", tips.get(0).get("title"), "content", tips.get(0).get("content"));
        });
        payRoutes();
    }

    /** The order endpoints: each action changes the order in the store and adds a line to its log. */
    private void orderRoutes() {
        auth("merchant/order/getOrder", r -> orderOut(order(r)));
        auth("merchant/order/searchOrders", r -> {
            String kw = r.p("keyword"), type = r.p("type");
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject o : mine("orders", r)) if (matches(o, type, kw)) hits.add(o);
            hits.sort((a, b) -> b.getString("order_id").compareTo(a.getString("order_id")));
            int page = Math.max(1, Integer.parseInt(r.p("page").isEmpty() ? "1" : r.p("page")));
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * 10; i < Math.min(hits.size(), page * 10); i++) out.add(orderOut(hits.get(i)));
            return out;
        });
        auth("merchant/order/addTip", r -> {
            JSONObject o = order(r);
            int tip = r.p("tip").matches("\\d+") ? Integer.parseInt(r.p("tip")) : 0;
            if (tip <= 0) throw new ApiError(400, "请输入小费金额");
            if (!List.of("1", "2", "3").contains(o.getString("status")) || "0".equals(o.getString("team_id")))
                throw new ApiError(400, "当前订单状态不能追加小费");
            o.put("tip", String.valueOf(o.getIntValue("tip") + tip));
            return log(o, "商家追加小费" + tip + "元");
        });
        auth("merchant/order/cancelDelivery", r -> {
            JSONObject o = order(r);
            if (List.of("6", "7").contains(o.getString("status")) && !"1".equals(o.getString("is_self_delivery")))
                throw new ApiError(400, "订单已结束");
            o.put("status", "6");
            return log(o, "商家忽略配送，订单完成");
        });
        auth("merchant/order/repealOrder", r -> {
            JSONObject o = order(r);
            String st = o.getString("status");
            if (!List.of("1", "2", "3", "4", "5", "10").contains(st) || "0".equals(o.getString("team_id")))
                throw new ApiError(400, "当前订单状态不能取消配送");
            if (List.of("4", "5", "10").contains(st) && !"1".equals(r.p("is_force")))
                throw new ApiError(219, "骑手已接单，撤单后将由商家承担骑手补贴，确定撤单吗？");
            o.fluentPut("status", "7").fluentPut("courier_id", "").put("is_again_delivery", "0");
            return log(o, "商家取消配送");
        });
        auth("merchant/order/overSelfDeliveryOrder", r -> {
            JSONObject o = order(r);
            if (!"1".equals(o.getString("is_self_delivery"))) throw new ApiError(400, "非商家自配送订单");
            o.put("status", "6");
            return log(o, "商家完成配送");
        });
        auth("merchant/order/againSendOrderDelivery", r -> {
            JSONObject o = order(r);
            if (!"0".equals(o.getString("is_again_delivery"))) throw new ApiError(400, "该订单不能再次配送");
            JSONObject copy = JSON.parseObject(o.toJSONString());
            int id = 0;
            for (Object x : store.getJSONArray("orders")) id = Math.max(id, ((JSONObject) x).getIntValue("order_id"));
            copy.fluentPut("order_id", String.valueOf(id + 1)).fluentPut("status", "1").fluentPut("team_id", "0").fluentPut("courier_id", "")
                    .fluentPut("is_self_delivery", "0").fluentPut("is_again_delivery", "1").fluentPut("logs", new JSONArray());
            log(copy, "由订单" + o.getString("order_id") + "再次配送");
            store.getJSONArray("orders").add(copy);
            o.put("is_again_delivery", "1");
            return obj("order_id", copy.getString("order_id"));
        });
        auth("merchant/order/getAllDeliveryFeeNew", r -> {
            JSONObject o = order(r);
            JSONObject out = obj("order_from", o.get("order_from"), "order_mark", o.get("order_mark"), "order_time", System.currentTimeMillis() / 1000,
                    "pre_times", Long.parseLong(r.p("pre_times").isEmpty() ? "0" : r.p("pre_times")), "team", new JSONArray(),
                    "platform", new JSONArray(), "oneself", new JSONArray(), "special_delivery_desc", "", "special_delivery_save_time", "");
            for (Object x : store.getJSONArray("deliveries")) {
                JSONObject d = (JSONObject) x;
                double fee = d.getDoubleValue("base_fee") + d.getDoubleValue("per_km") * o.getDoubleValue("distance");
                out.getJSONArray(d.getString("kind")).add(obj("delivery", d.get("delivery"), "delivery_name", d.get("delivery_name"),
                        "fee", String.format("%.2f", fee)));
            }
            return out;
        });
        auth("merchant/order/getServerDelivery", r -> {
            JSONObject o = order(r), d = find("deliveries", "kind", "team");
            long at = o.getLongValue("pre_times") > 0 ? o.getLongValue("pre_times") : System.currentTimeMillis() / 1000 + 60L * d.getIntValue("minutes");
            return obj("expected_delivery_time", at, "expected_delivery_desc", "预计" + d.getIntValue("minutes") + "分钟送达");
        });
        auth("merchant/order/sendDeliveryOrder", r -> {
            JSONObject o = order(r);
            boolean resend = "1".equals(r.p("is_resend"));
            if (!("1".equals(o.getString("status")) && "0".equals(o.getString("team_id"))) && !(resend && List.of("1", "2", "3").contains(o.getString("status"))))
                throw new ApiError(400, "订单已发往配送");
            String first = r.p("delivery").split(",")[0];
            JSONObject d = first.isEmpty() ? obj("team_id", r.merchant.getString("team_id"), "delivery_name", team(r.merchant.getString("team_id")).getString("team_name"))
                    : find("deliveries", "delivery", first);
            if (d == null) throw new ApiError(400, "配送渠道不存在");
            if ("0".equals(d.getString("team_id"))) o.fluentPut("is_self_delivery", "1").fluentPut("status", "5");
            else o.fluentPut("team_id", d.getString("team_id")).put("status", "2");
            o.fluentPut("delivery_name", d.getString("delivery_name")).put("is_send_fail", "0");
            log(o, "发往配送：" + d.getString("delivery_name"));
            return new JSONObject();
        });
        auth("merchant/order/mealOut4Order", r -> {
            JSONObject o = order(r);
            if (!"4".equals(o.getString("status"))) throw new ApiError(400, "骑手未接单，不能出餐");
            log(o.fluentPut("meal_out", "1"), "商家出餐完成");
            return obj("message", "已通知骑手取餐");
        });
        auth("merchant/order/getOrderLog", r -> order(r).getJSONArray("logs"));
        auth("merchant/courier/blackCourier", r -> {
            JSONArray black = store.getJSONArray("blacklist");
            JSONObject row = obj("merchant_id", r.merchant.getString("merchant_id"), "courier_id", r.p("courier_id"));
            if (find("couriers", "courier_id", r.p("courier_id")) == null) throw new ApiError(400, "骑手不存在");
            if ("1".equals(r.p("is_cancel"))) {
                if (!black.remove(row)) throw new ApiError(400, "该骑手不在黑名单中");
            } else if (black.contains(row)) throw new ApiError(400, "该骑手已在黑名单中");
            else black.add(row);
            return new JSONArray();
        });
        auth("merchant/print/getSupportPrinter", r -> {
            List<JSONObject> p = mine("printers", r);
            if (p.isEmpty()) throw new ApiError(400, "请先添加打印机");
            return obj("support_type", p.get(0).get("support_type"));
        });
        auth("merchant/order/printOrder", r -> {
            JSONObject o = order(r);
            if (r.p("support_type").isEmpty()) throw new ApiError(400, "打印机类型为空");
            store.getJSONArray("prints").add(obj("order_id", o.get("order_id"), "support_type", r.p("support_type")));
            return log(o, "打印小票");
        });
        auth("merchant/courier/getCourierTag", r -> {
            JSONObject o = order(r), c = find("couriers", "courier_id", o.getString("courier_id"));
            if (c == null) return obj("latest_point", "", "tag_state", "0", "tag_remind", "");
            String target = "4".equals(o.getString("status")) ? o.getString("get_tag") : o.getString("customer_tag");
            String[] at = c.getString("point").split(","), to = target.split(",");
            double k = 0.2, lng = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]);
            c.put("point", String.format("%.6f,%.6f", lng + (Double.parseDouble(to[0]) - lng) * k, lat + (Double.parseDouble(to[1]) - lat) * k));
            return obj("latest_point", c.get("point"), "tag_state", c.get("tag_state"), "tag_remind", c.get("tag_remind"));
        });
    }

    /** The merchant's order named by order_id. */
    private JSONObject order(Req r) throws ApiError {
        for (JSONObject o : mine("orders", r)) if (o.getString("order_id").equals(r.p("order_id"))) return o;
        throw new ApiError(400, "订单不存在");
    }

    private JSONArray log(JSONObject o, String what) {
        o.getJSONArray("logs").add(obj("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), "content", what));
        return new JSONArray();
    }

    private JSONObject orderOut(JSONObject o) {
        JSONObject out = (JSONObject) o.clone();
        JSONObject c = find("couriers", "courier_id", o.getString("courier_id"));
        out.put("courier", c);
        out.put("is_block", c != null && store.getJSONArray("blacklist").contains(obj("merchant_id", o.get("merchant_id"), "courier_id", c.get("courier_id"))) ? "1" : "0");
        out.remove("logs");
        return out;
    }

    /** Search types: 1 order no, 2 phone, 3 name, 4 address, 5 courier (keyword needed); 6 abnormal, 7 send failed, 8 booked, 9 own delivery, 10 cancelled. */
    private boolean matches(JSONObject o, String type, String kw) {
        JSONObject c = find("couriers", "courier_id", o.getString("courier_id"));
        String courier = c == null ? "" : c.getString("courier_name");
        String all = o.getString("order_no") + o.getString("customer_tel") + o.getString("customer_name") + o.getString("customer_address") + courier;
        switch (type) {
            case "1": return o.getString("order_no").contains(kw) || o.getString("order_id").equals(kw);
            case "2": return o.getString("customer_tel").contains(kw);
            case "3": return o.getString("customer_name").contains(kw);
            case "4": return o.getString("customer_address").contains(kw);
            case "5": return !kw.isEmpty() && courier.contains(kw);
            case "6": return all.contains(kw) && !Objects.toString(o.getString("abnormal_txt"), "").isEmpty();
            case "7": return all.contains(kw) && !List.of("", "0").contains(Objects.toString(o.getString("is_send_fail"), ""));
            case "8": return all.contains(kw) && o.getLongValue("pre_times") > 0;
            case "9": return all.contains(kw) && "1".equals(o.getString("is_self_delivery"));
            case "10": return all.contains(kw) && "7".equals(o.getString("status"));
            default: return false;
        }
    }

    public synchronized void start() throws IOException { start(PORT); }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/img/", this::image);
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

    /** A picture (order photo or proof): the digits of its name drawn as the captcha draws them, as a PNG. */
    private void image(HttpExchange ex) throws IOException {
        byte[] body = Base64.getDecoder().decode(png(ex.getRequestURI().getPath().replaceAll("\\D", "")));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, body.length);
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

    /**
     * Paying for delivery: pay types (pay_accounts row of the merchant) 2 settle later, 3 reserves, 7 account
     * balance, 1/5 online: a pay log whose pay URL (what the QR shows) pays it when opened, which sends the order.
     */
    private void payRoutes() {
        auth("merchant/pay/getPayType", r -> {
            JSONObject a = find("pay_accounts", "merchant_id", r.merchant.getString("merchant_id"));
            return obj("payment_type", a.get("payment_type"), "online_payment", a.get("online_payment"), "balance", a.get("balance"), "xxyd_balance", a.get("xxyd_balance"));
        });
        auth("merchant/aggregation/getAccount", r -> obj("normal_balance", find("pay_accounts", "merchant_id", r.merchant.getString("merchant_id")).get("normal_balance")));
        auth("merchant/order/teamSendDeliveryOrder", r -> {
            JSONObject o = order(r), a = find("pay_accounts", "merchant_id", r.merchant.getString("merchant_id"));
            boolean resend = "1".equals(r.p("is_resend"));
            if (!("1".equals(o.getString("status")) && "0".equals(o.getString("team_id"))) && !(resend && List.of("1", "2", "3").contains(o.getString("status"))))
                throw new ApiError(400, "订单已发往配送");
            JSONObject d = find("deliveries", "delivery", r.p("delivery"));
            double fee = d == null ? 0 : d.getDoubleValue("base_fee") + d.getDoubleValue("per_km") * o.getDoubleValue("distance");
            int ways = a.getIntValue("payment_type"), online = a.getIntValue("online_payment");
            String pay = r.p("pay_type"), money = String.format("%.2f", fee);
            if (List.of("1", "5").contains(pay)) {
                if ((online & ("1".equals(pay) ? 1 : 2)) == 0) return obj("status", -3, "msg", "未开通该支付方式");
                JSONObject log = null;
                for (JSONObject l : rows("pay_logs", "order_id", o.getString("order_id"))) if ("-1".equals(l.getString("status"))) log = l;
                String ago = log == null ? "" : log.getString("pay_url");
                if (log == null) {
                    String id = String.valueOf(store.getJSONArray("pay_logs").size() + 1);
                    log = obj("log_id", id, "order_id", o.get("order_id"), "token", r.token, "params", new JSONObject(new HashMap<>(r.params)),
                            "pay_type", pay, "money", money, "status", "-1", "pay_url", r.base + "pay/scan?log_id=" + id);
                    store.getJSONArray("pay_logs").add(log);
                }
                return obj("status", 0, "log_id", log.get("log_id"), "qr_url", log.get("pay_url"), "ago_pay_url", ago, "money", log.get("money"), "msg", "");
            }
            String key = "3".equals(pay) ? "reserves" : "7".equals(pay) ? "balance" : null;
            int bit = key == null ? ("2".equals(pay) ? 1 : 0) : "3".equals(pay) ? 2 : 4;
            if ((ways & bit) == 0) return obj("status", -3, "msg", "未开通该支付方式");
            if (key != null && a.getDoubleValue(key) < fee)
                return "3".equals(pay) ? obj("status", -1, "msg", "储备金不足") : obj("status", -3, "msg", "账户余额不足，请选择其他支付方式");
            routes.get("merchant/order/sendDeliveryOrder").answer(r);
            if (key != null) a.put(key, String.format("%.2f", a.getDoubleValue(key) - fee));
            return obj("status", 1, "msg", "");
        });
        open("pay/scan", r -> {
            JSONObject log = find("pay_logs", "log_id", r.p("log_id"));
            if (log == null) throw new ApiError(400, "支付单不存在");
            if ("-1".equals(log.getString("status"))) {
                Req send = new Req();
                send.token = log.getString("token");
                for (Map.Entry<String, Object> e : log.getJSONObject("params").entrySet()) send.params.put(e.getKey(), (String) e.getValue());
                routes.get("merchant/order/sendDeliveryOrder").answer(send);
                log.put("status", "1");
            }
            return "<html><body>支付成功 ¥" + log.getString("money") + "</body></html>";
        });
        Route status = r -> {
            JSONObject log = find("pay_logs", "log_id", r.p("log_id"));
            if (log == null) throw new ApiError(400, "支付单不存在");
            return obj("status", log.get("status"));
        };
        auth("merchant/pay/checkPayLogStatus", status);
        auth("merchant/pay/checkXxydPayLogStatus", status);
        auth("merchant/order/getPayStatus", status);
    }
}
