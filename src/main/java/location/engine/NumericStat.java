package location.engine;

/** A count that went over its maximum; subclasses name what was counted through getStat(). */
public class NumericStat extends LocalizedException {
    public final Number max;

    public NumericStat(Number max) {
        super(ScoreType.MAX_COUNT, max);
        this.max = max;
    }

    public ErrorFormatter getStat() {
        return helper;
    }
}
