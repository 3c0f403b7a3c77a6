package location.engine;

import android.os.Looper;

/** The looper a handler-thread session runs on, null while stopped. */
public class HandlerSession {
    public volatile Looper looper;

    public void start(Looper looper) {
        this.looper = looper;
    }

    public void stop() {
        looper = null;
    }
}
