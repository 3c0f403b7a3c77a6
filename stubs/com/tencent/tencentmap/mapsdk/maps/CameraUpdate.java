// Stand-in for the Tencent map SDK's camera update (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps;

public class CameraUpdate {
}
