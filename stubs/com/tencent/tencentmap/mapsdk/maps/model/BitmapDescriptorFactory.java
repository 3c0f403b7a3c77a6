// Stand-in for the Tencent map SDK's bitmap descriptor factory (map renderer API).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** Asset images are read by the renderer; here only the path is kept. */
    public static BitmapDescriptor fromAsset(String path) {
        return new BitmapDescriptor(null, path);
    }

    /** Draws the view, measured at its own size, into a bitmap. */
    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = Math.max(view.getMeasuredWidth(), 1), h = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
