/*
 * Returns a new ARGB_8888 bitmap the size of the source, transparent outside the rounded shape;
 * the source bitmap is not changed.
 */
package com.tencent.navix.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Rounds a bitmap's corners: radii as for Path.addRoundRect (x/y pairs, clockwise from top-left).
 */
public class CornerBitmaps {
    public static Bitmap roundCorners(Bitmap src, float[] radii) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radii, Path.Direction.CW);
        // The path is drawn first as the mask, and anti-aliasing softens its curved edges.
        canvas.drawPath(path, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so this must come after
        // drawPath.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }
}
