package location.engine;

import android.os.HandlerThread;

import java.util.HashMap;

/** Named worker threads: one HandlerThread per name, shared by whoever asks for that name. */
public class TaskScheduler2 {
    public static final HashMap<String, HandlerThread> threads = new HashMap<>();

    public static synchronized HandlerThread startThread(String name) {
        HandlerThread t = threads.get(name);
        if (t == null || !t.isAlive()) {
            t = new HandlerThread(name);
            t.start();
            threads.put(name, t);
        }
        return t;
    }

    public static synchronized void stopThread(String name) {
        HandlerThread t = threads.remove(name);
        if (t != null) t.quitSafely();
    }
}
