/*
 * Collects GPS status, location, NMEA and raw GNSS measurement events on a worker thread and turns
 * them into formatted records keyed by device id and session tag. Callers post events through the
 * sendMessage overloads, and GpsHandler sends each message code to a handle method running on the
 * worker looper. start() must run before any event is accepted, because sendMessage does nothing
 * while handler is null. stop() shuts down the optional viaduct client, then pending messages,
 * then the thread. Status and score queries go to the viaduct client when one exists.
 */
package location.engine;

import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;

public class GpsEvaluator {

    public final boolean enabled = false;
    /**
     * Worker thread created by name in start() and released by the same name in stop(); its looper
     * drives both the handler and the viaduct client.
     */
    public   HandlerThread workerThread = null;

    public LocationContext sdkHolder = null;
    /**
     * Starts at -1000 and is set only by handleGpsStatus: -1000 when no usable satellite info is
     * built, -200 when processing throws; a later successful status does not reset it.
     */
    public int errorCode = -1000;
    public   GpsHandler handler = null;
    /**
     * Guards start() and stop(), so repeated calls do nothing until the other one has run.
     */
    public   boolean running = false;
    /**
     * Volatile because setLastPosition writes from the caller's thread while handleLocation reads
     * and clears the value on the worker thread.
     */
    public volatile double lastLongitude = 0;
    public volatile double lastLatitude = 0;
    public LinkedBlockingDeque<?> pendingQueue = new LinkedBlockingDeque(20);


    /**
     * Bound to the worker looper, so every handle method it calls runs on that one thread, in
     * arrival order.
     */
    public class GpsHandler extends Handler {
        public GpsHandler(Looper looper){
            super(looper);
        }

        /**
         * Catches Throwable so a bad event, such as an obj of the wrong type or a malformed
         * sentence, is logged instead of ending the worker looper; codes outside the listed cases
         * are ignored.
         */
        public final void processMessage(Message msg){

            try{
                switch(msg.what) {
                    case 10001: { // GPS Status
                        Bundle extras = msg.getData();
                        long startTime = -1;
                        if(extras != null) {
                            startTime = extras.getLong("s_time", -1);
                        }
                        // A status message with no s_time extra, or with -1, is dropped before its
                        // GpsStatus is read.
                        if(startTime == -1){
                            break;
                        }
                        // 正常收集Gps卫星状态
                        GpsStatus e = (GpsStatus) msg.obj;
                        handleGpsStatus(e);
                        break;
                    }
                    case 10002: {// GPS Enabled Status
                        recordSentence("gps is enabled");
                        break;
                    }
                    case 10003: {// gps Disabled status
                        recordSentence("gps is disabled");
                        break;
                    }
                    case 10004: {  // Location
                        int status = msg.arg1;
                        // Only arg1 == 1 carries a location; a message posted through an overload
                        // that sets no arg1 has arg1 0 and is ignored here.
                        if(status == 1)
                        {
                            Location loc = (Location) msg.obj;
                            long aroundTime = 0;
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                // aroundTime stays 0 when the message has no data bundle, but
                                // becomes 1 when a bundle exists without the key.
                                aroundTime = bundle.getLong("keygpsoritime", 1);
                            }
                            handleLocation(loc, aroundTime);
                        }
                        break;
                    }
                    case 10005: {// NMEA
                        String s = (String) msg.obj;
                        handleNmea(s);
                        break;
                    }
                    case 10007: { // Gnss MEas
                        // Raw Gnss Data for android 7.0 or Higher
                        if(Build.VERSION.SDK_INT >= 24) {
                            GnssMeasurementsEvent e = (GnssMeasurementsEvent) msg.obj;
                            handleGnssMeasurements(e);
                        }
                        break;
                    }
                }
            } catch(Throwable e) {
                Logger.error("TxGpsEvaluate", "ERROR", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            processMessage(msg);
        }
    }




    /**
     * Only stores the context; no thread, handler or viaduct client exists until start().
     */
    public GpsEvaluator(CoreConfig ctx){
        sdkHolder = ctx;
        running = false;
    }

    public int getStatus()
    {
        // Returns -8 when no viaduct client exists, for example before start() or when the config
        // switch is off.
        if(viaductClient != null) {
            return viaductClient.getStatus();
        }
         return -8;
    }


