// Stand-in for the Tencent map SDK's camera update (map renderer API): keeps either a camera
// position or bounds with padding, and gives the camera it leads to.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class CameraUpdate {
    final CameraPosition position;
    final LatLngBounds bounds;
    final int[] padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int[] padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update on a map of width x height pixels. Bounds keep bearing and tilt. */
    public CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) return position;
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double fx = Math.max(ne.longitude - sw.longitude, 1e-9) / 360;
        double fy = Math.max(mercator(ne.latitude) - mercator(sw.latitude), 1e-9) / (2 * Math.PI);
        double w = Math.max(width - padding[0] - padding[2], 1), h = Math.max(height - padding[1] - padding[3], 1);
        double zoom = Math.min(log2(w / (256 * fx)), log2(h / (256 * fy)));
        return new CameraPosition(center, (float) Math.max(3, Math.min(20, zoom)), current.tilt, current.bearing);
    }

    private static double mercator(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    @Override
    public String toString() {
        return position != null ? "CameraUpdate" + position : "CameraUpdate[" + bounds + "]";
    }
}
