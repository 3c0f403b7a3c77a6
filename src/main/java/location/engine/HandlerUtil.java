/*
 * Null-guarded helpers for handlers and handler threads: send and quit do nothing on a null
 * target, and the other two delegate to MessageSender.
 */
package location.engine;

import android.os.Handler;
import android.os.Message;

public class HandlerUtil {
    public static boolean send(Handler h, Message m) {
        // Short-circuits on a null handler, returning false without touching the message.
        return h != null && h.sendMessage(m);
    }

    public static void removeMessages(Handler h, int what) {
        MessageSender.removeMessages(h, what);
    }

    public static boolean sendMessage(Handler h, int what, int arg1, int arg2, Object obj) {
        return MessageSender.sendMessage(h, what, arg1, arg2, obj);
    }

    public static void quit(android.os.HandlerThread t) {
        if (t != null) t.quitSafely();
    }
}
