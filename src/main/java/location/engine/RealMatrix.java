package location.engine;

/** A real matrix as the decompositions read it. */
public interface RealMatrix {
    boolean isSquare();

    int getRows();

    int getColumns();

    /** The row arrays themselves. */
    double[][] getData();

    RealMatrix getTranspose();
}
