/*
 * Engine search point wrapping one coordinate, which is stored without a null check.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCSearchPoint extends JceStruct {
    public JCLatLon pos_;

    public JCSearchPoint(JCLatLon pos) {
        this.pos_ = pos;
    }
}
