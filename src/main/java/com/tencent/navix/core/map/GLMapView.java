/*
 * Declares the navigation map surface: everything in MapApi plus timed camera moves, navigation
 * padding, map styles that can be forced, GL-thread posting and display toggles. MapViewController
 * implements it by forwarding each call to the SDK's navigation map, except navigation padding,
 * which goes to a MapBizLayer.
 */
package com.tencent.navix.core.map;

import com.tencent.navix.api.map.MapApi;
import com.tencent.navix.core.mapbiz.MapBizLayer;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

public interface GLMapView extends MapApi {
    /**
     * MapViewController records the call time here; camera moves requested in the following second
     * are then held back until that second ends.
     */
    void markCameraUpdateTime();

    void setPaddingForNav(int left, int top, int right, int bottom);

    void setMapStyle(int style, boolean force);

    void animateCameraWithDuration(CameraUpdate cameraUpdate, long duration);

    void setLogoVisible(boolean visible);

    void animateCamera(CameraUpdate cameraUpdate);

    void animateToNaviPosition(LatLng latLng, float rotate, float tilt, float destLevel, boolean is3D);

    MapBizLayer getMapBiz();

    void moveToNavPosition(CameraUpdate cameraUpdate, LatLng latLng);

    void postGLMessage(Runnable runnable);

    void setCameraCenterProportion(float x, float y);

    void setCameraCenterProportion(float x, float y, boolean moveMap);

    void setLocationCompassHidden(boolean hidden);

    void setMapCenterAndScale(float centerX, float centerY, float targetScale);

    void setMyLocationStyle(MyLocationStyle myLocationStyle);

    void setOptionalResourcePath(String path);

    void setTrafficEnabled(boolean enabled);

    void showBuilding(boolean show);
}
