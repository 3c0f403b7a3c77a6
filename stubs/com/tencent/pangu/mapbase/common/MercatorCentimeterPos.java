// Stand-in for the Tencent map base library's Mercator position in centimetres (com.tencent.pangu.mapbase.common): keeps what it is given.
package com.tencent.pangu.mapbase.common;

public class MercatorCentimeterPos {
    public int x;
    public int y;

    public void setX(int v) {
        x = v;
    }

    public void setY(int v) {
        y = v;
    }
}
