package location.engine;

import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.callback.MatchResult;
import com.tencent.pangu.mapbase.common.GeoCoordinate;
import com.tencent.pangu.mapbase.common.PosPoint;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads the route matcher's match record: UTF-8 JSON {"t": fix time ms, "src": source type,
 * "olat"/"olng": the fix, "mlat"/"mlng": the matched point, "link": link id, "status": 1 matched
 * or 0 not}. A matched record has the matched point as its one route result.
 */
public class MatchLocationParser extends MatchLocation {
    public MatchLocation build(byte[] data) {
        try {
            JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
            originPos = point(o.getLong("t"), o.getInt("src"), o.getDouble("olat"), o.getDouble("olng"));
            matchStatus = o.getInt("status");
            roadMatchResult.linkId = o.optLong("link");
            roadMatchResult.matchPos = point(o.getLong("t"), o.getInt("src"), o.optDouble("mlat", o.getDouble("olat")), o.optDouble("mlng", o.getDouble("olng")));
            routeResult.clear();
            if (matchStatus == 1) {
                MatchResult r = new MatchResult();
                r.matchPos = roadMatchResult.matchPos;
                routeResult.add(r);
            }
        } catch (Exception e) {
            Logger.error("MatchLocationParser", "build", e);
        }
        return this;
    }

    static PosPoint point(long time, int source, double lat, double lng) {
        PosPoint p = new PosPoint();
        p.setTimestamp(time);
        p.setSourceType(source);
        p.setGeoCoordinate(new GeoCoordinate(lng, lat));
        return p;
    }
}
