/*
 * Implements the public location API as a thin layer over the process-wide LocationController
 * singleton. A static map remembers the Config each observer was registered with. Removal hands
 * that same Config back, because the controller uses its match type to keep its cruise-observer
 * count. The constructor requires a Context and falls back to the SDK DUID for an empty
 * identifier. Only the first construction's context and identifier reach the controller, since its
 * init runs once.
 */
package com.tencent.navix.core.location;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.map.fusionlocation.model.TencentFusionLocHandler;
import com.tencent.navix.api.location.GeoLocationObserver;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.location.PosMatchLocationObserver;
import com.tencent.navix.core.NavigatorContext;

import java.util.HashMap;
import java.util.Map;

public class LocationApiImpl implements LocationApi, LocationControl {
    /**
     * Static, so it is shared by all instances just like the controller singleton they forward to.
     */
    private static final Map<GeoLocationObserver, LocationApi.Config> observerConfigs =
            new HashMap<>();

    private final LocationController locationController;

    public LocationApiImpl(Context context, String imei) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        if (TextUtils.isEmpty(imei)) {
            // A null or empty identifier is replaced by the SDK's DUID before it is handed to the
            // controller.
            imei = NavigatorContext.share().getBizContext().getComponent(SDKInfo.class).getSdkDUID();
        }
        locationController =
                LocationController.getInstance().init(context, imei);
    }


    @Override
    public void startLocation(int routeMode) {
        // Passes location type 0, which is the controller's base type. The controller starts route
        // matching with naviType 1 and base location, then pins both against observer removal
        // until stop().
        locationController.startNavigation(routeMode, 0);
    }

    @Override
    public void removeLocationObserver(GeoLocationObserver observer) {
        if (observer == null) {
            return;
        }
        // For an observer never added through this class the config is null, and the controller
        // then ignores the removal.
        Config config = observerConfigs.get(observer);
        observerConfigs.remove(observer);
        locationController.unregisterObserver(observer, config);
    }

    @Override
    public void stop() {
        locationController.stop();
    }

    @Override
    public void addLocationObserver(GeoLocationObserver observer, int interval) {
        // Intervals under 1000 ms are dropped silently. The built config carries only the
        // interval, so the observer gets the default match type.
        if (observer == null || interval < 1000) {
            return;
        }
        Config config = Config.newBuilder().setIntervalTime(interval).build();
        observerConfigs.put(observer, config);
        locationController.registerObserver(observer, config);

    }

    @Override
    public void startRouteMatch(int navType) {
        // navType becomes the route mode, and location type 1 is requested instead of the base
        // type.
        locationController.startNavigation(navType, 1);
    }

    @Override
    public void removeFence(String fenceId) {
    }

    @Override
    public void setCellInfoGetInterval(int interval) {
        locationController.setCellInfoGetInterval(interval);
    }

    @Override
    public void setEnableAntiMock(boolean enable) {
        locationController.setEnableAntiMock(enable);
    }

    @Override
    public void setFirstPoiUpdateExpirationTime(int interval) {
        locationController.setFirstPoiUpdateExpirationTime(interval);
    }

    @Override
    public void setOfflineDBSize(int sizeMb) {
        int EXPECT_MIN_SIZE_MB = 50;
        if (sizeMb < EXPECT_MIN_SIZE_MB) {
            sizeMb = EXPECT_MIN_SIZE_MB;
        }
        // The minimum is 50 MB, passed on as bytes: 50 becomes 52428800. The product is computed
        // in long, so 2048 MB and more stay positive.
        locationController.setStatusData("offlineLocDbSize", String.valueOf(sizeMb * 1024L * 1024));
    }

    @Override
    public long getFusionEngineHandle() {
        // Stays 0 until route matching has been started at least once, because only that path
        // assigns the handler.
        TencentFusionLocHandler fusionLocHandler = locationController.getFusionLocHandler();
        if (fusionLocHandler == null) {
            return 0;
        }
        return fusionLocHandler.getFusionLocationEngineHandler();
    }

    @Override
    public void addLocationObserver(PosMatchLocationObserver observer, Config config) {
        // The caller's config is stored unchanged, so its match type (for example CRUISE) reaches
        // the controller. The controller still rejects intervals under 1000 ms.
        if (observer == null || config == null) {
            return;
        }
        observerConfigs.put(observer, config);
        locationController.registerObserver(observer, config);
    }



}
