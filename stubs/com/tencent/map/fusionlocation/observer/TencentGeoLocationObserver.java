// Stand-in for the Tencent fusion-location SDK's observer: sorts each notification by its type.
package com.tencent.map.fusionlocation.observer;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;

import java.util.Observable;
import java.util.Observer;

public abstract class TencentGeoLocationObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof TencentGeoLocation) onGeoLocationChanged((TencentGeoLocation) arg);
        else if (arg instanceof String) onNmeaMsgChanged((String) arg);
        else if (arg instanceof TencentGnssInfo) onGNSSInfoChanged((TencentGnssInfo) arg);
    }

    public abstract void onGeoLocationChanged(TencentGeoLocation location);

    public abstract void onNmeaMsgChanged(String nmea);

    public abstract void onGNSSInfoChanged(TencentGnssInfo info);
}
