package location.engine;

/** The arguments of a log-switch call. */
public class LogSwitchHolder {
    public boolean enabled;
    public int level;
    public int mode;
}
