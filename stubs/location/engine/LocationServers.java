// Stand-in for the location engine's servers: offline cell blocks (offline-location.example/cell),
// cloud config (cs.map.example/nbt/search), VPS upload (vps-upload.example/kafka) and the cached-file
// upload URL (upload.example/upload). One HTTPS server on 127.0.0.1:443; the hosts reach it through
// jdk.net.hosts.file, and its certificate is the keystore the trust store setting names. It decrypts
// and decompresses what it gets and answers from its stores.
package location.engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LocationServers {
    public static volatile HttpsServer server;
    /** Cell "mcc,mnc,lac,cid" -> its blocks {"id": ..., ...}. */
    public static final Map<String, List<JSONObject>> cellBlocks = new ConcurrentHashMap<>();
    /** Channel id -> cloud config content. */
    public static final Map<String, JSONObject> ccContent = new ConcurrentHashMap<>();
    /** Uploaded VPS archives: decrypted file name -> names of the zip's entries. */
    public static final Map<String, List<String>> vpsFiles = new ConcurrentHashMap<>();
    public static final List<byte[]> uploads = new CopyOnWriteArrayList<>();

    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/cell", ex -> handle(ex, LocationServers::cell));
        s.createContext("/nbt/search", ex -> handle(ex, LocationServers::cloudConfig));
        s.createContext("/kafka", ex -> handle(ex, body -> vps(ex, body)));
        s.createContext("/upload", ex -> handle(ex, body -> {
            uploads.add(body);
            return new byte[0];
        }));
        s.start();
        server = s;
    }

    interface Answer {
        byte[] apply(byte[] body) throws Exception;
    }

    static void handle(HttpExchange ex, Answer answer) {
        try {
            byte[] out;
            int code = 200;
            try {
                out = answer.apply(ex.getRequestBody().readAllBytes());
            } catch (Exception e) {
                code = 400;
                out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    /** {"status":0,"blocks":[the cell's blocks not yet held]}, status 1 for an unknown cell. */
    static byte[] cell(byte[] body) throws Exception {
        JSONObject req = new JSONObject(new String(ZipUtil.decompress(CipherUtil.decrypt(body)), StandardCharsets.UTF_8));
        JSONObject c = req.getJSONObject("cell");
        List<JSONObject> blocks = cellBlocks.get(c.getInt("mcc") + "," + c.getInt("mnc") + "," + c.getInt("lac") + "," + c.getInt("cid"));
        JSONObject res = new JSONObject().put("status", blocks == null ? 1 : 0);
        if (blocks != null) {
            List<Object> held = new ArrayList<>();
            JSONArray ids = req.getJSONArray("id");
            for (int i = 0; i < ids.length(); i++) held.add(ids.get(i));
            JSONArray out = new JSONArray();
            for (JSONObject b : blocks) if (!held.contains(b.getString("id"))) out.put(b);
            res.put("blocks", out);
        }
        return CipherUtil.encrypt(ZipUtil.compress(res.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** {"ret":0,"content":{...}} for a known channel, {"ret":1} otherwise. */
    static byte[] cloudConfig(byte[] body) throws Exception {
        JSONObject req = new JSONObject(new String(CipherUtil.decrypt(body), StandardCharsets.UTF_8));
        JSONObject content = ccContent.get(req.getString("channel_id"));
        JSONObject res = content == null ? new JSONObject().put("ret", 1) : new JSONObject().put("ret", 0).put("content", content);
        return CipherUtil.encrypt(res.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Header "key": hex of the file name encrypted with the file's key; body: the wrapped key, then the zip encrypted with it. */
    static byte[] vps(HttpExchange ex, byte[] body) throws Exception {
        byte[] key = CoreCipher.unwrapKey(body);
        byte[] zip = CipherUtil.decrypt(Arrays.copyOfRange(body, 16, body.length), key, key);
        String hex = ex.getRequestHeaders().getFirst("key");
        byte[] name = new byte[hex.length() / 2];
        for (int i = 0; i < name.length; i++) name[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        List<String> entries = new ArrayList<>();
        try (ZipInputStream zi = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = zi.getNextEntry()) != null; ) entries.add(e.getName());
        }
        if (entries.isEmpty()) throw new IllegalArgumentException("not a zip");
        vpsFiles.put(new String(CipherUtil.decrypt(name, key, key), StandardCharsets.UTF_8), entries);
        return new byte[0];
    }
}
