/*
 * Collects magnetometer readings rotated by the latest rotation matrix from OrientationFusion and
 * averages them on demand. start wires a listener into OrientationFusion on the given handler's
 * looper. Rotation updates overwrite the shared matrix, and magnetic events append rotated
 * samples. getAverage reduces the samples and marks the list to be cleared at the next magnetic
 * event. start needs a non-null handler, and release sets the handler back to null.
 */
package location.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;

import java.util.ArrayList;

public class MagneticManager {

    public OrientationFusion sensorDriver;
    public OrientationFusion.OrientationListener listener;
    public String tag = "MagneticManager";
    public Handler handler;
    public Context context;
    /**
     * Row-major 3x3 matrix, all zeros until the first rotation update, so samples taken before
     * then are zero vectors.
     */
    public float[] rotationMatrix = new float[9];
    public ArrayList<float[]> samples = new ArrayList<>();
    public float[] averageValues = new float[3];
    public boolean resetPending = false;

    public MagneticManager() {
        sensorDriver = new OrientationFusion();
    }

    public boolean release() {
        sensorDriver.stop();

        handler = null;
        return true;
    }

    public boolean start(Context context, Handler m_handler) {

        this.context = context;
        this.handler = m_handler;

        // Schedules a message on the handler 500 ms ahead before the sensor listener is set up.
        MessageSender.sendDelayed(handler, 2702, 500L);
        Logger.info(tag, "send MSG_ID_TIMER_RESULT_1_S - 0");

        listener = new OrientationFusion.OrientationListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    // A reset requested by getAverage takes effect here, so the next average
                    // covers only readings taken after the previous one was read.
                    if (resetPending) {
                        samples.clear();
                        resetPending = false;
                    }
                    // Stores R times the field vector; with an identity matrix, a reading (10, 0,
                    // -40) is stored unchanged.
                    float[] rotationVec = multiplyMatrices(rotationMatrix, event.values);
                    samples.add(rotationVec);
                }
            }

            @Override
            public void onAttitudeChanged(float[] values) {
            }

            @Override
            public void onRotationChanged(float[] matrix) {
                System.arraycopy(matrix, 0, rotationMatrix, 0, 9);
            }
        };

        sensorDriver.init(context, listener);
        sensorDriver.startHandler(handler.getLooper());

        return true;
    }

    public void stop() {
        if (sensorDriver != null) {
            sensorDriver.fuseOrientation();
        }
    }

    /**
     * With no samples, returns the previous average, initially zeros, without requesting a reset.
     * The returned array is this shared field, so later calls overwrite what callers hold.
     */
    public float[] getAverage() {
        if (samples.size() < 1) return averageValues;
        averageValues[0] = 0;
        averageValues[1] = 0;
        averageValues[2] = 0;
        for (int i = 0; i < samples.size(); i++) {
            averageValues[0] += samples.get(i)[0];
            averageValues[1] += samples.get(i)[1];
            averageValues[2] += samples.get(i)[2];
        }
        averageValues[0] /= (float) samples.size();
        averageValues[1] /= (float) samples.size();
        averageValues[2] /= (float) samples.size();

        // samples are cleared on the next magnetic event
        resetPending = true;
        return averageValues;
    }


    /**
     * Multiplies the row-major 3x3 matrix A by the 3-vector B, reading only the first 9 and 3
     * entries.
     */
    public final float[] multiplyMatrices(float A[], float B[]) {
        float[] C = new float[3];
        C[0] = A[0] * B[0] + A[1] * B[1] + A[2] * B[2];
        C[1] = A[3] * B[0] + A[4] * B[1] + A[5] * B[2];
        C[2] = A[6] * B[0] + A[7] * B[1] + A[8] * B[2];
        return C;
    }

}
