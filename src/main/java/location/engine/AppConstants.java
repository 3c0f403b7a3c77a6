package location.engine;

public class AppConstants {
    public static volatile int appMode, fixMode, runMode, sceneMode;
    /** The move state route samples are set with when none is given. */
    public static final int DEFAULT_MOVE_STATE = 2;

    /** Provider events (type 1 GPS switch with its state, 3 GPS signal). */
    public interface Listener {
        void onProviderEvent(int type, Object info);
    }

    public static final java.util.concurrent.CopyOnWriteArrayList<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** 1 when the GPS switch is on / a GPS signal is present. */
    public static volatile int gpsSwitchState, gpsSignalState;

    public static void addListener(Listener l) {
        listeners.addIfAbsent(l);
    }

    public static void removeListener(Listener l) {
        listeners.remove(l);
    }
}
