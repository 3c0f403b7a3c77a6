/*
 * Runs a listener with a long key after a tracked object has been collected. track wraps the
 * object in a phantom reference on a shared queue and keeps that reference in a concurrent set. A
 * daemon thread, started when the class loads, blocks on the queue and passes each dequeued
 * reference to handleReleased, which removes it from the set and calls the listener.
 */
package com.tencent.navix.core.common;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ReferenceCleaner {
    /**
     * The references must be held here, because a phantom reference that is itself collected is
     * never enqueued and its listener would never run.
     */
    private static final Set<CleanupRef> pendingRefs = Collections.newSetFromMap(new ConcurrentHashMap());
    private static final ReferenceQueue<Object> refQueue = new ReferenceQueue<>();

    static {
        Thread thread = new Thread("navix-cleaner") {
            @Override
            public void run() {
                super.run();
                runCleaner();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public static void runCleaner() {
        processQueue();
    }

    public static ReferenceQueue getRefQueue() {
        return refQueue;
    }

    public static Set getPendingRefs() {
        return pendingRefs;
    }

    public interface ReleaseListener {
        void onRelease(long keyId);
    }

    public static final class CleanupRef extends PhantomReference<Object> {
        /**
         * The listener is held weakly, so the cleaner does not keep it alive; if it has already
         * been collected, the release is skipped.
         */
        private final WeakReference<ReleaseListener> callback;
        private long token = 0;

        public CleanupRef(Object obj, ReleaseListener releaseListener, long keyId) {
            super(obj, ReferenceCleaner.getRefQueue());
            this.callback = new WeakReference(releaseListener);
            this.token = keyId;
        }

        public void handleReleased() {
            // remove succeeds at most once per reference, so the listener runs only one time even
            // if this method is called again.
            if (ReferenceCleaner.getPendingRefs().remove(this)) {
                clear();
                ReleaseListener releaseListener = this.callback.get();
                if (releaseListener != null) {
                    releaseListener.onRelease(this.token);
                }
            }
        }
    }

    // Blocks on the queue and notifies listeners once their tracked objects have been collected.
    private static void processQueue() {
        while (true) {
            try {
                CleanupRef cleanupRef = (CleanupRef) refQueue.remove();
                // remove() without a timeout waits until a reference arrives; an interrupt ends
                // the loop and with it the cleaner thread.
                if (cleanupRef == null) {
                    return;
                }
                cleanupRef.handleReleased();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public static void track(Object obj, long keyId, ReleaseListener releaseListener) {
        CleanupRef cleanupRef = new CleanupRef(Objects.requireNonNull(obj),
                Objects.requireNonNull(releaseListener), keyId);
        pendingRefs.add(cleanupRef);
    }
}
