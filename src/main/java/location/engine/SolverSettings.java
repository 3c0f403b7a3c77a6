package location.engine;

/** Solver settings: damping is added to the diagonal of AᵀA (ridge). */
public class SolverSettings {
    public final double damping;

    public SolverSettings(double damping) { this.damping = damping; }
}
