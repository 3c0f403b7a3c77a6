/*
 * Holds recent raw GNSS measurements and the latest satellite status, and uses them to tag a
 * location fix with a "gnss_subtype" extra. onMeasurements fills a fixed ring buffer, onGnssStatus
 * replaces the status snapshot, and classifyLocation counts the fresh entries in both. All three
 * methods synchronise on the same lock, so a classification never sees a half-written buffer or
 * snapshot.
 */
package location.engine;

import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Collection;

public class LocSubTypeClassifier
{
    /**
     * Forty records are allocated once in the constructor and then overwritten in place, so the
     * buffer never grows and no slot is ever null.
     */
    public final MeasurementRecord[] measurementBuffer;
    /**
     * Next slot to overwrite; it wraps from 39 back to 0.
     */
    public int writeIndex = 0;
    private final static int MEA_CACHE_CAPACITY = 40;
    private final static String TAG = "LocSubTypeClassifier";

    public final byte[] lock;
    public GnssStatusSnapshot lastGnssStatus;

    public LocSubTypeClassifier()
    {
        this.lock = new byte[0];

        this.measurementBuffer = new MeasurementRecord[MEA_CACHE_CAPACITY];
        for(int i = 0;i< MEA_CACHE_CAPACITY;i++)
            measurementBuffer[i] = new MeasurementRecord();
    }

    public void onMeasurements(GnssMeasurementsEvent event)
    {
        if (event == null)
            return;

        // The negated full bias approximates GPS time in nanoseconds, so a bias of -1.3e18 ns
        // gives 1.3e9 s and floor(1.3e9 / 604800) = 2149 weeks.
        double weekTime = -event.getClock().getFullBiasNanos() * 1e-9;
        int week = (int) Math.floor(weekTime / 604800.0);

        // A week of zero or less means the clock gave no usable bias, and the whole event is
        // dropped before the lock is taken.
        if (week <= 0)
        {
            Logger.debug(TAG, "mea week time err. " + week);
            return;
        }

        synchronized (lock)
        {
            Collection<GnssMeasurement> meas = event.getMeasurements();
            for (GnssMeasurement gnssMeasurement : meas)
            {
                if (gnssMeasurement == null)
                    return;

                //filter
                if (gnssMeasurement.getReceivedSvTimeNanos() <= 0
                        || !(gnssMeasurement.getCn0DbHz() > 0)
                        || gnssMeasurement.getState() <= 0)
                    continue;

                int index = writeIndex;
                if (index < 0 || index >= MEA_CACHE_CAPACITY)
                    continue;

                MeasurementRecord meaImpl = measurementBuffer[writeIndex];
                meaImpl.updateClock(event.getClock());
                meaImpl.updateMeasurement(gnssMeasurement);
                meaImpl.receivedTime = System.currentTimeMillis();
                // Both wall-clock and elapsed-realtime stamps are kept, and classifyLocation ages
                // entries only by the wall-clock one.
                meaImpl.receivedElapsedTime = SystemClock.elapsedRealtime();

                // ring buffer
                writeIndex = (writeIndex + 1) % MEA_CACHE_CAPACITY;
            }
        }
    }

    public void onGnssStatus(GnssStatus status)
    {
        synchronized (lock)
        {
            lastGnssStatus = new GnssStatusSnapshot(status);
        }
    }

    public void classifyLocation(Location location)
    {
        synchronized (lock)
        {
            long curTime = System.currentTimeMillis();

            int lastMeaNum = 0;
            for (MeasurementRecord mea : measurementBuffer)
            {
                // Counts buffer slots written in the last 1500 ms, so at most 40 can be counted.
                if (curTime - mea.receivedTime < 1500)
                    lastMeaNum ++;
            }

            int lastFixNum = 0;
            // A status snapshot older than 3000 ms counts as no satellites used in the fix.
            if (lastGnssStatus != null && curTime - lastGnssStatus.getTime() < 3000)
            {
                int[] prns = lastGnssStatus.getUsedInFixFlags();
                for (int prn : prns)
                {
                    if (prn == 1)
                        lastFixNum ++;
                }
            }

            int subType = -1;
            // The subtype stays -1 only when both counts are non-zero, and becomes 30 when either
            // one is zero.
            if (lastFixNum == 0 || lastMeaNum == 0)
            {
                subType = 30;
            }

            Logger.debug(TAG, "fix:" + lastFixNum + ", Mea:" + lastMeaNum);
            Logger.record("Mea", "v:" + lastMeaNum);

            Bundle extras = location.getExtras();
            // The extra is written only when the location already has an extras bundle, and no
            // bundle is created otherwise.
            if (extras != null)
            {
                BundleUtil.put(extras, "gnss_subtype", subType,Integer.class);
                Logger.debug(TAG, "[type] system " + "dr");
            }
        }
    }
}
