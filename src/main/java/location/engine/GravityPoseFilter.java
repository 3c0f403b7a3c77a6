package location.engine;

/**
 * Share of the user acceleration that runs along gravity, averaged over a window: |cos| of the
 * angle between the two vectors, 0 for a sample without motion.
 */
public class GravityPoseFilter {
    public final double[] window;
    public int count;

    public GravityPoseFilter(int size) {
        window = new double[size];
    }

    public void addSample(float[] gravity, float[] acc) {
        double dot = gravity[0] * acc[0] + gravity[1] * acc[1] + gravity[2] * acc[2];
        double na = Math.sqrt(acc[0] * acc[0] + acc[1] * acc[1] + acc[2] * acc[2]);
        double ng = Math.sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]);
        window[count++ % window.length] = na < 0.1 || ng == 0 ? 0 : Math.abs(dot) / (na * ng);
    }

    public double score() {
        int n = Math.min(count, window.length);
        double sum = 0;
        for (int i = 0; i < n; i++) sum += window[i];
        return n == 0 ? 0 : sum / n;
    }

    public void reset() {
        count = 0;
    }
}