    public double getScore()
    {
        // Returns -1 when no viaduct client exists.
        if(viaductClient!=null)
        {
            return viaductClient.getScore();
        }
        return -1;
    }


    /**
     * Does nothing unless started. The viaduct client stops first. Then every pending message is
     * removed, since a null token matches all of them, so no handler code runs after stop. Last,
     * the worker thread is released.
     */
    public void stop(){
        if(!running) {
           return;
        }
        if(viaductClient!=null)
        {
            viaductClient.stop();
            viaductClient = null;
        }
        if(handler!=null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // workerThread is cleared only if the thread is still alive.
        if(workerThread != null && workerThread.isAlive()){
            ThreadUtil.release("th_loc_extra");
            workerThread = null;
        }

        running = false;
        Logger.info("TxGpsEvaluate", "gps evaluate shutdown");
    }

    public ViaductClient viaductClient;

    /**
     * The viaduct client is created only when the enable_viaduct config flag is true. stop()
     * clears the client, so each restart reads the flag again. The client is started on the worker
     * looper, so its work is serialized with the handler's.
     */
    public void start(){
        if(running) {
           return;
        }

        Logger.info("TxGpsEvaluate", "gps evaluate startup");
         workerThread = ThreadUtil.createThread("th_loc_extra");
         handler = new GpsHandler(workerThread.getLooper());

        Boolean isOpen=ConfigManager.getInstance().getBoolean("enable_viaduct");//读取viaduct开关状态
        if(isOpen){
            if(viaductClient == null){
                viaductClient = new ViaductClient(sdkHolder);
            }
        }

        if(viaductClient != null){
            viaductClient.start(workerThread.getLooper());
        }

        running = true;
        Logger.info("TxGpsEvaluate", "gps evaluate startup");

    }

    /**
     * Fix record stamped with the current time and -1000 values; handleGpsStatus copies its fix
     * into each satellite record.
     */
    public FixRecord emptyFix()
    {
        return new FixRecord(System.currentTimeMillis(), "-1000",-1000);
    }


    /**
     * Does nothing when no viaduct client exists.
     */
    public void forwardEvent(int event, int status, int detail, Object obj)
    {
        if(viaductClient!=null)
        {
            viaductClient.forwardEvent(event,status,detail,obj);
        }

    }

    /**
     * The next handleLocation on the worker thread reads these values and then resets both to 0,
     * so each call applies to one location only.
     */
    public void setLastPosition(double lat,double lon)
    {
        lastLatitude = lat;
        lastLongitude = lon;
    }

    /**
     * Returns without work when no device id is available; any exception is logged, not passed on
     * to the handler.
     */
    public final void recordSentence(String sentence){
        try {
            String deviceId = getDeviceId();
            if(TextUtils.isEmpty(deviceId)) {
                return;
            }

            String sessionId = sdkHolder.getSession().getTag();
            String time = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
        }catch(Throwable e){
            Logger.error("TxGpsEvaluate", "",e);
        }
    }

    /**
     * Repeats the API 24 check because the method is public and the measurement types are missing
     * on older platforms. It returns on a null event or a null device id; an empty id does not
     * stop it. The clock line is formatted once per event, then each measurement is formatted with
     * its own gain-control field.
     */
    public final void handleGnssMeasurements(GnssMeasurementsEvent event){
        if(Build.VERSION.SDK_INT < 24){
            return;
        }

        if(event == null) {
            return;
        }
        GnssUtil.getTime();

        String deviceId = getDeviceId();
        if(deviceId==null){
            return;
        }

        String sessionId = sdkHolder.getSession().getTag();
        String time = DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis()).toString();
        long ms = System.currentTimeMillis();

        GnssClock clock = event.getClock();
        Collection<GnssMeasurement> measurements = event.getMeasurements();

        String clockLine = formatClock(clock, measurements);

        if(!CollectionUtil.isEmpty(measurements))
        {
            int count = measurements.size();
            for (GnssMeasurement m : measurements) {
                String agc = "0,0.0";
                // Gain-control level exists only from API 26; below that, the fixed "0,0.0" keeps
                // the field count the same. On 26+ the field is a flag and a value, e.g.
                // "1,-3.500000" when present or "0,NaN" when absent.
                if (Build.VERSION.SDK_INT >= 26) {
                    agc = String.format(Locale.ENGLISH, "%d,%.6f",
                            m.hasAutomaticGainControlLevelDb() ? 1 : 0,
                            m.hasAutomaticGainControlLevelDb() ?  m.getAutomaticGainControlLevelDb() : Double.NaN);
                }
                String measurement = formatMeasurement(m, agc);

            }
        }
    }

