// Stand-in for the Tencent map SDK's groundoverlay options (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps.model;

public class GroundOverlayOptions {
}
