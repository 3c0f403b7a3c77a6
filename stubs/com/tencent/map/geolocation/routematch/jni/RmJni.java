// Stand-in for the native route matcher (JNI class RmJni). Plain: keeps its config, switches and the
// guide-area centre line it is given; matches each fix it is fed to that line (nearest point within
// 30 m) and answers the last match as the JSON record MatchLocationParser reads.
package com.tencent.map.geolocation.routematch.jni;

import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;
import com.tencent.map.geolocation.routematch.bean.init.RouteMatchConfig;
import com.tencent.pangu.mapbase.common.GeoCoordinateZ;
import com.tencent.pangu.mapbase.common.guidance.GuideAreaCenterLineData;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class RmJni {
    public static final double MATCH_RADIUS_M = 30;
    public static volatile LocationConfig config;
    public static volatile RouteMatchConfig routeMatchConfig;
    public static final ConcurrentHashMap<String, Object> cloudControl = new ConcurrentHashMap<>(), globalConfig = new ConcurrentHashMap<>();
    public static volatile int naviType, routeMode, displayFormatType, dataPreference, appStatus, logLevel, logFilter;
    public static volatile boolean logOn, simulating;
    public static volatile String guideRouteId, simulatorPath;
    public static volatile GeoCoordinateZ[] guideLine;
    public static volatile GuideAreaCenterLineData.LaneGroupMapping[] laneGroups;
    public static volatile byte[] lastMatch;

    public static long[] init(LocationConfig c) {
        config = c;
        return new long[]{1, 0, 0};
    }

    public static void destroy() {
        config = null;
        guideLine = null;
        lastMatch = null;
    }

    public static String getVersion() {
        return "rm-standin-1";
    }

    public static byte[] getLastMatchLocation() {
        return lastMatch;
    }

    /** Matches a fix (WGS84, time ms, source type) to the guide line; no line leaves it unmatched. */
    public static synchronized void onLocation(double lat, double lng, long time, int source) {
        GeoCoordinateZ[] line = guideLine;
        double best = Double.MAX_VALUE, mlat = lat, mlng = lng;
        double kx = 111320 * Math.cos(Math.toRadians(lat)), ky = 110540;
        for (int i = 0; line != null && i + 1 < line.length; i++) {
            double ax = (line[i].getLng() - lng) * kx, ay = (line[i].getLat() - lat) * ky;
            double bx = (line[i + 1].getLng() - lng) * kx, by = (line[i + 1].getLat() - lat) * ky;
            double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
            double px = ax + t * dx, py = ay + t * dy, d = Math.hypot(px, py);
            if (d < best) {
                best = d;
                mlat = lat + py / ky;
                mlng = lng + px / kx;
            }
        }
        int status = best <= MATCH_RADIUS_M ? 1 : 0;
        lastMatch = String.format(Locale.ENGLISH, "{\"t\":%d,\"src\":%d,\"olat\":%.8f,\"olng\":%.8f,\"mlat\":%.8f,\"mlng\":%.8f,\"link\":%d,\"status\":%d}",
                time, source, lat, lng, status == 1 ? mlat : lat, status == 1 ? mlng : lng, status == 1 ? Math.abs((long) guideRouteId.hashCode()) : 0, status).getBytes(StandardCharsets.UTF_8);
    }

    public static void setNaviType(int v) {
        naviType = v;
    }

    public static void setRouteMode(int v) {
        routeMode = v;
    }

    public static void setDisplayFormatType(int v) {
        displayFormatType = v;
    }

    public static void setDataPreference(int v) {
        dataPreference = v;
    }

    public static void updateAppStatus(int v) {
        appStatus = v;
    }

    public static void setLogSwitch(boolean on, int level, int filter) {
        logOn = on;
        logLevel = level;
        logFilter = filter;
    }

    public static void setRouteMatchConfig(RouteMatchConfig c) {
        routeMatchConfig = c;
    }

    static String s(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    public static void setCloudControlBoolValue(byte[] key, boolean v) {
        cloudControl.put(s(key), v);
    }

    public static void setCloudControlIntValue(byte[] key, int v) {
        cloudControl.put(s(key), v);
    }

    public static void setCloudControlStringValue(byte[] key, byte[] v) {
        cloudControl.put(s(key), s(v));
    }

    public static void setGlobalConfigBoolValue(byte[] key, boolean v) {
        globalConfig.put(s(key), v);
    }

    public static void setGlobalConfigStringValue(byte[] key, byte[] v) {
        globalConfig.put(s(key), s(v));
    }

    public static synchronized void setGuideArea(long handle, String routeId, long guideAreaId, int status, int type, GeoCoordinateZ[] centerLine, GuideAreaCenterLineData.LaneGroupMapping[] groups) {
        guideRouteId = routeId;
        guideLine = centerLine;
        laneGroups = groups;
    }

    public static synchronized void deleteGuideArea(String routeId) {
        if (routeId != null && routeId.equals(guideRouteId)) {
            guideLine = null;
            guideRouteId = null;
        }
    }

    public static void startSimulator(byte[] path, int startIndex, int speed, boolean loop) {
        simulatorPath = s(path);
        simulating = true;
    }

    public static void stopSimulator() {
        simulating = false;
    }
}
