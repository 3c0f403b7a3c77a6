/*
 * Loads Android bitmaps from app resources or from assets. Asset reads go through readAssetsImage,
 * which builds a path from folder and name and decodes it via decodeAsset. For non-internal assets
 * it retries under a second prefix before logging a failure. decodeAsset reads and fills a
 * process-wide BitmapCache keyed by the full asset path, and can rescale the decode from 320 dpi
 * to the screen density.
 */
package com.tencent.navix.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.core.common.jce.navcore.LogEvent;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * Decodes at the resource's own density, then stretches to exactly reqWidth by reqHeight with
     * filtering, ignoring aspect ratio; returns null when decoding fails. Needs
     * NavigatorZygote.applicationContext to be set.
     */
    public static Bitmap decodeResourceScaled(int resId, int reqWidth, int reqHeight) {
        Context context = NavigatorZygote.applicationContext;
        Resources resources = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);

        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
    }

    public static Bitmap decodeResource(int resId) {
        Context context = NavigatorZygote.applicationContext;
        Resources resources = context.getResources();
        return BitmapFactory.decodeResource(resources, resId);
    }

    public static Bitmap readAssetsImage(Context context, String name, boolean internalRes) {
        // Defaults: the sdk folder, with density fitting and caching both on.
        return readAssetsImage(context, "sdk", name, internalRes, true, true);
    }

    public static Bitmap readAssetsImage(Context context, final String imgPath, final String name,
                                         final boolean internalRes, final boolean fitDensity, final boolean isCache) {
        String path = imgPath + "/" + name;
        // Example: name a.png with internalRes gives com/tencent/navix/sdk/a.png; otherwise the
        // first try is sdk/a.png.
        if (internalRes) {
            path = "com/tencent/navix/" + path;
        }

        AssetManager am = context.getAssets();
        Bitmap bitmap = decodeAsset(context, am, path, fitDensity, isCache);

        if (bitmap == null) {
            // Only non-internal assets get the second try, e.g. tencentmap/sdk/a.png; an internal
            // miss goes straight to the error log.
            if (!internalRes) {
                path = "tencentmap/" + imgPath + "/" + name;

                bitmap = decodeAsset(context, am, path, fitDensity, isCache);
            }
        }

        if (bitmap == null) {
            NavLog.error("readAssetsImg:" + imgPath + "/" + name, LogEvent.User);
        }

        return bitmap;
    }

    private static Bitmap decodeAsset(final Context context, AssetManager am, final String path, final boolean fitDensity, final boolean isCache) {
        Bitmap bitmap = null;

        // The cache key is the full path, so the same name under each prefix is cached separately.
        if (isCache) {
            bitmap = BitmapCache.getInstance().get(path);
            if (bitmap != null) return bitmap;
        }

        InputStream is = null;
        try {
            is = am.open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Treats the file as 320 dpi and scales it to the screen: on a 480 dpi screen a 100 px
            // image decodes to 150 px.
            if (fitDensity) {
                options.inScaled = true;
                options.inDensity = 320;
                options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            }

            bitmap = BitmapFactory.decodeStream(is, null, options);

            if (isCache && bitmap != null) {
                BitmapCache.getInstance().put(path, bitmap);
            } else {
                Log.d("dana", "decode fail " + path);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }
}
