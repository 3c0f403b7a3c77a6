/*
 * Classifies device pose from accelerometer and gravity data into port values 8080, 8081 or 8083,
 * and notifies PortListeners when the value changes. startup creates "pdr_detect_thread" with a
 * DetectHandler, posts a detection tick that repeats every 100 ms, and registers both sensors. The
 * sensor callbacks pair recent accelerometer and gravity events and post them to the handler,
 * which feeds the three filters; each tick reads those filters. shutdown resets the filters, drops
 * the handler's messages, unregisters the sensors and stops the thread.
 */
package location.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoseDetector {

	private static final int MSG_ID_DETECT = 6001;
	private static final int MSG_ID_DATA_INPUT = 6002;

	/**
	 * Latest event from each sensor; each listener pairs its new event with the other sensor's
	 * stored one.
	 */
	public SensorEvent accelEvent, gravityEvent;
	/**
	 * Wall-clock time in ms of the last forwarded pair; pairs are forwarded at most once every 30
	 * ms.
	 */
	public long lastDetectTime = 0;
	public Context context;

	public AccelPoseFilter accelFilter;
	public GravityPoseFilter gravityFilter;
	public HeadingPoseFilter headingFilter;

	public HandlerThread detectThread;
	public DetectHandler detectHandler;

	/**
	 * Copy-on-write, so listeners can be added or removed from other threads while the detect
	 * thread iterates over them.
	 */
	public List<PortListener> listeners = new CopyOnWriteArrayList<PortListener>();

	public PoseDetector(Context context) {
		this.context = context;
		accelFilter = new AccelPoseFilter();
		gravityFilter = new GravityPoseFilter(25);
		headingFilter = new HeadingPoseFilter();
	}

	public SensorHub.SensorListener accelListener = new SensorHub.SensorListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			accelEvent = event;
			// A pair is forwarded only when the gravity event's timestamp is within 50 ms of now and
			// more than 30 ms have passed since the last pair.
			if (gravityEvent != null && SystemClock.elapsedRealtimeNanos() - gravityEvent.timestamp < 50000000L
				&& System.currentTimeMillis() - lastDetectTime > 30) {
				appendData(accelEvent.values, gravityEvent.values);
				lastDetectTime = System.currentTimeMillis();
			}
		}

	};

	public SensorHub.SensorListener gravityListener = new SensorHub.SensorListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			gravityEvent = event;
			// Mirrors the accelerometer check: the stored accelerometer event must be within
			// 50,000,000 ns (50 ms) of now. For example, an accelerometer event 20 ms old with 40
			// ms since the last pair gets forwarded.
			if (accelEvent != null && SystemClock.elapsedRealtimeNanos() - accelEvent.timestamp < 50000000L
				&& System.currentTimeMillis() - lastDetectTime > 30) {
				appendData(accelEvent.values, gravityEvent.values);
				lastDetectTime = System.currentTimeMillis();
			}
		}

	};

	public class DetectHandler extends Handler {

		/**
		 * 8082 is never assigned by detection, so the first tick always registers a change and
		 * notifies listeners.
		 */
		public int port = 8082;

		public DetectHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				handleDetectMessage(msg);
			} catch (Throwable t) {
				Logger.error("DetectHandler", "", t);
			}
		}

		/**
		 * 周期性判断姿态并通知端口变化，或输入传感器数据
		 */
		public final void handleDetectMessage(Message msg) {
			switch (msg.what) {
				case MSG_ID_DETECT:
					// Removes duplicate detect messages so that only one periodic loop runs.
					removeMessages(MSG_ID_DETECT);
					boolean basicJudge = accelFilter.evaluate();
					double verticalScore = gravityFilter.score();
					boolean fusionJudge = headingFilter.evaluate();
					int oldPort = port;
					// The accelerometer filter takes priority (8080); otherwise a vertical score
					// of at least 0.6 together with the heading filter gives 8081, and anything
					// else gives 8083.
					if (basicJudge) {
						port = 8080;
					} else if (verticalScore >= 0.6 && fusionJudge) {
						port = 8081;
					} else {
						port = 8083;
					}
					if (oldPort != port) {
						for (PortListener l : listeners) {
							l.onPortChanged(port);
						}
					}
					// Reschedules itself; the loop continues until the handler's messages are
					// removed.
					MessageSender.sendEmptyMessageDelayed(this, MSG_ID_DETECT, 100L);
					break;
				case MSG_ID_DATA_INPUT:
					float[] userAccel = msg.getData().getFloatArray("accData");
					float[] gravity = msg.getData().getFloatArray("gravityData");
					// A message missing either array is dropped without feeding the filters.
					if (userAccel == null || gravity == null) {
						break;
					}
					accelFilter.addSample(userAccel);
					gravityFilter.addSample(gravity, userAccel);
					headingFilter.addSample(userAccel[0], userAccel[1], userAccel[2]);
					break;
			}
		}
	}

	public void shutdown() {
		resetFilters();
		// Once detectHandler is null, appendData discards sensor data and getPort returns -1.
		if (detectHandler != null) {
			detectHandler.removeCallbacksAndMessages(null);
			detectHandler = null;
		}

		SensorHub.unregister(Sensor.TYPE_ACCELEROMETER, accelListener);
		SensorHub.unregister(Sensor.TYPE_GRAVITY, gravityListener);

		if (detectThread != null) {
			HandlerThreads.stopThread("pdr_detect_thread");
			detectThread = null;
		}
		Logger.info("TxPoseDetector", "TxPoseDetector shutdown");
	}

	public void startup() {
		detectThread = HandlerThreads.startThread("pdr_detect_thread");
		detectHandler = new DetectHandler(detectThread.getLooper());
		// The first tick is posted before the sensors are registered, so it evaluates filters that
		// have no samples.
		MessageSender.sendEmptyMessage(detectHandler, MSG_ID_DETECT);
		try {
			boolean accelRegistered = SensorHub.register(Sensor.TYPE_ACCELEROMETER, 40 * 1000, accelListener);
			boolean gravityRegistered = SensorHub.register(Sensor.TYPE_GRAVITY, 40 * 1000, gravityListener);
			if (Logger.isDebugEnabled()) {
				Logger.info("TxPoseDetector", "TxPoseDetector startup " + accelRegistered + ", " + gravityRegistered);
			}
		} catch (Exception e) {
			Logger.error("TxPoseDetector", "", e);
		}
	}

	public void appendData(float[] accData, float[] gravityData) {
		try {
			if (detectHandler == null) {
				return;
			}
			Message msg = detectHandler.obtainMessage();
			msg.what = MSG_ID_DATA_INPUT;
			msg.getData().putFloatArray("accData", accData);
			msg.getData().putFloatArray("gravityData", gravityData);
			detectHandler.sendMessage(msg);
		} catch (Exception e) {
			Logger.warn("TxPoseDetector", "TxPoseDetector appendData " + e.getMessage());
		}
	}

	public void resetFilters() {
		accelFilter.reset();
		gravityFilter.reset();
		headingFilter.reset();
		// This also drops the pending detection tick, so the periodic loop stays stopped until
		// startup posts a new one.
		if (detectHandler != null) {
			detectHandler.removeCallbacksAndMessages(null);
		}
	}

	public int getPort() {
		// Returns -1 before startup and after shutdown.
		return detectHandler != null ? detectHandler.port : -1;
	}

	public static interface PortListener {

		/**
		 * 端口发生变化时回调
		 *
		 * @param port 新的端口
		 */
		public void onPortChanged(int port);
	}

	public void addListener(PortListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PortListener listener) {
		listeners.remove(listener);
	}

}
