package location.engine;

/**
 * Steady heading: the axis of the device-plane (x, y) acceleration keeps its direction over the
 * last 25 moving samples (axial mean resultant length of at least 0.7).
 */
public class HeadingPoseFilter {
    public final double[] angles = new double[25];
    public int count;

    public void addSample(float x, float y, float z) {
        if (Math.hypot(x, y) < 0.2) return;
        angles[count++ % angles.length] = 2 * Math.atan2(y, x);
    }

    public boolean evaluate() {
        if (count < angles.length) return false;
        double c = 0, s = 0;
        for (double a : angles) {
            c += Math.cos(a);
            s += Math.sin(a);
        }
        return Math.hypot(c, s) / angles.length >= 0.7;
    }

    public void reset() {
        count = 0;
    }
}
