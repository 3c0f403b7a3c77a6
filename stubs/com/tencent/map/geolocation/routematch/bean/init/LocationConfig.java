// Stand-in for the Tencent route matcher's init config (com.tencent.map.geolocation.routematch.bean.init): keeps what it is given.
package com.tencent.map.geolocation.routematch.bean.init;

public class LocationConfig {
    public static class LocationPreference {
        public int platform, locType, visType;

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int v) {
            platform = v;
        }

        public int getLocType() {
            return locType;
        }

        public void setLocType(int v) {
            locType = v;
        }

        public int getVisType() {
            return visType;
        }

        public void setVisType(int v) {
            visType = v;
        }
    }

    public static class ResourceConfig {
        public String channel = "", imei = "", deviceModels = "", vpsConfigPath = "", yunxiDbPath = "", locConfigPath = "", offlineDataPath = "", onlineDataPath = "";

        public String getChannel() {
            return channel;
        }

        public void setChannel(String v) {
            channel = v;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String v) {
            imei = v;
        }

        public String getDeviceModels() {
            return deviceModels;
        }

        public void setDeviceModels(String v) {
            deviceModels = v;
        }

        public void setVpsConfigPath(String v) {
            vpsConfigPath = v;
        }

        public void setYunxiDbPath(String v) {
            yunxiDbPath = v;
        }

        public String getOfflineDataPath() {
            return offlineDataPath;
        }

        public void setOfflineDataPath(String v) {
            offlineDataPath = v;
        }
    }

    public LocationPreference locationPreference = new LocationPreference();
    public ResourceConfig resConfig = new ResourceConfig();

    public LocationPreference getLocationPreference() {
        return locationPreference;
    }

    public ResourceConfig getResConfig() {
        return resConfig;
    }
}
