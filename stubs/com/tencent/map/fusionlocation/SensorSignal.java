// Stand-in for the Tencent fusion-location SDK's external sensor signal (com.tencent.map.fusionlocation): keeps what it is given.
package com.tencent.map.fusionlocation;

public class SensorSignal {
    public int sensorType;
    public long tickTime;
    public float[] values;

    public SensorSignal(int sensorType, long tickTime, float... values) {
        this.sensorType = sensorType;
        this.tickTime = tickTime;
        this.values = values;
    }

    public int getSensorType() {
        return sensorType;
    }

    public long getTickTime() {
        return tickTime;
    }

    public float[] getValues() {
        return values;
    }
}
