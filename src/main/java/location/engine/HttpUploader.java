/*
 * Sends POST requests through HttpURLConnection and returns the body only for a 200 answer. Both
 * upload variants call post with keep-alive off and turn its result or exception into a callback
 * before returning. allow enforces an optional per-day byte budget: it counts days since the epoch
 * in UTC and takes the limit for Wi-Fi or mobile from the active intercept config. setIntercept
 * switches the budget on or off and remembers the last enabled config, so reuseIntercept can
 * restore it.
 */
package location.engine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs bytes and calls back before returning. With the traffic intercept on, a request that
 * would pass the day's limit for the current network (mobile or Wi-Fi) is refused.
 */
public class HttpUploader {
    public interface Callback {
        void onSuccessed(byte[] response);

        void onFailed(String error);
    }

    public interface UploadCallback {
        void onSuccessed(String url);

        void onFailed(String url);
    }

    public static volatile HttpInterceptConfig intercept, lastIntercept;
    public static long trafficDay, trafficToday;

    public static void setIntercept(boolean enable, HttpInterceptConfig config) {
        // Disabling clears only the active config and leaves lastIntercept, so reuseIntercept
        // brings back the last config that was enabled.
        intercept = enable ? config : null;
        if (enable) lastIntercept = config;
    }

    /** Turns the last intercept configuration on again. */
    public static void reuseIntercept() {
        intercept = lastIntercept;
    }

    /** False when the intercept refuses size more bytes today. */
    public static synchronized boolean allow(long size) {
        HttpInterceptConfig c = intercept;
        if (c == null) return true;
        // This is a day count in UTC, so the counter restarts at UTC midnight, not at local
        // midnight.
        long day = System.currentTimeMillis() / 86400000L;
        if (day != trafficDay) {
            trafficDay = day;
            trafficToday = 0;
        }
        boolean wifi = NetworkUtil.getNetworkStatus() == NetworkUtil.NetworkState.NETWORK_WIFI;
        // Example: limit 1000, 900 already used, size 200 gives 1100 > 1000, so the request is
        // refused and the count stays 900; size 100 reaches exactly 1000 and passes. Only request
        // bodies are counted.
        if (trafficToday + size > (wifi ? c.mMaxTrafficOneDayInWifi : c.mMaxTrafficOneDayInMobile)) return false;
        trafficToday += size;
        return true;
    }

    public static void upload(String url, byte[] data, Callback callback) {
        try {
            callback.onSuccessed(post(url, data, false));
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // passing null on.
            callback.onFailed(String.valueOf(e.getMessage()));
        }
    }

    public static void upload(String url, byte[] data, UploadCallback callback) {
        try {
            post(url, data, false);
            callback.onSuccessed(url);
        } catch (Exception e) {
            callback.onFailed(url);
        }
    }

    /** The response body of a 200 answer; throws otherwise. */
    public static byte[] post(String url, byte[] data, boolean keepAlive) throws Exception {
        // The check runs before any connection is opened, so a refused request neither connects
        // nor adds bytes to the count.
        if (!allow(data.length)) throw new IllegalStateException("http intercepted");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Connection", keepAlive ? "Keep-Alive" : "close");
            // A fixed length sends a Content-Length equal to data.length and streams the body
            // without buffering it in the connection.
            c.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(data);
            }
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IllegalStateException("http " + code);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bo);
            }
            return bo.toByteArray();
        } finally {
            // With keepAlive the connection is left open so its socket can be reused; otherwise it
            // is released even when an exception was thrown.
            if (!keepAlive) c.disconnect();
        }
    }
}
