package location.engine;

import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/** Text forms of GNSS raw data and the parser of shadow-matching answers. */
public class RawDataFormatter {
    /** One "svid,cn0,prr" group per measurement, ';'-separated. */
    public static String format(GnssMeasurementsEvent event) {
        StringBuilder sb = new StringBuilder();
        for (GnssMeasurement m : event.getMeasurements()) {
            sb.append(m.getSvid()).append(',').append(m.getCn0DbHz()).append(',').append(m.getPseudorangeRateMetersPerSecond()).append(';');
        }
        return sb.toString();
    }

    /** output: {"cpu":load}; result: {"code":c,"lat","lng","acc","speed","candidates":[[lat,lng,acc],...]}. Null if unreadable. */
    public static MatchResult parse(String output, String result) {
        try {
            JSONObject r = new JSONObject(result);
            MatchResult m = new MatchResult();
            m.code = r.getInt("code");
            m.stats.cpuLoad = new JSONObject(output).optInt("cpu");
            m.best.point = new GeoPoint(r.getDouble("lat"), r.getDouble("lng"), r.optDouble("acc", 0), r.optDouble("speed", 0));
            JSONArray c = r.optJSONArray("candidates");
            for (int i = 0; c != null && i < c.length(); i++) {
                JSONArray p = c.getJSONArray(i);
                m.best.candidates.add(new GeoPoint(p.getDouble(0), p.getDouble(1), p.getDouble(2), 0));
            }
            return m;
        } catch (Exception e) {
            return null;
        }
    }
}
