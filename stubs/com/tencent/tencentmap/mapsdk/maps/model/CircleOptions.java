// Stand-in for the Tencent map SDK's circle options (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps.model;

public class CircleOptions {
}
