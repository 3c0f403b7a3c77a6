package location.engine;

/** A dead-reckoning sample: a position (x, y) and one value taken with it. */
public class DrSample {
    public double x;
    public double y;
    public double value;

    public DrSample() {
    }

    public DrSample(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void set(double x, double y, double value) {
        this.x = x;
        this.y = y;
        this.value = value;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getLatitude() {
        return x;
    }

    public double getLongitude() {
        return y;
    }
}
