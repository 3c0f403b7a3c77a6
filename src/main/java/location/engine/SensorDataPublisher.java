package location.engine;

import android.hardware.SensorEvent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Fans the engine's sensor and GNSS data out to the registered sinks and keeps the latest of each kind. */
public class SensorDataPublisher {
    public interface Sink {
        void onData(String kind, Object[] data);
    }

    public static final CopyOnWriteArrayList<Sink> sinks = new CopyOnWriteArrayList<>();
    public static final ConcurrentHashMap<String, Object[]> latest = new ConcurrentHashMap<>();

    public static void emit(String kind, Object... data) {
        latest.put(kind, data);
        for (Sink s : sinks) s.onData(kind, data);
    }

    public static void publishAverage(int sensorType, float[] values, int delayMs, long sourceTsMs, long nowMs, int accuracy) {
        emit("avg" + sensorType, values, delayMs, sourceTsMs, nowMs, accuracy);
    }

    public static void publishEvent(long nowMs, int delayMs, long tsMs, SensorEvent event) {
        emit("event" + event.sensor.getType(), event.values.clone(), delayMs, tsMs, nowMs, event.accuracy);
    }

    /** Building and ground-height data around center (lat, lng). */
    public static void publish(DrSample center, String buildings, String heights) {
        emit("buildings", center.x, center.y, buildings, heights);
    }
}
