package com.tencent.navix.core.common.observers;

import android.os.Looper;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Observers, each called on the thread of the looper it was registered with (added ones: on the
 * notifier's thread). addObserver/removeObserver/notifyObservers and register/unregister/dispatch
 * are the same operations.
 */
public interface ObserverRegistry<T> {
    /** False when already present or null. */
    boolean addObserver(T observer);

    boolean removeObserver(T observer);

    boolean isEmpty();

    int size();

    void notifyObservers(Class<T> type, Consumer<T> action);

    /** Calls the observers in order until one returns stopValue; its index, or -1. Always direct. */
    <R> int notifyUntil(Class<T> type, Class<R> resultType, R stopValue, Function<T, R> action);

    <O extends T> void register(O observer, Looper looper);

    <O extends T> void unregister(O observer);

    void dispatch(Class<T> type, Consumer<T> action);
}
