/*
 * Dense matrix of doubles stored row by row in a public two-dimensional array. scale and fill
 * change the array in place, while copy and clone build a new instance with its own array.
 */
package location.engine;

import java.io.Serializable;
import java.util.Arrays;

public class Matrix implements Cloneable, Serializable {
	public int rows;
	public int cols;

	/**
	 * 功能概述: 构造Java矩阵对象.
	 * */
	public Matrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		data = new double[rows][cols];
	}

	public double get(int r, int c) {
		return data[r][c];
	}

	/**
	 * Multiplies every element in place and returns this for chaining; for example, a 2x2 matrix
	 * of 3s scaled by 2 holds only 6s.
	 */
	public Matrix scale(double s) {
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				data[i][j] *= s;
		return this;
	}

	public Matrix copy() {
		Matrix m = new Matrix(rows, cols);
		double[][] md = m.getData();
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				md[i][j] = data[i][j];
		return m;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	public double[][] getData() {
		// Returns the backing array itself, so writes through it change this matrix.
		return data;
	}

	/**
	 * 功能概述: 赋值数据
	 */
	public void set(int r, int c, double value) {
		data[r][c] = value;
	}

	public int getCols() {
		return cols;
	}

	public double data[][];

	public int getRows() {
		return rows;
	}

	public void fill(double v) {
		for (int r = 0; r < data.length; r++)
			Arrays.fill(data[r], v);
	}

}
