package location.engine;

public class MatrixFactory {
    /** Wraps the rows without copying them. */
    public static RealMatrix create(double[][] data) {
        return new ArrayMatrix(data);
    }
}
