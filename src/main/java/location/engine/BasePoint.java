/*
 * A mutable latitude and longitude pair, with no range checks.
 */
package location.engine;

public class BasePoint {
    public double latitude;
    public double longitude;
}
