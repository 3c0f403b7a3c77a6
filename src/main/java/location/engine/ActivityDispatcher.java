/*
 * Lazily created process-wide fan-out: dispatch hands each result to every registered listener in
 * registration order, on the caller's thread.
 */
package location.engine;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/** Passes each activity result on to the registered listeners as an activity update. */
public class ActivityDispatcher {
    public static volatile ActivityDispatcher instance;
    public final CopyOnWriteArrayList<ConfidenceListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityDispatcher getInstance(Context context) {
        // Double-checked locking. The volatile field makes the instance fully visible to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (ActivityDispatcher.class) {
                if (instance == null) instance = new ActivityDispatcher();
            }
        }
        return instance;
    }

    public void register(ConfidenceListener l) {
        // addIfAbsent ignores a listener that is already registered, so it is called once per
        // dispatch.
        listeners.addIfAbsent(l);
    }

    public void unregister(ConfidenceListener l) {
        listeners.remove(l);
    }

    public void dispatch(ArResult s) {
        for (ConfidenceListener l : listeners) l.onActivityUpdate(s);
    }
}
