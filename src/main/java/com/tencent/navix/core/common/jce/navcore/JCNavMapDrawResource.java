package com.tencent.navix.core.common.jce.navcore;

import android.graphics.Bitmap;

import com.qq.taf.jce.JceStruct;

/** A bitmap the engine asked for, by name. */
public class JCNavMapDrawResource extends JceStruct {
    public String name_;
    public Bitmap bitmap_;

    public JCNavMapDrawResource(String name, Bitmap bitmap) {
        this.name_ = name;
        this.bitmap_ = bitmap;
    }
}
