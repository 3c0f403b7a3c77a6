package location.engine;

/** How many of a geometry's coordinates a vector takes. */
public class Options2 {
    public final int dimension;

    public Options2(int dimension) { this.dimension = dimension; }
}
