// Stand-in for the native viaduct (elevated-road) recognition engine behind GpsEvaluator. Plain: from
// the GPS statuses it is forwarded (event 103) it keeps the share of satellites used in the fix as
// its score; status is 1 (open sky, on the viaduct) when that share is at least 0.5 with 4 or more
// used, else 0; -8 until a status arrives.
package location.engine;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Looper;

public class ViaductClient {
    public final LocationContext context;
    public volatile int status = -8;
    public volatile double score = -1;
    public volatile Object lastLocation, lastSentence;

    public ViaductClient(LocationContext context) {
        this.context = context;
    }

    public void start(Looper looper) {
    }

    public void stop() {
        status = -8;
        score = -1;
    }

    public void forwardEvent(int event, int status, int detail, Object obj) {
        if (event == 102) lastLocation = obj;
        else if (event == 104) lastSentence = obj;
        else if (event == 103 && obj instanceof GpsStatus) {
            int visible = 0, used = 0;
            for (GpsSatellite s : ((GpsStatus) obj).getSatellites()) {
                visible++;
                if (s.usedInFix()) used++;
            }
            if (visible == 0) return;
            score = used / (double) visible;
            this.status = score >= 0.5 && used >= 4 ? 1 : 0;
        }
    }

    public int getStatus() {
        return status;
    }

    public double getScore() {
        return score;
    }
}
