// Stand-in for the Tencent map SDK's map interface and its listener types (map renderer API).
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

public interface TencentMap {
    CameraPosition getCameraPosition();

    void setMapStyle(int style);

    long getTencentMapHandle();

    /** Places the my-location marker. */
    void setMyLocation(Location location);

    interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }

    interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    interface OnMapPoiClickListener {
        void onClicked(MapPoi poi);
    }

    interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon, LatLng latLng);
    }

    interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline, LatLng latLng);
    }

    interface OnMapLoadedCallback {
    }

    interface InfoWindowAdapter {
    }

    interface CancelableCallback {
        void onFinish();
    }
}
