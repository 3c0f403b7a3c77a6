/*
 * One camera entry, made of an integer type and a speed limit.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCNavMapDrawCamera extends JceStruct {
    public int type;
    public int limit_speed;
}
