/*
 * Reports compass azimuth in whole degrees from the accelerometer and magnetometer.
 * registerOrientation builds a listener that keeps the latest reading of each sensor in static
 * fields shared by all listeners. It turns the pair into an azimuth via a rotation matrix and
 * passes it to the callback no more often than the interval, at most a given number of times.
 * Every listener is tracked in a static list so unregisterAll can detach them together.
 */
package com.tencent.navix.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.tencent.gaya.framework.tools.Streams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompassSensor {
    private static final List<SensorEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Latest raw readings, null until the first event of each type; a new listener can start from
     * values left by an earlier one.
     */
    private static float[] accelerometerValues, magneticValues;

    public static float[] getAccelerometerValues() {
        return accelerometerValues;
    }

    public static float[] getMagneticValues() {
        return magneticValues;
    }

    public static List<SensorEventListener> getListeners() {
        return listeners;
    }

    public static float[] setAccelerometerValues(float[] values) {
        accelerometerValues = values;
        return values;
    }

    public static float[] setMagneticValues(float[] values) {
        magneticValues = values;
        return values;
    }

    /**
     * Rejects a null callback, non-positive times, or an interval under 100 ms; times equal to
     * Integer.MAX_VALUE is never decremented and so never runs out. The listener is added to the
     * list whether or not registration succeeds.
     */
    public static boolean registerOrientation(Context context, final int times, final int interval_ms, final Handler handler, final Streams.Callback<Integer> callback) {
        if (callback == null || times <= 0 || interval_ms < 100) {
            return false;
        }

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        final SensorEventListener listener = new SensorEventListener() {
            private int count;
            // Set when the listener is built, so the first callback comes at least one interval
            // after registration.
            private long lastTime = System.currentTimeMillis();

            {
                // Instance initializer copies the times parameter into the listener's own
                // countdown.
                this.count = times;
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // 获取加速度计数据
                    accelerometerValues = setAccelerometerValues(event.values);
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    // 获取磁场数据
                    magneticValues = setMagneticValues(event.values);
                }

                // Proceeds only once both sensor types have delivered at least one reading.
                if ((accelerometerValues = getAccelerometerValues()) != null && (magneticValues = getMagneticValues()) != null) {
                    float r[] = new float[9];
                    // When no rotation matrix can be computed from the pair, the event is dropped.
                    if (SensorManager.getRotationMatrix(r, null, accelerometerValues, magneticValues)) {
                        float[] values = new float[3];
                        SensorManager.getOrientation(r, values);

                        // 经过SensorManager.getOrientation(r, values);得到的values值为弧度
                        // 转换为角度
                        double azimuth = values[0] * 180 / Math.PI;
                        // Brings the azimuth into [0, 360): -1.57 rad gives about -90, then (-90 +
                        // 360) % 360 = 270.
                        azimuth = (azimuth + 360) % 360;

                        // The check runs before the callback, so after the last allowed call the
                        // listener is removed on the next event that yields a rotation matrix, not
                        // right away. That event gets no callback.
                        if (count <= 0) {
                            sensorManager.unregisterListener(this);
                            getListeners().remove(this);
                            return;
                        }

                        // Readings within interval_ms of the last callback are skipped without
                        // using up the count.
                        if (System.currentTimeMillis() - lastTime > interval_ms) {
                            // The cast truncates, so 359.7 is reported as 359.
                            callback.callback((int) azimuth);

                            lastTime = System.currentTimeMillis();

                            if (Integer.MAX_VALUE != count) {
                                --count;
                            }
                        }
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        listeners.add(listener);

        boolean result = true;

        // &= runs both registrations even if the first fails; the result is true only if both
        // succeed.
        result &= sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL, handler);
        result &= sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL, handler);

        return result;
    }

    /**
     * Does nothing when no listener is tracked or context is null; otherwise detaches every
     * tracked listener and empties the list.
     */
    public static void unregisterAll(Context context) {
        List<SensorEventListener> listeners = getListeners();
        if (listeners.isEmpty()) return;
        if (context == null) return;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        for (SensorEventListener listener : listeners) {
            sensorManager.unregisterListener(listener);
        }
        listeners.clear();
    }
}
