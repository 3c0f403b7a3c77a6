package location.engine;

/** Which activity recognisers run: the native one and the Java one. */
public class ArSwitches {
    public static volatile boolean nativeArEnabled, javaArEnabled;
}
