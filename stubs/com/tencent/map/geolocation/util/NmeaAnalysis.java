// Stand-in for the Tencent SDK's NMEA analysis: parses GGA, RMC, GSA and GSV sentences (checksum
// checked when present) and keeps the latest values of each.
package com.tencent.map.geolocation.util;

public class NmeaAnalysis {
    public static final NmeaAnalysis INSTANCE = new NmeaAnalysis();
    public int fixQuality = -1, satsUsed = -1, satsInView = -1, fixMode = -1;
    public double latitude = Double.NaN, longitude = Double.NaN, altitude = Double.NaN;
    public double hdop = Double.NaN, pdop = Double.NaN, vdop = Double.NaN, speedKnots = Double.NaN, course = Double.NaN;
    public boolean rmcValid;

    public static NmeaAnalysis getInstance() {
        return INSTANCE;
    }

    /** Returns false for sentences it cannot read (bad checksum, unknown type, short). */
    public synchronized boolean processNmeaData(String sentence) {
        if (sentence == null || !sentence.startsWith("$")) return false;
        String s = sentence.trim();
        int star = s.indexOf('*');
        if (star > 0) {
            int sum = 0;
            for (int i = 1; i < star; i++) sum ^= s.charAt(i);
            try {
                if (Integer.parseInt(s.substring(star + 1), 16) != sum) return false;
            } catch (NumberFormatException e) {
                return false;
            }
            s = s.substring(0, star);
        }
        String[] f = s.split(",", -1);
        if (f[0].length() < 6) return false;
        String type = f[0].substring(3);
        try {
            if (type.equals("GGA") && f.length > 9) {
                fixQuality = toInt(f[6]);
                satsUsed = toInt(f[7]);
                hdop = toDouble(f[8]);
                altitude = toDouble(f[9]);
                latitude = degrees(f[2], f[3]);
                longitude = degrees(f[4], f[5]);
            } else if (type.equals("RMC") && f.length > 8) {
                rmcValid = "A".equals(f[2]);
                latitude = degrees(f[3], f[4]);
                longitude = degrees(f[5], f[6]);
                speedKnots = toDouble(f[7]);
                course = toDouble(f[8]);
            } else if (type.equals("GSA") && f.length > 17) {
                fixMode = toInt(f[2]);
                pdop = toDouble(f[15]);
                hdop = toDouble(f[16]);
                vdop = toDouble(f[17]);
            } else if (type.equals("GSV") && f.length > 3) {
                satsInView = toInt(f[3]);
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    static int toInt(String v) {
        return v.isEmpty() ? -1 : Integer.parseInt(v);
    }

    static double toDouble(String v) {
        return v.isEmpty() ? Double.NaN : Double.parseDouble(v);
    }

    /** ddmm.mmmm (or dddmm.mmmm) with hemisphere to signed degrees. */
    static double degrees(String v, String hemi) {
        if (v.isEmpty()) return Double.NaN;
        double raw = Double.parseDouble(v);
        int deg = (int) (raw / 100);
        double d = deg + (raw - deg * 100) / 60.0;
        return "S".equals(hemi) || "W".equals(hemi) ? -d : d;
    }
}
