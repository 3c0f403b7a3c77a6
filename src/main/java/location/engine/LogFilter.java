package location.engine;

import java.util.HashMap;

/** Lets a core-log type through at most once per interval (10 s while navigating, 5 s otherwise). */
public class LogFilter {
    public static volatile long interval = 5000L;
    public static final HashMap<String, Long> lastTimes = new HashMap<>();

    public static synchronized void reset() {
        lastTimes.clear();
        interval = 5000L;
    }

    public static void setInterval(long ms) {
        interval = ms;
    }

    public static synchronized boolean isAllowed(String type) {
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(type);
        if (last != null && now - last < interval) return false;
        lastTimes.put(type, now);
        return true;
    }
}
