// Stand-in for the Tencent map SDK's map component holder (map renderer API); opaque here.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapComponent {
    public interface Component {
    }
}
