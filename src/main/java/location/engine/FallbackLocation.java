package location.engine;

import android.location.Location;

/** The position the host supplies for when the platform has none (null until set). */
public class FallbackLocation {
    public static volatile Location location;
}