    /**
     * Formats with Locale.ENGLISH, so decimals always use a dot and never clash with the comma
     * separators, whatever the device locale. Each optional value is written as a 1/0 presence
     * flag and then the value, or NaN (-100 for carrier cycles) when absent. The record ends with
     * ';' so records can be joined. Returns an empty string below API 24.
     */
    public final String formatMeasurement(GnssMeasurement gm, String agc) {
        String measurement = "";
        if (Build.VERSION.SDK_INT >= 24) {
            measurement = String.format(Locale.ENGLISH,
                    "%d,%d,%.6f,%.2f,%d,%d,%d,%d,%.6f,%.6f," +
                            "%d,%.6f,%s," +
                            "%d,%.6f," +
                            "%d,%d," +
                            "%d,%.6f," +
                            "%d,%.6f," +
                            "%d,%.6f," +
                            "%s" +
                            ";",

                    gm.getConstellationType(),
                    gm.getSvid(),
                    gm.getCn0DbHz(),
                    gm.getTimeOffsetNanos(),
                    gm.getMultipathIndicator(),
                    gm.getState(),
                    gm.getReceivedSvTimeNanos(),
                    gm.getReceivedSvTimeUncertaintyNanos(),
                    gm.getPseudorangeRateMetersPerSecond(),
                    gm.getPseudorangeRateUncertaintyMetersPerSecond(),
                    gm.getAccumulatedDeltaRangeState(),
                    gm.getAccumulatedDeltaRangeMeters(),
                    gm.getAccumulatedDeltaRangeUncertaintyMeters(),
                    gm.hasCarrierFrequencyHz() ? 1 : 0,
                    gm.hasCarrierFrequencyHz() ? gm.getCarrierFrequencyHz() : Float.NaN,
                    gm.hasCarrierCycles() ? 1 : 0,
                    gm.hasCarrierCycles() ? gm.getCarrierCycles() : -100,
                    gm.hasCarrierPhase() ? 1 : 0,
                    gm.hasCarrierPhase() ? gm.getCarrierPhase() : Double.NaN,
                    gm.hasCarrierPhaseUncertainty() ? 1 : 0,
                    gm.hasCarrierPhaseUncertainty() ? gm.getCarrierPhaseUncertainty() : Double.NaN,
                    gm.hasSnrInDb() ? 1 : 0,
                    gm.hasSnrInDb() ? gm.getSnrInDb() : Double.NaN,
                    agc // added for level 26
            );
        }
        return measurement;
    }

    /**
     * Builds one line that starts with "GnssClock," and holds the clock time, the discontinuity
     * count and a flag/value pair for each optional clock field. Absent integer fields are written
     * as -100 and absent floating ones as NaN, in an English locale. Returns an empty string below
     * API 24.
     */
    public final String  formatClock(GnssClock clock,Collection<GnssMeasurement> measurements)
    {
       String gnssClock = "";

        if (Build.VERSION.SDK_INT >= 24) {
                gnssClock = String.format(Locale.ENGLISH, "GnssClock,%d,%d,%.6f,%d,%d,%d,%d,%d,%d,%.6f,%d,%.6f,%d,%.6f,%d,%.6f",

                        clock.getTimeNanos(),
                        (clock.hasTimeUncertaintyNanos() ? 1 : 0),
                        (clock.hasTimeUncertaintyNanos() ? clock.getTimeUncertaintyNanos() : Double.NaN),
                        clock.getHardwareClockDiscontinuityCount(),
                        (clock.hasLeapSecond() ? 1 : 0),
                        (clock.hasLeapSecond() ? clock.getLeapSecond() : -100),
                        (clock.hasFullBiasNanos() ? 1 : 0),
                        (clock.hasFullBiasNanos() ? clock.getFullBiasNanos() : -100),
                        (clock.hasBiasNanos() ? 1 : 0),
                        (clock.hasBiasNanos() ? clock.getBiasNanos() : Double.NaN ),
                        (clock.hasBiasUncertaintyNanos() ? 1 : 0),
                        (clock.hasBiasUncertaintyNanos() ? clock.getBiasUncertaintyNanos() : Double.NaN ),
                        (clock.hasDriftNanosPerSecond() ? 1 : 0),
                        (clock.hasDriftNanosPerSecond() ? clock.getDriftNanosPerSecond() : Double.NaN ),
                        (clock.hasDriftUncertaintyNanosPerSecond() ? 1 : 0),
                        (clock.hasDriftUncertaintyNanosPerSecond() ? clock.getDriftUncertaintyNanosPerSecond() : Double.NaN ));


        }
        return gnssClock;
    }


