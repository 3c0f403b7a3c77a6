package location.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A sub-provider of the location core with its own handler on the looper it is started on. */
public abstract class BaseSubProvider {
    public volatile Handler handler;

    public String getName() {
        return getClass().getSimpleName();
    }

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

    /** True between startup and shutdown. */
    public boolean isRunning() {
        return handler != null;
    }

    public boolean isStarted() {
        return isRunning();
    }

    /** The thread the provider was started on, when it is a HandlerThread. */
    public android.os.HandlerThread getHandlerThread() {
        Handler h = handler;
        Thread t = h == null ? null : h.getLooper().getThread();
        return t instanceof android.os.HandlerThread ? (android.os.HandlerThread) t : null;
    }

    public boolean sendMessageDelayed(int what, long delayMs) {
        return MessageSender.sendEmptyMessageDelayed(handler, what, delayMs);
    }

    public boolean sendDelayedMessage(int what, long delayMs) {
        return sendMessageDelayed(what, delayMs);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMs) {
        return sendMessageDelayed(what, delayMs);
    }

    public boolean sendMessageDelayed(Message msg, long delayMs) {
        Handler h = handler;
        return h != null && h.sendMessageDelayed(msg, delayMs);
    }

    /** Makes the handler on looper, then starts the provider. */
    public int startup(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    BaseSubProvider.this.handleMessage(msg);
                } catch (Exception e) {
                    Logger.error(getName(), "handle message err", e);
                }
            }
        };
        return start(looper);
    }

    /** What is queued by now (what stop() queues too) still runs; messages for later are dropped. */
    public void shutdown() {
        Handler h = handler;
        stop();
        handler = null;
        if (h != null) h.post(() -> MessageSender.clearMessages(h));
    }
}
