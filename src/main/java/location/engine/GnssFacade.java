/*
 * Wraps one ShadowMatchingCore in a lazily created, process-wide instance and forwards start and
 * stop, listener registration, activity results, output-file setup and raw location and GNSS
 * measurement input to it. Each forwarding method holds the ShadowMatchingCore class lock, so
 * calls from different threads reach the core one at a time and share that lock with any other
 * code synchronizing on the same class.
 */
package location.engine;

import android.content.Context;
import android.location.GnssMeasurementsEvent;
import android.location.Location;
import android.os.Handler;

public class GnssFacade {

  public static volatile GnssFacade instance;

  public ShadowMatchingCore manager;

  public GnssFacade(Context context) {
    manager = new ShadowMatchingCore(context);
  }

  /**
   * Double-checked locking on the volatile field builds the instance once; context is checked for
   * null only when creating it, so later calls with a null context return the existing instance.
   */
  public static GnssFacade getInstance(Context context) {
    if (instance == null) {
      synchronized (GnssFacade.class) {
        if (instance == null) {
          if (context == null) {
            throw new NullPointerException("context is null");
          }
          instance = new GnssFacade(context);
        }
      }
    }
    return instance;
  }

  public int registerHandler(Handler handler) {
    synchronized (ShadowMatchingCore.class) {
      return manager.start(handler);
    }
  }

  /**
   * Returns -3 when there is no core, otherwise the core's own stop code.
   */
  public int stop() {
    synchronized (ShadowMatchingCore.class) {
      if (manager == null) {
        return -3;
      }
      return manager.stop();
    }
  }

  public void registerListener(PositionListener listener) {
    synchronized (ShadowMatchingCore.class) {
      if (manager != null) {
        manager.addListener(listener);
      }
    }
  }

  public void onActivity(ArResult activity) {
    synchronized (ShadowMatchingCore.class) {
      if (manager != null) {
        manager.onActivity(activity);
      }
    }
  }

  public void unregisterListener(PositionListener listener) {
    synchronized (ShadowMatchingCore.class) {
      if (manager != null) {
        manager.removeListener(listener);
      }
    }
  }

  public void setConfig(String startTime, int sn) {
    synchronized (ShadowMatchingCore.class) {
      if (manager != null) {
        manager.prepareOutputFiles(startTime, sn);
      }
    }
  }

  public void feedLocation(Location location) {
    synchronized (ShadowMatchingCore.class) {
      if (manager != null) {
        manager.onLocation(location);
      }
    }
  }

  public void feedMeasurements(GnssMeasurementsEvent event) {
    synchronized (ShadowMatchingCore.class) {
      if (manager != null) {
        manager.onRawMeasurements(event);
      }
    }
  }

}
