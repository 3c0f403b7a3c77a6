// Stand-in for the Tencent map SDK's navigation map interface (map renderer API).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.*;

public interface TencentMapNavi extends TencentMap {
    Circle addCircle(CircleOptions options);

    GroundOverlay addGroundOverlay(GroundOverlayOptions options);

    Marker addMarker(MarkerOptions options);

    Polygon addPolygon(PolygonOptions options);

    Polyline addPolyline(PolylineOptions options);

    <L extends VectorOverlay> L addVectorOverlay(VectorOverlayProvider provider);

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    void setOnInfoWindowClickListener(OnInfoWindowClickListener listener);

    void setOnMapClickListener(OnMapClickListener listener);

    void setOnMapLongClickListener(OnMapLongClickListener listener);

    void setOnMapPoiClickListener(OnMapPoiClickListener listener);

    void setOnMarkerClickListener(OnMarkerClickListener listener);

    void setOnPolygonClickListener(OnPolygonClickListener listener);

    void setOnPolylineClickListener(OnPolylineClickListener listener);

    void addOnMapLoadedCallback(OnMapLoadedCallback callback);

    void removeOnMapLoadedCallback(OnMapLoadedCallback callback);

    void addTencentMapGestureListener(TencentMapGestureListener listener);

    void removeTencentMapGestureListener(TencentMapGestureListener listener);

    void animateCamera(CameraUpdate update, long duration, CancelableCallback callback);

    void moveCamera(CameraUpdate update);

    void animateToNaviPosition(LatLng latLng, float rotate, float tilt, float level, boolean is3D);

    void moveToNavPosition(CameraUpdate update, LatLng latLng);

    void postGLMessage(Runnable runnable);

    void clearAllOverlays();

    <T extends TencentMapComponent.Component> T getMapComponent(Class<T> cls);

    TencentMapContext getMapContext();

    Projection getProjection();

    UiSettings getUiSettings();

    String getVersion();

    void setBuilding3dEffectEnable(boolean enabled);

    void setCameraCenterProportion(float x, float y);

    void setCameraCenterProportion(float x, float y, boolean moveMap);

    void setIndoorEnabled(boolean enabled);

    void setInfoWindowAdapter(InfoWindowAdapter adapter);

    void setLocationCompassHidden(boolean hidden);

    void setMapCenterAndScale(float centerX, float centerY, float scale);

    void setMyLocationEnabled(boolean enabled);

    void setMyLocationStyle(MyLocationStyle style);

    void setOptionalResourcePath(String path);

    void setPadding(int left, int top, int right, int bottom);

    void setPointToCenter(int x, int y);

    void setPoisEnabled(boolean enabled);

    void setTrafficEnabled(boolean enabled);

    void showBuilding(boolean show);

    void setLogoVisible(boolean visible);
}
