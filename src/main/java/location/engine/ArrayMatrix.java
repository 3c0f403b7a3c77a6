/*
 * Holds a dense matrix of doubles in a public two-dimensional array, indexed by row and then
 * column, and offers transpose, copy, diagonal construction, multiplication and fixed-width text
 * formatting. The operations that build a new matrix allocate fresh storage. The array constructor
 * and getData share the caller's array instead.
 */
package location.engine;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 矩阵
 */
public class ArrayMatrix implements RealMatrix, Cloneable, Serializable {

    public int rows;
    public int cols;
    public double[][] data;

    public ArrayMatrix(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
        data = new double[rows][cols];
    }

    /**
     * Adopts inputData without copying, so later writes through either reference are seen by both.
     * A jagged array throws, and an empty outer array fails at inputData[0] before the row check
     * runs.
     */
    public ArrayMatrix(double[][] inputData) {

        rows = inputData.length;
        cols = inputData[0].length;
        for (int i = 0; i < rows; i++) {
            if (inputData[i].length != cols) {
                throw new IllegalArgumentException("All rows must have the same length.");
            }
        }

        data = inputData;
    }

    public double[][] getData() {
        return data;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return cols;
    }

    public boolean isSquare() {
        return rows == cols;
    }

    /**
     * Builds a cols-by-rows matrix with element (i,j) moved to (j,i), so a 2x3 input gives a 3x2
     * result.
     */
    public ArrayMatrix getTranspose() {
        ArrayMatrix t = new ArrayMatrix(cols, rows);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                t.data[j][i] = data[i][j];
            }
        }
        return t;
    }


    public double get(int row, int col) {
        return data[row][col];
    }


    public void set(int row, int col, double value) {
        data[row][col] = value;
    }


    /**
     * Copies element by element into new storage, so the copy and this matrix can change
     * independently; clone returns this copy.
     */
    public ArrayMatrix copy() {
        ArrayMatrix matrix = new ArrayMatrix(rows, cols);
        double[][] numArrayCopy = matrix.getData();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                numArrayCopy[i][j] = data[i][j];
            }
        }
        return matrix;
    }


    @Override
    public Object clone() {
        return this.copy();
    }


    /**
     * Builds an n-by-n matrix with vector on the main diagonal and zeros elsewhere; for {2,5} the
     * result is [[2,0],[0,5]].
     */
    public static ArrayMatrix diagonal(double[] vector) {
        int n = vector.length;
        ArrayMatrix result = new ArrayMatrix(n, n);
        double[][] data = result.getData();
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                data[i][j] = (i == j ? vector[i] : 0.0);
            }
        }
        return result;
    }


    /**
     * Requires other.rows to equal this.cols and returns a new rows-by-other.cols product; neither
     * operand is modified.
     */
    public ArrayMatrix multiply(ArrayMatrix other) {

        if (other.rows != cols) {
            throw new IllegalArgumentException("Matrix inner dimensions must agree.");
        }

        ArrayMatrix result = new ArrayMatrix(rows, other.cols);
        double[][] resultData = result.getData();

        // Column j of other is gathered into a flat buffer once and reused for every row, so the
        // inner loop reads two contiguous arrays instead of striding down other.data.
        double[] other_j = new double[cols];
        for (int j = 0; j < other.cols; j++) {
            for (int k = 0; k < cols; k++) {
                other_j[k] = other.data[k][j];
            }
            for (int i = 0; i < rows; i++) {
                double[] Arowi = data[i];
                // Dot product of row i with column j; for example, row {1,2} with column {3,4}
                // gives 1*3 + 2*4 = 11.
                double s = 0;
                for (int k = 0; k < cols; k++) {
                    s += Arowi[k] * other_j[k];
                }
                resultData[i][j] = s;
            }
        }

        return result;
    }


    /**
     * Writes every element in row order on a single line, each with exactly precision fraction
     * digits, a '.' decimal point from the US locale and no grouping separators.
     */
    public String format(int length, int precision) {
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        df.setMinimumIntegerDigits(1);
        df.setMaximumFractionDigits(precision);
        df.setMinimumFractionDigits(precision);
        df.setGroupingUsed(false);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                String s = df.format(data[i][j]);
                // Pads each value to length characters with at least one space, but the first
                // element gets no leading spaces; with length 8, "1.50" in a later slot gets four
                // spaces.
                int k = length - s.length();
                int l = Math.max(1, k);
                for (int m = 0; m < l; m++) {
                    if (i == 0 && j == 0) ;
                    else
                        out.append(' ');
                }
                out.append(s);
            }
        }
        return out.toString();

    }
}
