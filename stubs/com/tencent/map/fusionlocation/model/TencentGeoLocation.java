// Stand-in for the Tencent fusion-location SDK's location update: a location and its time.
package com.tencent.map.fusionlocation.model;

import com.tencent.map.geolocation.TencentLocation;

public class TencentGeoLocation {
    private final TencentLocation location;
    private final long timestamp;

    public TencentGeoLocation(TencentLocation location, long timestamp) {
        this.location = location;
        this.timestamp = timestamp;
    }

    public TencentLocation getLocation() { return location; }
    public long getTimestamp() { return timestamp; }
}
