/*
 * Holds a double array in a public field; the setter stores it first, then passes it to
 * ArrayUtil.check.
 */
package location.engine;

public class DoubleArrayHolder {
    public double[] values;

    public double[] getValues() {
        return this.values;
    }

    public void setValues(double[] values) {
        this.values = values;
        ArrayUtil.check(values);
    }
}
