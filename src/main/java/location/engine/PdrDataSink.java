package location.engine;

import android.location.Location;

/** The PDR engine's input side: activity data and network fixes. */
public interface PdrDataSink {
    void onArData(ArDataInfo info);

    void onNetworkLocation(Location location, int type);
}
