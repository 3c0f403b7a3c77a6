// Stand-in for the Tencent location SDK's route-matcher bridge interface (com.tencent.map.geolocation.bridge).
package com.tencent.map.geolocation.bridge;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.fusionlocation.HighFreqLocInfoListener;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.routematch.api.MapMatchFeedbackObserver;
import com.tencent.map.geolocation.routematch.api.PosMatchResultListener;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;
import com.tencent.map.geolocation.routematch.bean.init.RouteMatchConfig;
import com.tencent.pangu.mapbase.common.guidance.GuideAreaCenterLineData;

public interface IRouteMatch {
    void addHighFreqLocInfoListener(HighFreqLocInfoListener listener, Looper looper);

    void addMapMatchFeedbackObserver(MapMatchFeedbackObserver observer, Looper looper);

    void addMatchResultListener(PosMatchResultListener listener, Looper looper);

    void deleteGuideArea(String routeId);

    void destroy();

    String getCachedLocationStream();

    MatchLocation getLastMatchLocation();

    String getVersion();

    long[] init(Context context, LocationConfig config);

    boolean isCurrentDeviceSupportRTK();

    void removeHighFreqLocInfoListener(HighFreqLocInfoListener listener);

    void removeMapMatchFeedbackObserver(MapMatchFeedbackObserver observer);

    void removeMatchResultListener(PosMatchResultListener listener);

    void routeMatcherInit();

    void setCloudControlBoolValue(String key, boolean value);

    void setCloudControlIntValue(String key, int value);

    void setCloudControlStringValue(String key, String value);

    void setDataPreference(int preference);

    void setDisplayFormatType(int format);

    void setGlobalConfigBoolValue(String key, boolean value);

    void setGlobalConfigStringValue(String key, String value);

    void setGuideArea(GuideAreaCenterLineData data);

    void setIfNpdUseNetwork(boolean useNetwork);

    void setLogSwitch(boolean on, int level, int filter);

    void setNaviType(int type);

    void setRouteMatchConfig(RouteMatchConfig config);

    void setRouteMode(int mode);

    void setTencentGeoLocation(TencentGeoLocation location);

    void startSimulator(String path, int startIndex, int speed, boolean loop);

    void stopSimulator();

    void updateAppStatus(int status);
}
