// Stand-in for the Tencent map base library's lane line (com.tencent.pangu.mapbase.common): keeps what it is given.
package com.tencent.pangu.mapbase.common;

public class LocLine {
    public int type;
    public int color;
    public float width;
    public float[] c;
    public float geometryQuality;
    public float typeQuality;

    public void setType(int v) {
        type = v;
    }

    public void setColor(int v) {
        color = v;
    }

    public void setWidth(float v) {
        width = v;
    }

    public void setC(float[] v) {
        c = v;
    }

    public void setGeometryQuality(float v) {
        geometryQuality = v;
    }

    public void setTypeQuality(float v) {
        typeQuality = v;
    }
}
