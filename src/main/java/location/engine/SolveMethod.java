package location.engine;

/** How Builders solves the normal equations: by elimination, or on BidiagonalDecomposition's tridiagonal form. */
public enum SolveMethod {
    ELIMINATION, TRIDIAGONAL
}
