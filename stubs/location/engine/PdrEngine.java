// Stand-in for the native PDR (pedestrian dead-reckoning) fusion engine. Plain: each network fix
// handed to its data sink comes back to the listeners as a fused position on that fix, carrying the
// fix's extras and pdr_direction = the fix bearing; AR data is kept as given.
package location.engine;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

public class PdrEngine implements PdrDataSink {
    public static volatile PdrEngine instance;
    public final CopyOnWriteArrayList<FusionListener> listeners = new CopyOnWriteArrayList<>();
    public volatile boolean running, paused;
    public volatile ArDataInfo lastAr;

    public static PdrEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (PdrEngine.class) {
                if (instance == null) instance = new PdrEngine();
            }
        }
        return instance;
    }

    public static String getVersion() {
        return "pdr-standin-1";
    }

    public int start() {
        running = true;
        paused = false;
        for (FusionListener l : listeners) l.onProviderStatus(1);
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void release() {
        running = false;
    }

    public PdrDataSink getDataSink() {
        return this;
    }

    public void addListener(FusionListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeListener(FusionListener l) {
        listeners.remove(l);
    }

    @Override
    public void onArData(ArDataInfo info) {
        lastAr = info;
    }

    @Override
    public void onNetworkLocation(Location location, int type) {
        if (!running || paused) return;
        Bundle extra = new Bundle(location.getExtras() == null ? new Bundle() : location.getExtras());
        extra.putDouble("pdr_direction", location.getBearing());
        FusedPosition p = new FusedPosition("network", location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getAccuracy(), location.getSpeed(), location.getBearing(), location.getTime(), extra);
        for (FusionListener l : listeners) l.onGpsFix(p);
    }
}
