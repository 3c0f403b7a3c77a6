package location.engine;

import android.content.Context;
import android.location.Location;

import java.util.concurrent.CopyOnWriteArrayList;

/** Activity-recognition hub: keeps the last GNSS fix and hands each activity result to the confidence listeners. */
public class LocationSaver {
    public static volatile LocationSaver instance;
    public final CopyOnWriteArrayList<ConfidenceListener> listeners = new CopyOnWriteArrayList<>();
    public volatile Location lastLocation;

    public static LocationSaver getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationSaver.class) {
                if (instance == null) instance = new LocationSaver();
            }
        }
        return instance;
    }

    public void addListener(ConfidenceListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeListener(ConfidenceListener l) {
        listeners.remove(l);
    }

    public void save(Location location) {
        lastLocation = location;
    }

    /** A new activity result. */
    public void onActivity(StatusListener s) {
        for (ConfidenceListener l : listeners) {
            l.onActivityUpdate(s);
            l.setMotionState(s);
            l.onArUpdate(s);
            l.onArResult(s);
        }
    }
}
