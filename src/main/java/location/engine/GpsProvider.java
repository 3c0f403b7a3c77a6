/*
 * Receives GNSS fixes, satellite status, NMEA sentences and raw measurements from LocationManager,
 * checks and annotates each fix, and passes accepted ones to a result listener and several
 * dispatchers. Platform callbacks become messages on GpsHandler, so checks and state updates run
 * on its looper. A fix flows through handleLocationChanged into GpsHandler.onLocation, where
 * validity, mock and acceptance checks, deflection, a network cross-check and extras tagging come
 * before the LocationResult. Satellite counts, the SNR list and statusFlags are shared fields that
 * updateSatelliteStatus refreshes and the fix checks read. start creates the handler and registers
 * listeners; shutdown undoes both and resets state.
 */
package location.engine;

import android.content.Context;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.map.fusionlocation.GsvSignal;
import com.tencent.map.fusionlocation.GsvSignalSatelliteInfo;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;
import com.tencent.map.geolocation.impl.gps.TxGnssStatusEvent;
import com.tencent.map.geolocation.util.GnssStatusAnalysis;
import com.tencent.map.geolocation.util.NmeaAnalysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class GpsProvider implements LocationListener {
   /**
    * Accuracy of the newest new fix from the "gps" provider, set in handleLocationChanged; it is
    * static, so every instance shares it.
    */
   public static double lastAccuracy;
   /**
    * Visible count for one constellation from the latest status analysis, written by handleEvent
    * below API 24 and by handleGnssStatus from API 24; it is static and shared across instances.
    */
   public static int visBeidouNum;
   /**
    * Last NMEA sentence whose type is $GPGSA in any case; attachDeflectExtras copies it into the
    * "gpgsa" extra, and start resets it to the empty string.
    */
   public String gpgsaSentence;
   /**
    * Optional receiver of every NMEA sentence longer than five characters, and of the legacy
    * GpsStatus after each satellite judgement.
    */
   public GnssListener nmeaListener;
   public Handler callbackHandler;
   /**
    * handleLocationChanged passes a new fix straight to onLocation only when more than 900 ms have
    * passed since this time; shutdown resets it to 0.
    */
   public long lastCallbackTime;
   /**
    * Most recent new fix from the "gps" provider, with its time already replaced by wall-clock
    * time; reportMeasurement and the raw-data and measurement-forwarding paths in GnssCallback
    * read it.
    */
   public volatile Location lastGpsLocation;
   public GnssCallback gnssCallback;
   public ResultListener resultListener;
   public boolean enableCoreLog;
   public ArResult satelliteListener;
   /**
    * Legacy status that handleEvent refreshes on each satellite-status event; the previous object
    * is passed back to getGpsStatus for reuse.
    */
   public volatile GpsStatus gpsStatus;
   /**
    * Holds a GnssStatus from API 24, typed as Object and cast wherever it is read;
    * handleGnssStatus sets it and shutdown clears it.
    */
   public volatile Object gnssStatus;
   /**
    * Last fix that passed the validity and mock checks in onLocation, whether or not it was later
    * accepted.
    */
   public volatile Location lastLocation;
   /**
    * Built only in mode 0 by updateSatelliteStatus and holding the used satellites of the latest
    * status; each update replaces both with fresh objects rather than clearing them.
    */
   public GsvSignalImpl gsvSignal;
   public List<GsvSignalSatelliteInfo> satelliteInfos;
   /**
    * Guards start and shutdown so that each runs only once per session.
    */
   public volatile boolean started;
   public GpsHandler gpsHandler;
   /**
    * Bit set of status events: handleEvent ORs in 1 and 2 or clears it to 0, provider enabling and
    * the start message set it to 4, and shutdown restores 1024. reportSatelliteStatus maps 4 to 1,
    * 0 to 0 and any other value to -1.
    */
   public AtomicInteger statusFlags = new AtomicInteger(1024);
   /**
    * Wall-clock time of the last accepted fix; isRecentlyValid compares its age with
    * getFixTimeout.
    */
   public volatile long lastValidTime = 0L;
   /**
    * Sticky flags that isFixUsable sets once any used satellite (usedL1) or visible satellite
    * (usedL2) has been counted; shutdown clears both, while handleProviderDisabled clears only
    * usedL1.
    */
   public boolean usedL1 = false;
   public boolean usedL2 = false;
   /**
    * -1 means no satellite status has been counted since start or since the provider was disabled;
    * updateSatelliteStatus writes real counts of 0 or more.
    */
   public AtomicInteger visibleSatCount = new AtomicInteger(-1);
   public AtomicInteger usedSatCount = new AtomicInteger(-1);
   /**
    * Signal strength of every visible satellite in the latest status, refilled by
    * updateSatelliteStatus and judged by ioJudge in handleSatelliteFix.
    */
   public ArrayList<Float> snrList = new ArrayList<>();
   /**
    * useChinaDeflect turns the region check on; localDeflect decides whether fixes inside the
    * region get deflected coordinates or keep their own.
    */
   public boolean useChinaDeflect = true;
   public boolean localDeflect = true;
   /**
    * -1 means no status code has been sent yet, 0 means the invalid code was sent last, and any
    * other value is the time of the last valid judgement; handleSatelliteFix and onLocation use
    * these states so each status change is sent only once.
    */
   public long lastFixTime = -1L;
   /**
    * Track a run of status updates with at least four used satellites for reportMeasurement; start
    * and shutdown reset them.
    */
   public long lastUploadTime = -1L;
   public boolean uploadPending = false;
   public long lastStartTime = 0L;
   public volatile boolean isStarting = false;
   /**
    * 0 disables raw-data writes; any positive value writes formatted status and measurements to
    * the session controller from API 26, and 1 or 3 also logs them when enableCoreLog is set.
    */
   public volatile int rawDataMode = 0;
   public final double defaultValue;
   /**
    * Set when updates are requested and on each valid satellite judgement; it is handed to
    * signalTracker together with each judgement.
    */
   public volatile long lastRequestTime;
   /**
    * Cached provider state from the enable and disable callbacks, from start and from shutdown;
    * isGpsAvailable and message 1109 read it.
    */
   public volatile boolean gpsEnabled;
   public boolean firstFix;
   /**
    * Provider time and elapsed-realtime of the last new fix, which handleLocationChanged uses to
    * drop repeated deliveries of the same fix.
    */
   public long lastProviderTime;
   public long lastElapsedNanos;
   /**
    * Second listener, registered on the callback handler's looper; its fixes go through the same
    * message 1108 but with source 3 instead of 1.
    */
   public LocationListener fallbackListener;
   public final CoreConfig context;
   public IoJudge ioJudge;
   /**
    * This instance, handed to LocationManager as the listener.
    */
   public GpsProvider self;
   /**
    * True when start registered only the passive provider.
    */
   public volatile boolean passiveMode;
   /**
    * restart sets this while the app is not in the foreground; it decides whether fallbackListener
    * is registered and removed.
    */
   public AtomicBoolean inBackground;
   /**
    * Set on the first satellite-status event, and shutdown leaves it set; acceptLocation and
    * isFilteredByNetwork branch on it.
    */
   public final AtomicBoolean gpsStatusFlag;
   public LocationManager locationManager;
   public GnssEventDispatcher eventDispatcher;
   public GpsEvaluator evaluator;
   public SignalTracker signalTracker;
   public SessionController sessionController;
   /**
    * Created only from API 24, so every use checks it for null.
    */
   public LocSubTypeClassifier measurementCollector;
   /**
    * shutdown releases it and sets it to null; applySpeedFilter skips filtering when it is null.
    */
   public SpeedFilter speedFilter;
   /** The provider mode and the latest activity result the fusion layer passed on. */
   public volatile String providerMode;
   public volatile ArResult lastActivity;

   /**
    * Sets defaults and builds the helpers; nothing is registered with the platform until start.
    */
   public GpsProvider(CoreConfig config) {
      this.defaultValue = -1.0D;
      this.lastRequestTime = 0L;
      this.gpsEnabled = false;
      this.firstFix = true;
      this.lastProviderTime = 0L;
      this.lastElapsedNanos = 0L;
      this.fallbackListener = new LocationListener() {
         @Override
         public void onLocationChanged(Location location) {
            GpsProvider.this.dispatchHandler(1108, location, 3);
         }

         @Override
         public void onProviderDisabled(String provider) {
         }

         @Override
         public void onProviderEnabled(String provider) {
         }

         @Override
         public void onStatusChanged(String provider, int status, Bundle extras) {
         }
      };
      this.context = config;
      this.ioJudge = IoJudge.getInstance();
      this.self = this;
      this.passiveMode = true;
      this.inBackground = new AtomicBoolean(false);
      this.gpsStatusFlag = new AtomicBoolean(false);
      this.locationManager = config.getLocationManager();
      this.eventDispatcher = new GnssEventDispatcher();
      this.evaluator = new GpsEvaluator(config);
      this.signalTracker = new SignalTracker(config);
      this.sessionController = new SessionController(config.appContext);
      if (Build.VERSION.SDK_INT >= 24) {
         this.measurementCollector = new LocSubTypeClassifier();
      }

      this.speedFilter = new SpeedFilter();
   }

   /**
    * Hands the fix to GpsHandler as message 1108 with source 1, so all checks run on the handler's
    * looper rather than on the delivering one.
    */
   @Override
   public void onLocationChanged(Location location) {
      this.dispatchHandler(1108, location, 1);
   }

   /**
    * Only the "gps" provider changes state; the disable is posted as message 1104 so the counters
    * are reset on the handler's looper. Before start creates the handler, only the flag changes.
    */
   @Override
   public void onProviderDisabled(String provider) {
      if ("gps".equals(provider)) {
         Logger.record("G", "gps disabled.");
         this.gpsEnabled = false;
         GpsHandler handler = this.gpsHandler;
         if (handler != null) {
            MessageSender.sendEmpty(handler, 1104);
         }
      }

      Logger.info("TxGpsProvider", provider + " disabled.");
   }

   /**
    * Mirrors onProviderDisabled: marks the provider enabled and posts message 1103.
    */
   @Override
   public void onProviderEnabled(String provider) {
      if ("gps".equals(provider)) {
         this.gpsEnabled = true;
         Logger.record("G", "gps enabled.");
         GpsHandler handler = this.gpsHandler;
         if (handler != null) {
            MessageSender.sendEmpty(handler, 1103);
         }
      }

      Logger.info("TxGpsProvider", provider + " enabled.");
   }

   /**
    * Rejects fixes with accuracy above 10000, with both coordinates whole numbers, with either
    * coordinate within 1e-8 of 0 or 1, or with coordinates outside the latitude and longitude
    * ranges. For example (30.0, 120.0) fails the whole-number test while (30.0, 120.5) passes it.
    * If a getter throws, the error is logged and the fix counts as valid.
    */
   public static boolean isValidLocation(Location location) {
      try {
         if (location.getAccuracy() > 10000.0F) {
            return false;
         }

         if (isWholeNumber(location.getLatitude()) && isWholeNumber(location.getLongitude())) {
            return false;
         }

         return !(Math.abs(location.getLatitude()) < 1e-08) && !(Math.abs(location.getLongitude()) < 1e-08)
               && !(Math.abs(location.getLatitude() - 1.0) < 1e-08)
               && !(Math.abs(location.getLongitude() - 1.0) < 1e-08) && !(location.getLatitude() < -90.0)
               && !(location.getLatitude() > 90.0) && !(location.getLongitude() < -180.0)
               && !(location.getLongitude() > 180.0);
      } catch (Throwable e) {
         Logger.error("TxGpsProvider", "", e);
      }

      return true;
   }

   public static int getVisBeidouNum() {
      return visBeidouNum;
   }

   /**
    * Returns the platform's last network fix, or FallbackLocation.location when there is none or
    * the lookup throws. The network fix gets lat and lng extras: deflected when region deflection
    * and local deflection are both on and it lies in the region, its own coordinates otherwise,
    * with rssi and fakeCode 0. The fallback is returned without extras being added.
    */
   public Location getLastKnownNetworkLocation() {
      Location lastKnownLocation;
      try {
         lastKnownLocation = this.context.getLocationManager().getLastKnownLocation("network");
      } catch (Throwable e) {
         e.printStackTrace();
         lastKnownLocation = null;
      }

      if (lastKnownLocation == null) {
         return FallbackLocation.location;
      }

      if (this.useChinaDeflect && ChinaRegion.contains(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude())) {
         if (this.localDeflect) {
            double[] deflected = new double[2];
            AppFlags.deflect(lastKnownLocation, deflected);
            this.attachDeflectExtras(lastKnownLocation, deflected[0], deflected[1], 0, 0);
            Logger.debug("TxGpsProvider", "deflect gps," + deflected[0] + "," + deflected[1]);
         } else {
            this.attachDeflectExtras(lastKnownLocation, lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 0, 0);
            Logger.debug("TxGpsProvider", "user set no deflect gps," + lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude());
         }
      } else {
         this.attachDeflectExtras(lastKnownLocation, lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 0, 0);
      }

      return lastKnownLocation;
   }

   public int getUsedSatCountValue() {
      return this.usedSatCount.get();
   }

   public int getVisibleSatCountValue() {
      return this.visibleSatCount.get();
   }

   /**
    * False while gps is ignored for debugging; otherwise true when the last accepted fix is
    * younger than getFixTimeout, so a fix 15 s old fails the 10 s timeout but passes the 20 s one.
    */
   public boolean isRecentlyValid() {
      if (DebugFlags.ignoreGps) {
         return false;
      }

      long timeout = getFixTimeout();
      return System.currentTimeMillis() - this.lastValidTime < timeout;
   }

   /**
    * Mode 1 of the core config counts as available whatever the provider state; if reading the
    * mode throws, the cached provider flag decides.
    */
   public boolean isGpsAvailable() {
      try {
         if (CoreConfig.getInstance(ContextHolder.getContext()).getMode() == 1) {
            return true;
         }
      } catch (Exception e) {
         // fall back to the provider state
      }

      return this.gpsEnabled;
   }

   /**
    * Asks LocationManager directly instead of reading the cached flag; any failure reads as
    * disabled.
    */
   public final boolean isGpsProviderEnabled() {
      LocationManager manager = this.context.getLocationManager();
      try {
         return manager.isProviderEnabled("gps");
      } catch (Throwable e) {
         Logger.error("TxGpsProvider", "isGpsEnabled", e);
         return false;
      }
   }

   // Once satellites were seen, at least 3 visible and 3 (or 0) used satellites are required.
   public final boolean isFixUsable() {
      // The sticky flags set here stay on until they are reset. Example: with 5 visible and 2 used
      // after satellites were used, the result is false; with 0 used it is true; once any
      // satellite was seen, 2 visible gives false whatever the used count. Before anything is
      // counted (both -1), the result is false because used is neither 0 nor at least 3.
      int visible = this.visibleSatCount.get();
      int used = this.usedSatCount.get();
      if (visible > 0) {
         this.usedL2 = true;
      }

      if (used > 0) {
         this.usedL1 = true;
      }

      if (this.usedL2 && visible <= 2) {
         return false;
      }

      if (this.usedL1) {
         if (used >= 3 || used == 0) {
            return true;
         }
      } else if (used == 0) {
         return true;
      }

      return false;
   }

   /**
    * Tracks runs of status updates with at least four used satellites: uploadPending starts a run
    * and stamps lastUploadTime, and a drop below four ends it. Within a run, after 3 s it logs and
    * restarts the timer when the last gps fix is also older than 3 s; with no fix it only logs.
    * Example: four used at t and still four at t+3.5 s, with a fix from t+0.2 s, logs and moves
    * lastUploadTime to t+3.5 s.
    */
   public final void reportMeasurement() {
      if (this.usedSatCount.get() < 4) {
         this.uploadPending = false;
      }

      if (this.usedSatCount.get() >= 4 && !this.uploadPending) {
         this.uploadPending = true;
         this.lastUploadTime = System.currentTimeMillis();
      }

      Location location = this.lastGpsLocation;
      if (this.usedSatCount.get() >= 4 && System.currentTimeMillis() - this.lastUploadTime > 3000L && location == null) {
         Logger.debug("gnssmeasure", "upload 1");
      }

      if (this.uploadPending && this.usedSatCount.get() >= 4 && System.currentTimeMillis() - this.lastUploadTime > 3000L && location != null && System.currentTimeMillis() - location.getTime() > 3000L) {
         Logger.debug("gnssmeasure", "upload 2");
         this.lastUploadTime = System.currentTimeMillis();
      }

      if (Logger.isDebugEnabled()) {
         Logger.debug("gnssmeasure", "e[4],vf:" + this.visibleSatCount + "," + this.usedSatCount);
      }
   }

   /**
    * Publishes the gsvSignal built by updateSatelliteStatus; handleEvent calls this only in mode
    * 0, where that object exists.
    */
   public final void reportGsvSignal() {
      SensorDataPublisher.publishGsvSignal(this.gsvSignal);
      DataReporter.getInstance().setGsvSignal(this.gsvSignal);
   }

   /**
    * Posts status code 12002 through sendMessage: statusFlags 4 sends 1, 0 sends 0, and any other
    * value, such as 5 after a status event, sends -1.
    */
   public final void reportSatelliteStatus() {
      this.sendMessage(12002, this.statusFlags.get() == 4 ? 1 : this.statusFlags.get() == 0 ? 0 : -1);
   }

   /**
    * Registers this instance for updates every 1 s with zero distance, on the main looper from API
    * 24 and on callbackHandler's looper below it, so start has to set callbackHandler first. A
    * failure is logged and flagged in GpsErrorChecker. When not in the background,
    * fallbackListener is also registered; shutdown removes it under the same flag, so a background
    * restart neither removes nor adds it.
    */
   public final void requestLocationUpdates() {
      try {
         if (Build.VERSION.SDK_INT >= 24) {
            this.locationManager.requestLocationUpdates("gps", 1000L, 0.0F, this.self, Looper.getMainLooper());
         } else {
            this.locationManager.requestLocationUpdates("gps", 1000L, 0.0F, this.self, this.callbackHandler.getLooper());
         }

         this.lastRequestTime = System.currentTimeMillis();
         Logger.record("G", "request in thread[" + Thread.currentThread().getName() + "]");
      } catch (Throwable e) {
         GpsErrorChecker.hasException = true;
         Logger.record("G", "request failed.");
         Logger.error("TxGpsProvider", "startup: can not add location listener", e);
      }

      if (!this.inBackground.get()) {
         try {
            this.locationManager.requestLocationUpdates("gps", 1000L, 0.0F, this.fallbackListener, this.callbackHandler.getLooper());
         } catch (Throwable e) {
            Logger.error("TxGpsProvider", "requestLocationUpdates", e);
         }
      }
   }

   public void clearResultListener() {
      this.resultListener = null;
   }

   /**
    * Does nothing unless started. Stops the session, returns counters and flags to their pre-start
    * values, releases the speed filter, unregisters the listeners, stops the event dispatcher and
    * evaluator, and drops the handler. gpsStatusFlag, useChinaDeflect and localDeflect keep their
    * values.
    */
   public final void shutdown() {
      if (!this.started) {
         return;
      }

      this.sessionController.stop();
      this.started = false;
      this.statusFlags.set(1024);
      this.usedL1 = false;
      this.usedL2 = false;
      this.visibleSatCount.set(-1);
      this.usedSatCount.set(-1);
      this.snrList.clear();
      this.gnssStatus = null;
      SpeedFilter filter = this.speedFilter;
      if (filter != null) {
         filter.release();
         this.speedFilter = null;
      }

      this.lastFixTime = -1L;
      this.lastCallbackTime = 0L;
      this.lastGpsLocation = null;
      // Fetches the location service again rather than using the stored manager; failures while
      // removing listeners are only printed.
      LocationManager manager = (LocationManager) GnssUtil.getSystemService("location");
      if (manager != null) {
         try {
            manager.removeUpdates(this);
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (!this.inBackground.get()) {
            try {
               manager.removeUpdates(this.fallbackListener);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      try {
         this.eventDispatcher.stop();
         this.gnssCallback = null;
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.gpsHandler = null;
      this.lastLocation = null;
      GpsEvaluator evaluator = this.evaluator;
      if (evaluator != null) {
         evaluator.stop();
      }

      SignalTracker tracker = this.signalTracker;
      if (tracker != null) {
         tracker.reset();
      }

      this.gpsEnabled = false;
      this.lastUploadTime = 0L;
      this.uploadPending = false;
      this.satelliteListener = null;
      Logger.debug("TxGpsProvider", "shutdown: state=[shutdown]");
   }

   /**
    * Recounts visible and used satellites from the newest status: GnssStatus from API 24, the
    * legacy GpsStatus below it. Each satellite adds its signal strength to snrList and counts as
    * visible; used ones are counted and, in mode 0, copied into satelliteInfos. Only the API 24
    * path applies isSatelliteUsable, so the used count can exceed the stored list. Counts are
    * written after the try, so a failure midway publishes partial counts.
    */
   public final void updateSatelliteStatus() {
      this.snrList.clear();
      int visible = 0;
      int used = 0;
      try {
         if (this.context.getMode() == 0) {
            // A new signal object and list are made for each update, so a list handed out earlier
            // is not changed by later updates.
            this.gsvSignal = new GsvSignalImpl(this.gpsStatus);
            this.satelliteInfos = new ArrayList<>();
         }

         GpsMeasureReporter reporter = GpsMeasureReporter.getInstance();
         long currentTimeMillis = System.currentTimeMillis();
         if (Build.VERSION.SDK_INT >= 24) {
            GnssStatus status = (GnssStatus) this.gnssStatus;
            if (status != null) {
               // Each satellite is handled in its own try, so a failing index is skipped without
               // losing the rest of the count.
               for (int index = 0; index < status.getSatelliteCount(); index++) {
                  try {
                     this.snrList.add(status.getCn0DbHz(index));
                     visible++;
                     if (status.usedInFix(index)) {
                        used++;
                        if (this.context.getMode() == 0) {
                           SatelliteInfoImpl info = new SatelliteInfoImpl();
                           info.setPrn(status.getSvid(index));
                           info.setSnrL1(Math.round(status.getCn0DbHz(index)));
                           info.setElevation(Math.round(status.getElevationDegrees(index)));
                           info.setAzimuth(Math.round(status.getAzimuthDegrees(index)));
                           info.setFixUsed(status.usedInFix(index));
                           if (Build.VERSION.SDK_INT >= 26) {
                              // Without a reported carrier frequency the fixed default 1.666E09 is
                              // stored, and isSatelliteUsable always accepts that value.
                              info.setFrequency(status.hasCarrierFrequencyHz(index) ? status.getCarrierFrequencyHz(index) : 1.666E09F);
                           } else {
                              info.setFrequency(1.666E09F);
                           }

                           info.setConstellationType(status.getConstellationType(index));
                           if (this.isSatelliteUsable(info)) {
                              this.satelliteInfos.add(info);
                           }
                        }
                     }
                  } catch (Throwable e) {
                     e.printStackTrace();
                  }
               }
            }

            if (this.context.getMode() == 0) {
               this.gsvSignal.setUsedNum(used);
               this.gsvSignal.setSatelliteInfos(this.satelliteInfos);
            }

            if (reporter != null) {
               // The reporter gets type 2 with a GnssStatus here and type 1 with a GpsStatus in
               // the legacy branch, each stamped with the time of this update.
               reporter.report(2, currentTimeMillis, status);
            }
         } else {
            GpsStatus status = this.gpsStatus;
            Iterator<GpsSatellite> iterator;
            if (status == null) {
               iterator = null;
            } else {
               iterator = status.getSatellites().iterator();
            }

            if (iterator != null) {
               while (iterator.hasNext()) {
                  GpsSatellite satellite = iterator.next();
                  visible++;
                  this.snrList.add(satellite.getSnr());
                  if (satellite.usedInFix()) {
                     used++;
                     if (this.context.getMode() == 0) {
                        SatelliteInfoImpl info = new SatelliteInfoImpl();
                        info.setPrn(Math.round(satellite.getPrn()));
                        info.setSnrL1(Math.round(satellite.getSnr()));
                        info.setElevation(Math.round(satellite.getElevation()));
                        info.setAzimuth(Math.round(satellite.getAzimuth()));
                        info.setFixUsed(satellite.usedInFix());
                        // A legacy satellite reports no constellation, so AppFlags.constellationOf
                        // derives one from the PRN, and the default frequency is stored.
                        info.setConstellationType(AppFlags.constellationOf(satellite.getPrn()));
                        info.setFrequency(1.666E09F);
                        this.satelliteInfos.add(info);
                     }
                  }
               }
            }

            if (this.context.getMode() == 0) {
               this.gsvSignal.setUsedNum(used);
               this.gsvSignal.setSatelliteInfos(this.satelliteInfos);
            }

            if (reporter != null) {
               reporter.report(1, currentTimeMillis, status);
            }
         }
      } catch (Throwable e) {
         Logger.error("TxGpsProvider", "update sate error.", e);
      }

      // With no status available both counts become 0 rather than -1, so any recount ends the
      // unknown state.
      this.visibleSatCount.set(visible);
      this.usedSatCount.set(used);
      SatelliteCounter.getInstance().update(visible, used);
   }

   public long getLastValidTime() {
      return this.lastValidTime;
   }

   /**
    * Rejects a fix whose SourceType extra has bit 0x80, or one from a specific manufacturer with
    * accuracy over 2000. A fix gets a further check when status events were seen outside app mode
    * 1, or when its accuracy is over 100 or NaN; that check rejects it only when isAccurateFix
    * holds. Example: accuracy 150 with 0 used satellites and speed 0.5 is rejected, while the same
    * fix with 6 used is accepted. Everything else passes.
    */
   public final boolean acceptLocation(Location location) {
      if (location.getExtras() != null) {
         int sourceType = location.getExtras().getInt("SourceType", 0);
         Logger.record("G", "SourceType:" + sourceType);
         if ((sourceType & 0x80) == 128) {
            return false;
         }
      }

      if ("HUAWEI".equals(Build.MANUFACTURER) && location.getAccuracy() > 2000.0F) {
         return false;
      }

      if (AppConstants.appMode != 1 && this.gpsStatusFlag.get() || !(location.getAccuracy() <= 100.0F)) {
         return !isAccurateFix(this.usedSatCount.intValue(), location.getAccuracy(), location.getBearing(), location.getSpeed());
      }

      return true;
   }

   public void setUseChinaDeflect(boolean useChinaDeflect) {
      this.useChinaDeflect = useChinaDeflect;
   }

   /**
    * Ignored while already started. Active mode requests gps updates and starts the GNSS event
    * dispatcher and evaluator on the handler's looper; passive mode only listens to the passive
    * provider. Both modes then read the provider state and post 1109, so an enabled provider sets
    * statusFlags to 4 and reports it once the handler runs.
    */
   public void start(Handler handler, Handler callbackHandler, boolean passive) {
      if (this.started) {
         return;
      }

      this.started = true;
      this.passiveMode = passive;
      this.callbackHandler = callbackHandler;
      this.lastValidTime = 0L;
      this.gpgsaSentence = "";
      GpsHandler current = this.gpsHandler;
      // A handler left from an earlier session is kept when the looper matches, which also keeps
      // any messages still queued on it.
      if (current == null || current.getLooper() != handler.getLooper()) {
         this.gpsHandler = new GpsHandler(handler.getLooper());
      }

      if (!passive) {
         GnssEventRecorder.reset();
         this.requestLocationUpdates();
         try {
            GnssCallback callback = this.gnssCallback = new GnssCallback();
            this.eventDispatcher.start(14, callback, this.gpsHandler.getLooper());
         } catch (Throwable e) {
            if (Logger.isDebugEnabled()) {
               Logger.error("TxGpsProvider", "", e);
            }
         }

         GpsEvaluator evaluator = this.evaluator;
         if (evaluator != null) {
            evaluator.start();
         }
      } else {
         try {
            // Passive fixes reach the same onLocationChanged; handleLocationChanged later drops
            // them unless their provider is "gps".
            this.locationManager.requestLocationUpdates("passive", 1000L, 0.0F, this.self, handler.getLooper());
         } catch (Throwable e) {
            if (Logger.isDebugEnabled()) {
               Logger.error("TxGpsProvider", "", e);
            }
         }
      }

      this.gpsEnabled = this.isGpsProviderEnabled();
      MessageSender.sendEmpty(this.gpsHandler, 1109);
      this.lastUploadTime = 0L;
      this.uploadPending = false;
      this.sessionController.start();
      Logger.debug("TxGpsProvider", "startup: state=[start]");
      // Read on every start, so a config change takes effect in the next session.
      this.enableCoreLog = ConfigManager.getInstance().getBoolean("enable_3dma_core_log");
   }

   /**
    * Returns 1 only when region deflection is on and the fix lies in the region, otherwise 0; both
    * notify methods branch on it.
    */
   public final int isInChina(Location location) {
      if (this.useChinaDeflect && ChinaRegion.contains(location.getLatitude(), location.getLongitude())) {
         return 1;
      }

      return 0;
   }

   public void setProviderMode(String providerMode) {
      this.providerMode = providerMode;
   }

   public void onArUpdate(ArResult activity) {
      this.lastActivity = activity;
   }

   public void setRawDataMode(int rawDataMode) {
      this.rawDataMode = rawDataMode;
   }

   public void setSatelliteListener(ArResult listener) {
      this.satelliteListener = listener;
   }

   /**
    * Runs shutdown and then start with the new handlers and mode, then writes back the two deflect
    * flags read beforehand.
    */
   public void restart(Handler handler, Handler callbackHandler, boolean passive) {
      AppStateTracker.AppState state = AppStateTracker.getState();
      AppStateTracker.AppState foreground = AppStateTracker.AppState.FOREGROUND;
      if (state != foreground) {
         // Set before shutdown so that shutdown leaves fallbackListener registered and start does
         // not add another.
         this.inBackground.getAndSet(true);
      }

      boolean chinaDeflect = this.useChinaDeflect;
      boolean deflectLocally = this.localDeflect;
      this.shutdown();
      this.start(handler, callbackHandler, passive);
      this.setUseChinaDeflect(chinaDeflect);
      this.setLocalDeflect(deflectLocally);
      // The flag is cleared whenever it was set above, even if the app reached the foreground
      // meanwhile.
      if (state != foreground) {
         this.inBackground.getAndSet(false);
      }
   }

   /**
    * Maps the used count to a quality level: 4 to 6 gives 2, 7 or more gives 3, and anything else,
    * including -1 before any status, gives 1. Example: 5 used gives 2. The notify methods store it
    * as the rssi extra.
    */
   public int getFixQuality() {
      return this.usedSatCount.get() >= 4 && this.usedSatCount.get() <= 6 ? 2 : this.usedSatCount.get() >= 7 ? 3 : 1;
   }

   public void setLastValidTime(long lastValidTime) {
      this.lastValidTime = lastValidTime;
   }

   /**
    * Applies only before any satellite-status event has arrived. With local deflection on and a
    * cached network fix under 40 m accuracy and younger than 20 s, it measures from that fix to
    * the location's lat and lng extras and filters beyond 500 m. It needs notifyListenersWithTime
    * to have run first, as onLocation does, because missing extras read as 0.0. Errors mean no
    * filtering.
    */
   public final boolean isFilteredByNetwork(Location location) {
      try {
         if (Logger.isDebugEnabled()) {
            Logger.debug("TxGpsProvider", "isFilerGpsWithoutGpsStatus: status call back flag " + this.gpsStatusFlag.get());
         }

         if (!this.gpsStatusFlag.get()) {
            TimedFix networkFix = ObjectCache.get("netWorkLocation", null);
            if (Logger.isDebugEnabled() && networkFix != null) {
               Logger.debug("TxGpsProvider", "isFilerGpsWithoutGpsStatus: interval  " + (System.currentTimeMillis() - networkFix.getTime()));
            }

            if (this.localDeflect && networkFix != null && networkFix.getAccuracy() < 40.0F && System.currentTimeMillis() - networkFix.getTime() < 20000L) {
               Bundle extras = location.getExtras();
               double latitude = networkFix.getLatitude();
               double longitude = networkFix.getLongitude();
               if (extras != null) {
                  double distance = AppFlags.distance(extras.getDouble("lat"), extras.getDouble("lng"), latitude, longitude);
                  if (Logger.isDebugEnabled()) {
                     Logger.debug("TxGpsProvider", "isFilerGpsWithoutGpsStatus current gps and 20s network loc distance " + distance);
                  }

                  if (distance > 500.0) {
                     if (Logger.isDebugEnabled()) {
                        Logger.debug("TxGpsProvider", "isFilerGpsWithoutGpsStatus current gps need to filter");
                     }

                     Logger.record("G", "filter gps," + location.getLatitude() + "," + location.getLongitude() + "," + location.getAccuracy() + "," + distance);
                     return true;
                  }
               }
            }
         }
      } catch (Exception e) {
         if (Logger.isDebugEnabled()) {
            Logger.error("TxGpsProvider", "", e);
         }
      }

      return false;
   }

   public int getStatusFlags() {
      return this.statusFlags.get();
   }

   /**
    * Forwards the coordinates to the evaluator; has no effect without one.
    */
   public void updateDeflectCoords(double latitude, double longitude) {
      GpsEvaluator evaluator = this.evaluator;
      if (evaluator != null) {
         evaluator.setLastPosition(latitude, longitude);
      }
   }

   /**
    * Truncates to long and compares; the difference has to be below Double.MIN_VALUE, so only
    * exact whole values pass, such as 30.0 but not 30.000001. NaN never passes.
    */
   public static boolean isWholeNumber(double value) {
      return Math.abs(Double.valueOf(value).longValue() - value) < Double.MIN_VALUE;
   }

   /**
    * Attaches lat, lng, quality, the latest $GPGSA sentence and fakeCode to the fix's extras.
    * Inside the region with local deflection it deflects up to three times; if every try yields a
    * zero coordinate, the last zero values are still attached. Unlike notifyListenersWithTime, it
    * reports nothing and caches no snapshot.
    */
   public void notifyListeners(Location location, int fakeCode) {
      int quality = this.getFixQuality();
      if (this.isInChina(location) == 1) {
         if (this.localDeflect) {
            Logger.debug("TxGpsProvider", "notifyListeners: local deflect");
            double[] deflected = new double[2];
            // retry while the deflection yields zero coordinates
            for (int attempt = 0; attempt < 3; attempt++) {
               Arrays.fill(deflected, 0.0);
               AppFlags.deflect(location, deflected);
               if (Logger.isDebugEnabled()) {
                  Logger.debug("TxGpsProvider", "deflected, " + attempt + "," + deflected[0] + "," + deflected[1]);
               }

               if (!BoolStringUtil.isEqual(deflected[0], 0.0) && !BoolStringUtil.isEqual(deflected[1], 0.0)) {
                  break;
               }
            }

            this.attachDeflectExtras(location, deflected[0], deflected[1], quality, fakeCode);
            Logger.debug("TxGpsProvider", "deflect gps," + deflected[0] + "," + deflected[1]);
            return;
         }

         this.attachDeflectExtras(location, location.getLatitude(), location.getLongitude(), quality, fakeCode);
         Logger.debug("TxGpsProvider", "user set no deflect gps," + location.getLatitude() + "," + location.getLongitude());
      } else {
         this.attachDeflectExtras(location, location.getLatitude(), location.getLongitude(), quality, fakeCode);
      }
   }

   /**
    * 10 s when fixMode and appMode are both 1, otherwise 20 s.
    */
   public static long getFixTimeout() {
      return AppConstants.fixMode == 1 && AppConstants.appMode == 1 ? 10000L : 20000L;
   }

   /**
    * Sets the same extras as notifyListeners and adds side outputs: a deflected fix is cached in
    * LocationSnapshot.gps02 and, when fakeCode is 0, logged to DataReporter with the provider
    * time; an undeflected fix is cached in LocationSnapshot.wgs84. Each branch leaves the other
    * snapshot unchanged.
    */
   public void notifyListenersWithTime(Location location, int fakeCode, long time) {
      int quality = this.getFixQuality();
      if (this.isInChina(location) == 1) {
         if (this.localDeflect) {
            Logger.debug("TxGpsProvider", "notifyListeners: local deflect");
            double[] deflected = new double[2];
            // retry while the deflection yields zero coordinates
            for (int attempt = 0; attempt < 3; attempt++) {
               Arrays.fill(deflected, 0.0);
               AppFlags.deflect(location, deflected);
               if (Logger.isDebugEnabled()) {
                  Logger.debug("TxGpsProvider", "deflected, " + attempt + "," + deflected[0] + "," + deflected[1]);
               }

               if (!BoolStringUtil.isEqual(deflected[0], 0.0) && !BoolStringUtil.isEqual(deflected[1], 0.0)) {
                  break;
               }
            }

            if (fakeCode == 0) {
               DataReporter.getInstance().logLocationChange("gnss", 0, 1, deflected[0], deflected[1], location.getAltitude(), location.getBearing(), location.getSpeed(), location.getAccuracy(), time);
            }

            this.attachDeflectExtras(location, deflected[0], deflected[1], quality, fakeCode);
            if (Logger.isDebugEnabled()) {
               Logger.debug("TxGpsProvider", "deflect gps," + deflected[0] + "," + deflected[1] + ", fakeCode=" + fakeCode);
            }

            LocationSnapshot.gps02 = new LocationSnapshot(deflected[0], deflected[1], location.getAltitude(), location.getAccuracy(), location.getBearing(), location.getSpeed());
            if (Logger.isDebugEnabled()) {
               Logger.debug("TxGpsProvider", "cache gps02 " + LocationSnapshot.gps02);
            }

            return;
         }

         this.attachDeflectExtras(location, location.getLatitude(), location.getLongitude(), quality, fakeCode);
         if (Logger.isDebugEnabled()) {
            Logger.debug("TxGpsProvider", "user set no deflect gps," + location.getLatitude() + "," + location.getLongitude());
         }

         LocationSnapshot.wgs84 = new LocationSnapshot(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(), location.getBearing(), location.getSpeed());
         if (Logger.isDebugEnabled()) {
            Logger.debug("TxGpsProvider", "cache wgs84 " + LocationSnapshot.wgs84);
         }
      } else {
         this.attachDeflectExtras(location, location.getLatitude(), location.getLongitude(), quality, fakeCode);
         LocationSnapshot.wgs84 = new LocationSnapshot(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(), location.getBearing(), location.getSpeed());
         if (Logger.isDebugEnabled()) {
            Logger.debug("TxGpsProvider", "cache wgs84 " + LocationSnapshot.wgs84);
         }
      }
   }

   public void setLocalDeflect(boolean localDeflect) {
      this.localDeflect = localDeflect;
   }

   /**
    * Copies the evaluator's status, score and four values from emptyFix into the extras, creating
    * a bundle when there is none. Without an evaluator it writes placeholders: -1000 for the four
    * values, -8 for the status and -1.0 for the score.
    */
   public void attachGpsSign(Location location) {
      Bundle extras = location.getExtras();
      GpsEvaluator evaluator = this.evaluator;
      int gpsSign = -1000;
      double viaductConf;
      int gpsGauss;
      int gpsGdbt;
      int gpsXgboost;
      int viaductStatus;
      if (evaluator != null) {
         viaductStatus = evaluator.getStatus();
         viaductConf = evaluator.getScore();
         gpsSign = this.evaluator.emptyFix().gpsSign;
         gpsGauss = this.evaluator.emptyFix().hasalarm;
         gpsGdbt = this.evaluator.emptyFix().hasalarm0s;
         gpsXgboost = this.evaluator.emptyFix().surePrecise;
         if (Logger.isDebugEnabled()) {
            Logger.debug("TxGpsProvider", "viaduct status is :" + viaductStatus + ",conf:" + viaductConf);
            Logger.debug("TxGpsProvider", "gps Sign filled to location is :" + this.evaluator.emptyFix());
            Logger.debug("TxGpsProvider", "gps sign:" + gpsSign + ",gpsguass:" + gpsGauss + ",gpsgdbt:" + gpsGdbt + ",gpsxgboost:" + gpsXgboost);
         }
      } else {
         Logger.debug("TxGpsProvider", "TxGpsEvaluate is null");
         viaductStatus = -8;
         viaductConf = -1.0;
         gpsGauss = -1000;
         gpsGdbt = -1000;
         gpsXgboost = -1000;
      }

      if (extras == null) {
         Bundle bundle = new Bundle();
         bundle.putInt("gpssign", gpsSign);
         bundle.putInt("gpsguass", gpsGauss);
         bundle.putInt("gpsgdbt", gpsGdbt);
         bundle.putInt("gpsxgboost", gpsXgboost);
         bundle.putInt("keyViaStatus", viaductStatus);
         bundle.putDouble("keyViaConf", viaductConf);
         location.setExtras(bundle);
      } else {
         extras.putInt("gpssign", gpsSign);
         extras.putInt("gpsguass", gpsGauss);
         extras.putInt("gpsgdbt", gpsGdbt);
         extras.putInt("gpsxgboost", gpsXgboost);
         extras.putInt("keyViaStatus", viaductStatus);
         extras.putDouble("keyViaConf", viaductConf);
      }
   }

   /**
    * Sends 3 for a valid judgement and 4 for an invalid one under code 12004.
    */
   public final void sendStatusCode(boolean valid) {
      this.sendMessage(12004, valid ? 3 : 4);
   }

   /**
    * Every status update shares what 12999 and differs in arg1 (which status) and arg2 (its
    * value); delivery goes through the core config's postMessage.
    */
   public final void sendMessage(int arg1, int arg2) {
      Message message = new Message();
      message.what = 12999;
      message.arg1 = arg1;
      message.arg2 = arg2;
      this.context.postMessage(message);
   }

   /**
    * Checks only when mock checking is on: an unavailable provider counts as mock, as does a fix
    * flagged as mock on API 18 and above; errors count as not mock.
    */
   public final boolean isMockLocation(Context context, Location location) {
      if (!DebugFlags.checkMock) {
         return false;
      }

      try {
         if (!this.isGpsAvailable()) {
            return true;
         }

         if (Build.VERSION.SDK_INT >= 18 && location.isFromMockProvider()) {
            return true;
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * Only new fixes from the "gps" provider go on, so passive fixes from other providers and
    * repeated deliveries stop here. The provider time is saved and passed on as the original time,
    * while the fix itself is restamped with wall-clock time, and the evaluator receives it as
    * message 10004 and event 102.
    */
   public final void handleLocationChanged(Location location, int from) {
      if (location == null) {
         return;
      }

      long currentTimeMillis = System.currentTimeMillis();
      boolean isNewFix;
      // A fix counts as repeated only when neither clock has advanced; a fix with a later time but
      // the same elapsed value is still new.
      if (location.getElapsedRealtimeNanos() <= this.lastElapsedNanos && location.getTime() <= this.lastProviderTime) {
         isNewFix = false;
      } else {
         isNewFix = true;
      }

      if (Logger.isDebugEnabled()) {
         Logger.debug("TxGpsProvider", new StringBuilder().append("onLocationChanged: ").append(DateFormatUtil.format(DateFormatUtil.defaultFormat, location.getTime(), true, "", " ", true, "", "", false)).append(",").append(Build.VERSION.SDK_INT >= 17 ? location.getElapsedRealtimeNanos() : 0L).append(",").append(location.getLatitude()).append(",").append(location.getLongitude()).append(",").append(location).append(", from,").append(from).append(",isUseGps,").append(isNewFix).toString());
      }

      if (isNewFix && "gps".equals(location.getProvider())) {
         long time = location.getTime();
         this.lastProviderTime = time;
         this.lastElapsedNanos = location.getElapsedRealtimeNanos();
         // From here on getTime on this fix means arrival time; the provider time travels as the
         // separate time argument and as the keygpsoritime extra.
         location.setTime(System.currentTimeMillis());
         this.lastGpsLocation = location;
         lastAccuracy = location.getAccuracy();
         // A fix within 900 ms of lastCallbackTime does not reach onLocation here, though the
         // evaluator below still receives it.
         if (currentTimeMillis - this.lastCallbackTime > 900L) {
            Logger.debug("TxGpsProvider", "system gps come,but to impl is more than 1s,so direct callback");
            GpsHandler handler = this.gpsHandler;
            if (handler != null) {
               handler.onLocation(location, from, time);
            }
         }

         GpsEvaluator evaluator = this.evaluator;
         if (evaluator != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("keygpsoritime", time);
            evaluator.sendMessage(10004, location, 1, bundle);
            // The evaluator gets a copy without extras, so later changes to this fix's extras and
            // time do not reach it.
            evaluator.forwardEvent(102, 0, 0, this.copyLocation(location));
         }
      }
   }

   /**
    * Builds one debug line: the clock entry with time, full bias (-100 if absent) and bias (NaN if
    * absent), then the measurement count and one bracketed entry per measurement, with NaN for a
    * missing carrier frequency or SNR. Nothing is stored apart from the log line.
    */
   public final void logMeasurements(GnssMeasurementsEvent event) {
      GnssClock clock = event.getClock();
      Collection<GnssMeasurement> measurements = event.getMeasurements();
      StringBuilder builder = new StringBuilder();
      builder.append(String.format(Locale.ENGLISH, "GnssClock,%d,,,,,,,%d,,%.6f,,,,,,",
            Long.valueOf(clock.getTimeNanos()),
            Long.valueOf(clock.hasFullBiasNanos() ? clock.getFullBiasNanos() : -100L),
            Double.valueOf(clock.hasBiasNanos() ? clock.getBiasNanos() : Double.NaN)));
      builder.append(';');
      if (!CollectionUtil.isEmpty(measurements)) {
         builder.append(measurements.size());
         builder.append(",");
         for (GnssMeasurement measurement : measurements) {
            builder.append(String.format(Locale.ENGLISH,
                  ";[%d,%d,%.6f,%.2f,%d,%d,%d,,%.6f,,,%.6f,,,%.6f,,,,,,,,%.6f,,]",
                  Integer.valueOf(measurement.getConstellationType()), Integer.valueOf(measurement.getSvid()),
                  Double.valueOf(measurement.getCn0DbHz()), Double.valueOf(measurement.getTimeOffsetNanos()),
                  Integer.valueOf(measurement.getMultipathIndicator()), Integer.valueOf(measurement.getState()),
                  Long.valueOf(measurement.getReceivedSvTimeNanos()),
                  Double.valueOf(measurement.getPseudorangeRateMetersPerSecond()),
                  Double.valueOf(measurement.getAccumulatedDeltaRangeMeters()),
                  Float.valueOf(measurement.hasCarrierFrequencyHz() ? measurement.getCarrierFrequencyHz() : Float.NaN),
                  Double.valueOf(measurement.hasSnrInDb() ? measurement.getSnrInDb() : Double.NaN)));
         }
      }

      if (Logger.isDebugEnabled()) {
         Logger.debug("GNSS_Mea", builder.toString());
      }
   }

   /**
    * Applies a status event: 1 and 3 OR bits 1 and 2 into statusFlags, 2 clears it, and 4
    * refreshes the satellites. Example: flags are 4 after start, then event 1 gives 5 and event 3
    * gives 7. Every event except 4 is logged.
    */
   public final void handleEvent(int event) {
      if (event != 4 && !DebugUtil.isQuiet()) {
         Logger.record("G", "e[" + event + "]");
      }

      switch (event) {
         case 1:
            this.statusFlags.set(this.statusFlags.get() | 1);
            break;
         case 2:
            this.statusFlags.set(0);
            break;
         case 3:
            this.statusFlags.set(this.statusFlags.get() | 2);
            break;
         case 4:
            // The first satellite-status event switches acceptLocation and isFilteredByNetwork to
            // their status-aware paths.
            this.gpsStatusFlag.set(true);
            LocationManager manager = this.context.getLocationManager();
            double medianSnr = Double.MAX_VALUE;
            try {
               // The refreshed status feeds, in order, the evaluator, the recorders, the median
               // SNR and updateSatelliteStatus.
               this.gpsStatus = manager.getGpsStatus(this.gpsStatus);
               GpsEvaluator evaluator = this.evaluator;
               if (evaluator != null) {
                  evaluator.forwardEvent(103, 0, 0, this.gpsStatus);
               }

               // Below API 24 the legacy status is dispatched here; from API 24 handleGnssStatus
               // dispatches the newer status instead.
               if (Build.VERSION.SDK_INT < 24) {
                  TxGnssStatusEvent statusEvent = new TxGnssStatusEvent();
                  statusEvent.gnssStatus = this.gpsStatus;
                  this.context.dispatch(statusEvent);
               }

               GnssEventRecorder.recordGpsStatus(this.gpsStatus);
               GnssDataDispatcher.getInstance(this.context.appContext).dispatch(5, this.gpsStatus);
               medianSnr = SignalFeatures.gpsMedianSnr(this.gpsStatus);
               this.updateSatelliteStatus();
               if (this.context.getMode() == 0) {
                  this.reportGsvSignal();
               }
            } catch (Throwable e) {
               Logger.error("TxGpsProvider", "", e);
            }

            // medianSnr stays at Double.MAX_VALUE when the refresh throws before computing it, and
            // the log shows that as -1.
            if (Build.VERSION.SDK_INT < 24) {
               TencentGnssInfo info = GnssStatusAnalysis.processGnssStatus(this.gpsStatus);
               if (!DebugUtil.isQuiet()) {
                  Logger.record("G", new StringBuilder().append("e[4],vf:").append(this.visibleSatCount).append(",").append(this.usedSatCount).append(",").append(medianSnr == Double.MAX_VALUE ? "-1" : BoolStringUtil.format(medianSnr, 3)).toString());
                  Logger.record("G", "e[5],v:" + info.getVisibleSatellite() + "," + info.getVisGPSSatelliteNum() + "," + info.getVisGLONASSSatelliteNum() + "," + info.getVisGALILEOSatelliteNum() + "," + info.getVisBEIDOUSatelliteNum() + "," + info.getVisQZSSSatelliteNum() + "," + info.getVisIRNSSSatelliteNum() + "," + info.getVisSBASSSatelliteNum() + ",f:" + info.getusedSatellite() + "," + info.getUsedGPSSatelliteNum() + "," + info.getUsedGLONASSSatelliteNum() + "," + info.getUsedGALILEOSatelliteNum() + "," + info.getUsedBEIDOUSatelliteNum() + "," + info.getUsedQZSSSatelliteNum() + "," + info.getUsedIRNSSSatelliteNum() + "," + info.getUsedSBASSSatelliteNum());
               }

               visBeidouNum = info.getVisBEIDOUSatelliteNum();
            }

            GpsHandler handler = this.gpsHandler;
            if (handler != null) {
               // The satellite judgement runs later in handleSatelliteFix, through message 1102.
               MessageSender.sendEmpty(handler, 1102);
            }

            this.reportMeasurement();
            break;
         default:
            break;
      }
   }

   /**
    * Ignores sentences of five characters or fewer. The type is the trimmed text before the first
    * comma, so a sentence that starts with a comma has no type. The latest $GPGSA sentence is kept
    * for the fix extras.
    */
   public final void handleNmea(long time, String sentence) {
      if (sentence != null && sentence.length() > 5) {
         GnssListener listener = this.nmeaListener;
         if (listener != null) {
            listener.onNmeaReceived(time, sentence);
         }

         int index = sentence.indexOf(",");
         String type;
         if (index <= 0) {
            type = null;
         } else {
            type = sentence.substring(0, index).trim();
         }

         // The match ignores case, so a lower-case type is kept too.
         if (type != null && type.equalsIgnoreCase("$GPGSA")) {
            this.gpgsaSentence = sentence;
         }

         if (type != null && type.length() > 5 && type.charAt(3) == 'R'
               && ("$GPRMC".equals(type) || "$GNRMC".equals(type) || "$BDRMC".equals(type) || "$GLRMC".equals(type))) {
            "A".equals(sentence.split(",")[2]);
         }
      }
   }

   /**
    * Forwards a sentence to the evaluator as event 104; nothing happens without an evaluator.
    */
   public void recordSentence(String sentence) {
      GpsEvaluator evaluator = this.evaluator;
      if (evaluator != null) {
         evaluator.forwardEvent(104, 0, 0, sentence);
      }
   }

   /**
    * Copies provider, position, altitude, accuracy, bearing, speed and time only; extras and
    * elapsed-realtime are not carried over.
    */
   public final Location copyLocation(Location location) {
      Location copy = new Location(location.getProvider());
      copy.setLatitude(location.getLatitude());
      copy.setLongitude(location.getLongitude());
      copy.setAltitude(location.getAltitude());
      copy.setAccuracy(location.getAccuracy());
      copy.setBearing(location.getBearing());
      copy.setSpeed(location.getSpeed());
      copy.setTime(location.getTime());
      return copy;
   }

   /**
    * Every fix, from either listener, enters the handler this way; from records which listener
    * delivered it.
    */
   public final void dispatchHandler(int what, Location location, int from) {
      MessageSender.send(this.gpsHandler, what, from, 0, location);
   }

   // Rejects satellites whose carrier frequency does not match their constellation's band.
   public final boolean isSatelliteUsable(SatelliteInfoImpl info) {
      int constellation = info.constellationType;
      float frequency = info.getFrequency();
      // The default frequency and constellation type 1 always pass, as does any type not listed
      // below. Otherwise the frequency has to lie in that type's band: type 5 at 1.5611E09 passes,
      // while type 5 at 1.2E09 fails.
      if (frequency == 1.666E09F) {
         return true;
      }

      if (constellation == 1) {
         return true;
      }

      // Widened to double before comparing; all bounds are inclusive.
      double value = frequency;
      if (constellation == 3) {
         return value >= 1.598E09 && value <= 1.609E09;
      }

      if (constellation == 6) {
         return value >= 1.575E09 && value <= 1.576E09;
      }

      if (constellation == 5) {
         return value >= 1.561E09 && value <= 1.562E09;
      }

      if (constellation == 4) {
         return value >= 1.575E09 && value <= 1.576E09;
      }

      return true;
   }

   /**
    * Writes lat, lng, rssi (the quality level from the notify methods, 0 from
    * getLastKnownNetworkLocation), the last $GPGSA sentence and fakeCode into the extras, keeping
    * any keys already there.
    */
   public void attachDeflectExtras(Location location, double latitude, double longitude, int rssi, int fakeCode) {
      Bundle extras = location.getExtras();
      if (extras == null) {
         extras = new Bundle();
      }

      extras.putDouble("lat", latitude);
      extras.putDouble("lng", longitude);
      extras.putInt("rssi", rssi);
      extras.putString("gpgsa", this.gpgsaSentence);
      extras.putInt("fakeCode", fakeCode);
      location.setExtras(extras);
   }

   /**
    * Adds the "unknown" boolean while keeping the other extras; onLocation sets it to false on
    * every fix that reaches the acceptance check.
    */
   public final void setUnknownFlag(Location location, Boolean flag) {
      Bundle extras = location.getExtras();
      if (extras == null) {
         extras = new Bundle();
      }

      extras.putBoolean("unknown", flag);
      location.setExtras(extras);
   }

   public void setResultListener(ResultListener listener) {
      this.resultListener = listener;
   }

   /**
    * True only when no satellite is used and speed is at most 1.0; acceptLocation rejects such
    * fixes whenever its further check applies.
    */
   public static final boolean isAccurateFix(int usedCount, double accuracy, double bearing, double speed) {
      return usedCount == 0 && speed <= 1.0;
   }

   @Override
   public void onStatusChanged(String provider, int status, Bundle extras) {
   }

   /**
    * Receives, from onLocation, each accepted fix that the network cross-check did not filter.
    */
   public interface ResultListener {
      void onResult(LocationResult result);
   }

   /**
    * Runs all provider work on one looper: fixes, status events, NMEA sentences and provider
    * changes arrive as messages that processMessage routes.
    */
   public class GpsHandler extends Handler {
      public GpsHandler(Looper looper) {
         super(looper);
      }

      /**
       * Drops null, invalid and mock fixes, filters speed and logs, then, unless gps is ignored,
       * records the fix and checks acceptance. An accepted fix refreshes lastValidTime and gets
       * its fake code and deflection extras; if the network cross-check does not filter it, it
       * also gets sign extras and a LocationResult. It is dispatched and saved either way. Every
       * fix past the ignore check triggers a satellite recount and sets bit 2.
       */
      public void onLocation(Location location, int from, long time) {
         if (location == null) {
            Logger.record("G", "location is null");
            return;
         }

         if (!GpsProvider.isValidLocation(location)) {
            Logger.record("G", "loc is illegal");
            return;
         }

         if (GpsProvider.this.isMockLocation(GpsProvider.this.context.appContext, location)) {
            Logger.record("G", "loc is mock");
            return;
         }

         // Speed is filtered before logging and acceptance, so both see the filtered value.
         this.applySpeedFilter(location);
         this.logLocation(from, location);
         // With gps ignored the fix is still logged but leaves no state behind.
         if (DebugFlags.ignoreGps) {
            return;
         }

         GpsProvider.this.lastLocation = location;
         boolean accepted = GpsProvider.this.acceptLocation(location);
         GpsProvider.this.setUnknownFlag(location, Boolean.FALSE);
         if (accepted) {
            GpsProvider.this.setLastValidTime(System.currentTimeMillis());
            if (Logger.isDebugEnabled()) {
               Logger.debug("TxGpsProvider", "system gps is valid");
            }

            SensorDataPublisher.publishLocation(location);
            int fakeCode = GpsProvider.this.signalTracker.checkFake(location);
            // The deflection extras have to be in place before isFilteredByNetwork reads lat and
            // lng.
            GpsProvider.this.notifyListenersWithTime(location, fakeCode, time);
            if (!GpsProvider.this.isFilteredByNetwork(location)) {
               GpsProvider.this.attachGpsSign(location);
               if (GpsProvider.this.measurementCollector != null && Build.VERSION.SDK_INT >= 24) {
                  GpsProvider.this.measurementCollector.classifyLocation(location);
               }

               // The last argument is 1 when local deflection is off and 0 when it is on.
               LocationResult result = new LocationResult(location, GpsProvider.this.getLastValidTime(), GpsProvider.this.getVisibleSatCountValue(), GpsProvider.this.getUsedSatCountValue(), GpsProvider.this.getStatusFlags(), LocationResult.LocationSource.GPS, !GpsProvider.this.localDeflect ? 1 : 0);
               if (GpsProvider.this.resultListener != null) {
                  GpsProvider.this.resultListener.onResult(result);
               }
            }

            // These dispatches run for every accepted fix, including ones the network cross-check
            // filtered.
            GnssDataDispatcher.getInstance(GpsProvider.this.context.appContext).dispatch(8, location);
            LocationDispatcher.getInstance().dispatchLocation(location);
            GnssFacade.getInstance(GpsProvider.this.context.appContext).feedLocation(location);
            LocationSaver.getInstance(GpsProvider.this.context.appContext).save(location);
         }

         GpsProvider.this.updateSatelliteStatus();
         GpsProvider.this.statusFlags.set(GpsProvider.this.statusFlags.get() | 2);
         // The first fix after start, or after an invalid judgement, sends the valid status code
         // once and records the time, as handleSatelliteFix does.
         if (GpsProvider.this.lastFixTime == -1L || GpsProvider.this.lastFixTime == 0L) {
            GpsProvider.this.sendStatusCode(true);
            GpsProvider.this.lastFixTime = System.currentTimeMillis();
         }
      }

      public final void processMessage(Message message) {
         // Drops every still-queued message with the same what (for 1106, the same event), so a
         // burst collapses into the message being handled. Later queued fixes or NMEA sentences of
         // that type are discarded.
         this.removeMessages(message.what, message.what == 1106 ? message.obj : null);
         // Message 1109 sets statusFlags to 4 only if the provider is enabled when the message is
         // handled.
         switch (message.what) {
            case 1102:
               this.handleSatelliteFix();
               break;
            case 1103:
               this.handleProviderEnabled();
               break;
            case 1104:
               this.handleProviderDisabled();
               break;
            case 1106:
               GpsProvider.this.handleEvent(message.arg1);
               break;
            case 1107:
               this.handleNmeaTime(message);
               break;
            case 1108: {
               Location location = (Location) message.obj;
               try {
                  GpsProvider.this.handleLocationChanged(location, message.arg1);
               } catch (Throwable e) {
                  Logger.error("TxGpsProvider", "onlocationchange", e);
               }
               break;
            }
            case 1109:
               if (GpsProvider.this.gpsEnabled) {
                  GpsProvider.this.statusFlags.set(4);
                  if (Logger.isDebugEnabled()) {
                     Logger.debug("TxGpsProvider", "MSG_GPS_ENABLE_SATAUS_WHEN_START");
                  }

                  GpsProvider.this.reportSatelliteStatus();
               }
               break;
            default:
               break;
         }
      }

      /**
       * Returns the counters to the unknown state, clears statusFlags so reportSatelliteStatus
       * sends 0, clears usedL1 but not usedL2, and tells the evaluator with 10003.
       */
      public final void handleProviderDisabled() {
         Logger.debug("TxGpsProvider", "onProviderDisabled: gps is disabled");
         GpsProvider.this.visibleSatCount.set(-1);
         GpsProvider.this.usedSatCount.set(-1);
         GpsProvider.this.statusFlags.set(0);
         GpsProvider.this.usedL1 = false;
         GpsProvider.this.reportSatelliteStatus();
         GpsEvaluator evaluator = GpsProvider.this.evaluator;
         if (evaluator != null) {
            evaluator.sendMessage(10003);
         }
      }

      /**
       * Any exception from processing is logged here, so one failing message does not stop the
       * looper.
       */
      @Override
      public void handleMessage(Message message) {
         if (message == null) {
            return;
         }

         try {
            this.processMessage(message);
         } catch (Throwable e) {
            DebugUtil.logError("TxGpsProvider", "GpsHandler", e);
         }
      }

      /**
       * With a legacy status and a non-empty SNR list, ioJudge decides validity; otherwise, or if
       * it throws, the satellites count as valid. A valid judgement sends code 3 only when
       * lastFixTime is -1 or 0, then stamps the time. An invalid one sends code 4 when no code was
       * sent yet, or when the last valid stamp is over 40 s old, then sets 0 so it is not
       * repeated. Example: valid at t and invalid at t+41 s sends 4 once; later invalid judgements
       * send nothing.
       */
      public final void handleSatelliteFix() {
         long currentTimeMillis = System.currentTimeMillis();
         // Updates the sticky usedL1 and usedL2 flags from the current counts.
         GpsProvider.this.isFixUsable();
         boolean valid;
         if (GpsProvider.this.gpsStatus != null && GpsProvider.this.snrList != null && GpsProvider.this.snrList.size() > 0) {
            try {
               valid = GpsProvider.this.ioJudge.judge(GpsProvider.this.snrList, GpsProvider.this.visibleSatCount.get());
            } catch (Throwable e) {
               Logger.error("TxGpsProvider", "judgeIO Error!", e);
               valid = true;
            }
         } else {
            valid = true;
         }

         if (valid) {
            GpsProvider.this.lastRequestTime = System.currentTimeMillis();
            if (GpsProvider.this.lastFixTime == -1L || GpsProvider.this.lastFixTime == 0L) {
               GpsProvider.this.sendStatusCode(valid);
            }

            GpsProvider.this.lastFixTime = System.currentTimeMillis();
         } else if (GpsProvider.this.lastFixTime == -1L
               || System.currentTimeMillis() - GpsProvider.this.lastFixTime > 40000L && GpsProvider.this.lastFixTime != 0L) {
            GpsProvider.this.sendStatusCode(valid);
            GpsProvider.this.lastFixTime = 0L;
         }

         SignalTracker tracker = GpsProvider.this.signalTracker;
         if (tracker != null) {
            tracker.update(valid, GpsProvider.this.lastRequestTime);
         }

         if (GpsProvider.this.nmeaListener != null) {
            GpsProvider.this.nmeaListener.onGpsStatusChanged(GpsProvider.this.gpsStatus);
         }

         if (GpsProvider.this.evaluator != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("s_time", currentTimeMillis);
            GpsProvider.this.evaluator.sendMessage(10001, GpsProvider.this.gpsStatus, bundle);
         }
      }

      /**
       * Logs one comma-separated record with position, motion, source, an acceptance verdict, two
       * state values and the evaluator status (100 without an evaluator). The verdict comes from a
       * call to acceptLocation made before onLocation's own call.
       */
      public final void logLocation(int from, Location location) {
         int stateOff = BoolStringUtil.getState(false);
         int stateOn = BoolStringUtil.getState(true);
         GpsEvaluator evaluator = GpsProvider.this.evaluator;
         int viaductStatus = evaluator != null ? evaluator.getStatus() : 100;
         if (!DebugUtil.isQuiet()) {
            Logger.record("G", String.format(Locale.ENGLISH, "l,%.6f,%.6f,%.1f,%.1f,%.1f,%.2f,%d,%s,%d,%d,%d",
                  Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()),
                  Double.valueOf(location.getAltitude()), Float.valueOf(location.getAccuracy()),
                  Float.valueOf(location.getBearing()), Float.valueOf(location.getSpeed()), Integer.valueOf(from),
                  GpsProvider.this.acceptLocation(location) ? "T" : "F", Integer.valueOf(stateOff), Integer.valueOf(stateOn),
                  Integer.valueOf(viaductStatus)));
         }
      }

      /**
       * Replaces the fix's speed with the filtered speed; an exception before that leaves the
       * original speed.
       */
      public final void applySpeedFilter(Location location) {
         try {
            if (GpsProvider.this.speedFilter != null) {
               LocationSample sample = GpsProvider.this.speedFilter.filter(new LocationSample(location));
               if (!DebugUtil.isQuiet()) {
                  Logger.record("G", String.format(Locale.ENGLISH, "sp_f,%.2f,%.2f", Float.valueOf(location.getSpeed()), Double.valueOf(sample.getSpeed())));
               }

               location.setSpeed((float) sample.getSpeed());
            }
         } catch (Exception e) {
            Logger.error("TxGpsProvider", "speed filter exp : ", e);
         }
      }

      /**
       * Unpacks a 1107 message: a missing bundle, a zero NTIME or an absent NDATA (read as the
       * DEFAULT marker) ends it. NTIME is the wall-clock time at which GnssCallback posted the
       * sentence.
       */
      public final void handleNmeaTime(Message message) {
         Bundle data = message.getData();
         if (data == null) {
            return;
         }

         long time = data.getLong("NTIME", 0L);
         if (time == 0L) {
            return;
         }

         String sentence = data.getString("NDATA", "DEFAULT");
         if (sentence.equals("DEFAULT")) {
            return;
         }

         GpsProvider.this.handleNmea(time, sentence);
      }

      /**
       * Sets statusFlags to 4 so reportSatelliteStatus sends 1, and tells the evaluator with
       * 10002.
       */
      public final void handleProviderEnabled() {
         Logger.debug("TxGpsProvider", "onProviderEnabled: gps is enabled");
         GpsProvider.this.statusFlags.set(4);
         GpsProvider.this.reportSatelliteStatus();
         GpsEvaluator evaluator = GpsProvider.this.evaluator;
         if (evaluator != null) {
            evaluator.sendMessage(10002);
         }
      }
   }

   /**
    * Holder for one used satellite, copied from a status object in updateSatelliteStatus, where
    * elevation, azimuth and signal strength are rounded to whole numbers.
    */
   public static class SatelliteInfoImpl implements GsvSignalSatelliteInfo {
      public int prn;
      public int snrL1;
      public int elevation;
      public int azimuth;
      public int constellationType;
      public boolean fixUsed;
      public float frequency;

      public SatelliteInfoImpl() {
      }

      public void setConstellationType(int constellationType) {
         this.constellationType = constellationType;
      }

      public void setElevation(int elevation) {
         this.elevation = elevation;
      }

      public void setPrn(int prn) {
         this.prn = prn;
      }

      public void setSnrL1(int snrL1) {
         this.snrL1 = snrL1;
      }

      @Override
      public int getAzimuth() {
         return this.azimuth;
      }

      @Override
      public int getConstellationType() {
         return this.constellationType;
      }

      @Override
      public int getElevation() {
         return this.elevation;
      }

      @Override
      public int getPrn() {
         return this.prn;
      }

      @Override
      public int getSnrL1() {
         return this.snrL1;
      }

      @Override
      public String toString() {
         return "InnerGsvSignalSatelliteInfoImpl{prn=" + this.prn + ", snrLl=" + this.snrL1 + ", elevation=" + this.elevation + ", azimuth=" + this.azimuth + ", constellationType=" + this.constellationType + ", fix=" + this.fixUsed + ", frequency=" + this.frequency + "}";
      }

      @Override
      public boolean usedInFix() {
         return this.fixUsed;
      }

      public void setFrequency(float frequency) {
         this.frequency = frequency;
      }

      public void setAzimuth(int azimuth) {
         this.azimuth = azimuth;
      }

      public void setFixUsed(boolean fixUsed) {
         this.fixUsed = fixUsed;
      }

      public float getFrequency() {
         return this.frequency;
      }
   }

   /**
    * Carries the used count and satellite list that updateSatelliteStatus sets.
    */
   public static class GsvSignalImpl implements GsvSignal {
      public int usedNum;
      public List<GsvSignalSatelliteInfo> satelliteInfos;

      public GsvSignalImpl(GpsStatus status) {
      }

      public void setUsedNum(int usedNum) {
         this.usedNum = usedNum;
      }

      @Override
      public List<GsvSignalSatelliteInfo> getSatelliteInfos() {
         return this.satelliteInfos;
      }

      /**
       * Returns the elapsed-realtime at the time of the call, not the time of the status it
       * carries.
       */
      @Override
      public long getTickTime() {
         return SystemClock.elapsedRealtime();
      }

      @Override
      public int getUsedNum() {
         return this.usedNum;
      }

      public void setSatelliteInfos(List<GsvSignalSatelliteInfo> satelliteInfos) {
         this.satelliteInfos = satelliteInfos;
      }

      @Override
      public int getGnssType() {
         return 0;
      }
   }

   /**
    * Receives events from the GNSS event dispatcher on the looper start gave it: status events and
    * NMEA sentences become GpsHandler messages, while newer status objects and measurements are
    * handled directly.
    */
   public class GnssCallback extends GnssEventDispatcher.Callback {
      /**
       * Passes each sentence to the signal tracker, the NMEA analysis and the core config, sends
       * $GPGGA sentences to the evaluator with their time, and posts the sentence to GpsHandler as
       * 1107. An error is logged and skips the remaining steps.
       */
      @Override
      public void handleNmeaSentence(long time, String sentence) {
         super.handleNmeaSentence(time, sentence);
         try {
            SignalTracker tracker = GpsProvider.this.signalTracker;
            if (tracker != null) {
               tracker.onNmea(time, sentence);
            }

            GpsEvaluator evaluator = GpsProvider.this.evaluator;
            if (Logger.isDebugEnabled() && (sentence.contains("$GPRMC") || sentence.contains("$GPGGA"))) {
               Logger.debug("TxGpsProvider", sentence);
            }

            NmeaAnalysis.getInstance().processNmeaData(sentence);
            GpsProvider.this.context.dispatch((Object) sentence);
            int index = sentence.indexOf(",");
            String type;
            if (index <= 0) {
               type = null;
            } else {
               type = sentence.substring(0, index).trim();
            }

            if (type != null && type.equalsIgnoreCase("$GPGGA") && evaluator != null) {
               evaluator.sendMessage(10005, time + "," + sentence);
            }

            GpsHandler handler = GpsProvider.this.gpsHandler;
            if (handler != null) {
               Message message = MessageSender.obtain(handler, 1107, 0, 0, null);
               message.what = 1107;
               Bundle data = message.getData();
               // NTIME is the posting time, not the time argument the sentence arrived with.
               data.putLong("NTIME", System.currentTimeMillis());
               data.putString("NDATA", sentence);
               message.setData(data);
               MessageSender.sendMessage(handler, message);
            }
         } catch (Exception e) {
            Logger.error("TxGpsProvider", "onNmeaMessage", e);
         }
      }

      /**
       * Runs from API 24 only. Dispatches the status event even when the status is null, then
       * stops, so gnssStatus keeps its previous value. The logged counts come from the last
       * recount, not from this status. Raw output needs a gps fix, a positive rawDataMode and API
       * 26.
       */
      @Override
      public void handleGnssStatus(Object gnssStatus) {
         if (Build.VERSION.SDK_INT >= 24) {
            TxGnssStatusEvent event = new TxGnssStatusEvent();
            event.gnssStatus = gnssStatus;
            GpsProvider.this.context.dispatch(event);
            GnssStatus status = (GnssStatus) gnssStatus;
            if (status == null) {
               return;
            }

            try {
               double medianCn0 = SignalFeatures.gnssMedianCn0(status);
               TencentGnssInfo info = GnssStatusAnalysis.processGnssStatus(status);
               if (!DebugUtil.isQuiet()) {
                  Logger.record("G", new StringBuilder().append("e[4],vf:").append(GpsProvider.this.visibleSatCount).append(",").append(GpsProvider.this.usedSatCount).append(",").append(medianCn0 == Double.MAX_VALUE ? "-1" : BoolStringUtil.format(medianCn0, 3)).toString());
                  Logger.record("G", "e[5],v:" + info.getVisibleSatellite() + "," + info.getVisGPSSatelliteNum() + "," + info.getVisGLONASSSatelliteNum() + "," + info.getVisGALILEOSatelliteNum() + "," + info.getVisBEIDOUSatelliteNum() + "," + info.getVisQZSSSatelliteNum() + "," + info.getVisIRNSSSatelliteNum() + "," + info.getVisSBASSSatelliteNum() + ",f:" + info.getusedSatellite() + "," + info.getUsedGPSSatelliteNum() + "," + info.getUsedGLONASSSatelliteNum() + "," + info.getUsedGALILEOSatelliteNum() + "," + info.getUsedBEIDOUSatelliteNum() + "," + info.getUsedQZSSSatelliteNum() + "," + info.getUsedIRNSSSatelliteNum() + "," + info.getUsedSBASSSatelliteNum());
               }

               visBeidouNum = info.getVisBEIDOUSatelliteNum();
               int visible = GpsProvider.this.visibleSatCount.get();
               int used = GpsProvider.this.usedSatCount.get();
               DataReporter.getInstance().setSatelliteCounts(visible, used);
            } catch (Exception e) {
               Logger.error("TxGpsProvider", "cn0 median error.", e);
            }

            GpsProvider.this.gnssStatus = gnssStatus;
            SensorDataPublisher.publishGnssStatus(status);
            if (GpsProvider.this.lastGpsLocation != null && GpsProvider.this.rawDataMode > 0 && Build.VERSION.SDK_INT >= 26) {
               String raw = RawDataFormatter.formatStatus(GpsProvider.this.lastGpsLocation, status);
               GpsProvider.this.sessionController.write(raw);
               if (GpsProvider.this.enableCoreLog && (GpsProvider.this.rawDataMode == 1 || GpsProvider.this.rawDataMode == 3)) {
                  Logger.record("RAWBACK", raw);
               }
            }

            if (GpsProvider.this.measurementCollector != null) {
               GpsProvider.this.measurementCollector.onGnssStatus(status);
            }

            GnssDataDispatcher.getInstance(GpsProvider.this.context.appContext).dispatch(7, gnssStatus);
            LocationDispatcher.getInstance().dispatchGnssStatus(status);
            GnssEventRecorder.recordGnssStatus(status);
         }
      }

      /**
       * Logs the event and forwards it to GpsHandler as message 1106, where handleEvent applies
       * it.
       */
      @Override
      public void handleGpsStatusChanged(int event) {
         Logger.debug("TxGpsProvider", "onGpsStatusChanged event=" + event);
         MessageSender.send(GpsProvider.this.gpsHandler, 1106, event, 0, Integer.valueOf(event));
      }

      /**
       * From API 24, when clock and measurements are present: logs them if debug logging is on,
       * publishes and dispatches them, writes raw output when rawDataMode is positive on API 26
       * and above, and may send them to the evaluator as 10007.
       */
      @Override
      public void handleMeasurements(Object data) {
         super.handleMeasurements(data);
         int sdkInt = Build.VERSION.SDK_INT;
         if (sdkInt >= 24) {
            GnssMeasurementsEvent event = (GnssMeasurementsEvent) data;
            if (event != null && event.getClock() != null && event.getMeasurements() != null) {
               if (Logger.isDebugEnabled()) {
                  GpsProvider.this.logMeasurements(event);
               }

               SensorDataPublisher.publishMeasurements(event);
               if (GpsProvider.this.measurementCollector != null) {
                  GpsProvider.this.measurementCollector.onMeasurements(event);
               }

               GnssDataDispatcher.getInstance(GpsProvider.this.context.appContext).dispatch(3, event.getMeasurements());
               GnssFacade.getInstance(GpsProvider.this.context.appContext).feedMeasurements(event);
               GpsEvaluator evaluator = GpsProvider.this.evaluator;
               Location location = GpsProvider.this.lastGpsLocation;
               int mode = GpsProvider.this.rawDataMode;
               if (mode > 0 && sdkInt >= 26) {
                  String raw = RawDataFormatter.formatMeasurements(event);
                  GpsProvider.this.sessionController.write(raw);
                  if (GpsProvider.this.enableCoreLog && (GpsProvider.this.rawDataMode == 1 || GpsProvider.this.rawDataMode == 3)) {
                     Logger.record("RAWBACK", raw);
                  }
               }

               // forward measurements when no recent gps fix exists, or always when the flag is set
               boolean stale = location == null || System.currentTimeMillis() - location.getTime() > 1899L;
               // Example: a fix stamped 1.9 s ago is stale while one stamped 1.8 s ago is not,
               // unless the flag forces forwarding.
               boolean forward = AppFlags.alwaysForwardMeasurements || stale;
               if (evaluator != null && forward) {
                  evaluator.sendMessage(10007, event);
               }
            }
         }
      }
   }
}
