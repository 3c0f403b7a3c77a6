/*
 * Tracks incoming fixes to decide when GPS should be restarted. checkFix accepts a moving
 * provider-1 fix, records its time and wipes the suspicious history. Other fixes with accuracy up
 * to 100 are converted to local coordinates against the previous position and appended to a
 * history whose summed path length feeds shouldReboot, and inaccurate provider-2 fixes that move
 * count as jumps. shouldReboot and checkRebootReason read this state to request a restart. reset,
 * run by onStop and onRestart, returns everything to its initial values, and state changes go
 * through the inherited lock.
 */
package location.engine;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * GPS 错误检测
 */
public class GpsErrorChecker extends ErrorChecker {

    /**
     * Last accepted provider-1 fix; a time of 0 means none has been accepted since reset.
     */
    public GpsState gpsFix;
    /**
     * Latest raw latitude, longitude and speed, which isJumpFix compares against the next fix.
     */
    public DrSample filter;

    /**
     * Recent non-accepted fixes in local coordinates, oldest first; distance holds the summed step
     * length between them and jumpCount the jumps counted since the last clear.
     */
    public ArrayList<GpsState> fixes;
    public double distance;
    public int jumpCount;

    public boolean paused = false;
    public boolean enabled = true;

    //for reboot
    public long rebootTime;
    /**
     * Stall level from 1 to 3 returned by checkRebootReason; each reported stall raises it by one,
     * capped at 3, and reset sets it back to 1.
     */
    public int rebootLevel;
    /**
     * Reference point kept by GeoUtil.setReference; a zero in slot 0 means there is no reference
     * yet.
     */
    public double[] lastPosition;
    /**
     * Times of the most recent accepted moving fixes, oldest first, trimmed to 10 entries.
     */
    public ArrayList<Long> fixTimes;
    public ArrayList<GpsState> expiredFixes;
    /**
     * Time of the last irregular-timing report, which spaces those reports at least 180 s apart.
     */
    public long lastCheckTime;

    public int fixType;
    public int fixStatus;

    /**
     * Eagerly created shared instance returned by getInstance, although the public constructor
     * still allows separate ones.
     */
    public static GpsErrorChecker instance = new GpsErrorChecker();
    /** Set when requesting GPS updates failed. */
    public static volatile boolean hasException;

    public GpsErrorChecker() {

        paused = false;
        enabled = true;
        lastPosition = new double[4];
        gpsFix = new GpsState();
        filter = new DrSample();
        fixes = new ArrayList<>();
        distance = 0;
        jumpCount = 0;
        rebootTime = 0;
        fixTimes = new ArrayList<>();
        expiredFixes = new ArrayList<>();
        rebootLevel = 1;
        lastCheckTime = 0;
    }

    public static GpsErrorChecker getInstance() {
        return instance;
    }

    public void setState(boolean isPaused, boolean isEnabled) {
        synchronized (lock) {
            paused = isPaused;
            enabled = isEnabled;
        }
    }

    /**
     * Prunes expired history even while paused or disabled, then returns false while paused or
     * disabled, or within 600000 ms of the last reboot decision.
     */
    public boolean shouldReboot(long time) {
        synchronized (lock) {
            //check required
            pruneFixes(time);
            if (paused || !enabled) return false;

            //too frequent
            if (time - rebootTime < 600 * 1000) {
                return false;
            }

            // Reboot when more than five stored fixes span at least 1000 m, or when gpsFix has
            // time 0 and 15 or more jumps were counted; the history is then cleared so the next
            // decision needs fresh evidence.
            if ((fixes.size() > 5 && distance >= 1000) || (gpsFix.getTime() == 0 && jumpCount >= 15)) {
                String reason = "need reboot," + fixes.size()  + "," + BoolStringUtil.format(distance, 2) + "," + gpsFix.getTime() + "," + jumpCount;
                Logger.debug("GPS", reason);

                rebootTime = time;
                clearFixes();
                return true;
            }
            else {
                return false;
            }
        }
    }

    @Override
    public void onStop() {
        reset();
    }

    @Override
    public int onRestart() {
        reset();
        return 0;
    }

    public final void reset() {
        synchronized (lock) {
            fixTimes.clear();
            lastCheckTime = 0;
            gpsFix.reset();
            filter.set(0, 0, 0);
            rebootTime = 0;
            clearFixes();
            rebootLevel = 1;
            Arrays.fill(lastPosition, 0);
            fixType = 0;
            fixStatus = 0;
        }
    }

    public final void clearFixes() {
        fixes.clear();
        distance = 0;
        jumpCount = 0;
    }

