package location.engine;

import android.os.Handler;
import android.os.Message;

public class HandlerUtil {
    public static boolean send(Handler h, Message m) {
        return h != null && h.sendMessage(m);
    }
}
