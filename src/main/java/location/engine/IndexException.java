package location.engine;

/** An index outside [lo, hi]. */
public class IndexException extends LocalizedException {
    public IndexException(ErrorCode code, int index, int lo, int hi) {
        super(code, index, lo, hi);
    }
}
