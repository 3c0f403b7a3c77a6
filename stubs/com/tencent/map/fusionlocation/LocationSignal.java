// Stand-in for the Tencent fusion-location SDK's external location signal (com.tencent.map.fusionlocation): keeps what it is given.
package com.tencent.map.fusionlocation;

public class LocationSignal {
    public long tickTime, timestamp;
    public double latitude, longitude, altitude;
    public float bearing, speed, accuracy;
    public int isEncrypted;

    public long getTickTime() {
        return tickTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getIsEncrypted() {
        return isEncrypted;
    }
}
