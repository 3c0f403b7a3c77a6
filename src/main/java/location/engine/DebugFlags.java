package location.engine;

/** Debug switches of the engine; all off in a normal run. */
public class DebugFlags {
    public static volatile boolean enabled;
    public static volatile boolean checkMock;
    public static volatile boolean ignoreGps;
    public static volatile boolean suppressImu;
}
