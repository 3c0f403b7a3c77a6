package location.engine;

/** On which networks a job uploads, with its per-pass byte limit and daily pass limit. */
public class NetPolicy {
    public enum NetPolicyType {MOBILE, WIFI, MOBILEANDWIFI}

    public final NetPolicyType type;
    public final long uploadSizeLimit, dailyTimesLimit;

    public NetPolicy(NetPolicyType type, long uploadSizeLimit, long dailyTimesLimit) {
        this.type = type;
        this.uploadSizeLimit = uploadSizeLimit;
        this.dailyTimesLimit = dailyTimesLimit;
    }

    public NetPolicyType getType() {
        return type;
    }

    public long getUploadSizeLimit() {
        return uploadSizeLimit;
    }

    public long getDailyTimesLimit() {
        return dailyTimesLimit;
    }
}
