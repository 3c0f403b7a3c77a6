package location.engine;

/** A feedback observer with its looper. */
public class FeedbackHolder {
    public com.tencent.map.geolocation.routematch.api.MapMatchFeedbackObserver observer;
    public android.os.Looper looper;
}
