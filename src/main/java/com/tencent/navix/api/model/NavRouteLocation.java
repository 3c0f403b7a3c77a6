package com.tencent.navix.api.model;

/**
 * A fix matched to a route: the raw fix, its place on the route (adsorbed) and the index of the
 * route point that starts its segment. Invalid when the fix is off the route.
 */
public class NavRouteLocation {
    private final boolean valid;
    private final NavLocation origLocation;
    private final NavLocation adsorbLocation;
    private final int pointIdx;

    public NavRouteLocation(boolean valid, NavLocation origLocation, NavLocation adsorbLocation, int pointIdx) {
        this.valid = valid;
        this.origLocation = origLocation;
        this.adsorbLocation = adsorbLocation;
        this.pointIdx = pointIdx;
    }

    public boolean isValid() { return valid; }
    public NavLocation getOrigLocation() { return origLocation; }
    public NavLocation getAdsorbLocation() { return adsorbLocation; }
    public int getPointIdx() { return pointIdx; }
}
