package location.engine;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named worker threads: one HandlerThread per name, shared by whoever asks for that name; it quits
 * when the last of them stops it.
 */
public class HandlerThreads {
    public static final HashMap<String, HandlerThread> threads = new HashMap<>();
    private static final ConcurrentHashMap<HandlerThread, Integer> users = new ConcurrentHashMap<>();

    public static HandlerThread startThread(String name) {
        return startThread(threads, name);
    }

    public static void stopThread(String name) {
        stopThread(threads, name);
    }

    /** The same on another registry of named threads. */
    public static HandlerThread startThread(HashMap<String, HandlerThread> threads, String name) {
        synchronized (threads) {
            HandlerThread t = threads.get(name);
            if (t == null || !t.isAlive()) {
                t = new HandlerThread(name);
                t.start();
                threads.put(name, t);
            }
            users.merge(t, 1, Integer::sum);
            return t;
        }
    }

    public static void stopThread(HashMap<String, HandlerThread> threads, String name) {
        synchronized (threads) {
            HandlerThread t = threads.get(name);
            if (t != null && users.merge(t, -1, Integer::sum) <= 0) {
                threads.remove(name);
                users.remove(t);
                t.quitSafely();
            }
        }
    }

    /** The running thread of that name, or null. */
    public static HandlerThread getThread(String name) {
        synchronized (threads) {
            HandlerThread t = threads.get(name);
            return t != null && t.isAlive() ? t : null;
        }
    }

    /** Stops the named thread and waits up to waitMs for it to end (0: no wait). */
    public static void quitThread(String name, long waitMs) {
        HandlerThread t;
        synchronized (threads) {
            t = threads.get(name);
        }
        stopThread(name);
        if (t != null && waitMs > 0) {
            try {
                t.join(waitMs);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
