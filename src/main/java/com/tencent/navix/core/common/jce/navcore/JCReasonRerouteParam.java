package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

/** A reroute request that carries only its reason. */
public class JCReasonRerouteParam extends JceStruct {
    public int reroute_reason_;

    public JCReasonRerouteParam(int reroute_reason_) {
        this.reroute_reason_ = reroute_reason_;
    }
}
