// Stand-in for the Tencent map SDK's Projection (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps;

public class Projection {
}
