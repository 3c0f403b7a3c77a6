// Stand-in for the Tencent map SDK's TencentMapContext (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapContext {
}
