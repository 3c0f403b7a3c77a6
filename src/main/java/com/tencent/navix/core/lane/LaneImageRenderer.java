/*
 * Builds one bitmap showing a row of lane icons, one slot per lane. createLaneBitmap loads a PNG
 * asset for each lane item through loadLaneIcon, choosing the day or night folder. composeLanes
 * then draws every slot singleWidth pixels wide and paints a vertical gradient behind recommended
 * lanes. It also draws divider lines between slots and scales each icon into its slot minus the
 * paddings. The two static Paints are shared by all calls, and linePaint's color is reset on each
 * composition. The result is null for an empty list, a count mismatch or a failed allocation.
 */
package com.tencent.navix.core.lane;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.tencent.navix.api.model.NavLaneInfo;
import com.tencent.navix.core.NavigatorContext;
import com.tencent.navix.core.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class LaneImageRenderer {
    /**
     * Pixel inset, converted from dp once at class load, that keeps divider lines short of the
     * padded top and bottom edges.
     */
    private static final int LANE_MARGIN = DensityUtil.dp2px(4.0f);
    private static final float LINE_STROKE_WIDTH = DensityUtil.dp2px(0.5f);
    private static final int MAX_LANE_COUNT = 13;

    /**
     * Shared by every call; anti-aliasing is enabled once in the static block below.
     */
    private static final Paint bitmapPaint;
    /**
     * Shared divider paint whose color is overwritten per call in composeLanes according to the
     * night flag.
     */
    private static final Paint linePaint = new Paint();
    private static final boolean DEBUG = false;

    static {
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(LINE_STROKE_WIDTH);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    /**
     * Null or empty input gives null. A lane whose icon cannot be loaded keeps a null entry, and
     * its slot gets only the divider and highlight. The width is singleWidth times the item count,
     * so 3 lanes at 60 px give a 180 px bitmap.
     */
    public static Bitmap createLaneBitmap(List<NavLaneInfo.LaneItem> laneItems,
            int singleWidth, int height, int[] paddings, boolean night) {
        if (laneItems == null || laneItems.isEmpty()) {
            return null;
        }
        // Icons are stored at the same index as their items so composeLanes can pair icon i with
        // item i's recommend flag.
        Bitmap[] laneBitmaps = new Bitmap[laneItems.size()];
        for (int i = 0; i < laneItems.size(); i++) {
            laneBitmaps[i] = loadLaneIcon(laneItems.get(i).name, night);
        }
        return composeLanes(laneBitmaps, laneItems, singleWidth, height, paddings,
                night);
    }

    private static Bitmap composeLanes(Bitmap[] laneImages, List<NavLaneInfo.LaneItem> laneItems,
            int singleWidth, int height, int[] paddings, boolean night) {
        if (laneImages == null || laneImages.length < 1) {
            return null;
        }

        int count = laneImages.length;
        // Icons and items must match one to one, otherwise no bitmap is produced.
        if (count != laneItems.size()) {
            return null;
        }

        // Anything other than exactly four entries, including null, falls back to zero padding on
        // all sides.
        if (paddings == null || paddings.length != 4) {
            paddings = new int[]{0, 0, 0, 0};
        }

        // 参数一共 4 个 paddings，代表 left top right bottom

        int PADDING_LEFT = paddings[0];
        int PADDING_TOP = paddings[1];
        int PADDING_RIGHT = paddings[2];
        int PADDING_BOTTOM = paddings[3];

        int width = singleWidth * count;

        try {
            // Bitmap.createBitmap throws IllegalArgumentException for a zero or negative width or
            // height; the catch below turns that into null.
            Bitmap resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            final Canvas c = new Canvas(resultImage);
            c.drawColor(Color.TRANSPARENT);

            // Dividers use a low-alpha white at night and a low-alpha black by day.
            int lineColor = Color.parseColor(night ? "#33FFFFFF" : "#33000000");
            linePaint.setColor(lineColor);
            for (int i = 0; i < count; i++) {
                // Lines sit on the left edge of every slot but the first, so n lanes get n-1
                // lines; with singleWidth 60 and three lanes they fall at x=60 and x=120.
                if (i != 0) {
                    float x = i * singleWidth;
                    c.drawLine(x, LANE_MARGIN + PADDING_TOP, x, height - PADDING_BOTTOM - LANE_MARGIN
                            , linePaint);
                }

                // The gradient fills the whole slot and ignores the paddings. Its alpha goes 00 at
                // the top, FF at mid-height and 00 at the bottom. It is drawn before the icon so
                // the icon lies on top.
                if (laneItems.get(i).recommend) {
                    int[] colors = new int[]{Color.parseColor("#007EEDF6"),
                            Color.parseColor("#FF7EEDF6"),
                            Color.parseColor("#007EEDF6")};
                    // Night mode swaps in a darker tone with the same
                    // transparent-opaque-transparent shape.
                    if (night) {
                        colors = new int[]{Color.parseColor("#001C6A70"), Color.parseColor(
                                "#FF1C6A70"), Color.parseColor("#001C6A70")};
                    }
                    float[] pos = {0.0f, 0.5f, 1.0f};
                    Paint gradientPaint = new Paint();
                    LinearGradient linearGradient =
                            new LinearGradient(0f, 0f, 0f, height, colors, pos,
                                    Shader.TileMode.CLAMP);
                    gradientPaint.setDither(true);
                    gradientPaint.setShader(linearGradient);
                    Rect rect = new Rect(i * singleWidth, 0, (i + 1) * singleWidth, height);
                    c.drawRect(rect, gradientPaint);
                }

                Bitmap b = laneImages[i];
                // The whole icon (null source rect) is scaled into the padded slot: slot 1 of
                // width 60 with left and right padding 5 spans x 65 to 115.
                if (b != null) {
                    c.drawBitmap(b, null,
                            new Rect(i * singleWidth + PADDING_LEFT, PADDING_TOP,
                                    (i + 1) * singleWidth - PADDING_RIGHT,
                                    height - PADDING_BOTTOM), bitmapPaint);
                }
            }

            c.save();
            c.restore();
            return resultImage;
        } catch (OutOfMemoryError | Exception e) {
            return null;
        }
    }

    /**
     * The asset path is built from the lane name and the day or night folder, and the file is
     * opened through the application context's AssetManager. A missing asset raises IOException,
     * which is logged and gives null. The stream is closed in finally on every path.
     */
    private static Bitmap loadLaneIcon(String name, boolean night) {
        String path = String.format(Locale.getDefault(), "com/tencent/navix/lane/day/navix_ui_lane_%s.png", name);
        if (night) {
            path = String.format(Locale.getDefault(), "com/tencent/navix/lane/night/navix_ui_lane_%s.png", name);
        }
        InputStream is = null;
        try {
            is = NavigatorContext.share().getApplicationContext()
                    .getResources().getAssets().open(path);
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
