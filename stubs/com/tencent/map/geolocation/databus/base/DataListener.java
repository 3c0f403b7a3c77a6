// Stand-in for the Tencent location SDK's data-bus listener (com.tencent.map.geolocation.databus.base).
package com.tencent.map.geolocation.databus.base;

public interface DataListener {
    void updateInner(BaseBusData data);
}
