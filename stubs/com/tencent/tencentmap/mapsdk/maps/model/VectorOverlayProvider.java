// Stand-in for the Tencent map SDK's vector overlay provider (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps.model;

public interface VectorOverlayProvider {
}
