/*
 * Singleton that registers device sensors through SensorHub and runs a periodic tick on a Handler
 * looper. Accelerometer and gyroscope events are posted to the handler, kept in per-type sliding
 * windows, and averaged and published on each 40 ms tick when a new sample has arrived. Rotation
 * vector, pressure, light, magnetic and gravity readings are published from SensorHub's last
 * event, but only when its timestamp has changed. started guards start and stop against repeats,
 * while ready gates event intake and publishing between registration and release. GPS-provider
 * locations are passed on to GpsFilter.
 */
package location.engine;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;

public class MotionProManager implements SensorHub.SensorListener {
  public static final MotionProManager INSTANCE = new MotionProManager();
  /**
   * Replaced by every registerSensors call and set to null by release.
   */
  public volatile MotionHandler handler;

  /**
   * Window length in ms of sensor timestamps; older samples are evicted when a new one arrives.
   */
  private static final int NEARBY_WINDOW_MS = 200;
  private static final int MAX_SAMPLES = 1000;
  /**
   * 40000 µs, which is 25 Hz.
   */
  private static final int DEFAULT_SENSOR_DELAY_US = 1000 * 1000 / 25;
  private static final int MOTION_TICK = 1001;
  private static final int SENSOR_EVENT = 1004;
  /**
   * Tick period in ms, also passed to the publisher as the reporting delay.
   */
  private static final int DELAY = 40;

  /*
   * 传感器状态参数
   */
  public volatile boolean started;
  public volatile boolean ready = false;
  /**
   * Timestamp in ns of the last published event for each type, used as processMessage shows: 11
   * rotation vector, 6 pressure, 5 light, 2 magnetic field, 14 uncalibrated magnetic field, 9
   * gravity.
   */
  public long lastTsType11 = 0;
  public long lastTsType6 = 0;
  public long lastTsType5 = 0;
  public long lastTsType2 = 0;
  public long lastTsType14 = 0;
  public long lastTsType9 = 0;
  public GpsState gpsState = new GpsState();
  /**
   * Holds entries only for registered sensors, but samples are added only for the types that
   * onSensorChanged forwards.
   */
  public final HashMap<Integer, ArrayDeque<SensorSample>> sensorWindows = new HashMap<>();
  /**
   * True once a sample has arrived since the last average for that type was published.
   */
  public final HashMap<Integer, Boolean> sensorFresh = new HashMap<>();

  public static void dispatch(MotionProManager manager, Message message) {
    manager.processMessage(message);
  }

  /*
   * get instance
   */
  public static MotionProManager getInstance(){
    return INSTANCE;
  }


  /**
   * Creates the handler before registering, because sensor callbacks post to it. Sensors the
   * device lacks are skipped without error. The first tick fires after 200 ms. Always returns 0.
   */
  public int registerSensors(Looper looper) {
    handler = new MotionHandler(looper);

    registerSensor(Sensor.TYPE_ACCELEROMETER, 20 * 1000); //加速度传感器
    registerSensor(Sensor.TYPE_GYROSCOPE, 20 * 1000); //陀螺仪传感器

    registerSensor(Sensor.TYPE_ROTATION_VECTOR, DEFAULT_SENSOR_DELAY_US); //旋转向量传感器
    registerSensor(Sensor.TYPE_PRESSURE, 100 * 1000);  //气压传感器
    registerSensor(Sensor.TYPE_LIGHT, 100 * 1000); //光线传感器

    //其他传感器
    registerSensor(Sensor.TYPE_MAGNETIC_FIELD, DEFAULT_SENSOR_DELAY_US); //磁场传感器
    registerSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, DEFAULT_SENSOR_DELAY_US);  //未校准的磁场传感器
    registerSensor(Sensor.TYPE_GRAVITY, DEFAULT_SENSOR_DELAY_US); //重力传感器

    // Set only after every registration, so events arriving earlier are dropped by
    // onSensorChanged.
    ready = true;
    //开始监听处理传感器数据
    MessageSender.sendDelayed(handler, MOTION_TICK, 200L);
    //初始化MotionTracker
    MotionTracker.start();

