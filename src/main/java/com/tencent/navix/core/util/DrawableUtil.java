/*
 * Resolves colors and drawables for a day/night theme driven by the static nightMode flag. In
 * night mode a resource id is swapped for a same-named resource with a _night suffix, looked up by
 * name in the app package, falling back to the original id when none exists. Vector drawables are
 * tinted white at night instead. Drawables can also be rasterized into bitmaps and passed to
 * CornerBitmaps.roundCorners to build BitmapDrawables from the eight given radii.
 */
package com.tencent.navix.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public class DrawableUtil {
    /**
     * Global theme switch read on each lookup; changing it affects later calls only, not drawables
     * already returned.
     */
    public static boolean nightMode;

    /**
     * getIdentifier returns 0 when no resource of that type and name exists, which the resolve
     * methods treat as not found.
     */
    private static int getColorId(Context context, String key) {
        return context.getResources().getIdentifier(key, "color", context.getPackageName());
    }

    private static int getDrawableId(Context context, String key) {
        return context.getResources().getIdentifier(key, "drawable", context.getPackageName());
    }

    /**
     * 夜间模式下优先使用_night后缀的color.
     *
     * @param context 上下文.
     * @param res     引用ID, 这个其实一般是一个color的ID.
     * @return 返回色值, 返回的永远不是ID.
     */
    public static int getThemeColor(Context context, int res) {
        // Returns 0, not a color id, when context is null.
        if (context == null) {
            return 0;
        }
        // 夜间模式下转换成_night的color
        res = resolveNightId(context, res);

        return context.getResources().getColor(res);
    }

    /**
     * Searches color resources, not drawables: text_main becomes text_main_night when that color
     * exists, otherwise the id comes back unchanged.
     */
    public static int resolveNightId(Context context, int id) {
        if (context == null) {
            return id;
        }

        if (!nightMode) {
            return id;
        }

        String resName = context.getResources().getResourceEntryName(id) + "_night";
        int newId = getColorId(context, resName);

        return newId != 0 ? newId : id;
    }

    /**
     * 按夜间模式对VectorDrawable染色.
     *
     * @param context 上下文.
     * @param id      引用ID, 这个其实一般是一个drawable的ID.
     * @return 返回一个Drawable, context为空时返回null.
     */
    public static Drawable getDrawableForTint(Context context, int id) {
        if (context == null) {
            return null;
        }

        Drawable drawable = context.getResources().getDrawable(id);
        applyTint(drawable);

        return drawable;
    }

    /**
     * 按夜间模式染色后, 再用指定颜色对VectorDrawable染色.
     *
     * @param context 上下文.
     * @param id      引用ID, 这个其实一般是一个drawable的ID.
     * @param color   染色用的颜色.
     * @return 返回一个Drawable, context为空时返回null.
     */
    public static Drawable getTintedDrawable(Context context, int id, int color) {
        if (context == null) {
            return null;
        }

        Drawable drawable = context.getResources().getDrawable(id);
        applyTint(drawable);
        // Runs after applyTint, so the given color overrides the night-mode white.
        setTint(drawable, color);

        return drawable;
    }

    public static Drawable getThemedDrawable(Context context, int id) {
        if (context == null) {
            return null;
        }

        return context.getResources().getDrawable(resolveThemedId(context, id));
    }

    /**
     * Same as resolveNightId but searches drawable resources, e.g. icon_back becomes
     * icon_back_night.
     */
    public static int resolveThemedId(Context context, int id) {
        if (context == null) {
            return id;
        }

        if (!nightMode) {
            return id;
        }

        String resName = context.getResources().getResourceEntryName(id) + "_night";
        int newId = getDrawableId(context, resName);

        return newId != 0 ? newId : id;
    }

    /**
     * The _press lookup ignores nightMode, then the pressed id is themed: btn becomes btn_press,
     * and in night mode btn_press_night if present. With no _press drawable the original id
     * returns without night resolution.
     */
    public static int resolvePressedId(Context context, int id) {
        if (context == null) {
            return id;
        }

        String resName = context.getResources().getResourceEntryName(id) + "_press";
        int pressId = getDrawableId(context, resName);

        return pressId != 0 ? resolveThemedId(context, pressId) : id;
    }

    /**
     * Only VectorDrawable is touched; mutate() gives it its own state so the tint does not reach
     * other drawables loaded from the same resource. Night mode tints white and day mode clears
     * any tint.
     */
    public static boolean applyTint(Drawable drawable) {
        if (drawable instanceof VectorDrawable) {
            if (nightMode)
                drawable.mutate().setTint(Color.WHITE);
            else
                drawable.mutate().setTintList(null);

            return true;
        }

        return false;
    }

    public static void setTint(Drawable drawable, int color) {
        if (drawable instanceof VectorDrawable) {
            drawable.mutate().setTint(color);
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is drawn at its intrinsic
     * size (at least 1 px, for a color or a shape without one) into a new ARGB_8888 bitmap.
     */
    public static Bitmap getBitmap(Context context, int id) {
        // Night resolution happens here, so the bitmap comes from the _night drawable when one
        // exists.
        Drawable drawable = getThemedDrawable(context, id);

        if (drawable == null)
            return null;

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the canvas, since a drawable's bounds start out empty and draw()
            // would paint nothing.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }
    }

    public static Drawable getCornerDrawable(Context context, int id, float cornerRadius) {
        return getCornerDrawable(context, id, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    /**
     * Each of the four values is passed twice in a row, filling the eight slots as left, left,
     * right, right, bottom, bottom, top, top.
     */
    public static Drawable getCornerDrawable(Context context, int id, float leftCorner, float rightCorner,
                                             float bottomCorner, float topCorner) {
        return getCornerDrawable(context, id, leftCorner, leftCorner, rightCorner, rightCorner, bottomCorner, bottomCorner, topCorner, topCorner);
    }

    /**
     * Returns null when context is null, because getBitmap then yields null.
     */
    public static Drawable getCornerDrawable(Context context, int bitmapId, float lu, float ru, float ld, float rd,
                                             float lu_inner, float ru_inner, float ld_inner, float rd_inner) {
        Bitmap bitmap = getBitmap(context, bitmapId);

        if (bitmap == null)
            return null;

        // The eight values go to roundCorners in parameter order.
        Bitmap bitmap_corner = CornerBitmaps.roundCorners(bitmap, new float[]{lu, ru, ld, rd, lu_inner, ru_inner, ld_inner, rd_inner});

        return new BitmapDrawable(context.getResources(), bitmap_corner);
    }
}
