// Stand-in for the Tencent location SDK's location result interface.
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    /** Heading in degrees, NaN when unknown. */
    double getDirection();
}
