// Stand-in for the Tencent map SDK's camera update factory (map renderer API).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null, null);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return new CameraUpdate(null, bounds, new int[]{left, top, right, bottom});
    }
}
