// Stand-in for the Tencent location SDK's data-bus record base (com.tencent.map.geolocation.databus.base).
package com.tencent.map.geolocation.databus.base;

public abstract class BaseBusData {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    public abstract BaseBusData build(byte[] data);

    public abstract byte[] toByteArray();

    public abstract int getType();
}
