// Stand-in for the native walk/bike route dead-reckoning engine (JNI front "wbn").
// Plain: from the start fix it advances along the start bearing at walking speed, one step per poll.
package com.tencent.tencentmap.lbssdk.service;

public class wbn {
    public static final double WALK_MPS = 1.2;
    public static String logFile;
    public static int logLevel, subType;
    public static double subConfidence, intervalS = 1, lat, lng, bearing, timeS;
    public static double[][] route;
    public static int routeType;
    public static boolean running;

    public static synchronized void g(String file, int level) {
        logFile = file;
        logLevel = level;
    }

    public static synchronized void sa(int a, int b) {
    }

    public static synchronized void ss(int type, double confidence) {
        subType = type;
        subConfidence = confidence;
    }

    public static synchronized void sr(double[][] points, int type) {
        route = points;
        routeType = type;
    }

    /** Starts DR at (lat, lng) heading bearing; the raw fix (fixLat, fixLng) is only the reference. */
    public static synchronized void s(long startMs, double lat, double lng, double interval, double bearing, double fixLat, double fixLng) {
        wbn.timeS = startMs / 1000.0;
        wbn.lat = lat;
        wbn.lng = lng;
        wbn.intervalS = interval > 0 ? interval : 1;
        wbn.bearing = bearing;
        running = true;
    }

    /** The next DR point [timeS, lat, lng, bearing, valid]. */
    public static synchronized double[] gp() {
        if (!running) return new double[]{timeS, lat, lng, bearing, 0};
        double d = WALK_MPS * intervalS, b = Math.toRadians(bearing);
        lat += Math.toDegrees(d * Math.cos(b) / 6378137.0);
        lng += Math.toDegrees(d * Math.sin(b) / (6378137.0 * Math.cos(Math.toRadians(lat))));
        timeS += intervalS;
        return new double[]{timeS, lat, lng, bearing, 1};
    }

    public static synchronized void e() {
        running = false;
    }
}
