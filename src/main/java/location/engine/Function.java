package location.engine;

/** A real function of one variable. */
public interface Function {
    double value(double x);
}
