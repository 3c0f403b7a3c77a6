// Stand-in for the Tencent map SDK's native map renderer: draws nothing; keeps the overlays, camera,
// my-location, style and listeners it is given, answers from them and calls the listeners on camera
// changes. Sizes come from its view (1080x1920 until laid out, or without one); screen points map to
// the map by web-mercator at the camera's zoom, ignoring bearing and tilt.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class MapRenderer implements TencentMapNavi {
    private static final AtomicLong HANDLES = new AtomicLong(1);
    private final View view;
    private final long handle = HANDLES.getAndIncrement();
    private final List<MapOverlay> overlays = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> listeners = new HashMap<>();
    private final List<Object> callbacks = new CopyOnWriteArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908, 116.397), 10f, 0f, 0f);
    private Location myLocation;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private int mapStyle;
    private String resourcePath;
    private int[] padding = new int[4];
    private int[] centerPoint;

    public MapRenderer(View view) {
        this.view = view;
    }

    /** Overlays of the given type now on the map, oldest first. */
    public <O extends MapOverlay> List<O> overlays(Class<O> type) {
        List<O> result = new ArrayList<>();
        for (MapOverlay o : overlays) if (type.isInstance(o)) result.add(type.cast(o));
        return result;
    }

    /** The listener of the given type now set, or null. */
    public <L> L listener(Class<L> type) {
        return type.cast(listeners.get(type));
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public int getMapStyle() {
        return mapStyle;
    }

    /** The screen pixel the camera target sits at: the one set by setPointToCenter, else the middle. */
    public int[] getCenterPoint() {
        return centerPoint != null ? centerPoint : new int[]{width() / 2, height() / 2};
    }

    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : 1920;
    }

    private <O extends MapOverlay> O add(O overlay) {
        overlays.add(overlay);
        return overlay;
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        OnCameraChangeListener l = listener(OnCameraChangeListener.class);
        if (l != null) {
            l.onCameraChange(position);
            l.onCameraChangeFinished(position);
        }
    }

    private void setListener(Class<?> type, Object listener) {
        if (listener == null) listeners.remove(type);
        else listeners.put(type, listener);
    }

    @Override public CameraPosition getCameraPosition() { return camera; }
    @Override public void setMapStyle(int style) { mapStyle = style; }
    @Override public long getTencentMapHandle() { return handle; }
    @Override public void setMyLocation(Location location) { myLocation = location; }
    @Override public Circle addCircle(CircleOptions options) { return add(new Circle(overlays, options)); }
    @Override public GroundOverlay addGroundOverlay(GroundOverlayOptions options) { return add(new GroundOverlay(overlays, options)); }
    @Override public Marker addMarker(MarkerOptions options) { return add(new Marker(overlays, options)); }
    @Override public Polygon addPolygon(PolygonOptions options) { return add(new Polygon(overlays, options)); }
    @Override public Polyline addPolyline(PolylineOptions options) { return add(new Polyline(overlays, options)); }

    @Override
    @SuppressWarnings("unchecked")
    public <L extends VectorOverlay> L addVectorOverlay(VectorOverlayProvider provider) {
        return (L) add(new VectorOverlay(overlays, provider));
    }

    @Override public void setOnCameraChangeListener(OnCameraChangeListener l) { setListener(OnCameraChangeListener.class, l); }
    @Override public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { setListener(OnInfoWindowClickListener.class, l); }
    @Override public void setOnMapClickListener(OnMapClickListener l) { setListener(OnMapClickListener.class, l); }
    @Override public void setOnMapLongClickListener(OnMapLongClickListener l) { setListener(OnMapLongClickListener.class, l); }
    @Override public void setOnMapPoiClickListener(OnMapPoiClickListener l) { setListener(OnMapPoiClickListener.class, l); }
    @Override public void setOnMarkerClickListener(OnMarkerClickListener l) { setListener(OnMarkerClickListener.class, l); }
    @Override public void setOnPolygonClickListener(OnPolygonClickListener l) { setListener(OnPolygonClickListener.class, l); }
    @Override public void setOnPolylineClickListener(OnPolylineClickListener l) { setListener(OnPolylineClickListener.class, l); }
    @Override public void addOnMapLoadedCallback(OnMapLoadedCallback c) { callbacks.add(c); }
    @Override public void removeOnMapLoadedCallback(OnMapLoadedCallback c) { callbacks.remove(c); }
    @Override public void addTencentMapGestureListener(TencentMapGestureListener l) { callbacks.add(l); }
    @Override public void removeTencentMapGestureListener(TencentMapGestureListener l) { callbacks.remove(l); }

    /** No frames are drawn, so an animation lands at once. */
    @Override
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera, width(), height()));
    }

    @Override
    public void animateToNaviPosition(LatLng latLng, float rotate, float tilt, float level, boolean is3D) {
        setCamera(new CameraPosition(latLng, level, is3D ? tilt : 0f, rotate));
    }

    @Override public void moveToNavPosition(CameraUpdate update, LatLng latLng) { moveCamera(update); }
    /**
     * Runs the runnable at once on the calling thread in this stub, whereas the real map queues it
     * to run on its GL render thread.
     */
    @Override public void postGLMessage(Runnable runnable) { runnable.run(); }
    @Override public void clearAllOverlays() { overlays.clear(); }
    @Override public <T extends TencentMapComponent.Component> T getMapComponent(Class<T> cls) { return null; }
    @Override public TencentMapContext getMapContext() { return null; }
    @Override public Projection getProjection() { return new Projection(this); }
    /**
     * Gives null in this stub, unlike the SDK, which returns the map's UiSettings object.
     */
    @Override public UiSettings getUiSettings() { return null; }
    @Override public String getVersion() { return "stand-in"; }
    @Override public void setBuilding3dEffectEnable(boolean enabled) { }
    /**
     * Ignored in this stub, so getCenterPoint and the Projection are not changed by it; the real
     * map moves the screen point where the camera target is drawn to this proportion of the view.
     */
    @Override public void setCameraCenterProportion(float x, float y) { }
    @Override public void setCameraCenterProportion(float x, float y, boolean moveMap) { }
    @Override public void setIndoorEnabled(boolean enabled) { }
    /**
     * The adapter is dropped in this stub, while the real map builds marker info windows from it.
     */
    @Override public void setInfoWindowAdapter(InfoWindowAdapter adapter) { }
    @Override public void setLocationCompassHidden(boolean hidden) { }
    @Override public void setMapCenterAndScale(float centerX, float centerY, float scale) { }
    @Override public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    @Override public void setMyLocationStyle(MyLocationStyle style) { myLocationStyle = style; }
    @Override public void setOptionalResourcePath(String path) { resourcePath = path; }
    @Override public void setPadding(int left, int top, int right, int bottom) { padding = new int[]{left, top, right, bottom}; }
    @Override public void setPointToCenter(int x, int y) { centerPoint = new int[]{x, y}; }
    @Override public void setPoisEnabled(boolean enabled) { }
    /**
     * Ignored in this stub; the real map turns its traffic layer on or off.
     */
    @Override public void setTrafficEnabled(boolean enabled) { }
    @Override public void showBuilding(boolean show) { }
    @Override public void setLogoVisible(boolean visible) { }
}
