/*
 * Keeps the magnitudes of the last 25 acceleration vectors and reports a steady hold only once a
 * full window shows little spread.
 */
package location.engine;

/** Steady hold: over the last 25 samples the user acceleration hardly varies (std < 0.3 m/s²). */
public class AccelPoseFilter {
    public final float[] magnitudes = new float[25];
    public int count;

    public void addSample(float[] acc) {
        // Writes into a ring of 25 slots, so sample 26 overwrites slot 0. count keeps growing and
        // shows when the ring is full.
        magnitudes[count++ % magnitudes.length] = (float) Math.sqrt(acc[0] * acc[0] + acc[1] * acc[1] + acc[2] * acc[2]);
    }

    public boolean evaluate() {
        if (count < magnitudes.length) return false;
        double sum = 0, sq = 0;
        for (float m : magnitudes) {
            sum += m;
            sq += m * m;
        }
        double mean = sum / magnitudes.length;
        // 0.09 is 0.3 squared, so no square root is needed.
        return sq / magnitudes.length - mean * mean < 0.09;
    }

    public void reset() {
        count = 0;
    }
}
