// Stand-in for the Tencent route-match SDK's resource paths: keeps its values.
package com.tencent.map.geolocation.routematch.bean.init;

public class ResourceConfig {
    private String locConfigPath = "", offlineDataPath = "", onlineDataPath = "", imei = "", channel = "",
            deviceModels = "", vpsConfigPath = "", yunxiDbPath = "";

    public void setLocConfigPath(String path) { locConfigPath = path; }
    public void setOfflineDataPath(String path) { offlineDataPath = path; }
    public void setOnlineDataPath(String path) { onlineDataPath = path; }
    public void setImei(String imei) { this.imei = imei; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setDeviceModels(String models) { deviceModels = models; }
    public void setVpsConfigPath(String path) { vpsConfigPath = path; }
    public void setYunxiDbPath(String path) { yunxiDbPath = path; }
    public String getOfflineDataPath() { return offlineDataPath; }
    public String getOnlineDataPath() { return onlineDataPath; }
    public String getImei() { return imei; }
    public String getChannel() { return channel; }
    public String getDeviceModels() { return deviceModels; }
}
