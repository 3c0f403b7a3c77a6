// Stand-in for the Tencent map SDK's my-location style (map renderer API): keeps what it is given.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {
    public BitmapDescriptor icon;
    public LocationCompass compass;
    public LocationNavigationGravityline gravityline;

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
