package location.engine;

/** A unit of background work for TaskScheduler; an exception ends only this task. */
public abstract class BaseTask implements Runnable {
    public abstract void runInner();

    @Override
    public void run() {
        try {
            runInner();
        } catch (Throwable t) {
            Logger.error("BaseTask", getClass().getSimpleName(), t);
        }
    }
}
