// Stand-in for the Tencent map SDK's gesture listener (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps.model;

public interface TencentMapGestureListener {
}
