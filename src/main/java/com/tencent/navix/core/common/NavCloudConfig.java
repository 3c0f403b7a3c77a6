/*
 * Holds navigation switches and traffic refresh intervals in one process-wide instance. These
 * start from built-in defaults until loadConfig overwrites them from the cloud-control component
 * of a business context. Values come from three groups under nav_config: route planning, traffic
 * and truck authorization. Getters return whatever was last stored.
 */
package com.tencent.navix.core.common;

import android.util.Log;

import com.tencent.gaya.foundation.api.comps.tools.Config;
import com.tencent.gaya.foundation.api.comps.tools.SDKCloudControl;
import com.tencent.gaya.framework.BizContext;

public class NavCloudConfig {
    private static final NavCloudConfig instance = new NavCloudConfig();
    private boolean routePlanSliceEnabled = true;
    private boolean truckAuthEnabled = true;
    /**
     * This starts at 0 before any load, but loadConfig falls back to 60 when the key is absent.
     * The value therefore depends on whether a load has run.
     */
    private int trafficRefreshInterval = 0;
    /**
     * The three pick-up intervals use the same fallbacks in loadConfig as here, so an absent key
     * yields the same number as before any load.
     */
    private int trafficRefreshIntervalPickUp500 = 15;
    private int trafficRefreshIntervalPickUp1000 = 20;
    private int trafficRefreshIntervalPickUp2000 = 30;

    private NavCloudConfig() {
    }

    public static NavCloudConfig getInstance() {
        return instance;
    }

    public int getTrafficRefreshIntervalPickUp1000() {
        return this.trafficRefreshIntervalPickUp1000;
    }

    public int getTrafficRefreshIntervalPickUp2000() {
        return this.trafficRefreshIntervalPickUp2000;
    }

    public int getTrafficRefreshIntervalPickUp500() {
        return this.trafficRefreshIntervalPickUp500;
    }

    public boolean isTruckAuthEnabled() {
        return this.truckAuthEnabled;
    }

    public boolean isRoutePlanSliceEnabled() {
        return this.routePlanSliceEnabled;
    }

    public int getTrafficRefreshInterval() {
        return this.trafficRefreshInterval;
    }

    public void loadConfig(BizContext bizContext, String str) {
        try {
            SDKCloudControl sDKCloudControl = (SDKCloudControl) bizContext.getComponent(SDKCloudControl.class);
            // Without the component nothing changes, and the defaults or earlier loaded values
            // stay.
            if (sDKCloudControl != null) {
                Config config = sDKCloudControl.getConfig("nav_config", "nav_route_plan", "route_plan_config");
                this.routePlanSliceEnabled = config.getBoolean("route_plan_slice_enable", true);
                Config config2 = sDKCloudControl.getConfig("nav_config", "nav_route_plan", "traffic_config");
                this.trafficRefreshInterval = config2.getInt("traffic_refresh_interval", 60);
                this.trafficRefreshIntervalPickUp500 = config2.getInt("traffic_refresh_pick_up_interval_500",
                        15);
                this.trafficRefreshIntervalPickUp1000 = config2.getInt("traffic_refresh_pick_up_interval_1000",
                        20);
                this.trafficRefreshIntervalPickUp2000 = config2.getInt("traffic_refresh_pick_up_interval_2000",
                        30);
                // The fallback for the truck switch depends on the passed string: if it ends with
                // that fixed suffix the default is false, otherwise it is true.
                this.truckAuthEnabled = sDKCloudControl.getConfig("nav_config", "nav_auth_config",
                        "nav_auth_config").getBoolean("auth_truck_enable", !str.endsWith("PTFH4"));
                Log.d("NavCloudControl", "loadConfig:: routePlanSliceEnable:" + this.routePlanSliceEnabled +
                        " trafficRefreshInterval:" + this.trafficRefreshInterval +
                        " truckAuthCheck:" + this.truckAuthEnabled
                        + " trafficRefreshIntervalPickUp500:" + this.trafficRefreshIntervalPickUp500
                        + " trafficRefreshIntervalPickUp1000:" + this.trafficRefreshIntervalPickUp1000
                        + " trafficRefreshIntervalPickUp2000:" + this.trafficRefreshIntervalPickUp2000);
            }
        } catch (Exception e) {
            // Any exception from the component or a lookup is printed and swallowed. Fields
            // assigned before the failure keep their new values, while the rest keep their old
            // ones.
            e.printStackTrace();
        }
    }
}
