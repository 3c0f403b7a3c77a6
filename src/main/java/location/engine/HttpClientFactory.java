/*
 * Singleton factory whose createUploader builds a new KeepAliveUploader on every call.
 */
package location.engine;

public class HttpClientFactory {
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public KeepAliveUploader createUploader() {
        return new KeepAliveUploader();
    }
}
