package location.engine;

/** Vector over a double array. */
public class ArrayVector extends Vector {
    public final double[] data;

    /** copy false keeps the given array as the vector's storage. */
    public ArrayVector(double[] values, boolean copy) {
        data = copy ? values.clone() : values;
    }

    @Override
    public double get(int i) {
        checkIndex(i);
        return data[i];
    }

    @Override
    public void set(int i, double value) {
        checkIndex(i);
        data[i] = value;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public Vector copy() {
        return new ArrayVector(data, true);
    }
}
