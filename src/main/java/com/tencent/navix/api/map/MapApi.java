/*
 * Operations offered on a navigation map: factories that add an overlay from its options object
 * and return it, an add and remove pair for each kind of map event listener, getters for the
 * camera, projection, UI settings, context and components, and setters that move the camera or
 * switch single map features. The overlay returned by an add method is the handle a caller keeps
 * in order to change or remove that overlay later.
 */
package com.tencent.navix.api.map;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapComponent;
import com.tencent.tencentmap.mapsdk.maps.TencentMapContext;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.*;

/**
 * Public map operations of the navigation map view. Several listeners of each kind may be added.
 */
public interface MapApi {
    /**
     * Each add method takes an options object describing the overlay and returns the overlay it
     * created on the map.
     */
    Circle addCircle(CircleOptions options);

    GroundOverlay addGroundOverlay(GroundOverlayOptions options);

    Marker addMarker(MarkerOptions options);

    Polygon addPolygon(PolygonOptions options);

    Polyline addPolyline(PolylineOptions options);

    <L extends VectorOverlay> L addVectorOverlay(VectorOverlayProvider provider);

    /**
     * Listener methods come in add and remove pairs; to stop callbacks, pass the same instance
     * that was added to the matching remove method.
     */
    void addOnCameraChangeListener(TencentMap.OnCameraChangeListener listener);

    void removeOnCameraChangeListener(TencentMap.OnCameraChangeListener listener);

    void addOnInfoWindowClickListener(TencentMap.OnInfoWindowClickListener listener);

    void removeOnInfoWindowClickListener(TencentMap.OnInfoWindowClickListener listener);

    void addOnMapClickListener(TencentMap.OnMapClickListener listener);

    void removeOnMapClickListener(TencentMap.OnMapClickListener listener);

    void addOnMapLoadedCallback(TencentMap.OnMapLoadedCallback callback);

    void removeOnMapLoadedCallback(TencentMap.OnMapLoadedCallback callback);

    void addOnMapLongClickListener(TencentMap.OnMapLongClickListener listener);

    void removeOnMapLongClickListener(TencentMap.OnMapLongClickListener listener);

    void addOnMapPoiClickListener(TencentMap.OnMapPoiClickListener listener);

    void removeOnMapPoiClickListener(TencentMap.OnMapPoiClickListener listener);

    void addOnMarkerClickListener(TencentMap.OnMarkerClickListener listener);

    void removeOnMarkerClickListener(TencentMap.OnMarkerClickListener listener);

    void addOnPolygonClickListener(TencentMap.OnPolygonClickListener listener);

    void removeOnPolygonClickListener(TencentMap.OnPolygonClickListener listener);

    void addOnPolylineClickListener(TencentMap.OnPolylineClickListener listener);

    void removeOnPolylineClickListener(TencentMap.OnPolylineClickListener listener);

    void addTencentMapGestureListener(TencentMapGestureListener listener);

    void removeTencentMapGestureListener(TencentMapGestureListener listener);

    void clearAllOverlays();

    /**
     * Getters read the map's current state rather than a stored copy, so a value such as the
     * camera position reflects the latest move.
     */
    CameraPosition getCameraPosition();

    <T extends TencentMapComponent.Component> T getMapComponent(Class<T> cls);

    TencentMapContext getMapContext();

    Projection getProjection();

    UiSettings getUiSettings();

    String getVersion();

    /**
     * Moves the camera by a CameraUpdate, such as one built with
     * CameraUpdateFactory.newCameraPosition.
     */
    void moveCamera(CameraUpdate update);

    void setBuilding3dEffectEnable(boolean enabled);

    void setIndoorEnabled(boolean enabled);

    void setInfoWindowAdapter(TencentMap.InfoWindowAdapter adapter);

    void setMyLocationEnable(boolean enabled);

    /**
     * Padding is given per side, in the order left, top, right, bottom.
     */
    void setPadding(int left, int top, int right, int bottom);

    void setPointToCenter(int x, int y);

    void setPoisEnabled(boolean enabled);
}
