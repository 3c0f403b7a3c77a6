/*
 * Robolectric tests for two sensor-driven components on shadowed sensors. The helpers register
 * shadow sensors and deliver events stamped with the current elapsed realtime. The first test
 * drives MagneticManager through accelerometer, gyroscope and magnetometer events, then checks the
 * fused attitude, the world-frame magnetic average, and a restart facing the opposite way. The
 * second test feeds PoseDetector windows of acceleration and checks the port it reports after each
 * window, and the order of its listener calls. The shared SensorHub channel registry is cleared
 * first and must be empty again after each component is released.
 */
package location.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensorsTest {
    ShadowSensorManager sensors;

    @Before
    public void setUp() {
        // The channel registry is static, so it is cleared here to make the size checks at the end
        // count only this test's channels.
        SensorHub.channels.clear();
        Context app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    }

    Sensor add(int type) {
        Sensor s = ShadowSensor.newInstance(type);
        sensors.addSensor(s);
        return s;
    }

    void send(Sensor s, float... v) {
        // Timestamps come from SystemClock, so SystemClock.sleep in a test also moves event times
        // forward.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(v)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), s);
    }

    @Test
    public void orientationFusionTurnsSensorEventsIntoAttitudeAndMagneticAverage() {
        Sensor acc = add(Sensor.TYPE_ACCELEROMETER), gyro = add(Sensor.TYPE_GYROSCOPE), mag = add(Sensor.TYPE_MAGNETIC_FIELD);
        MagneticManager magnetic = new MagneticManager();
        magnetic.start(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        // a gyro sample before any acc/mag orientation does not seed the attitude
        send(gyro, 0f, 0f, 0f);
        // lying flat, magnetic north along the device's x axis: the top points west
        send(mag, 22f, 0f, -40f);
        send(acc, 0f, 0f, 9.81f);
        send(gyro, 0f, 0f, 0f);
        // Sleeping 40 ms on the Robolectric clock gives the second gyro sample a nonzero time step
        // after the first.
        SystemClock.sleep(40);
        send(gyro, 0f, 0f, 0f);
        shadowOf(Looper.getMainLooper()).idle();
        magnetic.stop();
        // This reference is read again after the restart. The check there passes only if the
        // driver fills this same array again.
        float[] attitude = magnetic.sensorDriver.mFusedOrientation;
        // Lying flat with magnetic north along the device's x axis gives a yaw of −π/2, with zero
        // pitch and roll.
        assertEquals(-Math.PI / 2, attitude[0], 0.02);
        assertEquals(0, attitude[1], 0.02);
        assertEquals(0, attitude[2], 0.02);
        // The result of this first call is discarded; only the average after one more magnetometer
        // sample is checked.
        magnetic.getAverage();
        send(mag, 22f, 0f, -40f);
        shadowOf(Looper.getMainLooper()).idle();
        float[] world = magnetic.getAverage();
        // With the top pointing west, the device-frame reading (22, 0, −40) maps to the world
        // frame as (0, 22, −40). The horizontal part moves onto the second axis and the vertical
        // part is unchanged.
        assertEquals(0, world[0], 0.5);
        assertEquals(22, world[1], 0.5);
        assertEquals(-40, world[2], 0.5);
        magnetic.release();
        // After release, the manager holds no channels in the hub.
        assertEquals(0, SensorHub.channels.size());
        // started again and turned round: the top points east
        magnetic.start(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        // Reversing the x component of the field turns the yaw round to +π/2.
        send(mag, -22f, 0f, -40f);
        send(acc, 0f, 0f, 9.81f);
        send(gyro, 0f, 0f, 0f);
        shadowOf(Looper.getMainLooper()).idle();
        magnetic.stop();
        assertEquals(Math.PI / 2, attitude[0], 0.02);
        magnetic.release();
    }

    @Test
    public void poseDetectorPorts() {
        Sensor acc = add(Sensor.TYPE_ACCELEROMETER), gravity = add(Sensor.TYPE_GRAVITY);
        PoseDetector pose = new PoseDetector(RuntimeEnvironment.getApplication());
        List<Integer> ports = new ArrayList<>();
        pose.addListener(ports::add);
        pose.startup();
        // The detector runs on its own thread, so its looper is idled separately from the main
        // looper.
        Looper looper = pose.detectThread.getLooper();
        shadowOf(looper).idle();
        assertEquals(8083, pose.getPort());
        send(gravity, 0f, 0f, 9.8f);
        send(acc, 0.4f, 0f, 2f);
        // The event sent above and these 24 samples alternate between two acceleration vectors
        // under constant gravity. After this window the port changes from 8083 to 8081.
        for (int i = 1; i < 25; i++) pose.appendData(new float[]{i % 2 == 0 ? 0.4f : -0.6f, 0f, i % 2 == 0 ? 2f : -3f}, new float[]{0f, 0f, 9.8f});
        // Idling the looper for 100 ms lets the detector's delayed work run on the window just
        // filled.
        shadowOf(looper).idleFor(Duration.ofMillis(100));
        assertEquals(8081, pose.getPort());
        // Twenty-five nearly still samples change the port to 8080.
        for (int i = 0; i < 25; i++) pose.appendData(new float[]{0.01f, 0.02f, 0.01f}, new float[]{0f, 0f, 9.8f});
        shadowOf(looper).idleFor(Duration.ofMillis(100));
        assertEquals(8080, pose.getPort());
        // Twenty-five horizontal samples turn by 2.3 rad per step, with magnitudes cycling through
        // 1, 2 and 3, and bring the port back to 8083.
        for (int i = 0; i < 25; i++) pose.appendData(new float[]{(float) Math.cos(i * 2.3) * (1 + i % 3), (float) Math.sin(i * 2.3) * (1 + i % 3), 0f}, new float[]{0f, 0f, 9.8f});
        shadowOf(looper).idleFor(Duration.ofMillis(100));
        assertEquals(8083, pose.getPort());
        // The listener receives the initial 8083 and then each of the three changes.
        assertEquals(List.of(8083, 8081, 8080, 8083), ports);
        pose.shutdown();
        // After shutdown the port reads −1, and the detector's channels are gone from the hub.
        assertEquals(-1, pose.getPort());
        assertEquals(0, SensorHub.channels.size());
    }
}
