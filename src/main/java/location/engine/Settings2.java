package location.engine;

/** Solver settings: damping is added to the diagonal of AᵀA (ridge). */
public class Settings2 {
    public final double damping;

    public Settings2(double damping) { this.damping = damping; }
}
