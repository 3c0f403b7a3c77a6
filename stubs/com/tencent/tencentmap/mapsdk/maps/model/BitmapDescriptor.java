// Stand-in for the Tencent map SDK's bitmap handle (map renderer API): keeps the bitmap or asset path it wraps.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final String assetName;

    BitmapDescriptor(Bitmap bitmap) {
        this(bitmap, null);
    }

    BitmapDescriptor(Bitmap bitmap, String assetName) {
        this.bitmap = bitmap;
        this.assetName = assetName;
    }
}
