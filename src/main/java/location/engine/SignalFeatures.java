/*
 * Turns Wi-Fi, cellular, GNSS and legacy GPS status readings into a fixed 16-slot feature vector
 * through buildFeatureVector, which calls the helpers below to fill slot ranges in a set order.
 * Missing input, such as null or an API level below 24 for GnssStatus and GnssMeasurement, is
 * mostly encoded as Long.MAX_VALUE widened to double, while present but empty input mostly yields
 * 0. The median helpers share one pattern: keep readings in a plausible range, sort, then take the
 * middle value or the mean of the two middle values. Satellites are identified by svid plus
 * constellation type.
 */
package location.engine;

import android.location.GnssMeasurement;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class SignalFeatures {
  /**
   * Used by gnssConstellationStats and gnssUniqueSatelliteCount to skip other constellations; the
   * CN0 and SNR medians do not filter on it.
   */
  public static final HashSet<Integer> supportedConstellations =
          new HashSet<>(Arrays.asList(GnssStatus.CONSTELLATION_GPS, GnssStatus.CONSTELLATION_GLONASS,
                  GnssStatus.CONSTELLATION_BEIDOU, GnssStatus.CONSTELLATION_GALILEO));

  public static ArrayList<Integer> getWifiLevels(WifiScanResults wifiScanResults) {
    // Null results or a null scan list give an empty list rather than null, so the result can go
    // straight to wifiLevelStats, which then zeroes its slots.
    if (wifiScanResults == null || wifiScanResults.getScanResults() == null) return new ArrayList<>();
    ArrayList<Integer> resultRssi = new ArrayList<>();
    for (ScanResult scanResult : wifiScanResults.getScanResults())
      resultRssi.add(scanResult.level);
    return resultRssi;
  }

  /**
   * Keeps SNRs in (0, 100], so zero readings are dropped; e.g. 20, 30, 35, 40 gives (30 + 35) / 2
   * = 32.5. A null status gives Long.MAX_VALUE, no valid SNR gives 0.
   */
  public static double gpsMedianSnr(GpsStatus gpsStatus) {
    if (gpsStatus == null) return Long.MAX_VALUE;
    ArrayList<Double> snr_list = new ArrayList<>();
    for (GpsSatellite sat : gpsStatus.getSatellites()) {
      if (sat.getSnr() > 0 && sat.getSnr() <= 100.0f) snr_list.add((double) sat.getSnr());
    }
    Collections.sort(snr_list);
    int median_index = snr_list.size();
    double ans;
    if (median_index == 0) return 0.0;
    if (median_index % 2 == 0) ans = (snr_list.get(median_index / 2 - 1) + snr_list.get(median_index / 2)) / 2.0;
    else ans = snr_list.get(median_index / 2);
    return ans;
  }

  /**
   * Returns {visible count, fraction used in fix}; e.g. 10 satellites with 6 used gives {10, 0.6}.
   * A null satellite iterable is treated as empty.
   */
  public static double[] gpsSatelliteStats(GpsStatus gpsStatus) {
    if (gpsStatus == null) return new double[] {Long.MAX_VALUE, Long.MAX_VALUE};
    int sat_count = 0, sat_used_count = 0;
    Iterable<GpsSatellite> sats = gpsStatus.getSatellites();
    Iterator<GpsSatellite> listSats = sats == null ? null : sats.iterator();
    while (listSats != null && listSats.hasNext()) {
      if (listSats.next().usedInFix()) sat_used_count++;
      sat_count++;
    }
    if (sat_count == 0) return new double[] {0.0, 0.0};
    return new double[] {sat_count, (double) sat_used_count / (double) sat_count};
  }

  public static ArrayList<Integer> getCellSignalLevels(CellSignal cellSignal) {
    if (cellSignal == null) return new ArrayList<>();
    ArrayList<Integer> ans = new ArrayList<>();
    // The serving cell's strength is added without the range check that neighbors get; neighbors
    // must lie strictly between -200 and -1.
    ans.add(cellSignal.signalStrength);
    if (cellSignal.getNeighbors() != null) {
      for (CellSignal cell : cellSignal.getNeighbors()) {
        int level = cell.signalStrength;
        if (level > -200 && level < -1) {
          ans.add(level);
        }
      }
    }
    return ans;
  }

  public static double gnssMedianCn0(GnssStatus gnssStatus) {
    // A null status yields Double.MAX_VALUE here, unlike the Long.MAX_VALUE sentinel the other
    // helpers use; CN0 must be in (0, 100].
    if (gnssStatus == null) return Double.MAX_VALUE;
    ArrayList<Double> cn0_list = new ArrayList<>();
    for (int i = 0; i < gnssStatus.getSatelliteCount(); i++) {
      double cn0 = gnssStatus.getCn0DbHz(i);
      if (cn0 > 0.0 && cn0 <= 100.0) cn0_list.add(cn0);
    }
    Collections.sort(cn0_list);
    int median_index = cn0_list.size();
    double ans;
    if (median_index == 0) return 0.0;
    if (median_index % 2 == 0)
      ans = (cn0_list.get(median_index / 2 - 1) + cn0_list.get(median_index / 2)) / 2.0;
    else ans = cn0_list.get(median_index / 2);
    return ans;
  }

  /**
   * Returns {median valid SNR, valid count / all satellites}; e.g. 8 satellites of which 6 have
   * SNR in (0, 100] give a ratio of 6 / 8 = 0.75. No satellites at all gives the missing sentinel,
   * satellites with no valid SNR give zeros.
   */
  public static double[] gpsSnrStats(GpsStatus gpsStatus) {
    if (gpsStatus == null)
      return new double[] {Long.MAX_VALUE, Long.MAX_VALUE};
    int sat_count = 0;
    ArrayList<Double> snr_list = new ArrayList<>();
    for (GpsSatellite sat : gpsStatus.getSatellites()) {
      if (sat.getSnr() <= 100.0f && sat.getSnr() > 0) snr_list.add((double) sat.getSnr());
      sat_count++;
    }
    if (sat_count == 0) return new double[] {Long.MAX_VALUE, Long.MAX_VALUE};
    Collections.sort(snr_list);
    int median_index = snr_list.size();
    if (median_index == 0) return new double[] {0.0, 0.0};
    double ans;
    if (median_index % 2 == 0)
      ans = (snr_list.get(median_index / 2 - 1) + snr_list.get(median_index / 2)) / 2.0;
    else ans = snr_list.get(median_index / 2);
    return new double[] {ans, (double) median_index / (double) sat_count};
  }

  public static double[] gnssConstellationStats(GnssStatus gnssStatus) {
    if (gnssStatus == null) return new double[] {Long.MAX_VALUE, Long.MAX_VALUE};
    double sat_used_ratio = 0;
    if (Build.VERSION.SDK_INT < 24) {
      // GnssStatus is not available before Android Nougat
      return new double[] {Long.MAX_VALUE, Long.MAX_VALUE};
    }

    // Keyed by svid and constellation so a satellite listed more than once counts once; its first
    // entry decides whether it counts as used.
    HashMap<String, Boolean> used_ones = new HashMap<>();
    for (int index = 0; index < gnssStatus.getSatelliteCount(); index++) {
      try {
        String s = gnssStatus.getSvid(index) + "," + gnssStatus.getConstellationType(index);
        if (!supportedConstellations.contains(gnssStatus.getConstellationType(index)))
          continue;
        if (used_ones.containsKey(s)) continue;
        used_ones.put(s, gnssStatus.usedInFix(index));
      } catch (Throwable tr) {
        Logger.error("InOutUtils", "", tr);
      }
    }
    for (String s : used_ones.keySet()) {
      Boolean is_used = used_ones.get(s);
      if (is_used != null && is_used) sat_used_ratio++;
    }
    if (used_ones.size() == 0)
      return new double[] {0.0, 0.0};
    // E.g. 5 unique supported satellites with 3 used in fix give {5, 0.6}.
    return new double[] {used_ones.size(), sat_used_ratio / used_ones.size()};
  }

  public static double gnssUniqueSatelliteCount(Collection<GnssMeasurement> gnssMeasurements) {
    if (gnssMeasurements == null)
      return Long.MAX_VALUE;
    if (Build.VERSION.SDK_INT < 24) {
      // GnssMeasurements are not available before Android Nougat
      return Long.MAX_VALUE;
    }
    // Counts distinct supported satellites across measurements; two measurements sharing svid and
    // constellation count as one.
    HashMap<String, Integer> unique_sat_ids = new HashMap<>();
    for (GnssMeasurement gnssMeasurement: gnssMeasurements) {
      String sat_id = gnssMeasurement.getSvid() + "," + gnssMeasurement.getConstellationType();
      if (supportedConstellations.contains(gnssMeasurement.getConstellationType()) &&
              !unique_sat_ids.containsKey(sat_id))
        unique_sat_ids.put(sat_id, 0);
    }
    return unique_sat_ids.size();
  }

  public static double gnssMedianCn0Measurements(Collection<GnssMeasurement> gnssMeasurements) {
    if (gnssMeasurements == null)
      return Long.MAX_VALUE;
    if (Build.VERSION.SDK_INT < 24) {
      // GnssMeasurements are not available before Android Nougat
      return Long.MAX_VALUE;
    }
    ArrayList<Double> cn0_list = new ArrayList<>();
    for (GnssMeasurement m: gnssMeasurements) {
      // Unlike the GnssStatus medians, a CN0 of exactly 0 is kept here because the lower bound is
      // inclusive.
      if (m.getCn0DbHz() <= 100.0 && m.getCn0DbHz() >= 0.0)
        cn0_list.add(m.getCn0DbHz());
    }
    Collections.sort(cn0_list);
    int median_index = cn0_list.size();
    double ans;
    if (median_index == 0) return 0.0;
    if (median_index % 2 == 0)
      ans = (cn0_list.get(median_index / 2 - 1) + cn0_list.get(median_index / 2)) / 2.0;
    else ans = cn0_list.get(median_index / 2);
    return ans;
  }

  public static void wifiLevelStats(ArrayList<Integer> wifiLevels, double[] ans) {
    // Fewer than 8 levels zeroes all three slots instead of computing statistics from a small
    // scan.
    if (wifiLevels == null || wifiLevels.size() < 8) {
      ans[0] = ans[1] = ans[2] = 0;
      return;
    }
    int min_level = Integer.MAX_VALUE;
    int max_level = Integer.MIN_VALUE;
    int strong_aps = 0;
    for (int i = 0; i < wifiLevels.size(); i++) {
      int rssi = wifiLevels.get(i);
      if (rssi >= -50)
        strong_aps++;
      if (rssi > max_level)
        max_level = rssi;
      if (rssi < min_level)
        min_level = rssi;
    }
    // When all levels are negative, max over min is a ratio between 0 and 1: e.g. max -40 and min
    // -80 give 0.5. With 12 levels, 3 of them at -50 or above, ans[0] = 0.25 and ans[1] = 0.12.
    double variation = (double) max_level / (double) min_level;
    ans[0] = (double) strong_aps / wifiLevels.size();
    ans[1] = wifiLevels.size() / 100.0;
    ans[2] = variation;
  }

  public static double[] gnssCn0Stats(GnssStatus gnssStatus) {
    if (gnssStatus == null)
      return new double[] {Long.MAX_VALUE, Long.MAX_VALUE};
    if (Build.VERSION.SDK_INT < 24) {
      // GnssStatus is not available before Android Nougat
      return new double[] {Long.MAX_VALUE, Long.MAX_VALUE};
    }
    ArrayList<Double> cn0_list = new ArrayList<>();
    for (int i = 0; i < gnssStatus.getSatelliteCount(); i++) {
      float cn0 = gnssStatus.getCn0DbHz(i);
      if (cn0 <= 100.0f && cn0 > 0.0f)
        cn0_list.add((double) cn0);
    }
    Collections.sort(cn0_list);
    int median_index = cn0_list.size();
    if (median_index == 0)
      return new double[] {0.0, 0.0};
    double ans;
    if (median_index % 2 == 0)
      ans = (cn0_list.get(median_index / 2 - 1) + cn0_list.get(median_index / 2)) / 2.0;
    else
      ans = cn0_list.get(median_index / 2);
    // The ratio divides by every reported satellite, including other constellations and ones with
    // no valid CN0; e.g. 6 valid out of 10 listed gives 0.6.
    return new double[] {ans, (double) median_index / (double) gnssStatus.getSatelliteCount()};
  }

  public static double[] buildFeatureVector(Collection<GnssMeasurement> gnssMeasurements,
                              GnssStatus gnssStatus,
                              GpsStatus gpsStatus,
                              ArrayList<Integer> wifiLevels,
                              ArrayList<Integer> cellSignalLevels,
                              Integer cellType,
                              Location gpsFix) {
    // Slots: 0-2 Wi-Fi stats, 3 strongest cell level, 4 network type code, 5-6 measurement
    // satellite count and median CN0, 7-10 GnssStatus stats, 11-14 GPS stats, 15 fix speed.
    double[] ans = new double[16];
    wifiLevelStats(wifiLevels, ans);
    fillMaxWifiLevel(cellSignalLevels, ans);
    // Cell types that networkTypeCode maps to -1 are stored as the missing sentinel.
    ans[4] = cellType == null ? Long.MAX_VALUE :
            networkTypeCode(cellType) == -1 ? Long.MAX_VALUE : networkTypeCode(cellType);
    // An empty measurement collection is treated as missing here, so the helpers' 0 results for
    // empty input never reach slots 5 and 6.
    if (gnssMeasurements == null || gnssMeasurements.size() == 0) {
      ans[5] = Long.MAX_VALUE;
      ans[6] = Long.MAX_VALUE;
    } else {
      ans[5] = gnssUniqueSatelliteCount(gnssMeasurements);
      ans[6] = gnssMedianCn0Measurements(gnssMeasurements);
    }
    // Must run before fillGpsFeatures, which on API 24 and above copies slots 7-10 into 11-14.
    fillGnssFeatures(gnssStatus, ans);
    fillGpsFeatures(gpsStatus, ans);
    // speed of the GPS fix
    ans[15] = gpsFix == null ? Long.MAX_VALUE : gpsFix.getSpeed();
    if (Logger.isDebugEnabled()) Logger.info("InOutUtils", "feature:" + Arrays.toString(ans));
    return ans;
  }

  /**
   * Writes slot 3 from the cell signal levels passed in: -1 entries are skipped and the maximum is
   * divided by 110, e.g. -85 gives about -0.773. An empty list or one holding only -1 gives the
   * missing sentinel.
   */
  public static void fillMaxWifiLevel(ArrayList<Integer> cellsignalStrengths, double[] ans) {
      if (cellsignalStrengths == null) ans[3] = Long.MAX_VALUE;
      else {
          int max = Integer.MIN_VALUE;
          for (int i = 0; i < cellsignalStrengths.size(); i++) {
              if (cellsignalStrengths.get(i) == -1) continue;
              if (cellsignalStrengths.get(i) > max) max = cellsignalStrengths.get(i);
          }
          ans[3] = max == Integer.MIN_VALUE ? Long.MAX_VALUE : (double) max / 110;
      }
  }

  public static void fillGpsFeatures(GpsStatus gpsStatus, double[] ans) {
      double[] gpsSatelliteStats;
      double[] gpsSnrStats;

      if (gpsStatus == null) {
          // GPS visible satellite count
          ans[11] = Long.MAX_VALUE;
          // Median CN/0 of visible GPS satellites
          ans[12] = Long.MAX_VALUE;
          // Ratio of satellites with a valid SNR
          ans[13] = Long.MAX_VALUE;
          // Ratio between used and visible GPS satellites
          ans[14] = Long.MAX_VALUE;
      } else {
          // On API 24 and above the GPS slots reuse the GnssStatus values already in slots 7-10
          // rather than reading gpsStatus; that status is only read on older devices.
          if (Build.VERSION.SDK_INT >= 24) {
              // GPS visible satellite count
              ans[11] = ans[7];
              // Median CN/0 of visible GPS satellites
              ans[12] = ans[8];
              // Ratio of satellites with a valid SNR
              ans[13] = ans[9];
              // Ratio between used and visible GPS satellites
              ans[14] = ans[10];
          } else {
              // GPS visible satellite count
              gpsSatelliteStats = gpsSatelliteStats(gpsStatus);
              gpsSnrStats = gpsSnrStats(gpsStatus);
              ans[11] = gpsSatelliteStats[0];
              // Median CN/0 of visible GPS satellites
              ans[12] = gpsSnrStats[0];
              // Ratio of satellites with a valid SNR
              ans[13] = gpsSnrStats[1];
              // Ratio between used and visible GPS satellites
              ans[14] = gpsSatelliteStats[1];
          }
      }
  }

  /**
   * Slots 7 and 10 come from the deduplicated, constellation-filtered count, while 8 and 9 come
   * from the unfiltered CN0 list.
   */
  public static void fillGnssFeatures(GnssStatus gnssStatus, double[] ans) {
      if (gnssStatus == null) {
          // Total satellites observed
          ans[7] = Long.MAX_VALUE;
          // Median CN0 of satellites
          ans[8] = Long.MAX_VALUE;
          // Ratio of satellites with a valid CN0
          ans[9] = Long.MAX_VALUE;
          // Ratio between used and visible satellites
          ans[10] = Long.MAX_VALUE;
      } else {
          double[] gnssConstellationStats = gnssConstellationStats(gnssStatus);
          double[] gnssCn0Stats = gnssCn0Stats(gnssStatus);
          // Total satellites observed
          ans[7] = gnssConstellationStats[0];
          // Median CN0 of satellites
          ans[8] = gnssCn0Stats[0];
          // Ratio of satellites with a valid CN0
          ans[9] = gnssCn0Stats[1];
          // Ratio between used and visible satellites
          ans[10] = gnssConstellationStats[1];
      }
  }

  /**
   * Values 0 to 5 map to codes 0, 1, 2, 5, 4, 3, so 3 and 5 are swapped; any other value returns
   * -1, which buildFeatureVector turns into the missing sentinel.
   */
  public static int networkTypeCode(int cellType) {
    switch (cellType) {
      case 0:
        return 0;
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 5;
      case 4:
        return 4;
      case 5:
        return 3;
    }
    return -1;
  }
}
