package location.engine;

import static org.junit.Assert.*;

import org.junit.Test;

public class MathsTest {

    @Test
    public void bidiagonalDecompositionTridiagonalisesSymmetricMatrix() {
        double[][] a = {{4, 1, -2, 2}, {1, 2, 0, 1}, {-2, 0, 3, -2}, {2, 1, -2, -1}};
        Matrix2 original = new Matrix2(a).copy();
        BidiagonalDecomposition d = new BidiagonalDecomposition(MatrixFactory.create(new Matrix2(a).copy().getData()));
        Matrix2 v = (Matrix2) d.getV();
        Matrix2 t = v.multiply(original).multiply(v.getTranspose());
        Matrix2 vvt = v.multiply((Matrix2) d.getU());
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j ? 1 : 0, vvt.get(i, j), 1e-12);
                if (Math.abs(i - j) > 1) assertEquals(0, t.get(i, j), 1e-12);
            }
            assertEquals(d.getDiagonal()[i], t.get(i, i), 1e-12);
            if (i < 3) assertEquals(Math.abs(d.getSuperDiagonal()[i]), Math.abs(t.get(i, i + 1)), 1e-12);
        }
    }

    @Test
    public void nonSquareMatrixIsRejected() {
        try {
            new BidiagonalDecomposition(new Matrix2(2, 3));
            fail();
        } catch (DimensionException e) {
            assertEquals("dimension mismatch: 2 != 3", e.getMessage());
        }
    }

    @Test
    public void vectorSubtractAndDot() {
        Vector a = new ArrayVector(new double[]{3, 5, -1}, true);
        Vector b = new ArrayVector(new double[]{1, 2, 4}, false);
        assertArrayEquals(new double[]{2, 3, -5}, a.subtract(b).toArray(), 0);
        assertArrayEquals(new double[]{1, 2, 4}, b.toArray(), 0);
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
            assertEquals(3, e.expected);
        }
        try {
            a.get(2);
            fail();
        } catch (IndexException e) {
            assertEquals("index 2 out of allowed range [0, 1]", e.getMessage());
        }
        try {
            a.hashCode();
            fail();
        } catch (CodedUnsupportedOperationException e) {
            assertEquals("unsupported operation", e.getMessage());
        }
    }
}
