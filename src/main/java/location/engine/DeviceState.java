/*
 * Static volatile fields, so any thread reads the latest mode, sub-mode, device type, location and
 * visibility types and replay flag. No setter checks ranges, so each value is whatever was last
 * written.
 */
package location.engine;

/** Process-wide state of the device and the location session (mode, sub-mode, preferences). */
public class DeviceState {
    public static volatile int mode;
    public static volatile int subMode;
    public static volatile int deviceType;

    public static int getMode() {
        return mode;
    }

    public static int getSubMode() {
        return subMode;
    }

    public static volatile int locType, visType;
    public static volatile boolean androidReplayMode;

    public static void setLocType(int t) {
        locType = t;
    }

    public static void setVisType(int t) {
        visType = t;
    }

    public static int getLocType() {
        return locType;
    }

    public static int getVisType() {
        return visType;
    }

    public static boolean isAndroidReplayMode() {
        return androidReplayMode;
    }
}
