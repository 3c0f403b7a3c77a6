// Stand-in for the navigation engine's JNI front (libnavicore): keeps the phone heading per navigator
// handle, and computes routes from their input: a route along the given points, split into pieces of
// at most 50 m on the great circle, with haversine lengths and the time at a given speed.
package com.tencent.navix.core.jni;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NavigatorJNI {
    private static final double EARTH_RADIUS = 6371008.8;
    private static final double MAX_PIECE = 50;
    private static final AtomicInteger ROUTE_IDS = new AtomicInteger(1);
    private final Map<Integer, Float> phoneDirections = new ConcurrentHashMap<>();

    public void setPhoneDirector(int naviHandle, float direction) {
        phoneDirections.put(naviHandle, direction);
    }

    public Float getPhoneDirector(int naviHandle) {
        return phoneDirections.get(naviHandle);
    }

    /** A computed route: its id, points as {lat, lng} pairs, length in metres and time in seconds. */
    public static class Route {
        public final String id;
        public final List<double[]> points;
        public final double distance;
        public final double time;

        Route(String id, List<double[]> points, double distance, double time) {
            this.id = id;
            this.points = points;
            this.distance = distance;
            this.time = time;
        }
    }

    /** Plans through the given {lat, lng} points in order; null for fewer than two. */
    public Route planRoute(List<double[]> through, double speedMetresPerSecond) {
        if (through == null || through.size() < 2) return null;
        List<double[]> points = new ArrayList<>();
        points.add(through.get(0));
        double distance = 0;
        for (int i = 1; i < through.size(); i++) {
            double[] a = through.get(i - 1), b = through.get(i);
            double d = distance(a, b);
            int pieces = Math.max(1, (int) Math.ceil(d / MAX_PIECE));
            for (int k = 1; k <= pieces; k++) points.add(interpolate(a, b, (double) k / pieces));
            distance += d;
        }
        return new Route("route_" + ROUTE_IDS.getAndIncrement(), points, distance, distance / speedMetresPerSecond);
    }

    /** Haversine distance in metres. */
    public static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The point at fraction f of the great circle from a to b. */
    private static double[] interpolate(double[] a, double[] b, double f) {
        double d = distance(a, b) / EARTH_RADIUS;
        if (d < 1e-12) return b.clone();
        double la1 = Math.toRadians(a[0]), lo1 = Math.toRadians(a[1]);
        double la2 = Math.toRadians(b[0]), lo2 = Math.toRadians(b[1]);
        double p = Math.sin((1 - f) * d) / Math.sin(d), q = Math.sin(f * d) / Math.sin(d);
        double x = p * Math.cos(la1) * Math.cos(lo1) + q * Math.cos(la2) * Math.cos(lo2);
        double y = p * Math.cos(la1) * Math.sin(lo1) + q * Math.cos(la2) * Math.sin(lo2);
        double z = p * Math.sin(la1) + q * Math.sin(la2);
        return new double[]{Math.toDegrees(Math.atan2(z, Math.hypot(x, y))), Math.toDegrees(Math.atan2(y, x))};
    }
}
