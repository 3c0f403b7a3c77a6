/*
 * Wraps Handler calls so a handler field can be passed as it stands: with null, every send returns
 * false and every remove does nothing. send, sendEmpty and sendDelayed are aliases of the
 * longer-named methods.
 */
package location.engine;

import android.os.Handler;
import android.os.Message;

/** Message helpers that accept a null handler (before start or after stop) and then do nothing. */
public class MessageSender {
    public static boolean sendMessage(Handler h, int what, int arg1, int arg2, Object obj) {
        return h != null && h.sendMessage(h.obtainMessage(what, arg1, arg2, obj));
    }

    public static boolean sendMessage(Handler h, Message m) {
        return h != null && h.sendMessage(m);
    }

    public static Message obtain(Handler h, int what, int arg1, int arg2, Object obj) {
        // Without a handler the message is still built, with no target; sending it later through
        // sendMessage(null, m) returns false.
        return h != null ? h.obtainMessage(what, arg1, arg2, obj) : Message.obtain(null, what, arg1, arg2, obj);
    }

    public static boolean sendEmptyMessage(Handler h, int what) {
        return h != null && h.sendEmptyMessage(what);
    }

    public static boolean sendEmptyMessageDelayed(Handler h, int what, long delayMs) {
        return h != null && h.sendEmptyMessageDelayed(what, delayMs);
    }

    public static boolean sendDelayed(Handler h, int what, long delayMs) {
        return sendEmptyMessageDelayed(h, what, delayMs);
    }

    public static void removeMessages(Handler h, int what) {
        if (h != null) h.removeMessages(what);
    }

    public static boolean send(Handler h, int what, int arg1, int arg2, Object obj) {
        return sendMessage(h, what, arg1, arg2, obj);
    }

    public static boolean sendEmpty(Handler h, int what) {
        return sendEmptyMessage(h, what);
    }

    public static void clearMessages(Handler h) {
        // A null token clears every pending message and posted runnable of the handler, whatever
        // its what.
        if (h != null) h.removeCallbacksAndMessages(null);
    }

    public static boolean send(Handler h, int what) {
        return sendEmptyMessage(h, what);
    }
}
