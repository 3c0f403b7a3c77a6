// Stand-in for the Tencent map SDK's my-location style (map renderer API): keeps what it is given.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {
    public BitmapDescriptor icon;
    public LocationCompass compass;
    public LocationNavigationGravityline gravityline;
    public boolean locatorCircle = true, animation;
    public int duration, type;

    public MyLocationStyle setEnableLocatorCircle(boolean enable) { locatorCircle = enable; return this; }
    public MyLocationStyle setAnimation(boolean animation) { this.animation = animation; return this; }
    public MyLocationStyle setDuration(int duration) { this.duration = duration; return this; }
    public MyLocationStyle myLocationType(int type) { this.type = type; return this; }

    public MyLocationStyle icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public void setLocationCompass(LocationCompass compass) {
        this.compass = compass;
    }

    public void setLocationNavigationGravityline(LocationNavigationGravityline line) {
        this.gravityline = line;
    }
}
