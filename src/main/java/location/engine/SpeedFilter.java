package location.engine;

import android.location.Location;

/**
 * Smooths GNSS speed: a fix without speed gets the speed implied by its distance from the previous fix;
 * the change from the last filtered speed is limited to MAX_ACCEL m/s² over the time between fixes.
 */
public class SpeedFilter {
    public static final double MAX_ACCEL = 10.0;
    public Location last;
    public double lastSpeed = Double.NaN;

    public synchronized LocationSample filter(LocationSample sample) {
        Location l = new Location(sample.location);
        double dt = last == null ? 0 : (l.getElapsedRealtimeNanos() - last.getElapsedRealtimeNanos()) / 1e9;
        if (dt <= 0 && last != null) dt = (l.getTime() - last.getTime()) / 1000.0;
        double speed = l.getSpeed();
        if (!l.hasSpeed() && last != null && dt > 0) speed = AppFlags.distance(last.getLatitude(), last.getLongitude(), l.getLatitude(), l.getLongitude()) / dt;
        if (!Double.isNaN(lastSpeed) && dt > 0) speed = Math.max(lastSpeed - MAX_ACCEL * dt, Math.min(lastSpeed + MAX_ACCEL * dt, speed));
        last = l;
        lastSpeed = speed;
        l.setSpeed((float) speed);
        return new LocationSample(l);
    }

    public synchronized void release() {
        last = null;
        lastSpeed = Double.NaN;
    }
}
