package location.engine;

public class FeatureFlags {
    /** Whether the floor filter may weigh barometer height changes. */
    public static boolean baroEnabled = true;
}
