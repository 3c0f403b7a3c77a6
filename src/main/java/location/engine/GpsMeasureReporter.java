/*
 * Gathers the latest GNSS status, cell list, Wi-Fi scan and engine position, and on each GPS fix,
 * while started, appends one pipe-separated text line built from them to records. All three status
 * callbacks funnel into report, which keeps the last kind, time and object and counts the reports.
 * onCellChanged, onWifiChanged and onLocationResult only replace stored values. The handler set by
 * start is the started flag, so start must come before onGpsChanged records anything; stop clears
 * the handler's pending messages and nulls it.
 */
package location.engine;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fingerprint collector: keeps the latest GNSS status (kind 1 GpsStatus, 2 GnssStatus, 3 GsvStatus),
 * cell and Wi-Fi scan, and on each GPS fix while started records one fingerprint line of them.
 */
public class GpsMeasureReporter {
    public static final GpsMeasureReporter INSTANCE = new GpsMeasureReporter();
    public volatile int lastKind;
    public volatile long lastTime;
    public volatile Object lastStatus;
    public volatile int count;

    public static GpsMeasureReporter getInstance() {
        return INSTANCE;
    }

    /**
     * A null status returns before any field changes, so count counts only real reports and
     * lastStatus never goes back to null once set.
     */
    public synchronized void report(int kind, long time, Object status) {
        if (status == null) return;
        lastKind = kind;
        lastTime = time;
        lastStatus = status;
        count++;
    }

    public Context context;
    public CollectorAppInfo appInfo;
    public CollectorHttpParams httpParams;
    public final HashMap<String, String> config = new HashMap<>();
    public volatile Handler handler;
    /**
     * Replaced wholesale by onCellChanged rather than edited, and volatile, so onGpsChanged always
     * reads one whole list; only its size is used there.
     */
    public volatile List<CellRecord> cells = new ArrayList<>();
    public volatile List<ScanResult> wifis = new ArrayList<>();
    public volatile String lastResult = "";
    public final List<String> records = new ArrayList<>();

    public GpsMeasureReporter() {
    }

    public GpsMeasureReporter(Context context) {
        this.context = context;
    }

    public static String getVersion() {
        return "1.0";
    }

    public void setAppInfo(CollectorAppInfo info) {
        appInfo = info;
    }

    public void setHttpParams(CollectorHttpParams params) {
        httpParams = params;
    }

    public synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    /**
     * Besides being a handler, this field is the started flag that onGpsChanged checks.
     */
    public void start(Looper looper) {
        handler = new Handler(looper);
    }

    public void stop() {
        // Pending messages are cleared before the handler is dropped; after this, onGpsChanged
        // returns without recording.
        MessageSender.clearMessages(handler);
        handler = null;
    }

    public void onCellChanged(CellRecord serving, List<CellRecord> all) {
        cells = all;
    }

    public void onWifiChanged(List<ScanResult> results) {
        wifis = results;
    }

    public void onGnssStatusChanged(int kind, long time, GnssStatus status) {
        report(kind, time, status);
    }

    public void onGnssStatusChanged(int kind, long time, GpsStatus status) {
        report(kind, time, status);
    }

    public void onGnssStatusChanged(int kind, long time, GsvStatus status) {
        report(kind, time, status);
    }

    /** The engine's own latest position, "source,type,lat,lng,accuracy". */
    public void onLocationResult(String source, int type, double lat, double lng, float accuracy) {
        lastResult = source + "," + type + "," + lat + "," + lng + "," + accuracy;
    }

    /** "coorType,time,lat,lng,acc,speed,bearing|cells|wifis|status count|last result" while started. */
    public void onGpsChanged(int coorType, Location fix) {
        // Example: coorType 1, time 5000, lat 39.9, lng 116.4, accuracy 5.0, speed 1.5, bearing
        // 90.0, with 3 cells, 10 Wi-Fi results, count 7 and no engine result yet gives
        // "1,5000,39.9,116.4,5.0,1.5,90.0|3|10|7|".
        if (handler == null) return;
        String line = coorType + "," + fix.getTime() + "," + fix.getLatitude() + "," + fix.getLongitude() + "," + fix.getAccuracy()
                + "," + fix.getSpeed() + "," + fix.getBearing() + "|" + cells.size() + "|" + wifis.size() + "|" + count + "|" + lastResult;
        // This method is not synchronized, so records is locked on its own; report uses the
        // instance lock instead.
        synchronized (records) {
            records.add(line);
        }
    }
}
