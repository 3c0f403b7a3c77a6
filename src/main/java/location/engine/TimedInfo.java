package location.engine;

/** Data stamped with the wall-clock time it was taken. */
public abstract class TimedInfo {
    public long timeMs;
}
