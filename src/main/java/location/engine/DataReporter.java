/*
 * Caches the latest satellite counts, signal reading, activity, cell and GSV data as the setters
 * deliver them, stamping each with its arrival time. When a location change is logged, these are
 * joined into one text line for the log writer. A single shared instance is created lazily by
 * getInstance. The setters write plain fields. logLocationChange reads the activity and cell
 * references into locals once, so a replacement during the call is not seen halfway through.
 */
package location.engine;

import com.tencent.map.fusionlocation.GsvSignal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataReporter extends ModuleBase {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile DataReporter instance;
    public int satelliteCount = 0;
    public int usedSatelliteCount = 0;
    /**
     * -1 marks that no signal reading has been stored yet, and it is logged as is.
     */
    public int signalType = -1;
    public double signalValue = -1;
    public long satelliteTime = 0l;
    public long signalTime = 0l;
    public ActivityInfo activityInfo = null;
    public long activityTime = 0l;
    public GsvSignal gsvSignal = null;
    public long gsvTime = 0l;
    public CellInfo cellInfo = null;
    public long cellTime = 0l;
    public Date date = new Date();
    /**
     * Static formatter shared by all calls; it gives the line's leading field as hours, minutes
     * and seconds of the current time.
     */
    public static SimpleDateFormat dateFormat = DateFormatUtil.create("HHmmss");

    public static DataReporter getInstance() {
        if (instance == null) {
            synchronized (DataReporter.class) {
                if (instance == null) {
                    instance = new DataReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing while the module is disabled; any error while building or writing the line is
     * caught and logged, never thrown to the caller.
     */
    public void logLocationChange(String provider, int status, int errorCode, double latitude, double longitude, double altitude, double bearing, double speed, double rawAccuracy, long timestamp) {
        try {
            if (!isEnabled()) {
                return;
            }

            long now = System.currentTimeMillis();
            String cellLine = "";
            CellInfo latestCellInfo = cellInfo;
            if (latestCellInfo != null) {
                // Cell section: seconds since setCellInfo, then cell id, signal level and network
                // type; it stays empty until a cell has been set.
                cellLine = String.valueOf(((now - cellTime) / 1000)) +","+ latestCellInfo.getCellId() +","+ latestCellInfo.getSignalLevel() +","+ latestCellInfo.getNetworkType();
            }

            String activityLine = "";

            ActivityInfo currentActivityInfo = this.activityInfo;
            if (currentActivityInfo != null) {
                long age = (now - activityTime) / 1000l;
                activityLine = String.format(Locale.ENGLISH, "%d,%d,%.2f", Long.valueOf(age), Integer.valueOf(currentActivityInfo.getSubType()), Double.valueOf(currentActivityInfo.getSubConfidence()));
            }

            // Ages are whole seconds by integer division; if satellites were never reported,
            // satelliteTime is 0 and the age equals the current epoch time in seconds.
            long satAge = (now - satelliteTime) / 1000l;
            long signalAge = (now - signalTime) / 1000l;

            date.setTime(now);
            // Layout: time, "gnss", error code, now, provider, status, latitude and longitude to 6
            // decimals, altitude, bearing, speed and accuracy to 2, fix timestamp, then
            // '&'-separated satellite, cell, signal and activity sections, where an empty section
            // still keeps its '&'.
            String line = dateFormat.format(date) + "," + "gnss" + "," +
                    String.format(Locale.ENGLISH, "%d,%d,%s,%d,%.6f,%.6f,%.2f,%.2f,%.2f,%.2f,%d",
                            Integer.valueOf(errorCode), Long.valueOf(now), provider, Integer.valueOf(status),
                            Double.valueOf(latitude), Double.valueOf(longitude), Double.valueOf(altitude),
                            Double.valueOf(bearing), Double.valueOf(speed), Double.valueOf(rawAccuracy), Long.valueOf(timestamp)) +
                    "&" + String.format(Locale.ENGLISH, "%d,%d,%d",
                    Long.valueOf(satAge), Integer.valueOf(satelliteCount), Integer.valueOf(usedSatelliteCount)) +
                    "&" + cellLine +
                    "&" + String.format(Locale.ENGLISH, "%d,%d,%.2f",
                    Long.valueOf(signalAge), Integer.valueOf(signalType), Double.valueOf(signalValue)) +
                    "&" + activityLine;

            // The target file name comes from the module's provider, which newProvider creates as
            // an UploadProvider.
            LogWriter.getInstance().write(getProvider().getFileName(), line);
        } catch (Throwable err) {
            if (LogHelper.isEnabled()) {
                LogHelper.error(getName(), "onLocationChanged error.", err);
            }
        }
    }

    @Override
    public UploadTask newProvider() {
        return new UploadProvider();
    }

    public void setSatelliteCounts(int satCount, int usedCount) {
        satelliteCount = satCount;
        usedSatelliteCount = usedCount;

        satelliteTime = System.currentTimeMillis();
    }

    public void setSignalInfo(int type, double value) {
        signalType = type;
        signalValue = value;
        signalTime = System.currentTimeMillis();
    }

    public void setActivity(ActivityInfo info) {
        activityInfo = info;
        activityTime = System.currentTimeMillis();
    }

    public void setGsvSignal(GsvSignal signal) {
        gsvSignal = signal;
        gsvTime = System.currentTimeMillis();
    }

    public void setCellInfo(CellInfo info) {
        cellInfo = info;
        cellTime = System.currentTimeMillis();
    }
}
