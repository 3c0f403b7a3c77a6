package com.tencent.navix.api.model;

/**
 * A point of a route: its start or end.
 */
public class NavPoi extends NavSearchPoint {
    public NavPoi(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
