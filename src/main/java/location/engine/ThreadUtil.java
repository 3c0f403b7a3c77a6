package location.engine;

import android.os.HandlerThread;

import java.util.HashMap;

/** Named worker threads in a registry apart from HandlerThreads' own, which uses some of the same names. */
public class ThreadUtil {
    public static final HashMap<String, HandlerThread> threads = new HashMap<>();

    public static HandlerThread createThread(String name) {
        return HandlerThreads.startThread(threads, name);
    }

    public static void release(String name) {
        HandlerThreads.stopThread(threads, name);
    }

    /** Runs task on the named thread of this registry. */
    public static void execute(String name, Runnable task) {
        new android.os.Handler(createThread(name).getLooper()).post(task);
    }
}
