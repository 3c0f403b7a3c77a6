// Stand-in for the Tencent fusion-location SDK's located position (com.tencent.map.fusionlocation.model): keeps what it is given.
package com.tencent.map.fusionlocation.model;

import com.tencent.map.geolocation.TencentLocation;

public class TencentGeoLocation {
    public final TencentLocation location;
    public final long timestamp;

    public TencentGeoLocation(TencentLocation location, long timestamp) {
        this.location = location;
        this.timestamp = timestamp;
    }

    public TencentLocation getLocation() {
        return location;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return timestamp + "," + location;
    }
}
