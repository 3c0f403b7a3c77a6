/*
 * Engine logging config holding a log directory, which starts as an empty string rather than null.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class LogConfig extends JceStruct {
    public String log_dir = "";
}
