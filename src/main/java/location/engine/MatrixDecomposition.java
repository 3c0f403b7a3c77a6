package location.engine;

/**
 * 矩阵分解策略接口
 */
public interface MatrixDecomposition extends Decomposition<MatrixDecomposition.Solution> {

    /**
     * 返回维度
     */
    int getRows();

    /**
     * 返回维度
     */
    int getColumns();

    Vector getMatrix();

    /**
     * Returns the solution vector together with its residual, condition value and matrix.
     */
    Solution solve(Vector b);

    /**
     * 解
     */
    interface Solution {

        Vector getSolution();

        Vector getResidual();

        double getCondition();

        RealMatrix getMatrix();
    }
}
