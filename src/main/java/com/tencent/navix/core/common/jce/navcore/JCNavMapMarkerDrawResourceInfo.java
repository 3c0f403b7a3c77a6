/*
 * A marker draw request that names its marker only by an integer type.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCNavMapMarkerDrawResourceInfo extends JceStruct {
    public int marker_type_;
}
