package location.engine;

/** Base of the engine's checkers: a named component started and released under one lock. */
public abstract class ErrorChecker {
    public final Object lock = new Object();

    public abstract String getName();

    /** Called by start(); runs the check, 0 on success. */
    public int onRestart() {
        return check();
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

    /** Clears what the checker has learnt. */
    public void reset() {
    }

    /** Runs the check; 0 when nothing is wrong. */
    public int check() {
        return 0;
    }
}
