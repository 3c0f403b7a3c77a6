// Stand-in for the Tencent route-match SDK's init config: keeps its parts.
package com.tencent.map.geolocation.routematch.bean.init;

public class LocationConfig {
    private LocationPreference locationPreference = new LocationPreference();
    private ResourceConfig resConfig = new ResourceConfig();

    public void setLocationPreference(LocationPreference preference) { locationPreference = preference; }
    public void setResConfig(ResourceConfig config) { resConfig = config; }
    public LocationPreference getLocationPreference() { return locationPreference; }
    public ResourceConfig getResConfig() { return resConfig; }
}
