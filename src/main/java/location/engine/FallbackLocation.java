package location.engine;

import android.location.Location;

/** The position the host supplies for when the platform has none (null until set). */
public class FallbackLocation {
    public static volatile Location location;

    /** The matcher's platform, channel and IMEI as its config gave them, and the host's build flavour. */
    public static volatile int platform;
    public static volatile String channel = "", imei = "", flavor = "";

    public static String getFlavor() {
        return flavor;
    }
}
