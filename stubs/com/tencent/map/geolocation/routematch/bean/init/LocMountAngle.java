// Stand-in for the Tencent route matcher's device mount angle (com.tencent.map.geolocation.routematch.bean.init): keeps what it is given.
package com.tencent.map.geolocation.routematch.bean.init;

public class LocMountAngle {
    public double yaw, pitch, roll;
    public boolean valid;

    public LocMountAngle() {
    }

    public LocMountAngle(double yaw, double pitch, double roll, boolean valid) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        this.valid = valid;
    }

    public double getYaw() {
        return yaw;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public boolean isValid() {
        return valid;
    }
}