    /**
     * All four overloads drop the event while handler is null, that is before start() or after
     * stop(). This is the only overload that sets arg1, which the location case needs to be 1.
     */
    public void sendMessage(int what, Object obj, int arg1, Bundle data) {
        if(handler!=null){
            // obtainMessage takes a message from the shared pool, already targeted at this
            // handler.
            Message m = handler.obtainMessage();
            m.what = what;
            m.arg1 = arg1;
            m.obj = obj;
            m.setData(data);
            HandlerUtil.send(handler, m);
        }
    }

    /**
     * arg1 stays 0 here, so a location code posted this way is ignored by the handler.
     */
    public void sendMessage(int what, Object obj, Bundle data) {
        if(handler!=null){
            Message m = handler.obtainMessage();
            m.what = what;

            m.obj = obj;
            m.setData(data);
            HandlerUtil.send(handler, m);
        }
    }

    /**
     * No data bundle is attached, so a status code posted this way is dropped for lack of s_time.
     */
    public void sendMessage(int what, Object obj) {
        if(handler!=null) {
            Message m = handler.obtainMessage();
            m.what = what;
            m.obj = obj;
            HandlerUtil.send(handler, m);
        }
    }

    /**
     * Suits codes that need no payload, such as the enabled and disabled notices.
     */
    public void sendMessage(int what) {
        if(handler!=null) {
            Message m = handler.obtainMessage();
            m.what = what;
            HandlerUtil.send(handler, m);
        }
    }


    /**
     * Builds satellite info stamped with the current time. A null result, or one with empty text,
     * sets errorCode to -1000 and stops. Otherwise it attaches the empty fix and logs one record
     * as deviceId|sessionTag|D|timestamp|info.
     */
    public final void handleGpsStatus(GpsStatus e) {
        try {
            long systime = System.currentTimeMillis();
            SatelliteStatusInfo info = buildSatelliteInfo(e, systime);
            if(info == null || info.toString().length() == 0) {
                Logger.info("TxGpsEvaluate", "gpsStatusinfo not valid");
                errorCode = -1000;
                return;
            }

            FixRecord pre = emptyFix();
            info.setFix(pre.fix);

            String sessionId = sdkHolder.getSession().getTag();
            String deviceId = getDeviceId();

            if(TextUtils.isEmpty(deviceId)) {
                return;
            }
            String ts = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
            String data = deviceId +"|"+ sessionId + "|D|" + ts + "|" +info.toString();
            Logger.info("TxGpsEvaluate", data);

        } catch (Throwable ex) {
            Logger.error("TxGpsEvaluate", "GPS", ex);
            // Any failure while building or logging the record sets errorCode to -200.
            errorCode = -200;
        }
    }

