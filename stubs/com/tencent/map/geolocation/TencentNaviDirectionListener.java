// Stand-in for the Tencent location SDK's navigation-direction listener interface.
package com.tencent.map.geolocation;

public interface TencentNaviDirectionListener {
    /** The heading (degrees clockwise from north) navigation should show. */
    void onDirectionChanged(float direction);
}
