/*
 * A coordinate pair for the engine; the constructor takes latitude first, then longitude.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCLatLon extends JceStruct {
    public double lat_;
    public double lon_;

    public JCLatLon(double lat, double lon) {
        this.lat_ = lat;
        this.lon_ = lon;
    }
}
