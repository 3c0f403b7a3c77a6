package location.engine;

public class DebugConfig {
    /** Lets debug locations be injected through FusionProvider.dispatchLocation. */
    public static volatile boolean injectLocationEnabled;
}
