package location.engine;

/** Receives the PDR engine's fused output and status. */
public interface FusionListener {
    void onGpsFix(FusedPosition position);

    void onFixStatus(int status);

    void onProviderStatus(int status);
}
