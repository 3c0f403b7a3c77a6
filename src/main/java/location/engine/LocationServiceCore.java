package location.engine;

/** The location service's run modes: in the host's process, or as a daemon. */
public class LocationServiceCore {
    public enum RunMode {Normal, Daemon}
}
