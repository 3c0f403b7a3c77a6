package location.engine;

/** Starts the modules the route matcher needs once per process: the core log. */
public class ModuleInitializer {
    public static volatile boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        CoreLogProcessor.getInstance().startup();
    }
}
