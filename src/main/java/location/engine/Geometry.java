package location.engine;

/** A point's coordinates (x, y[, z]). */
public class Geometry {
    public final double[] coordinates;

    public Geometry(double... coordinates) { this.coordinates = coordinates; }
}