    /**
     * Scales coordinates to integer millionths of a degree (39.9087654 becomes 39908765) and
     * accuracy, altitude, speed and bearing to hundredths (12.34 m accuracy becomes 1234). Returns
     * without work when there is no device id; exceptions are logged as warnings.
     */
    public final void handleLocation(Location loc, long gpsOriTime) {
        try {
            long lati = Math.round(loc.getLatitude() * 1e6);
            long longi = Math.round(loc.getLongitude() * 1e6);

            String deviceId = getDeviceId();
            if(TextUtils.isEmpty(deviceId)) {
                return;
            }

            int accuracy = Math.round(loc.getAccuracy() * 100);
            long altitude = Math.round(loc.getAltitude() * 100);
            int speed = Math.round(loc.getSpeed() * 100);
            int bearing = Math.round(loc.getBearing() * 100);
            long latitudeDriftType = Math.round(lastLatitude * 100);
            long longitudeDriftType = Math.round(lastLongitude * 100);
            String sessionId = sdkHolder.getSession().getTag();

            String ts = (new StringBuilder()).append(DateFormat.format("yyyy-MM-dd kk:mm:ss", loc.getTime())).toString();
            long timeDiff = loc.getTime() - gpsOriTime;

            if(CoordinateDeflector.deflect) {
                int offsetTime = GpsConfig.interval;
            }

            // Clears the position set by setLastPosition so a later fix does not reuse it.
            lastLatitude = 0;
            lastLongitude = 0;

        } catch(Throwable ex) {
            Logger.warn("TxGpsEvaluate", ex.toString());
        }

    }

    /**
     * Strips CRLF and LF line endings, splits the sentence on commas and checks the eighth field;
     * "0" logs that the sentence cannot become a location. A sentence with fewer than eight fields
     * throws an index error, and a null sentence throws too; the catch logs both. Returns when the
     * device id is null.
     */
    public final void handleNmea(String nmea) {
        try {
            GnssUtil.getTime();

            String deviceId = getDeviceId();
            if(deviceId==null){
                return;
            }
            String sessionId = sdkHolder.getSession().getTag();

            if(nmea.contains("\r\n")) {
                nmea = nmea.replaceAll("\r\n", "");   //去除回车
            }
            if(nmea.contains("\n")) {
                nmea = nmea.replaceAll("\n", "");
            }

            String[] nValue = nmea.split(",");
            String fix = nValue[7];
            if (!"0".equals(fix))
            {
                String time = DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis()).toString();
                long ms = System.currentTimeMillis();
            }
            else//不可以通过gpgga解析成定位信息
            {
                Logger.info("GPSnmea", "nmea gpgga is not parse to Location");
            }
        } catch(Throwable e) {
            Logger.error("TxGpsEvaluate", "", e);
        }
    }

    /**
     * Returns an empty string when there is no session. Otherwise it returns the session id, or
     * AppInfo's default id when that id is empty or equals the fixed 0123456789ABCDEF value.
     */
    public final String getDeviceId() {
        String deviceId = "";
        if(sdkHolder.getSession() != null){
            deviceId = sdkHolder.getSession().getId();
            if (TextUtils.isEmpty(deviceId) || deviceId.equals("0123456789ABCDEF")) {
                deviceId = AppInfo.getDefaultDeviceId();
            }
        }
        return deviceId;
    }

    /**
     * Counts each reported satellite until the count passes getMaxSatellites() and keeps only
     * those used in the fix. Returns null when none were seen, none were used, or reading the
     * status throws. Example: 12 visible with 5 used gives a list of 5, total 12, used 5.
     */
    public final SatelliteStatusInfo buildSatelliteInfo(GpsStatus e, long time){
        if(e == null) {
            return null;
        }
        try{
            int maxSatellites = e.getMaxSatellites();
            Iterator<GpsSatellite> iterator = e.getSatellites().iterator();
            if(iterator == null) {
                return null;
            }

            int totalSatellites = 0;
            int usedInFix = 0;
            ArrayList<GpsSatellite> satellites = new ArrayList<GpsSatellite>();
            while(iterator.hasNext() && totalSatellites <= maxSatellites) {
                GpsSatellite next = iterator.next();
                totalSatellites++;
                if(next.usedInFix()) {
                    usedInFix++;
                    satellites.add(next);
                }
            }

            if(totalSatellites == 0 || usedInFix == 0 || satellites.isEmpty()){
                return null;
            }
            return new SatelliteStatusInfo(satellites, totalSatellites, usedInFix, maxSatellites, time);
        }catch(Throwable ee){
            Logger.error("TxGpsEvaluate", "",ee);
        }
        return null;
    }

}
