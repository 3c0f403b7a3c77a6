/*
 * A concrete ValueHolder built by passing one double to the superclass constructor.
 */
package location.engine;

public class SingleValueHolder extends ValueHolder {
    public SingleValueHolder(double v) {
        super(v);
    }
}
