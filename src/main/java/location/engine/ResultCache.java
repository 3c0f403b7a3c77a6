/*
 * Keeps a sliding window of fixes, dropping each fix more than WINDOW_MS older than the newest,
 * plus the latest activity. reset clears both.
 */
package location.engine;

import android.location.Location;

import java.util.ArrayDeque;

/** The recent GNSS fixes shadow matching works on; ready once READY_COUNT fixes lie within WINDOW_MS. */
public class ResultCache {
    public static final int READY_COUNT = 3;
    public static final long WINDOW_MS = 10000;
    public final ArrayDeque<Location> fixes = new ArrayDeque<>();
    public ActivityInfo activity;

    public synchronized void onLocation(Location location) {
        // The new fix is added before trimming, so the loop stops at it at the latest. Fixes at 0,
        // 4000 and 12000 ms leave 4000 and 12000, which is two fixes and not ready.
        fixes.add(location);
        while (location.getTime() - fixes.peekFirst().getTime() > WINDOW_MS) fixes.removeFirst();
    }

    public synchronized void onActivity(ActivityInfo info) {
        activity = info;
    }

    public synchronized boolean isReady() {
        return fixes.size() >= READY_COUNT;
    }

    public synchronized void reset() {
        fixes.clear();
        activity = null;
    }
}