    return 0;
  }

  public void start(Looper looper){
    if(this.started){
      return;
    }
    // Set before registration, so a repeated start call returns at once.
    this.started = true;
    //注册传感器
    registerSensors(looper);

    Logger.info("TxMotionPro", "startup");
  }

  public boolean isStarted() {
    return started;
  }

  public void stop(){
    if(!this.started){
      return;
    }
    started = false;
    release();
    Logger.info("TxMotionPro", "shutdown");
  }

  /**
   * release收集窗口数据和handler
   */
  public void release() {
    // Cleared first so that onSensorChanged stops posting new events while the windows are
    // cleared.
    ready = false;
    SensorHub.unregister(this);

    sensorWindows.clear();
    sensorFresh.clear();
    MotionTracker.stop();

    // Copied to a local because the volatile field may change between the null check and the use.
    Handler current = handler;
    if (current != null) {
      current.removeCallbacksAndMessages(null); //清除所有任务
    }
    handler = null;
  }

  /**
   * Any Throwable from message processing is caught and dropped, so it never leaves handleMessage.
   */
  public class MotionHandler extends Handler {
    public MotionHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      try {
        MotionProManager.dispatch(MotionProManager.this, msg);
      } catch (Throwable e) {
      }
    }
  }

  public final void processMessage(Message inMsg) {
    switch (inMsg.what) {
      case MOTION_TICK: {
        // Removing pending ticks before rescheduling keeps at most one tick queued. Rescheduling
        // before the work also keeps the loop going if the work below throws.
        MessageSender.removeMessages(handler, MOTION_TICK);
        MessageSender.sendDelayed(handler, MOTION_TICK, DELAY);

        SensorEvent rotationEvent = SensorHub.getLastEvent(Sensor.TYPE_ROTATION_VECTOR);
        SensorEvent pressureEvent = SensorHub.getLastEvent(Sensor.TYPE_PRESSURE);
        SensorEvent lightEvent = SensorHub.getLastEvent(Sensor.TYPE_LIGHT);
        SensorEvent magneticEvent = SensorHub.getLastEvent(Sensor.TYPE_MAGNETIC_FIELD);
        SensorEvent uncalibratedMagneticEvent = SensorHub.getLastEvent(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED);
        SensorEvent gravityEvent = SensorHub.getLastEvent(Sensor.TYPE_GRAVITY);

        long nowTs = System.currentTimeMillis();
        if (ready) {
          // When DeviceState reports mode 3 with sub-mode 0, the accelerometer and gyroscope
          // averages are published only while DebugFlags.suppressImu is off. In any other mode
          // they are published whenever ready is set.
          if (DeviceState.getMode() == 3 && DeviceState.getSubMode() == 0) {
            if (!DebugFlags.suppressImu) {
              publishWindowAverage(Sensor.TYPE_ACCELEROMETER, DELAY);
              publishWindowAverage(Sensor.TYPE_GYROSCOPE, DELAY);
            }
          } else {
            publishWindowAverage(Sensor.TYPE_ACCELEROMETER, DELAY);
            publishWindowAverage(Sensor.TYPE_GYROSCOPE, DELAY);
          }
        }

        // Comparing timestamps stops the same event from being published on every tick; dividing
        // by 1e6 turns ns into ms. Pressure and light pass 100 as the delay, in line with their
        // 100 ms registration.
        if (ready && rotationEvent != null && lastTsType11 != rotationEvent.timestamp) {
          lastTsType11 = rotationEvent.timestamp;
          SensorDataPublisher.publishEvent(nowTs, DELAY, (long) (rotationEvent.timestamp / 1e6), rotationEvent);
        }

        if (ready && pressureEvent != null && lastTsType6 != pressureEvent.timestamp) {
          lastTsType6 = pressureEvent.timestamp;
          SensorDataPublisher.publishEvent(nowTs, 100, (long) (pressureEvent.timestamp / 1e6), pressureEvent);
        }

        if (ready && lightEvent != null && lastTsType5 != lightEvent.timestamp) {
          lastTsType5 = lightEvent.timestamp;
          SensorDataPublisher.publishEvent(nowTs, 100, (long) (lightEvent.timestamp / 1e6), lightEvent);
        }

        if (ready && magneticEvent != null && lastTsType2 != magneticEvent.timestamp) {
          lastTsType2 = magneticEvent.timestamp;
          SensorDataPublisher.publishEvent(nowTs, DELAY, (long) (magneticEvent.timestamp / 1e6), magneticEvent);
        }

        if (ready && uncalibratedMagneticEvent != null && lastTsType14 != uncalibratedMagneticEvent.timestamp) {
          lastTsType14 = uncalibratedMagneticEvent.timestamp;
          SensorDataPublisher.publishEvent(nowTs, DELAY, (long) (uncalibratedMagneticEvent.timestamp / 1e6), uncalibratedMagneticEvent);
        }

        if (ready && gravityEvent != null && lastTsType9 != gravityEvent.timestamp) {
          lastTsType9 = gravityEvent.timestamp;
          SensorDataPublisher.publishEvent(nowTs, DELAY, (long) (gravityEvent.timestamp / 1e6), gravityEvent);
        }
        break;
      }
      case SENSOR_EVENT: {
        final SensorEvent event = (SensorEvent) inMsg.obj;
        int sensorType = event.sensor.getType();
        // Marked fresh even when the type has no window.
        sensorFresh.put(sensorType, true);
        ArrayDeque<SensorSample> sensorSamples = sensorWindows.get(sensorType);
        long ts = (long) ((double) event.timestamp / 1e6);
        if (sensorSamples != null) {
          // 移除窗口外的旧样本
          Iterator<SensorSample> it = sensorSamples.iterator();
          while (it.hasNext()) {
            SensorSample sample = it.next();
            if (ts - sample.getTimestampMs() > NEARBY_WINDOW_MS) {
              it.remove();
            }
          }

          //添加新的样本
          SensorSample sample = new SensorSample(event);
          sample.setDelayUs(DEFAULT_SENSOR_DELAY_US);
          sensorSamples.add(sample);

          //满了以后移除之前添加的
          if (sensorSamples.size() > MAX_SAMPLES) {
            sensorSamples.remove();
          }
        }
        break;
      }
    }
  }

  public final boolean isTrackedSensor(SensorEvent event){
    return event.sensor.getType() == Sensor.TYPE_ACCELEROMETER || event.sensor.getType() == Sensor.TYPE_GYROSCOPE;
  }

  /**
   * Returns false and creates no window or fresh flag when SensorSupport reports that the type is
   * absent.
   */
  public final boolean registerSensor(int sensorType, int delay) {
    if (SensorSupport.hasSensor(sensorType)) {
      SensorHub.register(sensorType, delay, this);
      sensorWindows.put(sensorType, new ArrayDeque<SensorSample>());
      sensorFresh.put(sensorType, false);
      return true;
    }
    return false;
  }

  //传感器数据
  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event == null) {
      return;
    }
    if (ready && isTrackedSensor(event)) {
      // Events are handed to the handler's looper rather than processed inside the callback.
      MessageSender.sendMessage(handler, SENSOR_EVENT, 0, 0, event);
    }
  }

  /*
  * gps数据，参数位置
  */
  public void onGpsLocation(Location location) {
    // Only locations from the "gps" provider are used; gpsState is set to 1 before it is passed
    // on.
    if (location != null && "gps".equals(location.getProvider())) {
      gpsState.setState(1);

      //传递给GpsFilter
      GpsFilter.onLocation(gpsState, location);
    }
  }

  /**
   * Returns without publishing when the window is missing or empty, or when no new sample has
   * arrived. Otherwise it clears the fresh flag so the next tick does not publish again, then
   * averages each value component and the accuracy across the window. The timestamp is that of the
   * newest sample. Accuracy uses integer division, for example 3, 3 and 2 average to 2.
   */
  public final void publishWindowAverage(final int sensorType, final int delay) {
    final ArrayDeque<SensorSample> window = sensorWindows.get(sensorType);
    if (window == null || window.isEmpty()) {
      return;
    }

    Boolean fresh = sensorFresh.get(sensorType);
    if (fresh == null || !fresh) {
      return;
    }
    sensorFresh.put(sensorType, false);

    //sourceTimestampMs时间戳、
    //平均样品
    long sourceTimestampMs = window.getLast().getTimestampMs();
    float[] avgSample = new float[window.getLast().getValues().length];
    int avgAccuracy = 0;
    for (SensorSample sample : window) {
      for (int i = 0; i < sample.getValues().length; i++) {
        avgSample[i] += sample.getValues()[i];
      }
      avgAccuracy += sample.getAccuracy();
    }
    for (int i = 0; i < avgSample.length; i++) {
      avgSample[i] /= window.size();
    }
    avgAccuracy /= window.size();
    SensorDataPublisher.publishAverage(sensorType, avgSample, delay, sourceTimestampMs, System.currentTimeMillis(), avgAccuracy);
  }
}
