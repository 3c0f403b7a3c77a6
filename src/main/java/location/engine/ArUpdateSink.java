/*
 * A lazily created singleton that keeps only the newest activity result, with each update
 * replacing the one before.
 */
package location.engine;

import android.content.Context;

/** Holds the latest activity result for the engine's readers. */
public class ArUpdateSink {
    public static volatile ArUpdateSink instance;
    public volatile ArResult latest;

    public static ArUpdateSink getInstance(Context context) {
        if (instance == null) {
            synchronized (ArUpdateSink.class) {
                if (instance == null) instance = new ArUpdateSink();
            }
        }
        return instance;
    }

    /**
     * The volatile field lets readers on other threads see the latest result without locking.
     */
    public void onArUpdate(ArResult s) {
        latest = s;
    }
}
