// Stand-in for the Tencent map SDK's tapped map POI (map renderer API).
package com.tencent.tencentmap.mapsdk.maps.model;

public class MapPoi {
}
