/*
 * A mutable holder for one double value that code can share and update.
 */
package location.engine;

public class ValueHolder {
    public double value;

    public ValueHolder(double value) {
        this.value = value;
    }
}
