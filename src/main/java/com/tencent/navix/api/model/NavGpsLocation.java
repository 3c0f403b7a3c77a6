package com.tencent.navix.api.model;

/**
 * A GPS fix as the navigator takes it.
 */
public class NavGpsLocation {
    public enum LocationProvider {
        GPS, NETWORK, LOW_CONF, NETWORK_DR, GPS_DR
    }
}
