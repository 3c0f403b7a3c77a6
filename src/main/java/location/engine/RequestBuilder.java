/*
 * A fluent builder that collects inputs for `Builders.create`. Each setter returns the builder for
 * chaining, and `build()` passes every field as it stands. Fields never set reach `create` as
 * null, 0 or false. `snapshots`, `enabled` and `settings` have no setter here and can only be
 * assigned directly.
 */
package location.engine;

public class RequestBuilder {
    public SolveMethod method;
    public Vector startPoint;
    public Vector endPoint;
    public RealMatrix matrix;
    public ListHolder<MatrixDecomposition.Solution> snapshots;
    public int precisionLevel;
    public int sampleRate;
    public boolean enabled;
    public SolverSettings settings;

    public MatrixDecomposition build() {
        // Builds a new result from the current field values on each call, so the builder can be
        // changed and built again.
        return Builders.create(method, startPoint, endPoint, matrix, snapshots, precisionLevel, sampleRate, enabled, settings);
    }

    public RequestBuilder setSampleRate(int i) {
        this.sampleRate = i;
        return this;
    }

    public RequestBuilder setPrecisionLevel(int i) {
        this.precisionLevel = i;
        return this;
    }

    public RequestBuilder setEndPoint(Vector vector) {
        this.endPoint = vector;
        return this;
    }

    public RequestBuilder setOptions(Geometry geometry, VectorOptions options) {
        // This sets the start point, not a separate options field, by converting the geometry with
        // the given options.
        return this.setStartPoint(Builders.toVector(geometry, options));
    }

    public RequestBuilder setEndPoint(double[] array) {
        // The array is wrapped in an `ArrayVector` before being stored.
        return this.setEndPoint(new ArrayVector(array, false));
    }

    public RequestBuilder setMethod(SolveMethod method) {
        this.method = method;
        return this;
    }

    public RequestBuilder setStartPoint(Vector vector) {
        this.startPoint = vector;
        return this;
    }

    public RequestBuilder setStartPoint(double[] array) {
        // Same wrapping as the end-point array overload.
        return this.setStartPoint(new ArrayVector(array, false));
    }

    public RequestBuilder setMatrix(RealMatrix matrix) {
        this.matrix = matrix;
        return this;
    }


}
