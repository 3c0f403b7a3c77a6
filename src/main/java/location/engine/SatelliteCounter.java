package location.engine;

/** The latest visible and used satellite counts (-1 before any status). */
public class SatelliteCounter {
    public static final SatelliteCounter INSTANCE = new SatelliteCounter();
    public volatile int visible = -1, used = -1;

    public static SatelliteCounter getInstance() {
        return INSTANCE;
    }

    public void update(int visible, int used) {
        this.visible = visible;
        this.used = used;
    }
}
