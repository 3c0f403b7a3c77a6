// Stand-in for the Tencent location SDK's data bus: delivers each record to the registered listeners.
package com.tencent.map.geolocation.databus;

import com.tencent.map.geolocation.databus.base.BaseBusData;
import com.tencent.map.geolocation.databus.base.DataListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class DataBus {
    private static final DataBus BUS = new DataBus();
    private final CopyOnWriteArrayList<DataListener> listeners = new CopyOnWriteArrayList<>();

    public static DataBus getDataBus() {
        return BUS;
    }

    public void registerDataListener(DataListener l) {
        listeners.addIfAbsent(l);
    }

    public void unregisterDataListener(DataListener l) {
        listeners.remove(l);
    }

    public void notifyDataChanged(BaseBusData data) {
        for (DataListener l : listeners) l.updateInner(data);
    }

    public volatile android.os.Looper looper;

    /** The looper the bus's native side posts on. */
    public void setDataBusLooper(android.os.Looper looper) {
        this.looper = looper;
    }
}
