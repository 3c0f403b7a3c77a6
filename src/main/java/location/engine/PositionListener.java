package location.engine;

/** Receives shadow-matching (3DMA) positions. */
public interface PositionListener {
    void onResult(MatchResult result);
}
