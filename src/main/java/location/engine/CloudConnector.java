/*
 * Holds one Handler bound to a caller-supplied Looper. stop drops the handler's queued messages
 * before clearing the field, so readers must expect null.
 */
package location.engine;

import android.os.Handler;
import android.os.Looper;

/** The cloud connection's handler on the data-bus thread while started. */
public class CloudConnector {
    public static final CloudConnector INSTANCE = new CloudConnector();
    public volatile Handler handler;

    public static CloudConnector getInstance() {
        return INSTANCE;
    }

    public void start(Looper looper) {
        handler = new Handler(looper);
    }

    public void stop() {
        MessageSender.clearMessages(handler);
        handler = null;
    }
}
