/*
 * Mutable request parameters; appId starts as an empty string, not null.
 */
package location.engine;

public class CollectorHttpParams {
    public String appId = "";

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
