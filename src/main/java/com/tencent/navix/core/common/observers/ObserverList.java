/*
 * Keeps observers in a copy-on-write list, with an optional handler per observer in a concurrent
 * map. register ties an observer to a looper; notifyObservers then calls it directly or posts
 * through that handler. Loops run over a snapshot, so adding or removing an observer during a
 * notification does not disturb the loop in progress.
 */
package com.tencent.navix.core.common.observers;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Observers in registration order. A looper's callback runs at once when notified on that looper's
 * thread, else it is posted there.
 */
public class ObserverList<T> implements ObserverRegistry<T> {
    /**
     * Copy-on-write, so each for-each below iterates a snapshot taken when the loop starts.
     */
    private final CopyOnWriteArrayList<T> observers = new CopyOnWriteArrayList<>();
    /**
     * Only observers registered with a non-null looper get an entry here; when there is no entry,
     * the call happens on the notifying thread.
     */
    private final Map<T, Handler> handlers = new ConcurrentHashMap<>();

    @Override
    public boolean addObserver(T observer) {
        // Null is refused, and adding an equal observer a second time returns false without
        // changing the order.
        return observer != null && observers.addIfAbsent(observer);
    }

    @Override
    public boolean removeObserver(T observer) {
        // requireNonNull throws for null before either collection changes; posts already queued
        // still run but skip the action once the observer is gone.
        handlers.remove(Objects.requireNonNull(observer));
        return observers.remove(observer);
    }

    @Override
    public boolean isEmpty() {
        return observers.isEmpty();
    }

    @Override
    public int size() {
        return observers.size();
    }

    @Override
    public void notifyObservers(Class<T> type, Consumer<T> action) {
        for (T observer : observers) {
            Handler handler = handlers.get(observer);
            // On a thread without a looper, myLooper returns null, which never equals a handler's
            // looper, so such threads always post.
            if (handler == null || handler.getLooper() == Looper.myLooper()) {
                action.accept(observer);
            } else {
                handler.post(() -> {
                    // Checked again when the post runs, so an observer removed after posting is
                    // not called.
                    if (observers.contains(observer)) action.accept(observer);
                });
            }
        }
    }

    @Override
    public <R> int notifyUntil(Class<T> type, Class<R> resultType, R stopValue, Function<T, R> action) {
        int index = 0;
        for (T observer : observers) {
            // Runs in order on the calling thread and ignores handlers. Objects.equals treats null
            // as equal to null. For example, results A then B with stopValue B return 1, and no
            // match returns -1.
            if (Objects.equals(stopValue, action.apply(observer))) return index;
            index++;
        }
        return -1;
    }

    @Override
    public <O extends T> void register(O observer, Looper looper) {
        // The handler is stored only when the add succeeded, so registering an existing observer
        // again keeps its old looper; a null looper means direct calls.
        if (addObserver(observer) && looper != null) handlers.put(observer, new Handler(looper));
    }

    @Override
    public <O extends T> void unregister(O observer) {
        // Null is ignored here, whereas removeObserver would throw.
        if (observer != null) removeObserver(observer);
    }

    @Override
    public void dispatch(Class<T> type, Consumer<T> action) {
        // Delegates straight to notifyObservers with the same arguments.
        notifyObservers(type, action);
    }
}
