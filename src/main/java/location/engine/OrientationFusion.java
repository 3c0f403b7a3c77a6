/*
 * Estimates device attitude by blending integrated gyroscope rotation with an orientation computed
 * from accelerometer and magnetometer readings. SensorHub callbacks are queued as messages to an
 * EventHandler on a caller-supplied Looper, and processEvent then updates the shared arrays on
 * that thread: accelerometer samples refresh mGravity and the acc/mag orientation, magnetometer
 * samples refresh mMagnetic, and gyroscope samples rotate mRotationMatrix and write mOrientation.
 * fuseOrientation is called separately; it mixes 98 percent of the gyro angles with 2 percent of
 * the acc/mag angles, replaces the rotation matrix with the fused one and reports both to the
 * listener. Events are dropped until startHandler has supplied a handler.
 */
package location.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class OrientationFusion implements SensorHub.SensorListener {

    /**
     * Receives every raw sensor event before it is processed, and the fused angles and rotation
     * matrix after each fusion pass.
     */
    public interface OrientationListener {
        void onSensorChanged(SensorEvent sensorEvent);
        void onAttitudeChanged(float[] fusedValues);
        void onRotationChanged(float[] rotationMatrix);
    }

    public OrientationFusion.OrientationListener mListener;

    /**
     * Sensor timestamps are in nanoseconds, and multiplying by this factor gives seconds; for
     * example, a gap of 40,000,000 ns becomes 0.04 s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    /**
     * Timestamp of the previous gyro sample. A value of 0 means there is none yet, so the first
     * gyro sample only records its time and applies the identity rotation.
     */
    public long mTimestamp;
    public float[] mGyroValues = new float[3];
    public float[] mRotationMatrix = new float[9];
    public float[] mOrientation = new float[3];
    public float[] mMagnetic = new float[3];
    public float[] mGravity = new float[3];
    /**
     * Stays null until getRotationMatrix first succeeds. While it is null, both gyro integration
     * and fusion are skipped.
     */
    public float[] mAccMagOrientation = null;
    public float[] mFusedOrientation = new float[3];
    public float[] mAccMagRotation = new float[9];

    /**
     * True until the first gyro sample that arrives after an acc/mag orientation exists; that
     * sample multiplies the acc/mag matrix into mRotationMatrix.
     */
    public boolean mInitState = true;

    /**
     * Angular speed magnitudes at or below this value leave the rotation axis at zero, which
     * avoids dividing by a near-zero magnitude.
     */
    private static final float EPSINON = 1e-9f;
    /**
     * Weight given to the gyro angles during fusion; the acc/mag angles get the remaining 0.02.
     */
    private static final float FILTER_COEFFICIENT = 0.98f;

    /**
     * The pattern allows two decimals, but init sets both the minimum and maximum fraction digits
     * to three, so the number 2 formats as 2.000.
     */
    public DecimalFormat df = new DecimalFormat("#.##");

    public SensorManager mSensorManager;

    /**
     * Resets to the identity rotation, so the first gyro sample after a usable acc/mag orientation
     * seeds the attitude purely from it.
     */
    public void init(Context context, OrientationListener listener) {
        mListener = listener;
        mOrientation[0] = 0.0f;
        mOrientation[1] = 0.0f;
        mOrientation[2] = 0.0f;
        mRotationMatrix[0] = 1.0f;
        mRotationMatrix[1] = 0.0f;
        mRotationMatrix[2] = 0.0f;
        mRotationMatrix[3] = 0.0f;
        mRotationMatrix[4] = 1.0f;
        mRotationMatrix[5] = 0.0f;
        mRotationMatrix[6] = 0.0f;
        mRotationMatrix[7] = 0.0f;
        mRotationMatrix[8] = 1.0f;
        // The init flag, the timestamp and the acc/mag orientation are reset together, so the next
        // gyro sample seeds the attitude from a fresh acc/mag fix instead of integrating from a
        // stale time.
        mInitState = true;
        mTimestamp = 0;
        mAccMagOrientation = null;

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Sensors are registered here, before any handler exists, so events that arrive before
        // startHandler runs are dropped.
        start();

        df.setRoundingMode(RoundingMode.HALF_UP);
        df.setMaximumFractionDigits(3);
        df.setMinimumFractionDigits(3);
    }

    /**
     * Gates onSensorChanged and fuseOrientation. It is set only when an accelerometer or a
     * gyroscope is present.
     */
    public boolean mRunning = false;
    /**
     * Declared volatile so that onSensorChanged sees the handler set by startHandler, or cleared
     * by stop, without locking.
     */
    public volatile EventHandler mHandler = null;

    public void start() {
        boolean accAvailable = SensorSupport.hasSensor(Sensor.TYPE_ACCELEROMETER);
        boolean gyroAvailable = SensorSupport.hasSensor(Sensor.TYPE_GYROSCOPE);
        // Registration happens if either motion sensor exists. All three sensor types are then
        // requested with the same rate value, even when one of them is absent.
        if (accAvailable || gyroAvailable) {
            SensorHub.register(Sensor.TYPE_ACCELEROMETER, 40000, this);
            SensorHub.register(Sensor.TYPE_GYROSCOPE, 40000, this);
            SensorHub.register(Sensor.TYPE_MAGNETIC_FIELD, 40000, this);
            mRunning = true;
        }
    }

    public void stop() {
        boolean accAvailable = SensorSupport.hasSensor(Sensor.TYPE_ACCELEROMETER);
        boolean gyroAvailable = SensorSupport.hasSensor(Sensor.TYPE_GYROSCOPE);
        // Uses the same availability test as start, so it undoes exactly the registrations that
        // start made.
        if (accAvailable || gyroAvailable) {
            SensorHub.unregister(Sensor.TYPE_ACCELEROMETER, this);
            SensorHub.unregister(Sensor.TYPE_GYROSCOPE, this);
            SensorHub.unregister(Sensor.TYPE_MAGNETIC_FIELD, this);
            mRunning = false;
        }

        // Cleared unconditionally, so events arriving after stop are dropped in onSensorChanged even
        // when no sensor was unregistered.
        mHandler = null;
    }

    /**
     * Runs on the handler's looper. It hands every event to the listener first and then routes it
     * by sensor type. Any exception, including one from a null listener, is printed and swallowed,
     * so the handler keeps running.
     */
    public final void processEvent(SensorEvent sensorEvent) {
        try {
            mListener.onSensorChanged(sensorEvent);
            switch (sensorEvent.sensor.getType()) {
                case Sensor.TYPE_GYROSCOPE:
                    gyroFunction(sensorEvent);
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    // copy new accelerometer data into mGravity array
                    System.arraycopy(sensorEvent.values, 0, mGravity, 0, 3);
                    // Only accelerometer samples trigger a recompute. Magnetometer samples are
                    // just stored and take effect at the next accelerometer sample.
                    updateAccMagOrientation();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    // copy new magnetometer data into mMagnetic array
                    System.arraycopy(sensorEvent.values, 0, mMagnetic, 0, 3);
                    break;

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Creates the handler that processEvent runs on, then registers the sensors again through
     * start.
     */
    public void startHandler(Looper looper) {
        mHandler = new EventHandler(looper, this);
        start();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Events are ignored unless start registered sensors and stop has not run since.
        if (!mRunning) {
            return;
        }
        if (mHandler != null) {
            // The SensorEvent object itself is queued as msg.obj; its values are only copied out
            // later, when the message is processed.
            MessageSender.sendMessage(mHandler, EventHandler.messageWhat, 0, 0, sensorEvent);
        }
    }

    public static class EventHandler extends Handler {

        /**
         * The message code that handleMessage checks for; messages with other codes are ignored.
         */
        public static int messageWhat = 1001;

        public final OrientationFusion owner;

        public EventHandler(Looper looper, OrientationFusion owner) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                SensorEvent sensorEvent = (SensorEvent) msg.obj;
                owner.processEvent(sensorEvent);
            }
        }
    }

    /**
     * Calculates orientation angles from accelerometer and magnetometer output.
     */
    public final void updateAccMagOrientation() {
        // getRotationMatrix returns false when the inputs are unusable, e.g. before any
        // magnetometer data; the previous acc/mag orientation, or null, is then kept.
        if (SensorManager.getRotationMatrix(mAccMagRotation, null, mGravity, mMagnetic)) {
            // getOrientation writes azimuth, pitch and roll in radians into the new array and
            // returns it, so each success replaces the field with a fresh array.
            mAccMagOrientation = SensorManager.getOrientation(mAccMagRotation, new float[3]);
        }
    }

    /**
     * This function performs the integration of the gyroscope data.
     * It writes the gyroscope based orientation into mOrientation.
     */
    public final void gyroFunction(SensorEvent event) {
        // nothing to do without the accelerometer/magnetometer orientation
        if (mAccMagOrientation == null)
            return;
        // Seeds the gyro attitude once by rebuilding a matrix from the acc/mag angles and
        // multiplying it into mRotationMatrix. After init that matrix is the identity, so the
        // product equals the acc/mag matrix.
        if(mInitState) {
            float[] initMatrix = eulerToMatrix(mAccMagOrientation);
            float[] testVector = new float[3];
            SensorManager.getOrientation(initMatrix, testVector);
            mRotationMatrix = multiplyMatrices(mRotationMatrix, initMatrix);
            mInitState = false;
        }

        float[] deltaVector = new float[4];
        // With no previous timestamp, deltaVector stays all zeros. A zero quaternion makes every
        // product in getRotationMatrixFromVector zero, so the delta matrix is the identity.
        if (mTimestamp != 0) {
            // Elapsed seconds since the previous gyro sample. For example, timestamps of
            // 1,000,000,000 and 1,040,000,000 ns give dT = 0.04 s, and half of that, 0.02, is
            // passed on because the quaternion uses half the rotation angle.
            final float dT = (event.timestamp - mTimestamp) * NS2S;
            System.arraycopy(event.values, 0, mGyroValues, 0, 3);
            gyroToQuaternion(mGyroValues, deltaVector, dT / 2.0f);
        }

        // Recorded after the delta is computed, so the next sample measures its interval from this
        // one.
        mTimestamp = event.timestamp;
        float[] deltaRotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(deltaRotationMatrix, deltaVector);
        // Right-multiplies each step's delta onto the running rotation, so every gyro step
        // accumulates.
        mRotationMatrix = multiplyMatrices(mRotationMatrix, deltaRotationMatrix);

        // Writes azimuth, pitch and roll in radians into mOrientation, which fuseOrientation reads
        // later.
        SensorManager.getOrientation(mRotationMatrix, mOrientation);
    }

    /**
     * Blends each axis as 0.98 times the gyro angle plus 0.02 times the acc/mag angle. When one
     * angle is below -pi/2 and the other is positive, 2 pi is added to the negative one before
     * blending, and subtracted again if the result exceeds pi. For example, a gyro angle of -3.1
     * and an acc/mag angle of 3.1 give 0.98 × 3.183 + 0.02 × 3.1 ≈ 3.182, which wraps to about
     * -3.102 instead of the naive result of -2.976.
     */
    public void fuseOrientation() {
        try {
            if (!mRunning || mAccMagOrientation == null) {
                return;
            }
            float oneMinusCoeff = (1.0f - FILTER_COEFFICIENT);

            // complementary filter per axis, handling the wrap-around at +/- PI
            if (mOrientation[0] < -0.5 * Math.PI && mAccMagOrientation[0] > 0.0) {
                mFusedOrientation[0] = (float) (FILTER_COEFFICIENT * (mOrientation[0] + 2.0 * Math.PI) + oneMinusCoeff * mAccMagOrientation[0]);
                mFusedOrientation[0] -= (mFusedOrientation[0] > Math.PI) ? 2.0 * Math.PI : 0;
            } else if (mAccMagOrientation[0] < -0.5 * Math.PI && mOrientation[0] > 0.0) {
                mFusedOrientation[0] = (float) (FILTER_COEFFICIENT * mOrientation[0] + oneMinusCoeff * (mAccMagOrientation[0] + 2.0 * Math.PI));
                mFusedOrientation[0] -= (mFusedOrientation[0] > Math.PI) ? 2.0 * Math.PI : 0;
            } else {
                mFusedOrientation[0] = FILTER_COEFFICIENT * mOrientation[0] + oneMinusCoeff * mAccMagOrientation[0];
            }

            if (mOrientation[1] < -0.5 * Math.PI && mAccMagOrientation[1] > 0.0) {
                mFusedOrientation[1] = (float) (FILTER_COEFFICIENT * (mOrientation[1] + 2.0 * Math.PI) + oneMinusCoeff * mAccMagOrientation[1]);
                mFusedOrientation[1] -= (mFusedOrientation[1] > Math.PI) ? 2.0 * Math.PI : 0;
            } else if (mAccMagOrientation[1] < -0.5 * Math.PI && mOrientation[1] > 0.0) {
                mFusedOrientation[1] = (float) (FILTER_COEFFICIENT * mOrientation[1] + oneMinusCoeff * (mAccMagOrientation[1] + 2.0 * Math.PI));
                mFusedOrientation[1] -= (mFusedOrientation[1] > Math.PI) ? 2.0 * Math.PI : 0;
            } else {
                mFusedOrientation[1] = FILTER_COEFFICIENT * mOrientation[1] + oneMinusCoeff * mAccMagOrientation[1];
            }

            if (mOrientation[2] < -0.5 * Math.PI && mAccMagOrientation[2] > 0.0) {
                mFusedOrientation[2] = (float) (FILTER_COEFFICIENT * (mOrientation[2] + 2.0 * Math.PI) + oneMinusCoeff * mAccMagOrientation[2]);
                mFusedOrientation[2] -= (mFusedOrientation[2] > Math.PI) ? 2.0 * Math.PI : 0;
            } else if (mAccMagOrientation[2] < -0.5 * Math.PI && mOrientation[2] > 0.0) {
                mFusedOrientation[2] = (float) (FILTER_COEFFICIENT * mOrientation[2] + oneMinusCoeff * (mAccMagOrientation[2] + 2.0 * Math.PI));
                mFusedOrientation[2] -= (mFusedOrientation[2] > Math.PI) ? 2.0 * Math.PI : 0;
            } else {
                mFusedOrientation[2] = FILTER_COEFFICIENT * mOrientation[2] + oneMinusCoeff * mAccMagOrientation[2];
            }

            // The rotation matrix is rebuilt from the fused angles, and the fused angles are
            // copied into mOrientation. Later gyro steps therefore integrate from the corrected
            // attitude rather than the drifting one.
            mRotationMatrix = eulerToMatrix(mFusedOrientation);

            System.arraycopy( mFusedOrientation, 0, mOrientation, 0, 3 );
            // mFusedOrientation is passed as the field array itself, and the next fusion pass
            // overwrites it in place.
            mListener.onAttitudeChanged(mFusedOrientation);
            mListener.onRotationChanged(mRotationMatrix);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Turns the gyroscope angular speed into a rotation quaternion.
     *
     * @param gyroValues  angular speed around the x, y and z axes
     * @param deltaVector receives the quaternion as x, y, z, w
     * @param dT          half of the elapsed time in seconds
     */
    public final void gyroToQuaternion(float[] gyroValues, float[] deltaVector, float dT) {
        // Calculate the angular speed of the sample
        float axisScale[] = new float[3];
        float omegaMagnitude = (float) Math.sqrt(gyroValues[0] * gyroValues[0] + gyroValues[1] * gyroValues[1] + gyroValues[2] * gyroValues[2]);

        // For magnitudes at or below EPSINON the axis stays all zeros, so the result is x = y = z
        // = 0 with w = cos of a tiny angle, which is close to no rotation.
        if (omegaMagnitude > EPSINON) {
            axisScale[0] = gyroValues[0] / omegaMagnitude;
            axisScale[1] = gyroValues[1] / omegaMagnitude;
            axisScale[2] = gyroValues[2] / omegaMagnitude;
        }


        // Angular speed times half the interval gives half the rotation angle. For example, 0.5
        // rad/s over a dT of 0.02 gives 0.01, so w = cos 0.01 and the unit axis is scaled by sin
        // 0.01.
        double thetaOverTwo = omegaMagnitude * dT;
        float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
        float cosThetaOverTwo = (float) Math.cos(thetaOverTwo);
        deltaVector[0] = sinThetaOverTwo * axisScale[0];
        deltaVector[1] = sinThetaOverTwo * axisScale[1];
        deltaVector[2] = sinThetaOverTwo * axisScale[2];
        deltaVector[3] = cosThetaOverTwo;
    }

    /**
     * Builds a rotation matrix from angles in the order getOrientation gives them: index 0 is
     * applied about z, index 1 about x and index 2 about y. The result is the product rotZ · (rotX
     * · rotY), which is used both to seed and to reset the gyro attitude.
     */
    public final float[] eulerToMatrix(float[] euler) {
        float[] rotX = new float[9];
        float[] rotY = new float[9];
        float[] rotZ = new float[9];

        float sinX = (float) Math.sin(euler[1]);
        float cosX = (float) Math.cos(euler[1]);
        float sinY = (float) Math.sin(euler[2]);
        float cosY = (float) Math.cos(euler[2]);
        float sinZ = (float) Math.sin(euler[0]);
        float cosZ = (float) Math.cos(euler[0]);

        // rotation about x-axis (pitch)
        rotX[0] = 1.0f;
        rotX[1] = 0.0f;
        rotX[2] = 0.0f;
        rotX[3] = 0.0f;
        rotX[4] = cosX;
        rotX[5] = sinX;
        rotX[6] = 0.0f;
        rotX[7] = -sinX;
        rotX[8] = cosX;

        // rotation about y-axis (roll)
        rotY[0] = cosY;
        rotY[1] = 0.0f;
        rotY[2] = sinY;
        rotY[3] = 0.0f;
        rotY[4] = 1.0f;
        rotY[5] = 0.0f;
        rotY[6] = -sinY;
        rotY[7] = 0.0f;
        rotY[8] = cosY;

        // rotation about z-axis (azimuth)
        rotZ[0] = cosZ;
        rotZ[1] = sinZ;
        rotZ[2] = 0.0f;
        rotZ[3] = -sinZ;
        rotZ[4] = cosZ;
        rotZ[5] = 0.0f;
        rotZ[6] = 0.0f;
        rotZ[7] = 0.0f;
        rotZ[8] = 1.0f;

        // rotation order is y, x, z (roll, pitch, azimuth)

        return multiplyMatrices(rotZ, multiplyMatrices(rotX, rotY));
    }

    /**
     * Multiplies two row-major 3×3 matrices, rotEvent times rotAcc, into a new array. Neither
     * input is changed, so callers can assign the result back to a field that was also an operand.
     */
    public final float[] multiplyMatrices(float[] rotEvent, float[] rotAcc) {
        float[] result = new float[9];

        result[0] = rotEvent[0] * rotAcc[0] + rotEvent[1] * rotAcc[3] + rotEvent[2] * rotAcc[6];
        result[1] = rotEvent[0] * rotAcc[1] + rotEvent[1] * rotAcc[4] + rotEvent[2] * rotAcc[7];
        result[2] = rotEvent[0] * rotAcc[2] + rotEvent[1] * rotAcc[5] + rotEvent[2] * rotAcc[8];

        result[3] = rotEvent[3] * rotAcc[0] + rotEvent[4] * rotAcc[3] + rotEvent[5] * rotAcc[6];
        result[4] = rotEvent[3] * rotAcc[1] + rotEvent[4] * rotAcc[4] + rotEvent[5] * rotAcc[7];
        result[5] = rotEvent[3] * rotAcc[2] + rotEvent[4] * rotAcc[5] + rotEvent[5] * rotAcc[8];

        result[6] = rotEvent[6] * rotAcc[0] + rotEvent[7] * rotAcc[3] + rotEvent[8] * rotAcc[6];
        result[7] = rotEvent[6] * rotAcc[1] + rotEvent[7] * rotAcc[4] + rotEvent[8] * rotAcc[7];
        result[8] = rotEvent[6] * rotAcc[2] + rotEvent[7] * rotAcc[5] + rotEvent[8] * rotAcc[8];

        return result;
    }
}
