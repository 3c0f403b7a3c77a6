package location.engine;

import java.util.Arrays;
import java.util.function.UnaryOperator;

/** The least-squares decompositions and vectors RequestBuilder builds. */
public class Builders {

    /**
     * Solves min |A d - (b - end)| for the matrix A through the normal equations
     * N d = Aᵀ(b - end), N = AᵀA + damping I, and answers start + d: start and end are the origins of
     * the unknowns and of the observations (null: zero). precision > 0 rounds to that many decimals;
     * the condition is ‖N‖₁‖N⁻¹‖₁. Each solution goes to snapshots (sampling enabled: each sampleRate-th).
     */
    public static MatrixDecomposition create(SolveMethod method, final Vector start, final Vector end, final RealMatrix matrix,
            final ListHolder<MatrixDecomposition.Solution> snapshots, final int precision, final int sampleRate,
            final boolean enabled, SolverSettings settings) {
        final int m = matrix.getRows(), n = matrix.getColumns();
        final double[][] a = matrix.getData(), at = matrix.getTranspose().getData();
        final double[][] normal = new double[n][];
        for (int i = 0; i < n; i++) {
            normal[i] = times(at, at[i]);
            normal[i][i] += settings == null ? 0 : settings.damping;
        }
        final UnaryOperator<double[]> solver = method == SolveMethod.TRIDIAGONAL ? tridiagonal(normal)
                : c -> eliminate(normal, c);
        double norm = 0, inverseNorm = 0;
        for (int j = 0; j < n; j++) {
            double[] unit = new double[n];
            unit[j] = 1;
            norm = Math.max(norm, Arrays.stream(normal[j]).map(Math::abs).sum());
            inverseNorm = Math.max(inverseNorm, Arrays.stream(solver.apply(unit)).map(Math::abs).sum());
        }
        final double condition = norm * inverseNorm;
        return new MatrixDecomposition() {
            int count;
            public int getRows() { return m; }
            public int getColumns() { return n; }

            /** The matrix's entries row by row. */
            public Vector getMatrix() {
                return new ArrayVector(Arrays.stream(a).flatMapToDouble(Arrays::stream).toArray(), false);
            }

            public Solution solve(Vector b) {
                final double[] rhs = (end == null ? b : b.subtract(end)).toArray();
                final double[] d = solver.apply(times(at, rhs)), fitted = times(a, d);
                final double scale = Math.pow(10, precision);
                for (int k = 0; k < m; k++) rhs[k] -= fitted[k];
                for (int j = 0; j < n; j++) {
                    d[j] += start == null ? 0 : start.get(j);
                    if (precision > 0) d[j] = Math.round(d[j] * scale) / scale;
                }
                Solution solution = new Solution() {
                    public Vector getSolution() { return new ArrayVector(d, false); }
                    public Vector getResidual() { return new ArrayVector(rhs, false); }
                    public double getCondition() { return condition; }
                    public RealMatrix getMatrix() { return matrix; }
                };
                if (snapshots != null && (!enabled || count++ % Math.max(1, sampleRate) == 0)) snapshots.list.add(solution);
                return solution;
            }
        };
    }

    /** The geometry's first options.dimension coordinates. */
    public static Vector toVector(Geometry geometry, VectorOptions options) {
        return new ArrayVector(Arrays.copyOf(geometry.coordinates, options.dimension), false);
    }

    static double[][] copy(double[][] matrix) {
        return Arrays.stream(matrix).map(double[]::clone).toArray(double[][]::new);
    }

    static double[] times(double[][] matrix, double[] x) {
        double[] y = new double[matrix.length];
        for (int i = 0; i < y.length; i++) for (int j = 0; j < x.length; j++) y[i] += matrix[i][j] * x[j];
        return y;
    }

    /** Gauss-Jordan elimination of n x = c, on copies. */
    static double[] eliminate(double[][] n, double[] c) {
        double[][] u = copy(n);
        double[] x = c.clone();
        for (int k = 0; k < c.length; k++)
            for (int i = 0; i < c.length; i++) {
                double f = i == k ? 0 : u[i][k] / u[k][k];
                for (int j = k; j < c.length; j++) u[i][j] -= f * u[k][j];
                x[i] -= f * x[k];
            }
        for (int i = 0; i < c.length; i++) x[i] /= u[i][i];
        return x;
    }

    /** With V N Vᵀ = T tridiagonal (BidiagonalDecomposition): x = Vᵀ T⁻¹ V c. */
    static UnaryOperator<double[]> tridiagonal(double[][] normal) {
        double[][] t = new double[normal.length][normal.length];
        BidiagonalDecomposition decomposition = new BidiagonalDecomposition(MatrixFactory.create(copy(normal)));
        for (int i = 0; i < t.length; i++) {
            t[i][i] = decomposition.getDiagonal()[i];
            if (i > 0) t[i][i - 1] = t[i - 1][i] = decomposition.getSuperDiagonal()[i - 1];
        }
        double[][] v = decomposition.getV().getData(), vt = decomposition.getU().getData();
        return c -> times(vt, eliminate(t, times(v, c)));
    }
}
