/*
 * Bridges platform GNSS callbacks to one Callback. start first tears down any earlier
 * registration. Then, for each requested flag bit, it creates a listener, registers it with
 * LocationManager on a Handler bound to the given looper, and keeps it in a field so that stop can
 * unregister it. Both methods are synchronized, so their field updates never interleave.
 */
package location.engine;

import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Handler;
import android.os.Looper;

/**
 * Registers the platform GNSS callbacks on LocationManager and hands them to one Callback on the given
 * looper. Flags: 2 status (events 1 started, 2 stopped, 3 first fix, 4 satellite status), 4 NMEA, 8
 * raw measurements.
 */
public class GnssEventDispatcher {
    /**
     * Every handler is an empty default, so a caller overrides only those for the flags it
     * requests.
     */
    public static class Callback {
        public void handleNmeaSentence(long time, String sentence) {
        }

        public void handleGnssStatus(Object gnssStatus) {
        }

        public void handleGpsStatusChanged(int event) {
        }

        public void handleMeasurements(Object data) {
        }
    }

    public LocationManager manager;
    public GnssStatus.Callback statusCallback;
    public OnNmeaMessageListener nmeaListener;
    public GnssMeasurementsEvent.Callback measurementsCallback;

    public synchronized void start(int flags, Callback callback, Looper looper) {
        // Calling stop first means a repeated start replaces the listeners instead of adding
        // duplicates.
        stop();
        manager = (LocationManager) GnssUtil.getSystemService("location");
        // All listeners post through this Handler, so Callback methods run on the looper's thread.
        Handler handler = new Handler(looper);
        if ((flags & 2) != 0) {
            statusCallback = new GnssStatus.Callback() {
                @Override
                public void onStarted() {
                    callback.handleGpsStatusChanged(1);
                }

                @Override
                public void onStopped() {
                    callback.handleGpsStatusChanged(2);
                }

                @Override
                public void onFirstFix(int ttffMillis) {
                    callback.handleGpsStatusChanged(3);
                }

                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    // The status object is delivered before event 4, so code reacting to event 4
                    // already has the latest status.
                    callback.handleGnssStatus(status);
                    callback.handleGpsStatusChanged(4);
                }
            };
            manager.registerGnssStatusCallback(statusCallback, handler);
        }
        if ((flags & 4) != 0) {
            // The platform passes (message, timestamp), and the order is swapped to match
            // handleNmeaSentence(time, sentence).
            nmeaListener = (message, timestamp) -> callback.handleNmeaSentence(timestamp, message);
            manager.addNmeaListener(nmeaListener, handler);
        }
        if ((flags & 8) != 0) {
            measurementsCallback = new GnssMeasurementsEvent.Callback() {
                @Override
                public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                    callback.handleMeasurements(event);
                }
            };
            manager.registerGnssMeasurementsCallback(measurementsCallback, handler);
        }
    }

    public synchronized void stop() {
        // A null manager means nothing is registered, so stop before any start returns at once.
        if (manager == null) return;
        if (statusCallback != null) manager.unregisterGnssStatusCallback(statusCallback);
        if (nmeaListener != null) manager.removeNmeaListener(nmeaListener);
        if (measurementsCallback != null) manager.unregisterGnssMeasurementsCallback(measurementsCallback);
        statusCallback = null;
        nmeaListener = null;
        measurementsCallback = null;
        manager = null;
    }
}
