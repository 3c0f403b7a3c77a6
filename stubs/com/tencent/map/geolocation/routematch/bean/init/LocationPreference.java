// Stand-in for the Tencent route-match SDK's location preference: keeps its values.
package com.tencent.map.geolocation.routematch.bean.init;

public class LocationPreference {
    private int platform, locType, visType;

    public void setPlatform(int platform) { this.platform = platform; }
    public void setLocType(int locType) { this.locType = locType; }
    public void setVisType(int visType) { this.visType = visType; }
    public int getPlatform() { return platform; }
    public int getLocType() { return locType; }
    public int getVisType() { return visType; }
}
