package location.engine;

/** The latest no-GPS activity sub type and confidence, with the time it was set. */
public class ArStateHolder {
    public static final ArStateHolder INSTANCE = new ArStateHolder();
    public volatile int subType;
    public volatile double confidence;
    public volatile long time;

    public static ArStateHolder getInstance() {
        return INSTANCE;
    }

    public void update(int subType, double confidence) {
        this.subType = subType;
        this.confidence = confidence;
        time = System.currentTimeMillis();
    }
}
