// Stand-in for the Tencent location SDK's cached offline position (com.tencent.map.geolocation.offline): keeps "lat,lng".
package com.tencent.map.geolocation.offline;

public class TxCacheLocationDao {
    public final String location;

    public TxCacheLocationDao(double lat, double lng) {
        location = lat + "," + lng;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return location;
    }
}
