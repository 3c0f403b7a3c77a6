/*
 * Snaps fixes to a walk or bike route: setSamples turns the route into local-frame segments about
 * its first point, startDr sets state 1, and feedLocation then projects each fix onto the nearest
 * segment and hands the snapped point to the listener as a DrResult. Route, segments and state
 * change under the instance lock.
 */
package location.engine;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;

/** Walk/bike navigation DR: once started on a route, each fix is snapped to the route and reported as a DrResult. */
public class MatchingHelper {
    public final ArrayList<PolylineIndex.PolylineSegment> segments = new ArrayList<>();
    public ArrayList<DrSample> route;
    public volatile int state;
    public volatile NaviDrManager.DrResultCallback listener;

    public MatchingHelper(Context context) {
    }

    public synchronized int startDr() {
        state = 1;
        return 0;
    }

    public synchronized void setSamples(int mode, ArrayList<DrSample> list) {
        route = list;
        // The first sample anchors the local frame; points within 2 m of the previous kept point
        // are dropped.
        PolylineIndex.buildSegments(segments, list, list.get(0).getX(), list.get(0).getY(), 2.0);
    }

    public boolean isReady() {
        // A one-point route, or one whose points all lie within 2 m of the first, gives no
        // segments and so never becomes ready.
        return state == 1 && !segments.isEmpty();
    }

    public int getState() {
        return state;
    }

    public void setListener(NaviDrManager.DrResultCallback listener) {
        this.listener = listener;
    }

    public synchronized void feedLocation(Location loc) {
        NaviDrManager.DrResultCallback l = listener;
        if (!isReady() || l == null) return;
        double aLat = route.get(0).getX(), aLng = route.get(0).getY();
        double[] p = new double[2];
        GeoUtil.toLocal(p, loc.getLatitude(), loc.getLongitude(), aLat, aLng, 0);
        PolylineIndex.NearestSegment m = PolylineIndex.findNearest(segments, p[0], p[1], -1, segments.size(), 50);
        // A fix more than 50 m from every segment yields nothing; findNearest then leaves distance
        // at Double.MAX_VALUE.
        if (m.distance > 50) return;
        PolylineIndex.PolylineSegment s = segments.get(m.segmentIndex);
        DrSample on = s.pointAt(m.position), geo = new DrSample();
        GeoUtil.toGeo(geo, on.x, on.y, aLat, aLng, 0);
        DrResult r = new DrResult();
        r.time = loc.getTime();
        r.latitude = geo.x;
        r.longitude = geo.y;
        r.bearing = LocationHelper.bearingDegrees(s.start.x, s.start.y, s.end.x, s.end.y);
        // The accuracy is at least the snap distance, e.g. 12 m off the route with 5 m fix
        // accuracy reports 12.
        r.accuracy = Math.max(m.distance, loc.getAccuracy());
        r.speed = loc.getSpeed();
        l.onResult(r);
    }

    public synchronized void clear() {
        state = 0;
        segments.clear();
        route = null;
    }

    public void release() {
        clear();
        listener = null;
    }
}
