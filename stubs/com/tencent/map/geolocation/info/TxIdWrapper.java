// Stand-in for the Tencent location SDK's wrapper of a stored record id (com.tencent.map.geolocation.info).
package com.tencent.map.geolocation.info;

public class TxIdWrapper {
    public int _id;

    public TxIdWrapper(int id) {
        _id = id;
    }
}
