/*
 * Turns GNSS measurement events and satellite status into comma-and-semicolon text lines, and
 * reads the shadow-matching engine's two JSON outputs back into a MatchResult. The formatters only
 * read the events; parse builds a fresh MatchResult on each call and answers malformed input with
 * null.
 */
package location.engine;

import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

/** Text forms of GNSS raw data and the parser of shadow-matching answers. */
public class RawDataFormatter {
    /** One "svid,cn0,prr" group per measurement, ';'-separated. */
    public static String format(GnssMeasurementsEvent event) {
        StringBuilder sb = new StringBuilder();
        for (GnssMeasurement m : event.getMeasurements()) {
            // Every group ends with ';', so the text has a trailing separator; e.g. svid 12, cn0
            // 35.5, rate -1.2 gives "12,35.5,-1.2;".
            sb.append(m.getSvid()).append(',').append(m.getCn0DbHz()).append(',').append(m.getPseudorangeRateMetersPerSecond()).append(';');
        }
        return sb.toString();
    }

    /** "time,lat,lng" of the fix, then one ";svid,constellation,cn0,elevation,azimuth,used" per satellite. */
    public static String formatStatus(Location location, GnssStatus status) {
        StringBuilder sb = new StringBuilder().append(location.getTime()).append(',').append(location.getLatitude()).append(',').append(location.getLongitude());
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            // usedInFix is written as 1 or 0 so each field stays numeric.
            sb.append(';').append(status.getSvid(i)).append(',').append(status.getConstellationType(i)).append(',').append(status.getCn0DbHz(i)).append(',')
                    .append(status.getElevationDegrees(i)).append(',').append(status.getAzimuthDegrees(i)).append(',').append(status.usedInFix(i) ? 1 : 0);
        }
        return sb.toString();
    }

    /** Clock time (ns), then the measurement groups of format. */
    public static String formatMeasurements(GnssMeasurementsEvent event) {
        return event.getClock().getTimeNanos() + ";" + format(event);
    }

    /** output: {"cpu":load}; result: {"code":c,"lat","lng","acc","speed","candidates":[[lat,lng,acc],...]}. Null if unreadable. */
    public static MatchResult parse(String output, String result) {
        try {
            JSONObject r = new JSONObject(result);
            MatchResult m = new MatchResult();
            m.code = r.getInt("code");
            // The output string must be valid JSON, but a missing cpu key gives load 0.
            m.stats.cpuLoad = new JSONObject(output).optInt("cpu");
            m.best.point = new GeoPoint(r.getDouble("lat"), r.getDouble("lng"), r.optDouble("acc", 0), r.optDouble("speed", 0));
            JSONArray c = r.optJSONArray("candidates");
            for (int i = 0; c != null && i < c.length(); i++) {
                JSONArray p = c.getJSONArray(i);
                // Each candidate carries lat, lng and accuracy; its speed is set to 0.
                m.best.candidates.add(new GeoPoint(p.getDouble(0), p.getDouble(1), p.getDouble(2), 0));
            }
            JSONObject g = r.optJSONObject("gnss");
            // Without a gnss object the fix, its accuracy and the time stay null, 0 and 0.
            if (g != null) {
                m.gnssPosition = new GnssPosition(g.getDouble("lat"), g.getDouble("lng"), g.optDouble("alt", 0), g.optDouble("speed", 0), g.optDouble("bearing", 0), g.optLong("time"));
                m.gnssAccuracy = g.optDouble("acc", 0);
                m.timeInfo.time = m.gnssPosition.time;
            }
            return m;
        } catch (Exception e) {
            // A missing code, lat or lng, bad JSON in either string, or a candidate with fewer
            // than three numbers all end here.
            return null;
        }
    }
}
