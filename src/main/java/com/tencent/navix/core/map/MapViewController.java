/*
 * Adapts a TencentMap to GLMapView, keeping it only when it is a TencentMapNavi; each call is
 * forwarded to that object and does nothing, or returns null, without it. Click and camera events
 * are multiplexed: each kind has an ObserverRegistry, one forwarding listener set on the SDK fans
 * each event out to the registry, and that listener is cleared when a removal leaves the registry
 * empty. Camera moves are gated by markCameraUpdateTime, with deferred moves posted to the main
 * thread and each new move cancelling any still pending. startNavigating and stopNavigating toggle
 * a flag that blocks clearAllOverlays, and setMapStyle can pin a style.
 */
package com.tencent.navix.core.map;

import android.os.Handler;
import android.os.Looper;

import com.tencent.navix.core.NavigatorX;
import com.tencent.navix.core.common.jce.navcore.LogEvent;
import com.tencent.navix.core.common.observers.ObserverList;
import com.tencent.navix.core.common.observers.ObserverRegistry;
import com.tencent.navix.core.jni.FileFinderProviderJNI;
import com.tencent.navix.core.mapbiz.MapBizLayer;
import com.tencent.navix.core.util.NavLog;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapComponent;
import com.tencent.tencentmap.mapsdk.maps.TencentMapContext;
import com.tencent.tencentmap.mapsdk.maps.TencentMapNavi;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.tencent.tencentmap.mapsdk.maps.model.VectorOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.VectorOverlayProvider;

public class MapViewController implements GLMapView {
    /**
     * Used twice: as the window after markCameraUpdateTime in which camera moves are deferred, and
     * as the animation length that animateCamera passes to the SDK.
     */
    private static final int ANIMATION_DURATION_MS = 1000;
    /**
     * Null until setMapBiz is called; getMapBiz returns it as is, and setPaddingForNav drops its
     * call while it is null.
     */
    private MapBizLayer mapBiz;
    /**
     * Public, so other code can add observers directly; an observer added that way bypasses the
     * add methods, so no SDK forwarding listener is installed for it if none is set yet.
     */
    public ObserverRegistry<TencentMap.OnCameraChangeListener> cameraChangeObservers = new ObserverList<>();
    public ObserverRegistry<TencentMap.OnPolygonClickListener> polygonClickObservers = new ObserverList<>();
    public ObserverRegistry<TencentMap.OnPolylineClickListener> polylineClickObservers = new ObserverList<>();
    public ObserverRegistry<TencentMap.OnMapClickListener> mapClickObservers = new ObserverList<>();
    public ObserverRegistry<TencentMap.OnMapLongClickListener> mapLongClickObservers = new ObserverList<>();
    public ObserverRegistry<TencentMap.OnMapPoiClickListener> mapPoiClickObservers = new ObserverList<>();
    public ObserverRegistry<TencentMap.OnInfoWindowClickListener> infoWindowClickObservers = new ObserverList<>();
    public ObserverRegistry<TencentMap.OnMarkerClickListener> markerClickObservers = new ObserverList<>();
    /**
     * -1 means no style has been forced; any other value is the last forced style, and it blocks
     * unforced changes.
     */
    private int mapStyle = -1;
    private NavigatorX navigator;
    /**
     * Volatile so a value written by startNavigating or stopNavigating on one thread is seen by
     * clearAllOverlays running on another.
     */
    private volatile boolean navigating = false;
    /**
     * Epoch milliseconds of the last markCameraUpdateTime; while it is still 0 the elapsed time
     * the camera methods compute is huge, so no move is deferred before the first mark.
     */
    private volatile long lastCameraTime = 0;
    /**
     * Bound to the main looper, so deferred camera moves run on the main thread whatever thread
     * asked for them; all three camera methods share it, so clearing it cancels a pending move of
     * any kind.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null when the constructor got a map that is not a TencentMapNavi; every forwarding method
     * checks it first.
     */
    private final TencentMapNavi tencentMapNavi;

    /**
     * The field must be assigned before setOptionalResourcePath runs, because that method does
     * nothing while it is null.
     */
    public MapViewController(TencentMap tencentMap) {
        this.tencentMapNavi = tencentMap instanceof TencentMapNavi ? (TencentMapNavi) tencentMap : null;
        // Fetches a directory from the native file finder and hands it to the SDK as the optional
        // resource path during construction.
        final String directory = FileFinderProviderJNI.InvokeGetDirectory(1);
        setOptionalResourcePath(directory);
    }

