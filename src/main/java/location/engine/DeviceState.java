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
}
