package location.engine;

/** The arguments of a matcher init. */
public class InitHolder {
    public android.content.Context context;
    public com.tencent.map.geolocation.routematch.bean.init.LocationConfig config;
}
