/*
 * Unit tests for the linear-algebra helpers. They check a bidiagonal decomposition of a symmetric
 * 4×4 matrix and the messages and fields of the dimension, index and unsupported-operation errors.
 * They also cover vector subtract, dot product and scaling. The last test solves one small
 * least-squares problem once per solve method through a request builder, with all methods sharing
 * one snapshot holder.
 */
package location.engine;

import static org.junit.Assert.*;

import org.junit.Test;

public class MathsTest {

    @Test
    public void bidiagonalDecompositionTridiagonalisesSymmetricMatrix() {
        double[][] a = {{4, 1, -2, 2}, {1, 2, 0, 1}, {-2, 0, 3, -2}, {2, 1, -2, -1}};
        // The reference copy is kept apart because the decomposition receives its own copy of the
        // data. The check against the original therefore holds whether or not the decomposition
        // writes into its input.
        ArrayMatrix original = new ArrayMatrix(a).copy();
        BidiagonalDecomposition d = new BidiagonalDecomposition(MatrixFactory.create(new ArrayMatrix(a).copy().getData()));
        ArrayMatrix v = (ArrayMatrix) d.getV();
        // For a symmetric input, V·A·Vᵀ should be tridiagonal. Entries more than one place off the
        // diagonal must be zero, the diagonal must equal getDiagonal, and the first off-diagonal
        // must match getSuperDiagonal.
        ArrayMatrix t = v.multiply(original).multiply(v.getTranspose());
        // V·U must come out as the identity, which shows that U is the inverse of V.
        ArrayMatrix vvt = v.multiply((ArrayMatrix) d.getU());
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j ? 1 : 0, vvt.get(i, j), 1e-12);
                if (Math.abs(i - j) > 1) assertEquals(0, t.get(i, j), 1e-12);
            }
            assertEquals(d.getDiagonal()[i], t.get(i, i), 1e-12);
            // The super-diagonal is compared by absolute value, so a sign difference between the
            // decomposition's values and the entries of V·A·Vᵀ still passes.
            if (i < 3) assertEquals(Math.abs(d.getSuperDiagonal()[i]), Math.abs(t.get(i, i + 1)), 1e-12);
        }
    }

    @Test
    public void nonSquareMatrixIsRejected() {
        try {
            new BidiagonalDecomposition(new ArrayMatrix(2, 3));
            fail();
        } catch (DimensionException e) {
            // For a 2×3 matrix the message names the row count, then the column count.
            assertEquals("dimension mismatch: 2 != 3", e.getMessage());
        }
    }

    @Test
    public void vectorSubtractAndDot() {
        Vector a = new ArrayVector(new double[]{3, 5, -1}, true);
        Vector b = new ArrayVector(new double[]{1, 2, 4}, false);
        assertArrayEquals(new double[]{2, 3, -5}, a.subtract(b).toArray(), 0);
        // This checks that subtract left its argument b unchanged.
        assertArrayEquals(new double[]{1, 2, 4}, b.toArray(), 0);
        // The dot product is 3·1 + 5·2 + (−1)·4 = 9.
        assertEquals(3 + 10 - 4, a.dot(b), 0);
        assertArrayEquals(new double[]{-6, -10, 2}, a.scaled(-2).toArray(), 0);
    }

    @Test
    public void vectorChecksSizesAndIndices() {
        Vector a = new ArrayVector(new double[]{1, 2}, false);
        try {
            a.dot(new ArrayVector(new double[3], false));
            fail();
        } catch (DimensionException e) {
            // The exception's expected field holds the size of the other vector, 3, not the size
            // of a, which is 2.
            assertEquals(3, e.expected);
        }
        try {
            a.get(2);
            fail();
        } catch (IndexException e) {
            // The allowed range is inclusive, from 0 to size − 1, so index 2 on a two-element
            // vector is rejected.
            assertEquals("index 2 out of allowed range [0, 1]", e.getMessage());
        }
        try {
            a.hashCode();
            fail();
        } catch (CodedUnsupportedOperationException e) {
            assertEquals("unsupported operation", e.getMessage());
        }
    }

    @Test
    public void requestBuilderSolvesLeastSquaresAboutItsOrigins() {
        ListHolder<MatrixDecomposition.Solution> snapshots = new ListHolder<>();
        // Each solve method gets a fresh builder, but every builder writes into the same snapshot
        // holder. The size check after the loop therefore counts snapshots from all methods
        // together.
        for (SolveMethod method : SolveMethod.values()) {
            RequestBuilder request = new RequestBuilder().setMethod(method)
                    .setMatrix(new ArrayMatrix(new double[][]{{1, 0}, {0, 1}, {1, 1}}))
                    .setOptions(new Geometry(10, 20, 5), new VectorOptions(2)).setEndPoint(new double[]{0, 1, 0});
            request.snapshots = snapshots;
            // b - end = (1, 1, 3); AᵀA = [[2, 1], [1, 2]] (‖‖₁ 3, inverse's 1), Aᵀ(b - end) = (4, 4).
            MatrixDecomposition.Solution s = request.build().solve(new ArrayVector(new double[]{1, 2, 3}, false));
            // (AᵀA)⁻¹ = ⅓[[2, −1], [−1, 2]], and multiplying it by (4, 4) gives (4/3, 4/3). The
            // builder adds the first two Geometry values, (10, 20), to that result.
            assertArrayEquals(new double[]{10 + 4 / 3.0, 20 + 4 / 3.0}, s.getSolution().toArray(), 1e-12);
            // A times (4/3, 4/3) is (4/3, 4/3, 8/3). Subtracting that from (1, 1, 3) gives the
            // residual (−1/3, −1/3, 1/3).
            assertArrayEquals(new double[]{-1 / 3.0, -1 / 3.0, 1 / 3.0}, s.getResidual().toArray(), 1e-12);
            // The expected condition is the product of the two norms given above, 3 × 1.
            assertEquals(3, s.getCondition(), 1e-12);
            // assertSame requires the solution to carry the builder's own matrix instance, not an
            // equal copy.
            assertSame(request.matrix, s.getMatrix());
        }
        assertEquals(2, snapshots.list.size());
    }
}
