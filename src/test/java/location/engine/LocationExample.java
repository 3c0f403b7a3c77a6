/*
 * Runs the fusion provider end to end under Robolectric and prints what happens. A fresh host
 * config gets one listener, the shadowed platform location manager has its "gps" provider enabled,
 * and five hand-made fixes are simulated through it. The main looper is drained after each fix, so
 * the provider's posted work runs before the next fix arrives. Each input fix is printed as it
 * goes in, and each result the host receives is printed as it comes out. At the end the host's
 * last kept result and the provider's GPS-usable flag are printed.
 */
package location.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/** The engine in use: FusionProvider over the platform GPS, fed a few simulated fixes; prints what the host receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationExample {
    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        // Clearing the static instance first makes getInstance build a host config for this run,
        // rather than reusing one that another test left in the same JVM.
        CoreConfig.instance = null;
        CoreConfig host = CoreConfig.getInstance(app);
        host.hostListeners.add(new CoreConfig.HostListener() {
            @Override
            public void onLocationResult(LocationResult r) {
                Location l = r.location;
                // If the location carries extras, the second coordinate pair is read from their
                // "lat" and "lng" keys. Without extras it simply repeats the raw latitude and
                // longitude.
                System.out.printf("host <- %s fix %.5f,%.5f acc %.0f m (China map frame %.5f,%.5f)%n", r.source, l.getLatitude(), l.getLongitude(),
                        l.getAccuracy(), l.getExtras() == null ? l.getLatitude() : l.getExtras().getDouble("lat"), l.getExtras() == null ? l.getLongitude() : l.getExtras().getDouble("lng"));
            }
        });
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled("gps", true);
        Handler main = new Handler(Looper.getMainLooper());
        FusionProvider fusion = new FusionProvider(host);
        // Both handler arguments are the main-looper handler, so anything the provider posts runs
        // only when the main looper is idled in the loop below.
        fusion.start(main, main, true, true);
        // Each row is latitude, longitude and accuracy in metres. Plausible fixes are mixed with a
        // zero-latitude row and a 20000 m accuracy row, so the printout shows how the provider
        // treats them.
        double[][] fixes = {{39.90870, 116.39750, 8}, {39.90880, 116.39760, 6}, {0, 116.4, 5}, {39.90890, 116.39770, 20000}, {39.90900, 116.39780, 5}};
        long t = 1000;
        for (double[] f : fixes) {
            Location l = new Location("gps");
            l.setLatitude(f[0]);
            l.setLongitude(f[1]);
            l.setAccuracy((float) f[2]);
            // t is increased before it is used, so fix times run from 2000 to 6000 ms. Elapsed
            // realtime is the same value in nanoseconds, so both clocks advance by one second per
            // fix.
            l.setTime(t += 1000);
            l.setElapsedRealtimeNanos(t * 1_000_000L);
            System.out.printf("gps  -> %.5f,%.5f acc %.0f m%n", f[0], f[1], f[2]);
            lm.simulateLocation(l);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("last result kept by the host: " + host.lastResult.source + ", GPS usable: " + fusion.isGpsUsable());
        fusion.stop();
    }
}
