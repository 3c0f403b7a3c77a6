/*
 * Routes GPS fixes and motion-state events to a navigation locator and two dead-reckoning paths, a
 * simple one (drEngine) and a shadow-matching one (wbDrEngine). Each path is gated by its own
 * config flag, read on every call, so a flag change applies to the next event. Fixes that fail
 * LocationHelper.isValidFix are dropped before reaching the locator or either engine.
 * startWithHandler starts the locator and motion sensor and subscribes drListener, whose callbacks
 * start, feed and pause the engines; stop tears all of this down and clears the shadow-matching
 * engine regardless of flags.
 */
package location.engine;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.tencent.map.geolocation.TencentNaviDirectionListener;

import java.util.ArrayList;

public class NaviDrManager {

  public static final String TAG = "fh";

  /**
   * The null check comes before the instance check, so a null context throws even after the
   * instance exists.
   */
  public static NaviDrManager getInstance(Context context) {
    if (context == null) {
      throw new NullPointerException("context is null");
    }
    if (instance == null) {
      synchronized (NaviDrManager.class) {
        if (instance == null) {
          instance = new NaviDrManager(context);
        }
      }
    }
    return instance;
  }

  public boolean isDrReady() {
    return drEngine.isMatched();
  }

  public boolean isWbDrAvailable() {
    return wbDrEngine.isReady();
  }

  /**
   * Unsubscribes drListener before stopping the sensor, and stops both engines unconditionally,
   * whereas onPause only stops those whose flag is on.
   */
  public void stop() {
    navLocator.stop();
    drEngine.stop();
    wbDrEngine.clear();
    motionSensor.removeCallback(drListener);
    motionSensor.stop();
  }

  public void startWithHandler(Handler handler) {
    navLocator.start(handler);
    motionSensor.start();
    motionSensor.addCallback(drListener);
  }

  /**
   * The locator receives every valid fix; the engines get it only when their flag is enabled, and
   * the simple engine gets it wrapped in a LocationSample.
   */
  public void onLocation(Location loc) {
    if (loc == null) {
      return;
    }
    if (!LocationHelper.isValidFix(loc)) {
      Logger.info(TAG, "invalid gps, reject");
      return;
    }
    navLocator.onLocation(loc);
    if (ConfigManager.getInstance().isEnabled("enable_walk_cycle_simple_dr")) {
      drEngine.onGpsFix(new LocationSample(loc));
    }
    if (ConfigManager.getInstance().isEnabled("enable_wb_navi_dr")) {
      wbDrEngine.feedLocation(loc);
    }
  }

  public void pauseWbDr() {
    wbDrEngine.release();
  }

  public void addDirectionListener(TencentNaviDirectionListener listener) {
    navLocator.addDirectionListener(listener);
  }

  public void removeDirectionListener(TencentNaviDirectionListener listener) {
    navLocator.removeDirectionListener(listener);
  }

  public void addLocationListener(LocationCallback listener) {
    drEngine.addListener(listener);
  }

  public void removeLocationListener(LocationCallback listener) {
    drEngine.removeListener(listener);
  }

  public void setResultCallback(DrResultCallback callback) {
    wbDrEngine.setListener(callback);
  }

  public static volatile NaviDrManager instance;

  public final NaviLocator navLocator;

  public final DeadReckoningEngine drEngine;

  public final MotionSensor motionSensor;

  public final ShadowMatchingFacade wbDrEngine;

  public NaviDrManager(Context context) {
    navLocator = NaviLocator.getInstance(context);
    drEngine = new DeadReckoningEngine(context);
    motionSensor = new MotionSensor();
    wbDrEngine = ShadowMatchingFacade.getInstance(context);
  }

  /**
   * Its methods read the locator and engine fields only when the sensor calls back, which matters
   * because field initializers like this one run before the constructor body assigns those fields.
   */
  public final MotionSensor.MotionCallback drListener =
      new MotionSensor.MotionCallback() {
        @Override
        public void onStateChanged(int moveState, ArrayList<DrSample> samples) {
          // State 1 is ignored entirely; any other state notifies the locator, and only state 2
          // also starts the shadow-matching engine, e.g. state 3 starts just the simple engine
          // when its flag is on.
          if (moveState != 1) {
            navLocator.onMotionChanged();
            // state 4 gets no dead reckoning
            if (moveState == 4)
            {
              return;
            }

            if (ConfigManager.getInstance().isEnabled("enable_walk_cycle_simple_dr")) {
              drEngine.start();
              drEngine.setNaviLine(samples, moveState);
            }
            if (ConfigManager.getInstance().isEnabled("enable_wb_navi_dr")) {
              if (moveState == 2) {
                // The start code is only logged; samples are handed over whatever code came back.
                int code = wbDrEngine.startDr();
                wbDrEngine.setSamples(moveState, samples);
                Logger.debug(TAG, "start dr code = " + code);
              }
            }
          }
        }

        @Override
        public void onSamples(int moveState, ArrayList<DrSample> samples) {
          if (ConfigManager.getInstance().isEnabled("enable_walk_cycle_simple_dr")) {
            // Ignores the reported moveState and always passes AppConstants.DEFAULT_MOVE_STATE.
            drEngine.setNaviLine(samples, AppConstants.DEFAULT_MOVE_STATE);
          }
        }

        @Override
        public void onNaviType(int type) {
          if (ConfigManager.getInstance().isEnabled("enable_walk_cycle_simple_dr")) {
            drEngine.setNaviType(type);
          }
        }

        @Override
        public void onPause() {
          if (ConfigManager.getInstance().isEnabled("enable_walk_cycle_simple_dr")) {
            drEngine.stop();
          }
          if (ConfigManager.getInstance().isEnabled("enable_wb_navi_dr")) {
            wbDrEngine.clear();
          }
        }
      };

  public interface LocationCallback {
    void onLocation(Location loc);
  }

  public interface DrResultCallback {
    void onResult(DrResult result);
  }
}
