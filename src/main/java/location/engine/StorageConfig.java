package location.engine;

/** Where the engine writes its files. */
public class StorageConfig {
    public static String logDir = System.getProperty("java.io.tmpdir") + "/location_engine/log";
}
