/*
 * Fans the navigation's motion state and route samples out to registered callbacks, only between
 * start and stop; the copy-on-write list lets callbacks be added or removed while setState
 * iterates.
 */
package location.engine;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/** The navigation's motion state and route (samples) as handed to the DR engines while started. */
public class MotionSensor {
    public interface MotionCallback {
        void onStateChanged(int moveState, ArrayList<DrSample> samples);

        void onSamples(int moveState, ArrayList<DrSample> samples);

        void onNaviType(int type);

        void onPause();
    }

    public final CopyOnWriteArrayList<MotionCallback> callbacks = new CopyOnWriteArrayList<>();
    public volatile boolean started;

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void addCallback(MotionCallback c) {
        // Registering the same callback twice keeps one entry, so it is notified once.
        callbacks.addIfAbsent(c);
    }

    public void removeCallback(MotionCallback c) {
        callbacks.remove(c);
    }

    public void setState(int moveState, ArrayList<DrSample> samples) {
        if (started) for (MotionCallback c : callbacks) c.onStateChanged(moveState, samples);
    }
}
