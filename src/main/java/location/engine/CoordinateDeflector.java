package location.engine;

public class CoordinateDeflector {
    /** Whether fixes are deflected into the China map frame. */
    public static volatile boolean deflect = true;
}
