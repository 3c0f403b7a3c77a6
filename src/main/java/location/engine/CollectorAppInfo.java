/*
 * Immutable holder of an app's name, version and key.
 */
package location.engine;

public class CollectorAppInfo {
    public final String appName, appVersion, appKey;

    public CollectorAppInfo(String appName, String appVersion, String appKey) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.appKey = appKey;
    }
}
