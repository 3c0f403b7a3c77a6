package location.engine;

import android.content.Context;
import android.os.Bundle;

/** A POST client; post answers a Bundle with the response in "data_bytes" (absent on failure). */
public class HttpClient {
    public final Context context;
    public final String key;
    public final boolean keepAlive;

    public HttpClient(Context context, String key, boolean keepAlive) {
        this.context = context;
        this.key = key;
        this.keepAlive = keepAlive;
    }

    public Bundle post(String url, byte[] body) {
        Bundle b = new Bundle();
        try {
            b.putByteArray("data_bytes", HttpUploader.post(url, body, keepAlive));
        } catch (Exception e) {
            b.putString("error", String.valueOf(e.getMessage()));
        }
        return b;
    }
}
