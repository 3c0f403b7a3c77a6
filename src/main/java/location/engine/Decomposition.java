package location.engine;

/**
 * A decomposition that solves a linear system for its right-hand side.
 */
public interface Decomposition<T> {

    T solve(Vector b);
}
