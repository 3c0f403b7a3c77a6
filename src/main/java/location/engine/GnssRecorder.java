package location.engine;

import com.tencent.map.fusionlocation.GsvSignal;

import java.util.Locale;

/** The GNSS side of the location record: the last fix line, satellite counts, GSV signal and activity. */
public class GnssRecorder {
    public static final GnssRecorder INSTANCE = new GnssRecorder();
    public volatile String lastLine;
    public volatile int visible = -1, used = -1;
    public volatile GsvSignal gsvSignal;
    public volatile StatusListener activity;

    public static GnssRecorder getInstance() {
        return INSTANCE;
    }

    public void logLocationChange(String provider, int status, int errorCode, double lat, double lng, double altitude, float accuracy, float bearing, float speed, long time) {
        lastLine = String.format(Locale.ENGLISH, "%s,%d,%d,%.6f,%.6f,%.1f,%.1f,%.1f,%.2f,%d", provider, status, errorCode, lat, lng, altitude, accuracy, bearing, speed, time);
        Logger2.record("GR", lastLine);
    }

    public void setSatelliteCounts(int visible, int used) {
        this.visible = visible;
        this.used = used;
    }

    public void setGsvSignal(GsvSignal signal) {
        gsvSignal = signal;
    }

    public void setActivity(StatusListener activity) {
        this.activity = activity;
    }
}
