/*
 * Forwards the bearing of each fix to the direction listeners on the handler given to start, and
 * remembers the last bearing until a motion change resets it to NaN. One process-wide instance
 * comes from getInstance.
 */
package location.engine;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.tencent.map.geolocation.TencentNaviDirectionListener;

import java.util.concurrent.CopyOnWriteArrayList;

/** Gives navigation the heading of the fixes: each fix with a bearing goes to the direction listeners on the handler. */
public class NaviLocator {
    public static volatile NaviLocator instance;
    public final CopyOnWriteArrayList<TencentNaviDirectionListener> listeners = new CopyOnWriteArrayList<>();
    public volatile Handler handler;
    public volatile float lastBearing = Float.NaN;

    public static NaviLocator getInstance(Context context) {
        // Double-checked locking: the volatile field lets other threads see a fully built
        // instance, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (NaviLocator.class) {
                if (instance == null) instance = new NaviLocator();
            }
        }
        return instance;
    }

    public void start(Handler handler) {
        this.handler = handler;
    }

    public void stop() {
        handler = null;
    }

    public void addDirectionListener(TencentNaviDirectionListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeDirectionListener(TencentNaviDirectionListener l) {
        listeners.remove(l);
    }

    public void onLocation(Location loc) {
        // Reading the handler once into a local keeps a concurrent stop from nulling it between
        // the check and the post.
        Handler h = handler;
        if (h == null || !loc.hasBearing()) return;
        final float bearing = loc.getBearing();
        lastBearing = bearing;
        h.post(() -> {
            for (TencentNaviDirectionListener l : listeners) l.onDirectionChanged(bearing);
        });
    }

    /** A new motion state makes the last heading stale. */
    public void onMotionChanged() {
        lastBearing = Float.NaN;
    }
}
