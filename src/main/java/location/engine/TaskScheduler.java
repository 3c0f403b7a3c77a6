/*
 * Runs engine work on a shared, unbounded pool of daemon threads.
 */
package location.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The engine's background pool ("th_loc_task"). */
public class TaskScheduler {
    /**
     * The cached pool makes threads on demand and reuses idle ones. Each thread carries the same
     * name, and as a daemon it doesn't keep the process alive.
     */
    public static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "th_loc_task");
        t.setDaemon(true);
        return t;
    });

    /**
     * Exceptions from the task are kept in the returned Future, whereas execute lets them reach
     * the thread.
     */
    public static Future<?> submit(Runnable task) {
        return POOL.submit(task);
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
