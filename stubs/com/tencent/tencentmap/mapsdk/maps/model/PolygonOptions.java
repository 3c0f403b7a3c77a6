// Stand-in for the Tencent map SDK's polygon options (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps.model;

public class PolygonOptions {
}
