/*
 * An abstract real vector. Subclasses supply only size, element access, read-only status and
 * copying, while checks, arithmetic and iteration are built on those. Results come back as
 * vectors, and `applyFunction` changes the receiver in place. `equals` and `hashCode` always
 * throw, so vectors cannot be compared or used as hash keys.
 */
package location.engine;

import java.util.Iterator;
import java.util.NoSuchElementException;

abstract public class Vector {

    public void checkSize(int i) throws DimensionException {
        int size = this.size();
        if (size != i) {
            // Reports both the actual size and the size that was expected.
            throw new DimensionException(size, i);
        }
    }

    public void checkDimension(Vector vector) throws DimensionException {
        this.checkSize(vector.size());
    }

    // 返回 this - vector
    public Vector subtract(Vector vector) throws DimensionException {
        // Scales a copy of the argument by -1, then adds this vector element by element, so the
        // argument is left unchanged. For example, [3,5] minus [1,2] starts as [-1,-2] and ends as
        // [2,3].
        this.checkDimension(vector);
        Vector result = vector.scaled(-1.0);
        Iterator<Vector.Element> it = this.iterator();
        while (it.hasNext()) {
            Element next = it.next();
            int index = next.getIndex();
            result.set(index, next.getValue() + result.get(index));
        }
        return result;
    }

    public void checkIndex(int i) throws IndexException {
        if (i < 0 || i >= this.size()) {
            throw new IndexException(MathError.INDEX, i, 0, this.size() - 1);
        }
    }

    /**
     * Both vectors must have the same size; for example, [1,2]·[3,4] = 3 + 8 = 11.
     */
    public double dot(Vector vector) throws DimensionException {
        this.checkDimension(vector);
        double dTemp = 0.0;
        int size = this.size();

        for (int i = 0; i < size; ++i) {
            dTemp += this.get(i) * vector.get(i);
        }
        return dTemp;
    }

    /**
     * Works on a copy, whereas `applyKernel` on its own multiplies the receiver in place.
     */
    public Vector scaled(double factor) {
        return this.copy().applyKernel(factor);
    }

    public Vector applyKernel(double factor) {
        return this.applyFunction(MathUtil.fixSecondArgument(new MultiplyKernel(), factor));
    }

    public Vector applyFunction(Function function) {
        // Every element is rewritten through the cursor, and the same vector is returned for
        // chaining.
        Iterator<Vector.Element> it = this.iterator();
        while (it.hasNext()) {
            Element next = it.next();
            next.setValue(function.value(next.getValue()));
        }
        return this;
    }

    public Iterator<Vector.Element> iterator() {
        // The size is read once, when iteration begins. Every `next()` returns the same `Element`,
        // moved to the new index, so an element must not be kept past the next call. Removal
        // always throws.
        final int size = this.size();
        return new Iterator<Vector.Element>() {
            public int index;
            public Element element = new Element();

            @Override
            public boolean hasNext() {
                return this.index < size;
            }

            @Override
            public Vector.Element next() {
                if (this.index >= size) {
                    throw new NoSuchElementException();
                } else {
                    this.element.setIndex(this.index++);
                    return this.element;
                }
            }

            @Override
            public void remove() throws CodedUnsupportedOperationException {
                throw new CodedUnsupportedOperationException();
            }
        };
    }

    /**
     * Returns a new array filled through `get`, so later writes to the vector do not show in it.
     */
    public double[] toArray() {
        int size = this.size();
        double[] array = new double[size];

        for (int i = 0; i < size; ++i) {
            array[i] = this.get(i);
        }
        return array;
    }

    @Override
    public boolean equals(Object that) throws CodedUnsupportedOperationException {
        // Always throws, so vectors cannot be compared for equality.
        throw new CodedUnsupportedOperationException();
    }

    @Override
    public int hashCode() throws CodedUnsupportedOperationException {
        // Always throws, so vectors cannot go in hash-based collections.
        throw new CodedUnsupportedOperationException();
    }

    abstract public double get(int i) throws IndexException;

    abstract public boolean isReadOnly();


    abstract public void set(int i, double value) throws IndexException;

    abstract public int size();

    abstract public Vector copy();

    /**
     * A movable cursor over the enclosing vector. It stores only an index, and its value is read
     * and written through the vector's own `get` and `set`.
     */
    public class Element {
        public int index;

        public Element() {
            this.setIndex(0);
        }

        public double getValue() {
            return get(this.getIndex());
        }

        public void setValue(double value) {
            set(this.getIndex(), value);
        }

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

}
