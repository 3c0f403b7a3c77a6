package location.engine;

/** A match-result listener with its looper. */
public class MatchResultHolder {
    public com.tencent.map.geolocation.routematch.api.PosMatchResultListener listener;
    public android.os.Looper looper;
}
