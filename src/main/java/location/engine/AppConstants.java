package location.engine;

public class AppConstants {
    public static volatile int appMode, fixMode, runMode, sceneMode;
    /** The move state route samples are set with when none is given. */
    public static final int DEFAULT_MOVE_STATE = 2;
}
