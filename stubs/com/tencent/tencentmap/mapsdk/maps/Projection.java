// Stand-in for the Tencent map SDK's Projection (map renderer API): screen pixels to the map by
// web-mercator at the renderer's camera zoom, with the camera target at the renderer's centre point.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Projection {
    private final MapRenderer map;

    Projection(MapRenderer map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        int[] centre = map.getCenterPoint();
        double world = 256 * Math.pow(2, c.zoom);
        double s = Math.sin(Math.toRadians(c.target.latitude));
        double x = (c.target.longitude + 180) / 360 * world + point.x - centre[0];
        double y = (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world + point.y - centre[1];
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))), x / world * 360 - 180);
    }
}
