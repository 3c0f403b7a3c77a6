/*
 * Callback pair for GPS status changes and NMEA sentences with their timestamps.
 */
package location.engine;

import android.location.GpsStatus;

public interface GnssListener {
    void onGpsStatusChanged(GpsStatus gpsStatus);

    void onNmeaReceived(long timestamp, String nmea);
}
