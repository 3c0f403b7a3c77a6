package location.engine;

/** A real matrix as the decompositions read it. */
public interface Strategy {
    boolean isSquare();

    int getRows();

    int getColumns();

    /** The row arrays themselves. */
    double[][] getData();

    Strategy getTranspose();
}
