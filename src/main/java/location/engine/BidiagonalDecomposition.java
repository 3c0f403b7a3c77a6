/*
 * Reduces a square matrix, read as symmetric from its upper triangle only, by successive
 * Householder reflections, collecting the main diagonal in diagonal and the entries beside it in
 * superDiagonal. The constructor checks squareness and runs the reduction at once, overwriting
 * matrix in place: after step k, row k from column k+1 onward holds that step's reflector vector.
 * getV later rebuilds the orthogonal factor from those stored vectors, so matrix must not change
 * in between, and getU caches the transpose of that result.
 */
package location.engine;

import java.util.Arrays;

/**
 * Householder 变换计算主对角线与次对角线
 */
public class BidiagonalDecomposition {

    /**
     * Matrix data (A on entry, B on exit).
     */
    public final double[][] matrix;

    /**
     * Length n; entry k is row k's diagonal value at the moment step k starts, and the last entry
     * is filled after the loop.
     */
    public final double[] diagonal;

    /**
     * Length n-1; entry k is the signed norm chosen at step k, or 0 when that step's reflection
     * was skipped.
     */
    public final double[] superDiagonal;

    /**
     * U 矩阵 (V 的转置)
     */
    public RealMatrix uMatrix;

    /**
     * 正交矩阵
     */
    public RealMatrix vMatrix;

    public RealMatrix diagonalMatrix;

    /**
     * A non-square input throws before any array is allocated; a 1x1 matrix gets an empty
     * superDiagonal and no reflection steps.
     */
    public BidiagonalDecomposition(RealMatrix squareMatrix) {
        if (!squareMatrix.isSquare()) {
            throw new DimensionException(squareMatrix.getRows(),
                    squareMatrix.getColumns());
        }
        final int min = squareMatrix.getRows();
        matrix = squareMatrix.getData();
        diagonal = new double[min];
        superDiagonal = new double[min - 1];
        uMatrix = null;
        vMatrix = null;
        diagonalMatrix = null;
        bidiagonalize();
    }

    public double[] getDiagonal() {
        return diagonal;
    }

    /**
     * Computed once from getV and cached, so it builds V first if needed.
     */
    public RealMatrix getU() {
        if (uMatrix == null) {
            uMatrix = getV().getTranspose();
        }
        return uMatrix;
    }

    /**
     * Applies the stored reflectors from the last one back to the first, with row i-1 of matrix
     * supplying the vector for index i; a zero leading entry leaves that row as the identity row.
     * Cached after the first call.
     */
    public RealMatrix getV() {
        if (vMatrix == null) {
            final int m = matrix.length;
            final double[][] vData = new double[m][m];
            for (int i = m - 1; i >= 1; --i) {
                final double[] mRowI = matrix[i - 1];
                final double[] vI = vData[i];
                vI[i] = 1d;
                final double ai = mRowI[i];
                if (ai != 0d) {
                    final double inv = 1d / (superDiagonal[i - 1] * ai);
                    final double invSuper = 1d / superDiagonal[i - 1];
                    vI[i] = 1d + ai * invSuper;
                    for (int k = i + 1; k < m; ++k) {
                        vData[i][k] = mRowI[k] * invSuper;
                    }
                    for (int j = i + 1; j < m; ++j) {
                        double s = 0d;
                        for (int k = i + 1; k < m; ++k) {
                            s += vData[j][k] * mRowI[k];
                        }
                        s *= inv;
                        vData[j][i] = s * mRowI[i];
                        for (int k = i + 1; k < m; ++k) {
                            vData[j][k] += s * mRowI[k];
                        }
                    }
                }
            }
            // Row and column 0 are never touched by a reflection, so this corner stays 1.
            vData[0][0] = 1d;
            vMatrix = MatrixFactory.create(vData);
        }
        return vMatrix;
    }

    public double[] getSuperDiagonal() {
        return superDiagonal;
    }

    /**
     * Writes into matrix, diagonal and superDiagonal, so it is meant to run once on the
     * constructor's data.
     */
    public final void bidiagonalize() {
        final int max = matrix.length;
        final double[] z = new double[max];
        for (int k = 0; k < max - 1; ++k) {
            final double[] mK = matrix[k];
            double norm = 0d;
            double tmp;
            diagonal[k] = mK[k];

            // ak 的Householder变换:
            for (int i = k + 1; i < max; ++i) {
                tmp = mK[i];
                norm += tmp * tmp;
            }
            // The sign is chosen opposite to mK[k+1], so the subtraction on the next lines adds
            // magnitudes instead of cancelling; for entries 3 and 4, norm is 25 and ak becomes -5.
            if (mK[k + 1] > 0) {
                norm = -MathUtil.sqrt(norm);
            } else {
                norm = MathUtil.sqrt(norm);
            }
            final double ak = norm;
            superDiagonal[k] = ak;
            // A zero tail needs no reflection; diagonal[k] is already recorded.
            if (ak == 0d) {
                continue;
            }
            // Turns mK[k+1] into the reflector's leading entry (3 - (-5) = 8 in the example above)
            // and sets norm to -1/(ak * 8) = 1/40, the scale used for z.
            norm = -1d / (ak * (mK[k + 1] -= ak));
            Arrays.fill(z, k + 1, max, 0);
            // Forms z = norm * A * v over the trailing block, using only entries at or above the
            // diagonal and adding each mirrored lower entry into z[i].
            for (int j = k + 1; j < max; ++j) {
                final double[] col = matrix[j];
                double invZ = 0d;
                tmp = mK[j];
                invZ += tmp * col[j];
                for (int i = j + 1; i < max; ++i) {
                    tmp = col[i];
                    invZ += tmp * mK[i];
                    z[i] += tmp * mK[j];
                }
                z[j] += invZ;
                z[j] *= norm;
            }
            double sum = 0d;
            for (int j = k + 1; j < max; ++j) {
                sum += z[j] * mK[j];
            }
            // Subtracting half of norm * (z · v) times v from z lets the next loop apply the
            // reflection on both sides as one symmetric rank-two update.
            sum *= .5d * norm;
            for (int j = k + 1; j < max; ++j) {
                z[j] -= sum * mK[j];
            }
            // Only the upper triangle j >= i is updated, which is the only part that later steps
            // read.
            for (int i = k + 1; i < max; ++i) {
                final double[] mI = matrix[i];
                for (int j = i; j < max; ++j) {
                    mI[j] -= mK[i] * z[j] + z[i] * mK[j];
                }
            }
        }
        // The last diagonal entry receives no reflection, so it is copied after all steps.
        diagonal[max - 1] = matrix[max - 1][max - 1];
    }
}
