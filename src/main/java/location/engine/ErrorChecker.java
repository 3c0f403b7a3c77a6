package location.engine;

/** Base of the engine's checkers: a named component started and released under one lock. */
public abstract class ErrorChecker {
    public final Object lock = new Object();

    public abstract String getName();

    /** Called by start(); returns 0 on success. */
    public int onRestart() {
        return 0;
    }

    public void onStop() {
    }

    public int start() {
        synchronized (lock) {
            return onRestart();
        }
    }

    public void release() {
        synchronized (lock) {
            onStop();
        }
    }
}
