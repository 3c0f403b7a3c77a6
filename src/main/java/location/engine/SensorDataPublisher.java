package location.engine;

import android.hardware.SensorEvent;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;

import com.tencent.map.fusionlocation.GsvSignal;

import java.util.concurrent.ConcurrentHashMap;

/** Keeps the latest of each kind of the engine's sensor and GNSS data. */
public class SensorDataPublisher {
    public static final ConcurrentHashMap<String, Object[]> latest = new ConcurrentHashMap<>();

    public static void emit(String kind, Object... data) {
        latest.put(kind, data);
    }

    public static void publishAverage(int sensorType, float[] values, int delayMs, long sourceTsMs, long nowMs, int accuracy) {
        emit("avg" + sensorType, values, delayMs, sourceTsMs, nowMs, accuracy);
    }

    public static void publishEvent(long nowMs, int delayMs, long tsMs, SensorEvent event) {
        emit("event" + event.sensor.getType(), event.values.clone(), delayMs, tsMs, nowMs, event.accuracy);
    }

    public static void publishLocation(Location location) {
        emit("location", new Location(location));
    }

    public static void publishGnssStatus(GnssStatus status) {
        emit("gnss_status", status);
    }

    public static void publishGsvSignal(GsvSignal signal) {
        emit("gsv", signal);
    }

    public static void publishMeasurements(GnssMeasurementsEvent event) {
        emit("measurements", event);
    }

    /** An activity result: its sub type and confidence, and the no-GPS sub type and confidence. */
    public static void publish(long time, int subType, double subConfidence, int noGpsType, double noGpsConfidence) {
        emit("ar", time, subType, subConfidence, noGpsType, noGpsConfidence);
    }

    /** Building and ground-height data around center (lat, lng). */
    public static void publish(DrSample center, String buildings, String heights) {
        emit("buildings", center.x, center.y, buildings, heights);
    }

    /** The engine's own position result with its type and quality. */
    public static void publishLocation(int locType, long time, double lat, double lng, float accuracy, int quality) {
        emit("result", locType, time, lat, lng, accuracy, quality);
    }
}
