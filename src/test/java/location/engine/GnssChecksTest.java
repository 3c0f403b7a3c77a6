/*
 * Tests the GNSS checks. SignalFeatures builds a feature vector from satellite, Wi-Fi, cell and
 * fix data, and LocSubTypeClassifier writes a subtype into a fix's extras. GpsErrorChecker decides
 * reboot levels from elapsed time and from the spacing of stationary fixes. Satellite status and
 * measurement events are built with the platform builders, so each input is known exactly.
 */
package location.engine;

import static org.junit.Assert.*;

import android.app.Application;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GnssChecksTest {

    /**
     * Four satellites with signal 30, 40, 20 and 35. The two GPS satellites and the SBAS one
     * follow the used flag, and the GLONASS satellite is never used.
     */
    static GnssStatus status(boolean used) {
        return new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30f, 40f, 90f, true, true, used, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 40f, 40f, 90f, true, true, used, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GLONASS, 3, 20f, 40f, 90f, true, true, false, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_SBAS, 4, 35f, 40f, 90f, true, true, used, false, 0f, false, 0f)
                .build();
    }

    @Test
    public void signalFeaturesFromBuiltGnssStatus() {
        ArrayList<ScanResult> scan = new ArrayList<>();
        // Ten Wi-Fi levels. The serving cell is at -1 with neighbours at -55 and -300.
        for (int level : new int[]{-40, -45, -50, -60, -70, -80, -85, -90, -90, -90}) {
            ScanResult r = new ScanResult();
            r.level = level;
            scan.add(r);
        }
        CellSignal serving = new CellSignal(-1);
        serving.getNeighbors().add(new CellSignal(-55));
        serving.getNeighbors().add(new CellSignal(-300));
        Location fix = new Location("gps");
        fix.setSpeed(2.5f);
        double[] f = SignalFeatures.buildFeatureVector(null, status(true), null,
                SignalFeatures.getWifiLevels(new WifiScanResults(scan)), SignalFeatures.getCellSignalLevels(serving), 3, fix);
        double max = Long.MAX_VALUE;
        // The last entry is the fix speed of 2.5, and the 3 in the eighth slot is the value passed
        // as the sixth argument.
        assertArrayEquals(new double[]{0.3, 0.1, 40.0 / 90, -0.5, 5, max, max, 3, 32.5, 1, 2.0 / 3, max, max, max, max, 2.5}, f, 1e-9);
    }

    @Test
    public void locSubTypeIs30WithoutMeasurementsOrUsedSatellitesElseMinus1() {
        LocSubTypeClassifier classifier = new LocSubTypeClassifier();
        // The subtype is 30 with nothing fed in, and still 30 with only a status.
        assertEquals(30, classify(classifier));
        classifier.onGnssStatus(status(true));
        assertEquals(30, classify(classifier));
        GnssClock clock = new GnssClock();
        clock.setFullBiasNanos(-1_200_000_000_000_000_000L);
        GnssMeasurement m = new GnssMeasurement();
        m.setSvid(1);
        m.setCn0DbHz(30);
        m.setState(GnssMeasurement.STATE_TOW_DECODED);
        m.setReceivedSvTimeNanos(1000);
        classifier.onMeasurements(new GnssMeasurementsEvent.Builder().setClock(clock).setMeasurements(m).build());
        // After a measurement for svid 1 with TOW decoded arrives alongside used satellites, the
        // subtype becomes -1. A status with no used satellites brings it back to 30.
        assertEquals(-1, classify(classifier));
        classifier.onGnssStatus(status(false));
        assertEquals(30, classify(classifier));
    }

    /**
     * The extras bundle must exist before classification, because the subtype is read back from it
     * under "gnss_subtype".
     */
    static int classify(LocSubTypeClassifier classifier) {
        Location loc = new Location("gps");
        loc.setExtras(new Bundle());
        classifier.classifyLocation(loc);
        return loc.getExtras().getInt("gnss_subtype");
    }

    @Test
    public void gpsErrorCheckerRebootLevels() {
        GpsErrorChecker checker = GpsErrorChecker.getInstance();
        checker.start();
        // After start, the expected levels by elapsed time are: 0 at 20 s, 1 at 65 s, 0 at 100 s,
        // 2 at 130 s, and 3 at both 200 s and 300 s.
        assertEquals(0, checker.checkRebootReason(20_000, 0, 0));
        assertEquals(1, checker.checkRebootReason(65_000, 0, 0));
        assertEquals(0, checker.checkRebootReason(100_000, 0, 0));
        assertEquals(2, checker.checkRebootReason(130_000, 0, 0));
        assertEquals(3, checker.checkRebootReason(200_000, 0, 0));
        assertEquals(3, checker.checkRebootReason(300_000, 0, 0));
        // setState(true, true) keeps the result at 0. After setState(false, true), start resets
        // the timing so 65 s gives 1 again.
        checker.setState(true, true);
        assertEquals(0, checker.checkRebootReason(400_000, 0, 0));
        checker.setState(false, true);
        checker.start();
        assertEquals(1, checker.checkRebootReason(65_000, 0, 0));
    }

    @Test
    public void gpsErrorCheckerCadenceAndStationaryFixes() {
        GpsErrorChecker checker = GpsErrorChecker.getInstance();
        checker.start();
        // A fix with speed 0 at 190 s is refused.
        assertFalse(checker.checkFix(1, 190_000, 39.9, 116.3, 0, 5, 0, 0));
        // Four fixes at the same place, roughly 2.5 s apart, are accepted. The reason is 0 at 209
        // s, 4 at 211 s, then 0 again at 211.5 s.
        for (long t : new long[]{200_000, 202_500, 205_000, 207_600}) {
            assertTrue(checker.checkFix(1, t, 39.9, 116.3, 1.0, 5, 90, 50));
        }
        assertEquals(0, checker.checkRebootReason(209_000, 0, 0));
        assertEquals(4, checker.checkRebootReason(211_000, 0, 0));
        assertEquals(0, checker.checkRebootReason(211_500, 0, 0));
    }
}
