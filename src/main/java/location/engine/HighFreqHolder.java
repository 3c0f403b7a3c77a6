package location.engine;

/** A high-frequency listener kept for re-registration on init. */
public class HighFreqHolder {
    public com.tencent.map.fusionlocation.HighFreqLocInfoListener listener;
    public android.os.Looper looper;
}