    /**
     * Returns true only for an accepted provider-1 moving fix; coordinates rejected by hasInvalid
     * return false at once with no state change.
     */
    public boolean checkFix(int provider, long time, double latitude, double longitude, double speed, double accuracy, double bearing, double altitude) {
        boolean fixAccepted = false;
        synchronized (lock) {
            if (BoolStringUtil.hasInvalid(new double[]{latitude, longitude})) {
                return fixAccepted;
            }

            // A provider-1 fix with fixStatus 0 and zero speed, altitude and bearing counts as
            // stationary and takes the else branch like any other non-accepted fix.
            boolean stationaryFix = isStationaryFix(provider, fixStatus, speed, bearing, altitude);
            if (provider == 1 && !stationaryFix) {
                fixTimes.add(time);

                //for auto reboot
                if (fixTimes.size() > 10) {
                    fixTimes.remove(0);
                }

                gpsFix.set(time, provider, 0, 0, speed, accuracy, altitude, bearing);
                GeoUtil.setReference(lastPosition, latitude, longitude, 0, 0);

                // An accepted fix wipes the suspicious history, so distance and jumps only build
                // up across a stretch with no accepted fixes.
                clearFixes();

                fixAccepted = true;
                filter.set(latitude, longitude, speed);
            }
            else {
                if (accuracy <= 100) {
                    double wgsLatitude = 0;
                    double wgsLongitude = 0;
                    // With no reference yet the local coordinates stay 0,0; otherwise the fix is
                    // placed relative to lastPosition before the reference moves to this fix.
                    if (!BoolStringUtil.isZero(lastPosition[0])) {
                        DrSample sample = GeoUtil.sharedSample;
                        GeoUtil.toLocal(sample, latitude, longitude, lastPosition, 0.0);
                        wgsLatitude = sample.getX();
                        wgsLongitude = sample.getY();
                    }

                    GeoUtil.setReference(lastPosition, latitude, longitude, wgsLatitude, wgsLongitude);

                    GpsState fix = new GpsState(time, 2, wgsLatitude, wgsLongitude, speed, accuracy, altitude, bearing);
                    // A fix at the same local point as the newest stored one returns false before
                    // the jump check and filter update; otherwise the step to it is added, so
                    // steps of 300, 400 and 350 m over four fixes give 1050 m.
                    if (fixes.size() > 0) {
                        GpsState firstFix = fixes.get(fixes.size() - 1);
                        if (BoolStringUtil.isEqual(wgsLatitude, firstFix.getX()) && BoolStringUtil.isEqual(wgsLongitude, firstFix.getY())) {
                            return fixAccepted;
                        }

                        distance += DistanceUtil.distance(fix.getX(), fix.getY(), firstFix.getX(), firstFix.getY());
                    }

                    fixes.add(fix);

                    pruneFixes(time);
                }

                // Runs for every non-accepted fix, inaccurate ones included, and before filter.set
                // so that it compares against the previous fix.
                if (isJumpFix(provider, latitude, longitude, accuracy)) {
                    jumpCount++;
                }

                filter.set(latitude, longitude, speed);
            }

            return fixAccepted;
        }
    }

    public final boolean isStationaryFix(int provider, int status, double speed, double bearing, double altitude) {
        return provider == 1 && status == 0 && BoolStringUtil.allZero(new double[]{speed, altitude, bearing});
    }

    /**
     * A jump is a provider-2 fix with accuracy above 100 whose latitude or longitude isNear does
     * not place within 1e-8 of the filter's last value.
     */
    public final boolean isJumpFix(int provider, double latitude, double longitude, double accuracy) {
        if (provider == 2) {
            if (accuracy > 100 && (!BoolStringUtil.isNear(filter.getX(), latitude, 0.00000001) || !BoolStringUtil.isNear(filter.getY(), longitude, 0.00000001))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops fixes more than 180000 ms older than time, subtracting the step from each expired fix
     * to the one after it; with one fix or none left, distance is set to 0.
     */
    public final void pruneFixes(long time) {
        expiredFixes.clear();
        for (int i = 0; i < fixes.size(); i++) {
            GpsState fix = fixes.get(i);
            if (time - fix.getTime() > 180*1000) {
                if (i != fixes.size() - 1) {
                    GpsState nextFix = fixes.get(i+1);
                    distance -= DistanceUtil.distance(fix.getX(), fix.getY(), nextFix.getX(), nextFix.getY());
                }
                expiredFixes.add(fix);
            }
        }

        fixes.removeAll(expiredFixes);
        expiredFixes.clear();

        if (fixes.size() <= 1) {
            distance = 0;
        }
    }

    @Override
    public String getName() {
        return "TxGpsErrorChecker";
    }

    public void setFixStatus(int status, int type) {
        synchronized (lock) {
            fixStatus = status;
            fixType = type;
        }

    }

    /**
     * Returns 4 for irregular fix timing, 1 to 3 for a growing stall, and 0 otherwise or while
     * paused or disabled.
     */
    public int checkRebootReason(long time, long bootTime, long locTime) {
        synchronized (lock) {
            if (paused || !enabled) return 0;

            int size = fixTimes.size();
            long lastGpsFixTime = (size == 0) ? 0 : time - fixTimes.get(size - 1);
            // Timing check: more than 3 fix times, the newest 3 to 5 s old, and over 180 s since
            // the last such report; times 0, 2500, 5000 and 7500 give three gaps over 2 s back
            // from the newest, so 4 is returned.
            if (size > 3 && (lastGpsFixTime >= 3000 && lastGpsFixTime < 5000) && time - lastCheckTime > 180000) {
                int count = 0;
                for (int i = size - 1; i >= 1; --i) {
                    if (fixTimes.get(i) - fixTimes.get(i - 1) > 2000) {
                        ++count;
                    }
                    else {
                        break;
                    }
                }

                if (count >= 3) {
                    lastCheckTime = time;
                    return 4;
                }
            }

            // The stall runs from the later of locTime and the last accepted fix, or from bootTime
            // if there is none; under 30 s it is not reported.
            long lastUpdateTime = Math.max(locTime, gpsFix.getTime() == 0 ? bootTime : gpsFix.getTime());
            if (time - lastUpdateTime < 30 * 1000) {
                return 0;
            }

            int level = rebootLevel;
            // Level n fires once the stall reaches n minutes: at level 1 a 65 s stall returns 1
            // and raises the level to 2, so the next report needs 120 s.
            if (time - lastUpdateTime >= 60000 * level) {
                rebootLevel = Math.min(level + 1, 3);
                return level;
            }
            else {
                return 0;
            }
        }
    }
}
