package location.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A sub-provider of the location core with its own handler on the looper it is started on. */
public abstract class BaseSubProvider {
    public volatile Handler handler;

    public abstract String getName();

    public int start(Looper looper) {
        return 0;
    }

    public void stop() {
    }

    public void handleMessage(Message msg) throws Exception {
    }

    public Handler getHandler() {
        return handler;
    }

    /** Makes the handler on looper, then starts the provider. */
    public int startup(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    BaseSubProvider.this.handleMessage(msg);
                } catch (Exception e) {
                    Logger2.error(getName(), "handle message err", e);
                }
            }
        };
        return start(looper);
    }

    public void shutdown() {
        stop();
        MessageSender.clearMessages(handler);
        handler = null;
    }
}
