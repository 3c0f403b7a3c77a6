/*
 * Relays each fed fix to one listener, either directly on the caller's thread or posted to the
 * handler when one is set. The context argument is not kept. Nothing here calls onStatus.
 */
package location.engine;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.os.Handler;

/** Feeds shadow matching: each fed fix goes to the listener, on the handler when one is set. */
public class LocationProvider {
    public interface ProviderListener {
        void onLocation(Location location);

        void onStatus(GnssStatus status);
    }

    public volatile ProviderListener listener;
    public volatile Handler handler;

    public LocationProvider(Context context) {
    }

    public void setListener(ProviderListener l) {
        listener = l;
    }

    public void removeListener(ProviderListener l) {
        // The listener is removed only if it is this same instance, so removing an older listener
        // leaves a newer one in place.
        if (listener == l) listener = null;
    }

    public void setHandler(Handler h) {
        handler = h;
    }

    public void feedLocation(Location location) {
        // Listener and handler are read once into locals, so a concurrent stop cannot null them
        // between the check and the call. A fix already posted is still delivered after stop.
        ProviderListener l = listener;
        if (l == null) return;
        Handler h = handler;
        if (h == null) l.onLocation(location);
        else h.post(() -> l.onLocation(location));
    }

    public void stop() {
        listener = null;
        handler = null;
    }
}
