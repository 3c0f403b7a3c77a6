/*
 * Fans out one platform sensor registration per type to many engine listeners. register creates a
 * Channel (the platform listener) on a type's first listener and keeps it in channels. Each event
 * is stored in lastEvents and passed to every listener. unregister drops the Channel and its last
 * event once its listener list empties. All public methods lock on the class.
 */
package location.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shares one SensorManager registration per sensor type among the engine's listeners. A type stays
 * registered while it has listeners; registering the same listener twice keeps one entry.
 */
public class SensorHub {

    public interface SensorListener {
        void onSensorChanged(SensorEvent event);
    }

    public static final SparseArray<Channel> channels = new SparseArray<>();
    public static final SparseArray<SensorEvent> lastEvents = new SparseArray<>();

    /** The newest event of a registered type, null before the first one. */
    public static synchronized SensorEvent getLastEvent(int type) {
        // Checking channels first returns null for a type nobody listens to now.
        return channels.get(type) == null ? null : lastEvents.get(type);
    }

    public static synchronized void unregister(SensorListener listener) {
        // Walks backwards because unregister(type, ...) may remove the entry at i from channels,
        // which would shift later indices.
        for (int i = channels.size() - 1; i >= 0; i--) unregister(channels.keyAt(i), listener);
    }

    public static class Channel implements SensorEventListener {
        public final CopyOnWriteArrayList<SensorListener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void onSensorChanged(SensorEvent event) {
            lastEvents.put(event.sensor.getType(), event);
            for (SensorListener l : listeners) l.onSensorChanged(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /** Returns false when the sensor is missing or the platform refuses it. */
    public static synchronized boolean register(int type, int delayUs, SensorListener listener) {
        Channel ch = channels.get(type);
        if (ch != null) {
            // An existing channel keeps its first delay, so a later delayUs for the same type is
            // ignored. The return is true without asking the platform.
            ch.listeners.addIfAbsent(listener);
            return true;
        }
        SensorManager sm = SystemServiceUtil.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(type);
        if (sensor == null) return false;
        ch = new Channel();
        ch.listeners.add(listener);
        // The channel is stored only after the platform accepts it, so a refused registration
        // leaves no entry and a later call retries.
        if (!sm.registerListener(ch, sensor, delayUs)) return false;
        channels.put(type, ch);
        return true;
    }

    public static synchronized void unregister(int type, SensorListener listener) {
        Channel ch = channels.get(type);
        if (ch == null) return;
        ch.listeners.remove(listener);
        // The platform listener is dropped only when the last engine listener leaves. Removing an
        // unknown listener changes nothing.
        if (ch.listeners.isEmpty()) {
            channels.remove(type);
            lastEvents.remove(type);
            SensorManager sm = SystemServiceUtil.getSystemService(Context.SENSOR_SERVICE);
            if (sm != null) sm.unregisterListener(ch);
        }
    }
}
