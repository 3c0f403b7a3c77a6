// Stand-in for the Tencent map SDK's UiSettings (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
}
