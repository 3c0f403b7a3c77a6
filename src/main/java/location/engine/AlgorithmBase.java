package location.engine;

/**
 * Base of the barometer algorithms. input() stamps timestamp and elapsed before handing the
 * pressure (hPa) to processSample; detected floor changes go to the listener.
 */
public abstract class AlgorithmBase {
    public interface FloorListener {
        void onFloorChanged(FloorChangeEvent event);
    }

    public long timestamp;
    public long elapsed;
    public FloorListener listener;

    public abstract void processSample(long timestamp, long elapsed, float pressure);

    public abstract void initAlgorithm();

    public void initAlgorithm(FloorListener listener) {
        this.listener = listener;
        initAlgorithm();
    }

    /** timestamp in ms (wall clock), elapsed in ns since boot. */
    public void input(long timestamp, long elapsed, float pressure) {
        this.timestamp = timestamp;
        this.elapsed = elapsed;
        processSample(timestamp, elapsed, pressure);
    }

    /** Height in metres of pressure p above pressure ref (standard atmosphere). */
    public float computeDelta(float p, float ref) {
        return (float) (44330.0 * (Math.pow(ref / 1013.25, 1 / 5.255) - Math.pow(p / 1013.25, 1 / 5.255)));
    }

    public float average(float[] values) {
        float sum = 0;
        for (float v : values) sum += v;
        return values.length == 0 ? 0 : sum / values.length;
    }

    public void notifyFloorChange(FloorChangeEvent event) {
        if (listener != null) listener.onFloorChanged(event);
    }
}
