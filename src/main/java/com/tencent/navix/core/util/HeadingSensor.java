/*
 * Broadcasts the device heading, in whole degrees, to registered callbacks using the orientation
 * sensor. One shared listener is registered on the main looper when the first callback is added,
 * and unregistered when the last is removed. Each accepted reading is corrected for screen
 * rotation, folded into (-180, 180], shifted by 180 degrees, stored in the static heading field
 * and sent to every callback. Readings are throttled to one per second, and small changes are
 * dropped.
 */
package com.tencent.navix.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import com.tencent.gaya.framework.tools.Streams;
import com.tencent.navix.api.NavigatorZygote;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeadingSensor {
    /**
     * Single listener shared by all callbacks, so its throttle clock applies across them.
     */
    public static SensorEventListener sensorListener = new SensorEventListener() {
        private long lastUpdateTime = System.currentTimeMillis();

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // 节流
                long thisUpdateTime = System.currentTimeMillis();
                // Readings within 1000 ms of the last accepted one are dropped; the clock starts
                // when this class loads.
                if (thisUpdateTime - lastUpdateTime < 1000) return;
                lastUpdateTime = thisUpdateTime;

                // 加上屏幕旋转角度, 并归一到(-180, 180]
                final int screenRotation = getDisplayRotation(NavigatorZygote.applicationContext);
                // Java % keeps the sign: 350 + 90 = 440 gives 80, while 10 + (-90) stays -80.
                float heading = (event.values[SensorManager.DATA_X] + screenRotation) % 360f;
                if (heading > +180f) {
                    heading -= 360f;
                } else if (heading < -180f) {
                    heading += 360f;
                }
                // Compares against the stored value in its shifted form; a change under 3 degrees
                // is neither stored nor sent, so slow drift builds up until it passes 3.
                if (Math.abs(getHeading() - (heading + 180) % 360) < 3f) {
                    // 变化小于3度时忽略
                    return;
                }
                if (Float.isNaN(heading)) {
                    heading = 0;
                }
                // Shifts (-180, 180] to [0, 360): -80 becomes 100 and 80 becomes 260, which is
                // what is stored and sent.
                heading = (heading + 180) % 360;

                HeadingSensor.setHeading(heading);
                // The copy-on-write list is iterated over a snapshot, so a callback may add or
                // remove callbacks during dispatch.
                for (Streams.Callback<Integer> cb : getCallbacks()) {
                    cb.callback((int) getHeading());
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private static final List<Streams.Callback<Integer>> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Last value sent to callbacks, in [0, 360) when set by the listener; starts at 0.
     */
    private static float heading;

    public static int getDisplayRotation(Context context) {
        return queryDisplayRotation(context);
    }

    public static List<Streams.Callback<Integer>> getCallbacks() {
        return callbacks;
    }

    public static float getHeading() {
        return heading;
    }

    /**
     * ROTATION_270 maps to -90 rather than 270, which keeps the corrected sum small enough for the
     * single fold in the listener.
     */
    private static int queryDisplayRotation(Context context) {
        //手机当前屏幕角度,需转化角度使得设备地图终端处于竖屏时角度为0
        int transAngle = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                //竖屏
                transAngle = 0;
                break;
            case Surface.ROTATION_90:
                //横屏
                transAngle = 90;
                break;
            case Surface.ROTATION_180:
                //倒置竖屏
                transAngle = 180;
                break;
            case Surface.ROTATION_270:
                //横屏
                transAngle = -90;
                break;
        }

        return transAngle;
    }

    public static float setHeading(float heading) {
        HeadingSensor.heading = heading;
        return heading;
    }

    /**
     * Registers the sensor only when the list is empty, i.e. for the first callback. Adding the
     * same callback twice calls it twice per reading. Returns false only for a null callback.
     */
    public static boolean addHeadingCallback(Context context, Streams.Callback<Integer> cb) {
        if (cb == null) {
            return false;
        }

        List<Streams.Callback<Integer>> callbacks = getCallbacks();
        if (callbacks.size() == 0) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(sensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL, new Handler(Looper.getMainLooper()));
        }
        callbacks.add(cb);

        return true;
    }

    /**
     * Removes one occurrence; the sensor is unregistered whenever the list ends up empty, even if
     * cb was not in it.
     */
    public static void removeHeadingCallback(Context context, Streams.Callback<Integer> cb) {
        if (cb == null) {
            return;
        }

        List<Streams.Callback<Integer>> callbacks = getCallbacks();
        callbacks.remove(cb);

        if (callbacks.size() == 0) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(sensorListener);
        }
    }
}
