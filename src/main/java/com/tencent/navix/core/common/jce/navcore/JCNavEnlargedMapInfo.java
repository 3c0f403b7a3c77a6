/*
 * Carries one pattern URL string for enlarged-map data.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCNavEnlargedMapInfo extends JceStruct {
    public String pattern_url_;
}