    @Override
    public Circle addCircle(CircleOptions circleOptions) {
        // Like the other add and get methods, this returns null when there is no navigation map,
        // so callers must handle a null result.
        return this.tencentMapNavi == null ? null : this.tencentMapNavi.addCircle(circleOptions);
    }

    @Override
    public GroundOverlay addGroundOverlay(GroundOverlayOptions groundOverlayOptions) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.addGroundOverlay(groundOverlayOptions);
        }
        return null;
    }

    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.addMarker(markerOptions);
        }
        return null;
    }

    @Override
    public void addOnCameraChangeListener(final TencentMap.OnCameraChangeListener onCameraChangeListener) {
        // addObserver runs first, so with no navigation map the observer is still stored but never
        // called. When the add reports success and the map exists, a fresh forwarding listener
        // replaces the one set before; when it reports failure, the SDK listener is left as it
        // was.
        if (this.cameraChangeObservers.addObserver(onCameraChangeListener) && this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(final CameraPosition cameraPosition) {
                    // The forwarding listener reads the outer registry at event time, so it
                    // reaches the observers registered when the event arrives, not only those
                    // present when it was installed.
                    cameraChangeObservers.notifyObservers(TencentMap.OnCameraChangeListener.class,
                            observer -> observer.onCameraChange(cameraPosition));
                }

                @Override
                public void onCameraChangeFinished(final CameraPosition cameraPosition) {
                    // Finished events reach the same registry through onCameraChangeFinished with
                    // the final position.
                    cameraChangeObservers.notifyObservers(TencentMap.OnCameraChangeListener.class,
                            observer -> observer.onCameraChangeFinished(cameraPosition));
                }
            });
        }
    }

    @Override
    public void addOnInfoWindowClickListener(final TencentMap.OnInfoWindowClickListener onInfoWindowClickListener) {
        // Same register-then-install pattern as the camera listener; both info window callbacks
        // pass their arguments unchanged to the registry.
        if (this.infoWindowClickObservers.addObserver(onInfoWindowClickListener) && !this.infoWindowClickObservers.isEmpty() && this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(final Marker marker) {
                    infoWindowClickObservers.notifyObservers(TencentMap.OnInfoWindowClickListener.class,
                            observer -> observer.onInfoWindowClick(marker));
                }

                @Override
                public void onInfoWindowClickLocation(final int width, final int height, final int x, final int y) {
                    infoWindowClickObservers.notifyObservers(TencentMap.OnInfoWindowClickListener.class,
                            observer -> observer.onInfoWindowClickLocation(width, height, x, y));
                }
            });
        }
    }

    @Override
    public void addOnMapClickListener(final TencentMap.OnMapClickListener onMapClickListener) {
        // Map clicks follow the same pattern; the tapped LatLng is handed unchanged to each
        // notified observer.
        if (this.mapClickObservers.addObserver(onMapClickListener) && this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnMapClickListener(new TencentMap.OnMapClickListener() {
                @Override
                public void onMapClick(final LatLng latLng) {
                    mapClickObservers.notifyObservers(TencentMap.OnMapClickListener.class,
                            observer -> observer.onMapClick(latLng));
                }
            });
        }
    }

    @Override
    public void addOnMapLoadedCallback(TencentMap.OnMapLoadedCallback onMapLoadedCallback) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        // Load callbacks bypass the registries and go straight to the SDK, so nothing is stored
        // here when the navigation map is missing.
        if (tencentMapNavi != null) {
            tencentMapNavi.addOnMapLoadedCallback(onMapLoadedCallback);
        }
    }

    @Override
    public void addOnMapLongClickListener(final TencentMap.OnMapLongClickListener onMapLongClickListener) {
        if (this.mapLongClickObservers.addObserver(onMapLongClickListener) && this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnMapLongClickListener(new TencentMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(final LatLng latLng) {
                    mapLongClickObservers.notifyObservers(TencentMap.OnMapLongClickListener.class,
                            observer -> observer.onMapLongClick(latLng));
                }
            });
        }
    }

    @Override
    public void addOnMapPoiClickListener(final TencentMap.OnMapPoiClickListener onMapPoiClickListener) {
        if (this.mapPoiClickObservers.addObserver(onMapPoiClickListener) && this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnMapPoiClickListener(new TencentMap.OnMapPoiClickListener() {
                @Override
                public void onClicked(final MapPoi mapPoi) {
                    mapPoiClickObservers.notifyObservers(TencentMap.OnMapPoiClickListener.class,
                            observer -> observer.onClicked(mapPoi));
                }
            });
        }
    }

    @Override
    public void addOnMarkerClickListener(final TencentMap.OnMarkerClickListener onMarkerClickListener) {
        // Marker clicks must return a result to the SDK, so dispatch goes through notifyUntil with
        // true as the awaited Boolean result instead of notifyObservers.
        if (this.markerClickObservers.addObserver(onMarkerClickListener) && this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    // index of the observer that consumed the click, or -1
                    int index = markerClickObservers.notifyUntil(TencentMap.OnMarkerClickListener.class, Boolean.class, true,
                            observer -> observer.onMarkerClick(marker));
                    // Reports the click as handled only for an index in range: with three
                    // observers where the second returns true, index 1 gives true; -1, or an index
                    // at or past the current size, gives false.
                    return index != -1 && index < markerClickObservers.size();
                }
            });
        }
    }

    @Override
    public void addOnPolygonClickListener(final TencentMap.OnPolygonClickListener onPolygonClickListener) {
        if (this.polygonClickObservers.addObserver(onPolygonClickListener) && this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnPolygonClickListener(new TencentMap.OnPolygonClickListener() {
                @Override
                public void onPolygonClick(final Polygon polygon, final LatLng latLng) {
                    polygonClickObservers.notifyObservers(TencentMap.OnPolygonClickListener.class,
                            observer -> observer.onPolygonClick(polygon, latLng));
                }
            });
        }
    }

    @Override
    public void addOnPolylineClickListener(final TencentMap.OnPolylineClickListener onPolylineClickListener) {
        if (this.polylineClickObservers.addObserver(onPolylineClickListener) && this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnPolylineClickListener(new TencentMap.OnPolylineClickListener() {
                @Override
                public void onPolylineClick(final Polyline polyline, final LatLng latLng) {
                    polylineClickObservers.notifyObservers(TencentMap.OnPolylineClickListener.class,
                            observer -> observer.onPolylineClick(polyline, latLng));
                }
            });
        }
    }

    @Override
    public Polygon addPolygon(PolygonOptions polygonOptions) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.addPolygon(polygonOptions);
        }
        return null;
    }

    @Override
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.addPolyline(polylineOptions);
        }
        return null;
    }

    @Override
    public void addTencentMapGestureListener(TencentMapGestureListener tencentMapGestureListener) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.addTencentMapGestureListener(tencentMapGestureListener);
        }
    }

    @Override
    public <L extends VectorOverlay> L addVectorOverlay(VectorOverlayProvider vectorOverlayProvider) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.addVectorOverlay(vectorOverlayProvider);
        }
        return null;
    }

    @Override
    public void animateCamera(final CameraUpdate cameraUpdate) {
        if (this.tencentMapNavi != null) {
            // Time since the last markCameraUpdateTime; it is negative if the system clock moved
            // back, and that case takes the immediate branch.
            long elapsed = System.currentTimeMillis() - this.lastCameraTime;
            NavLog.debug("NavigatorMapOperator", "animateCamera " + cameraUpdate + " | " + elapsed);
            // Drops any move still pending on the handler before this one is handled, so a stale
            // deferred move can never land after a newer one, even a newer one that runs at once.
            this.mainHandler.removeCallbacksAndMessages(null);
            // within a second of markCameraUpdateTime() the update waits until that second is over
            if (elapsed < ANIMATION_DURATION_MS && elapsed > 0) {
                // Example: marked at t=0 and called at t=300, the delay is 700 ms, so the
                // animation starts at t=1000; a second call at t=500 cancels it and posts its own
                // with a 500 ms delay, so only the latest move runs.
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tencentMapNavi.animateCamera(cameraUpdate, ANIMATION_DURATION_MS, null);
                    }
                }, ANIMATION_DURATION_MS - elapsed);
            } else {
                // Runs at once on the calling thread when elapsed is 0, at least 1000, or
                // negative, which covers every call made before the first mark.
                this.tencentMapNavi.animateCamera(cameraUpdate, ANIMATION_DURATION_MS, null);
            }
        }
    }

    @Override
    public void animateToNaviPosition(LatLng latLng, float rotate, float tilt, float destLevel, boolean is3D) {
        NavLog.debug("NavigatorMapOperator", "animateToNaviPosition mLocation = " + latLng + " fRotate = " + rotate + " fTitle = " + tilt + " fDestLevel = " + destLevel + " bo3D = " + is3D);
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            // Not gated by markCameraUpdateTime and does not clear the handler, so a move deferred
            // earlier by the camera methods can still run after this one.
            tencentMapNavi.animateToNaviPosition(latLng, rotate, tilt, destLevel, is3D);
        }
    }

    @Override
    public void clearAllOverlays() {
        NavLog.debug("NavigatorMapOperator", "NavigatorMapOperator clearAllOverlays, isNavigating=" + this.navigating);
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            // While navigating, the request is ignored, so overlays survive until stopNavigating
            // has run and clearAllOverlays is called again.
            if (!this.navigating) {
                tencentMapNavi.clearAllOverlays();
            }
        }
    }

    @Override
    public CameraPosition getCameraPosition() {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.getCameraPosition();
        }
        return null;
    }

    @Override
    public <T extends TencentMapComponent.Component> T getMapComponent(Class<T> cls) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.getMapComponent(cls);
        }
        return null;
    }

    @Override
    public TencentMapContext getMapContext() {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.getMapContext();
        }
        return null;
    }

    @Override
    public Projection getProjection() {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.getProjection();
        }
        return null;
    }

    @Override
    public UiSettings getUiSettings() {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.getUiSettings();
        }
        return null;
    }

    @Override
    public String getVersion() {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            return tencentMapNavi.getVersion();
        }
        return null;
    }

    @Override
    public void moveCamera(final CameraUpdate cameraUpdate) {
        if (this.tencentMapNavi != null) {
            // Same gate as animateCamera: a jump asked for within a second of the mark waits until
            // that second ends, and pending moves of any kind are cancelled first.
            long elapsed = System.currentTimeMillis() - this.lastCameraTime;
            NavLog.debug("NavigatorMapOperator", "moveCamera " + cameraUpdate + " | " + elapsed);
            this.mainHandler.removeCallbacksAndMessages(null);
            if (elapsed < ANIMATION_DURATION_MS && elapsed > 0) {
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The deferred jump holds the update passed to this call and runs on the
                        // main thread.
                        tencentMapNavi.moveCamera(cameraUpdate);
                    }
                }, ANIMATION_DURATION_MS - elapsed);
            } else {
                this.tencentMapNavi.moveCamera(cameraUpdate);
            }
        }
    }

    @Override
    public void moveToNavPosition(CameraUpdate cameraUpdate, LatLng latLng) {
        NavLog.debug("NavigatorMapOperator", "moveToNavPosition newCameraPosition = " + cameraUpdate + " targetPosition = " + latLng);
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            // Like animateToNaviPosition, this navigation move is forwarded at once and leaves any
            // deferred move still pending.
            tencentMapNavi.moveToNavPosition(cameraUpdate, latLng);
        }
    }

    @Override
    public void postGLMessage(Runnable runnable) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            // Without a navigation map the runnable is dropped and never runs.
            tencentMapNavi.postGLMessage(runnable);
        }
    }

    @Override
    public void removeOnCameraChangeListener(TencentMap.OnCameraChangeListener onCameraChangeListener) {
        // Clears the SDK listener only when the removal succeeds and leaves the registry empty;
        // removing an unknown observer, or one of several, keeps the forwarding listener in place.
        if (!this.cameraChangeObservers.removeObserver(onCameraChangeListener) || !this.cameraChangeObservers.isEmpty()) {
            return;
        }
        if (this.tencentMapNavi != null) {
            // With the forwarding listener gone, camera events stop reaching this class until the
            // next successful add installs a new one.
            this.tencentMapNavi.setOnCameraChangeListener(null);
        }
    }

    @Override
    public void removeOnInfoWindowClickListener(TencentMap.OnInfoWindowClickListener onInfoWindowClickListener) {
        if (!this.infoWindowClickObservers.removeObserver(onInfoWindowClickListener) || !this.infoWindowClickObservers.isEmpty()) {
            return;
        }
        if (this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnInfoWindowClickListener(null);
        }
    }

    @Override
    public void removeOnMapClickListener(TencentMap.OnMapClickListener onMapClickListener) {
        if (!this.mapClickObservers.removeObserver(onMapClickListener) || !this.mapClickObservers.isEmpty()) {
            return;
        }
        if (this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnMapClickListener(null);
        }
    }

    @Override
    public void removeOnMapLoadedCallback(TencentMap.OnMapLoadedCallback onMapLoadedCallback) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.removeOnMapLoadedCallback(onMapLoadedCallback);
        }
    }

    @Override
    public void removeOnMapLongClickListener(TencentMap.OnMapLongClickListener onMapLongClickListener) {
        if (!this.mapLongClickObservers.removeObserver(onMapLongClickListener) || !this.mapLongClickObservers.isEmpty()) {
            return;
        }
        if (this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnMapLongClickListener(null);
        }
    }

    @Override
    public void removeOnMapPoiClickListener(TencentMap.OnMapPoiClickListener onMapPoiClickListener) {
        if (!this.mapPoiClickObservers.removeObserver(onMapPoiClickListener) || !this.mapPoiClickObservers.isEmpty()) {
            return;
        }
        if (this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnMapPoiClickListener(null);
        }
    }

    @Override
    public void removeOnMarkerClickListener(TencentMap.OnMarkerClickListener onMarkerClickListener) {
        if (!this.markerClickObservers.removeObserver(onMarkerClickListener) || !this.markerClickObservers.isEmpty()) {
            return;
        }
        if (this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnMarkerClickListener(null);
        }
    }

    @Override
    public void removeOnPolygonClickListener(TencentMap.OnPolygonClickListener onPolygonClickListener) {
        if (!this.polygonClickObservers.removeObserver(onPolygonClickListener) || !this.polygonClickObservers.isEmpty()) {
            return;
        }
        if (this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnPolygonClickListener(null);
        }
    }

    @Override
    public void removeOnPolylineClickListener(TencentMap.OnPolylineClickListener onPolylineClickListener) {
        if (!this.polylineClickObservers.removeObserver(onPolylineClickListener) || !this.polylineClickObservers.isEmpty()) {
            return;
        }
        if (this.tencentMapNavi != null) {
            this.tencentMapNavi.setOnPolylineClickListener(null);
        }
    }

    @Override
    public void removeTencentMapGestureListener(TencentMapGestureListener tencentMapGestureListener) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.removeTencentMapGestureListener(tencentMapGestureListener);
        }
    }

    @Override
    public void setBuilding3dEffectEnable(boolean enabled) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setBuilding3dEffectEnable(enabled);
        }
    }

    @Override
    public void setCameraCenterProportion(float x, float y) {
        NavLog.debug("NavigatorMapOperator", "setCameraCenterProportion x = " + x + " y = " + y);
        // This overload logs and forwards without a moveMap flag; the three-argument overload
        // further down passes moveMap through to the SDK.
        if (this.tencentMapNavi != null) this.tencentMapNavi.setCameraCenterProportion(x, y);
    }

    @Override
    public void setIndoorEnabled(boolean enabled) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setIndoorEnabled(enabled);
        }
    }

    @Override
    public void setInfoWindowAdapter(TencentMap.InfoWindowAdapter infoWindowAdapter) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setInfoWindowAdapter(infoWindowAdapter);
        }
    }

    @Override
    public void setLocationCompassHidden(boolean hidden) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setLocationCompassHidden(hidden);
        }
    }

    @Override
    public void setMapCenterAndScale(float centerX, float centerY, float targetScale) {
        NavLog.debug("NavigatorMapOperator", "setMapCenterAndScale centerX = " + centerX + " centerY = " + centerY + " targetScale = " + targetScale);
        if (this.tencentMapNavi != null) this.tencentMapNavi.setMapCenterAndScale(centerX, centerY, targetScale);
    }

    @Override
    public void setMyLocationEnable(boolean enabled) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setMyLocationEnabled(enabled);
        }
    }

    @Override
    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setMyLocationStyle(myLocationStyle);
        }
    }

    @Override
    public void setOptionalResourcePath(String path) {
        if (this.tencentMapNavi != null) {
            // The log entry, tagged with the EnlargedMap and TencentMap events, is written only
            // when the path is actually forwarded.
            NavLog.info("setOptionalResourcePath", LogEvent.EnlargedMap, LogEvent.TencentMap);
            this.tencentMapNavi.setOptionalResourcePath(path);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        NavLog.debug("NavigatorMapOperator", "setPadding " + left + " | " + top + " | " + right + " | " + bottom);
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setPointToCenter(int x, int y) {
        // Logging sits inside the check, so nothing is logged without a navigation map.
        if (this.tencentMapNavi != null) {
            NavLog.debug("NavigatorMapOperator", "setPointToCenter " + x + " | " + y);
            this.tencentMapNavi.setPointToCenter(x, y);
        }
    }

    @Override
    public void setPoisEnabled(boolean enabled) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setPoisEnabled(enabled);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setTrafficEnabled(enabled);
        }
    }

    @Override
    public void showBuilding(boolean show) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.showBuilding(show);
        }
    }

    @Override
    public void setCameraCenterProportion(float x, float y, boolean moveMap) {
        NavLog.debug("NavigatorMapOperator", "setCameraCenterProportion x = " + x + " y = " + y + " moveMap = " + moveMap);
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setCameraCenterProportion(x, y, moveMap);
        }
    }

    @Override
    public MapBizLayer getMapBiz() {
        return this.mapBiz;
    }

    @Override
    public void setPaddingForNav(int left, int top, int right, int bottom) {
        NavLog.debug("NavigatorMapOperator", "setPaddingForNav " + left + " | " + top + " | " + right + " | " + bottom);
        // Navigation padding goes to the MapBizLayer rather than the SDK, so it depends on
        // setMapBiz, not on the navigation map; setPadding is the SDK path.
        MapBizLayer mapBizLayer = this.mapBiz;
        if (mapBizLayer != null) {
            mapBizLayer.setPaddingForNav(left, top, right, bottom);
        }
    }

    @Override
    public void animateCameraWithDuration(final CameraUpdate cameraUpdate, final long duration) {
        if (this.tencentMapNavi != null) {
            // The deferral window stays at 1000 ms whatever duration is asked for; duration only
            // sets the animation length, so duration 300 at elapsed 400 still waits 600 ms, then
            // animates for 300 ms.
            long elapsed = System.currentTimeMillis() - this.lastCameraTime;
            NavLog.debug("NavigatorMapOperator", "animateCamera " + cameraUpdate + " | " + elapsed + " | " + duration);
            this.mainHandler.removeCallbacksAndMessages(null);
            if (elapsed < ANIMATION_DURATION_MS && elapsed > 0) {
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tencentMapNavi.animateCamera(cameraUpdate, duration, null);
                    }
                }, ANIMATION_DURATION_MS - elapsed);
            } else {
                this.tencentMapNavi.animateCamera(cameraUpdate, duration, null);
            }
        }
    }

    // a forced style is remembered; unforced styles apply only while none has been forced
    @Override
    public void setMapStyle(int style, boolean force) {
        // Example: setMapStyle(2, false) applies 2 but leaves mapStyle at -1; setMapStyle(4, true)
        // applies and pins 4; a later setMapStyle(6, false) is ignored. Forcing -1 stores -1
        // again, after which unforced styles apply.
        TencentMap tencentMap = this.tencentMapNavi;
        if (tencentMap != null) {
            if (force) {
                this.mapStyle = style;
                tencentMap.setMapStyle(style);
            } else if (this.mapStyle == -1) {
                tencentMap.setMapStyle(style);
            }
        }
    }

    @Override
    public void markCameraUpdateTime() {
        // Only this call opens the deferral window; each camera call in the next 1000 ms measures
        // its delay from this timestamp.
        this.lastCameraTime = System.currentTimeMillis();
    }

    @Override
    public void setLogoVisible(boolean visible) {
        TencentMapNavi tencentMapNavi = this.tencentMapNavi;
        if (tencentMapNavi != null) {
            tencentMapNavi.setLogoVisible(visible);
        }

    }

    public void startNavigating() {
        // From here until stopNavigating, clearAllOverlays does nothing.
        this.navigating = true;
    }

    public void stopNavigating() {
        // Lets clearAllOverlays reach the SDK again; overlays kept during navigation stay until it
        // is called.
        this.navigating = false;
    }

    public void setNavigator(NavigatorX navigator) {
        this.navigator = navigator;
    }

    public void setMapBiz(MapBizLayer mapBizLayer) {
        // No null check: passing null makes getMapBiz return null and turns setPaddingForNav into
        // a no-op.
        this.mapBiz = mapBizLayer;
    }
}
