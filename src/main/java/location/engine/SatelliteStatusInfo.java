/*
 * Packs one GPS status snapshot into a single comma-and-semicolon text line. It holds the given
 * satellite list as is and appends one group per satellite after the header.
 */
package location.engine;

import android.location.GpsSatellite;

import java.util.ArrayList;

/** The used satellites of one GPS status as the evaluator records it: "time,total,used,max,fix;prn,snr,elev,azim;...". */
public class SatelliteStatusInfo {
    public final ArrayList<GpsSatellite> satellites;
    public final int total, used, max;
    public final long time;
    /**
     * Defaults to empty, so without setFix the header ends in a bare comma, as in
     * "time,total,used,max,".
     */
    public String fix = "";

    public SatelliteStatusInfo(ArrayList<GpsSatellite> satellites, int total, int used, int max, long time) {
        this.satellites = satellites;
        this.total = total;
        this.used = used;
        this.max = max;
        this.time = time;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append(time).append(',').append(total).append(',').append(used).append(',').append(max).append(',').append(fix);
        // Time 1000, total 12, used 8, max 40, fix "A" and one satellite with PRN 5, SNR 30,
        // elevation 45 and azimuth 120 give "1000,12,8,40,A;5,30.0,45.0,120.0", since the float
        // getters print with a decimal.
        for (GpsSatellite s : satellites) sb.append(';').append(s.getPrn()).append(',').append(s.getSnr()).append(',').append(s.getElevation()).append(',').append(s.getAzimuth());
        return sb.toString();
    }
}
