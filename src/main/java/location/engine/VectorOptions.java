package location.engine;

/** How many of a geometry's coordinates a vector takes. */
public class VectorOptions {
    public final int dimension;

    public VectorOptions(int dimension) { this.dimension = dimension; }
}
