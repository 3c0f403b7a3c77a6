/*
 * Turns navigation-core draw-resource records into Android bitmaps for map bubbles and markers.
 * Most public builders follow the same path: inflate or assemble a view, fill its text, icons and
 * backgrounds from the record, and measure and lay it out where a shadow view must match a
 * sibling's width. Each then renders the view through createBitmapFromView. Camera icons and
 * speed-limit signs are drawn directly from drawable resources at fixed dp sizes. All builders
 * read resources through NavigatorZygote.applicationContext, so that context must be set before
 * this class is first loaded.
 */
package com.tencent.navix.core.mapbiz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.core.common.jce.navcore.JCNavMapBackupBubbleDrawResourceInfo;
import com.tencent.navix.core.common.jce.navcore.JCNavMapCameraDrawResourceInfo;
import com.tencent.navix.core.common.jce.navcore.JCNavMapDrawCamera;
import com.tencent.navix.core.common.jce.navcore.JCNavMapMarkerDrawResourceInfo;
import com.tencent.navix.core.common.jce.navcore.JCNavMapRouteRedLightCountdownResourceInfo;
import com.tencent.navix.core.common.jce.navcore.JCNavMapRouteTrafficDrawResourceInfo;
import com.tencent.navix.core.util.DrawableUtil;
import com.tencent.navix.core.util.BitmapLoader;
import com.tencent.navix.publish.R;

import java.util.List;

public class MapBubbleRenderer {

    /**
     * Pixel size of the large camera icons shown inside a camera bubble: 40dp converted with the
     * current display metrics, so 80px at density 2.0. Computed once at class load, so a later
     * density change is not picked up.
     */
    private static final int enlargeIconWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NavigatorZygote.applicationContext.getResources().getDisplayMetrics()));
    private static final int enlargeIconHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, NavigatorZygote.applicationContext.getResources().getDisplayMetrics()));
    /**
     * Pixel size of the small standalone icons (traffic marker and plain camera icon): 20dp, so
     * 40px at density 2.0.
     */
    private static final int iconWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, NavigatorZygote.applicationContext.getResources().getDisplayMetrics()));
    private static final int iconHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, NavigatorZygote.applicationContext.getResources().getDisplayMetrics()));

    /**
     * Display density scale factor; the 2.0f literal is replaced by the real density in the static
     * block below as soon as the class loads.
     */
    public static float screenDensity = 2.0f;

    static {
        screenDensity = NavigatorZygote.applicationContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Builds a marker bitmap from a one-view FrameLayout. Only marker_type_ 5 (the traffic icon at
     * iconWidth x iconHeight) produces a view; any other type, or a null info, returns null.
     */
    public static Bitmap createMarkerBitmap(JCNavMapMarkerDrawResourceInfo info) {
        if (info == null) {
            return null;
        }
        FrameLayout target = null;
        switch (info.marker_type_) {
            case 5:
                target = new FrameLayout(NavigatorZygote.applicationContext);
                ImageView markerTraffic = new ImageView(NavigatorZygote.applicationContext);
                markerTraffic.setLayoutParams(new FrameLayout.LayoutParams(iconWidth, iconHeight));
                markerTraffic.setImageResource(R.drawable.navix_bubble_traffic);
                target.addView(markerTraffic);
                break;
        }
        return target == null ? null : createBitmapFromView(target);
    }

    /**
     * Picks the enlarged (40dp) icon for a camera type, falling back to the default camera
     * drawable for any type not listed. Types 21 and 43 share the same "limited" drawable.
     */
    private static Bitmap createEnlargedCameraIcon(JCNavMapDrawCamera jcNavMapDrawCamera) {
        int pic = R.drawable.navix_icon_camera_default_enlarge;
        switch (jcNavMapDrawCamera.type) {
            case 1:
                pic = R.drawable.navix_icon_camera_red_light_enlarge;
                break;
            case 5:
                pic = R.drawable.navix_icon_camera_bus_enlarge;
                break;
            case 6:
                pic = R.drawable.navix_icon_camera_oneway_enlarge;
                break;
            case 7:
                pic = R.drawable.navix_icon_camera_emergency_enlarge;
                break;
            case 8:
                pic = R.drawable.navix_icon_camera_no_motor_enlarge;
                break;
            case 9:
                pic = R.drawable.navix_icon_camera_speed_test_start_enlarge;
                break;
            case 10:
                pic = R.drawable.navix_icon_camera_speed_test_end_enlarge;
                break;
            case 16:
                pic = R.drawable.navix_icon_camera_hov_enlarge;
                break;
            case 21:
                pic = R.drawable.navix_icon_camera_limited_enlarge;
                break;
            case 23:
                pic = R.drawable.navix_icon_camera_illegal_blow_enlarge;
                break;
            case 31:
                pic = R.drawable.navix_icon_camera_forbidden_line_enlarge;
                break;
            case 32:
                pic = R.drawable.navix_icon_camera_forbidden_parking_enlarge;
                break;
            case 41:
                pic = R.drawable.navix_icon_camera_life_belt_enlarge;
                break;
            case 42:
                pic = R.drawable.navix_icon_camera_forbidden_call_enlarge;
                break;
            case 43:
                pic = R.drawable.navix_icon_camera_limited_enlarge;
                break;
            case 44:
                pic = R.drawable.navix_icon_camera_pedestrian_first_enlarge;
                break;
            case 49:
                pic = R.drawable.navix_icon_camera_u_turn_enlarge;
                break;
            case 50:
                pic = R.drawable.navix_icon_camera_etc_enlarge;
                break;
            case 54:
                pic = R.drawable.navix_icon_camera_illegal_change_lane_enlarge;
                break;
        }

        // Types 3 and 4 ignore the drawable picked above and instead draw the camera's limit_speed
        // as text on the empty enlarged sign, so the switch result only matters for other types.
        if (jcNavMapDrawCamera.type == 3 || jcNavMapDrawCamera.type == 4) {
            return createSpeedLimitBitmap(jcNavMapDrawCamera.limit_speed, R.drawable.navix_icon_camera_empty_enlarge, true);
        } else {
            return BitmapLoader.decodeResourceScaled(pic, enlargeIconWidth, enlargeIconHeight);
        }
    }

    /**
     * Renders the companion-route comparison bubble: a layout chosen by bubble direction, with the
     * record's time, distance and traffic-light differences written into three text views and
     * themed colours applied.
     */
    public static Bitmap createBackupBubbleBitmap(JCNavMapBackupBubbleDrawResourceInfo info) {
        if (info == null) {
            return null;
        }
        View target = null;
        // Directions 0, 2 and 3 pick their own corner layout; 1 and any other value fall through
        // to the right-top layout, so a view is always inflated here.
        switch (info.theSuper.bubble_direction_) {
            case 0: {
                target = View.inflate(NavigatorZygote.applicationContext, R.layout.navix_bubble_companion_route_layout_left_top, null);
                break;
            }
            case 2: {
                target = View.inflate(NavigatorZygote.applicationContext, R.layout.navix_bubble_companion_route_layout_left_bottom, null);
                break;
            }
            case 3: {
                target = View.inflate(NavigatorZygote.applicationContext, R.layout.navix_bubble_companion_route_layout_right_bottom, null);
                break;
            }
            default: {
                target = View.inflate(NavigatorZygote.applicationContext, R.layout.navix_bubble_companion_route_layout_right_top, null);
                break;
            }
        }
        View layout = target.findViewById(R.id.navix_bubble_companion_route_layout);
        TextView time = target.findViewById(R.id.navix_bubble_companion_route_time);
        TextView distance = target.findViewById(R.id.navix_bubble_companion_route_distance);
        TextView traffic = target.findViewById(R.id.navix_bubble_companion_route_traffic);
        ImageView trafficIcon = target.findViewById(R.id.navix_bubble_companion_route_traffic_icon);

        time.setText(info.time_diff_);
        distance.setText(info.distance_diff_);
        traffic.setText(info.light_diff_);
        // Background, text colour and traffic-light icon are resolved through DrawableUtil's theme
        // helpers rather than fixed resources, so the bubble follows the current theme.
        layout.setBackground(DrawableUtil.getThemedDrawable(NavigatorZygote.applicationContext, R.drawable.navix_bg_bubble_tips_white));

        int contentTextColor = DrawableUtil.getThemeColor(NavigatorZygote.applicationContext, R.color.navix_ui_companion_text_color);
        time.setTextColor(contentTextColor);
        distance.setTextColor(contentTextColor);
        traffic.setTextColor(contentTextColor);
        trafficIcon.setImageDrawable(DrawableUtil.getThemedDrawable(NavigatorZygote.applicationContext, R.drawable.navix_svg_bubble_icon_traffic_light_up));


        return createBitmapFromView(target);
    }

    /**
     * Renders the speed-camera bubble with up to two enlarged camera icons, a distance line and a
     * description line. A null info or a null or empty camera list returns null.
     */
    public static Bitmap createCameraBubbleBitmap(JCNavMapCameraDrawResourceInfo info) {
        if (info == null || info.cameras == null || info.cameras.isEmpty()) {
            return null;
        }

        View target = null;
        // Directions 0 and 2 share the left layout and 1 and 3 share the right one; any other
        // direction leaves target null.
        switch (info.theSuper.bubble_direction_) {
            case 0: {
                target = LayoutInflater.from(NavigatorZygote.applicationContext).inflate(R.layout.navix_bubble_camera_layout_left, null);
                break;
            }
            case 1: {
                target = LayoutInflater.from(NavigatorZygote.applicationContext).inflate(R.layout.navix_bubble_camera_layout_right, null);
                break;
            }
            case 2: {
                target = LayoutInflater.from(NavigatorZygote.applicationContext).inflate(R.layout.navix_bubble_camera_layout_left, null);
                break;
            }
            case 3: {
                target = LayoutInflater.from(NavigatorZygote.applicationContext).inflate(R.layout.navix_bubble_camera_layout_right, null);
                break;
            }
        }
        // With no layout for the direction, the bubble degrades to the small icon of the first
        // camera alone. The list was already checked as non-empty above, so the first branch is
        // the one taken.
        if (target == null) {
            if (!info.cameras.isEmpty()) {
                return createCameraIconBitmap(info.cameras.get(0));
            } else {
                return null;
            }
        }
        View bubbleGroup = target.findViewById(R.id.navi_eye_bubble_group);
        View topCornerIcon = target.findViewById(R.id.navi_eye_bubble_group_shadow);
        ImageView bubbleIcon1 = target.findViewById(R.id.navi_eye_bubble_icon_1);
        ImageView bubbleIcon2 = target.findViewById(R.id.navi_eye_bubble_icon_2);
        TextView bubbleContentDesc = target.findViewById(R.id.navi_eye_bubble_content_desc);
        TextView bubbleContentDistance = target.findViewById(R.id.navi_eye_bubble_content_distance);

        List<JCNavMapDrawCamera> cameras = info.cameras;
        // With a single camera the second icon slot is removed from layout so the bubble does not
        // reserve space for it.
        if (cameras.size() == 1) {
            bubbleIcon2.setVisibility(View.GONE);
        }
        int distance = info.remain_distance;
        String textContent = info.theSuper.text_content_;
        // Only the first two cameras are drawn; any further entries in the list are ignored.
        for (int i = 0; i < cameras.size() && i < 2; i++) {
            JCNavMapDrawCamera cameraBubbleData = cameras.get(i);
            if (i == 0) {
                bubbleIcon1.setImageBitmap(createEnlargedCameraIcon(cameraBubbleData));
            } else if (i == 1) {
                bubbleIcon2.setImageBitmap(createEnlargedCameraIcon(cameraBubbleData));
            }
        }
        // 处理距离
        if (distance > 0) {
            // Distance is shown as an integer number of metres with the Chinese unit suffix; zero
            // or negative hides the line instead of showing 0.
            bubbleContentDistance.setText(distance + "米");
        } else {
            bubbleContentDistance.setVisibility(View.GONE);
        }
        // 处理文字描述
        if (!TextUtils.isEmpty(textContent)) {
            bubbleContentDesc.setText(textContent);
        } else {
            bubbleContentDesc.setVisibility(View.GONE);
        }
        // 处理都不显示的情况
        if (distance <= 0 && TextUtils.isEmpty(textContent)) {
            // With neither distance nor text, the whole content area is hidden and the group
            // switches to the icon-only background, leaving just the camera icons.
            target.findViewById(R.id.navi_eye_bubble_content).setVisibility(View.GONE);
            bubbleGroup.setBackgroundResource(R.drawable.navix_bg_bubble_eye_icon_only);
        }
        // 获取具体宽度
        target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The view must be measured and laid out before getWidth() below is read; otherwise the
        // group's width would still be 0 and the shadow would collapse.
        target.layout(0, 0, target.getMeasuredWidth(), target.getMeasuredHeight());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topCornerIcon.getLayoutParams();
        // Stretches the shadow view to the actual width of the icon group so the two line up.
        // createBitmapFromView measures again afterwards, which picks up this new width.
        layoutParams.width = bubbleGroup.getWidth();
        topCornerIcon.setLayoutParams(layoutParams);

        return createBitmapFromView(target);
    }

    /**
     * Renders the red traffic-tip bubble. The left-top layout is the default and is replaced by
     * the right-top one only for direction 1.
     */
    public static Bitmap createTrafficBubbleBitmap(JCNavMapRouteTrafficDrawResourceInfo info) {
        if (info == null) {
            return null;
        }
        View target = View.inflate(NavigatorZygote.applicationContext, R.layout.navix_bubble_traffic_layout_left_top, null);
        if (info.theSuper.bubble_direction_ == 1) {
            target = View.inflate(NavigatorZygote.applicationContext, R.layout.navix_bubble_traffic_layout_right_top, null);
        }
        TextView trafficTipsDis = target.findViewById(R.id.navix_bubble_traffic_content);

        trafficTipsDis.setText(info.theSuper.text_content_);
        int extraType = info.extra_type_;
        // Extra types 27 to 30 use a two-part layout: the outer background is cleared, the first
        // row gets the red top-rounded background, and the second row shows light_text_. Only type
        // 27 also shows the traffic-light icon.
        if (extraType == 27 ||
                extraType == 28 ||
                extraType == 29 ||
                extraType == 30
        ) {
            target.findViewById(R.id.navix_bubble_traffic_layout).setBackground(null);
            target.findViewById(R.id.navix_bubble_traffic_l1).setBackgroundResource(R.drawable.navix_bg_bubble_tips_red_corners_top);
            target.findViewById(R.id.navix_bubble_traffic_l2).setVisibility(View.VISIBLE);
            target.findViewById(R.id.navix_bubble_traffic_light_icon).setVisibility(extraType == 27 ? View.VISIBLE : View.GONE);
            TextView traffic = target.findViewById(R.id.navix_bubble_traffic_l2_desc);
            traffic.setText(info.light_text_);
        } else {
            // Every other extra type uses a single red background on the outer layout and hides
            // the second row, so the two branches always leave exactly one of the two backgrounds
            // set.
            target.findViewById(R.id.navix_bubble_traffic_layout).setBackgroundResource(R.drawable.navix_bg_bubble_tips_red);
            target.findViewById(R.id.navix_bubble_traffic_l1).setBackground(null);
            target.findViewById(R.id.navix_bubble_traffic_l2).setVisibility(View.GONE);
        }

        View layout = target.findViewById(R.id.navix_bubble_traffic_layout);
        View topCornerIcon = target.findViewById(R.id.navix_bubble_traffic_layout_shadow);

        // 获取具体宽度
        target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // As in the camera bubble, layout is forced here so that layout.getWidth() holds the real
        // width when it is copied to the shadow view.
        target.layout(0, 0, target.getMeasuredWidth(), target.getMeasuredHeight());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topCornerIcon.getLayoutParams();
        layoutParams.width = layout.getWidth();
        topCornerIcon.setLayoutParams(layoutParams);

        return createBitmapFromView(target);
    }

    /**
     * Renders the traffic-light countdown bubble: up to three digit images for the remaining
     * seconds and a red, green or yellow light icon and background chosen by light_type.
     */
    public static Bitmap createRedLightCountdownBitmap(JCNavMapRouteRedLightCountdownResourceInfo info) {
        View target = null;
        // A light_type of -1 or a negative remain_time yields no bubble; info itself is
        // dereferenced without a null check, so callers must pass a non-null record.
        if (info.light_type == -1 || info.remain_time < 0) {
            return null;
        }
        // Directions 0 and 2 use the left layout and 1 and 3 the right; any other direction
        // returns null at the next check.
        switch (info.theSuper.bubble_direction_) {
            case 0: {
                target = LayoutInflater.from(NavigatorZygote.applicationContext).inflate(R.layout.navix_bubble_count_down_layout_left, null);
                break;
            }
            case 1: {
                target = LayoutInflater.from(NavigatorZygote.applicationContext).inflate(R.layout.navix_bubble_count_down_layout_right, null);
                break;
            }
            case 2: {
                target = LayoutInflater.from(NavigatorZygote.applicationContext).inflate(R.layout.navix_bubble_count_down_layout_left, null);
                break;
            }
            case 3: {
                target = LayoutInflater.from(NavigatorZygote.applicationContext).inflate(R.layout.navix_bubble_count_down_layout_right, null);
                break;
            }
        }
        if (target == null) return null;
        // Seconds are capped at 999 to fit three digit slots, then split into decimal digits. For
        // example, 57 gives hundred 0, ten 5, one 7, and 1234 is capped to 999, giving 9, 9, 9.
        int remainTime = Math.min(info.remain_time, 999);
        int hundred = (remainTime / 100) % 10;
        int ten = (remainTime / 10) % 10;
        int one = remainTime % 10;
        ImageView hundredImageView = target.findViewById(R.id.navi_count_down_bubble_number_3);
        ImageView tenImageView = target.findViewById(R.id.navi_count_down_bubble_number_2);
        ImageView oneImageView = target.findViewById(R.id.navi_count_down_bubble_number_1);
        // Each digit is between 0 and 9 after the split above, so getNumberIconResource always
        // finds a drawable here.
        hundredImageView.setImageResource(getNumberIconResource(hundred));
        tenImageView.setImageResource(getNumberIconResource(ten));
        oneImageView.setImageResource(getNumberIconResource(one));

        // Leading zero digits are hidden: 57 hides the hundreds slot and shows "57"; 5 shows only
        // the ones slot.
        if (remainTime >= 100) {
            target.findViewById(R.id.navi_count_down_bubble_number_3).setVisibility(View.VISIBLE);
            target.findViewById(R.id.navi_count_down_bubble_number_2).setVisibility(View.VISIBLE);
            target.findViewById(R.id.navi_count_down_bubble_number_1).setVisibility(View.VISIBLE);
        } else if (remainTime >= 10) {
            target.findViewById(R.id.navi_count_down_bubble_number_3).setVisibility(View.GONE);
            target.findViewById(R.id.navi_count_down_bubble_number_2).setVisibility(View.VISIBLE);
            target.findViewById(R.id.navi_count_down_bubble_number_1).setVisibility(View.VISIBLE);
        } else if (remainTime >= 0) {
            target.findViewById(R.id.navi_count_down_bubble_number_3).setVisibility(View.GONE);
            target.findViewById(R.id.navi_count_down_bubble_number_2).setVisibility(View.GONE);
            target.findViewById(R.id.navi_count_down_bubble_number_1).setVisibility(View.VISIBLE);
        } else {
            target.findViewById(R.id.navi_count_down_bubble_number_3).setVisibility(View.GONE);
            target.findViewById(R.id.navi_count_down_bubble_number_2).setVisibility(View.GONE);
            target.findViewById(R.id.navi_count_down_bubble_number_1).setVisibility(View.GONE);
        }
        // Light types other than 0, 1 and 2 (apart from -1, rejected above) keep whatever light
        // image and background the layout defines.
        if (info.light_type == 0) {
            ((ImageView) target.findViewById(R.id.navi_count_down_bubble_light)).setImageResource(R.drawable.navix_bubble_count_down_red);
            target.findViewById(R.id.navi_count_down_bubble_light_group).setBackgroundResource(R.drawable.navix_bg_bubble_traffic_red);
        } else if (info.light_type == 1) {
            ((ImageView) target.findViewById(R.id.navi_count_down_bubble_light)).setImageResource(R.drawable.navix_bubble_count_down_green);
            target.findViewById(R.id.navi_count_down_bubble_light_group).setBackgroundResource(R.drawable.navix_bg_bubble_traffic_green);
        } else if (info.light_type == 2) {
            ((ImageView) target.findViewById(R.id.navi_count_down_bubble_light)).setImageResource(R.drawable.navix_bubble_count_down_yellow);
            target.findViewById(R.id.navi_count_down_bubble_light_group).setBackgroundResource(R.drawable.navix_bg_bubble_traffic_yellow);
        }

        View layout = target.findViewById(R.id.navi_count_down_bubble_light_group);
        View topCornerIcon = target.findViewById(R.id.navi_count_down_bubble_light_group_shadow);

        // 获取具体宽度
        target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Forces layout so the light group's width is known before it is copied onto the shadow
        // view.
        target.layout(0, 0, target.getMeasuredWidth(), target.getMeasuredHeight());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topCornerIcon.getLayoutParams();
        layoutParams.width = layout.getWidth();
        topCornerIcon.setLayoutParams(layoutParams);

        return createBitmapFromView(target);
    }


    /**
     * 创建目标图片
     */
    private static Bitmap createCameraIconBitmap(JCNavMapDrawCamera jcNavMapDrawCamera) {
        // Same type-to-icon mapping as createEnlargedCameraIcon but with the small drawables,
        // decoded to iconWidth x iconHeight. Used only as the fallback when the camera bubble has
        // no layout for its direction.
        int pic = R.drawable.navix_icon_camera_default;
        switch (jcNavMapDrawCamera.type) {
            case 1:
                pic = R.drawable.navix_icon_camera_red_light;
                break;
            case 5:
                pic = R.drawable.navix_icon_camera_bus;
                break;
            case 6:
                pic = R.drawable.navix_icon_camera_oneway;
                break;
            case 7:
                pic = R.drawable.navix_icon_camera_emergency;
                break;
            case 8:
                pic = R.drawable.navix_icon_camera_no_motor;
                break;
            case 9:
                pic = R.drawable.navix_icon_camera_speed_test_start;
                break;
            case 10:
                pic = R.drawable.navix_icon_camera_speed_test_end;
                break;
            case 16:
                pic = R.drawable.navix_icon_camera_hov;
                break;
            case 21:
                pic = R.drawable.navix_icon_camera_limited;
                break;
            case 23:
                pic = R.drawable.navix_icon_camera_illegal_blow;
                break;
            case 31:
                pic = R.drawable.navix_icon_camera_forbidden_line;
                break;
            case 32:
                pic = R.drawable.navix_icon_camera_forbidden_parking;
                break;
            case 41:
                pic = R.drawable.navix_icon_camera_life_belt;
                break;
            case 42:
                pic = R.drawable.navix_icon_camera_forbidden_call;
                break;
            case 43:
                pic = R.drawable.navix_icon_camera_limited;
                break;
            case 44:
                pic = R.drawable.navix_icon_camera_pedestrian_first;
                break;
            case 49:
                pic = R.drawable.navix_icon_camera_u_turn;
                break;
            case 50:
                pic = R.drawable.navix_icon_camera_etc;
                break;
            case 54:
                pic = R.drawable.navix_icon_camera_illegal_change_lane;
                break;
        }

        // Speed-limit types 3 and 4 are drawn as text on the small empty sign, not enlarged.
        if (jcNavMapDrawCamera.type == 3 || jcNavMapDrawCamera.type == 4) {
            return createSpeedLimitBitmap(jcNavMapDrawCamera.limit_speed, R.drawable.navix_icon_camera_empty, false);
        } else {
            return BitmapLoader.decodeResourceScaled(pic, iconWidth, iconHeight);
        }
    }

    /**
     * 生成限速牌bitmap
     */
    private static Bitmap createSpeedLimitBitmap(int speed, int backPicResid, boolean enlarge) {
        // Draws the speed value as centred bold black text over the chosen sign drawable. The
        // output bitmap takes the drawable's decoded pixel size rather than a dp size.
        String text = String.valueOf(speed);
        //加载底图
        Bitmap background = BitmapFactory.decodeResource(NavigatorZygote.applicationContext.getResources(), backPicResid);
        //创建画布和画笔，准备叠加
        int bw = background.getWidth();
        int bh = background.getHeight();
        // A separate ARGB_8888 bitmap is created because a bitmap decoded from resources may not
        // be mutable, and a Canvas needs a mutable target.
        Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        // 设置文字大小
        float textSize;
        // Three-digit speeds such as 120 get a smaller font (18sp, or 19sp enlarged) so they fit
        // the sign; one- or two-digit speeds use 20sp, or 22sp enlarged.
        if (text.length() > 2) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, enlarge ? 19 : 18, NavigatorZygote.applicationContext.getResources().getDisplayMetrics());
        } else {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, enlarge ? 22 : 20, NavigatorZygote.applicationContext.getResources().getDisplayMetrics());
        }
        // 设置画笔
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

        p.setColor(Color.BLACK); // 字体颜色
        p.setTextSize(textSize);// 字体大小
        p.setStyle(Paint.Style.FILL);
        p.setTypeface(Typeface.DEFAULT_BOLD); // 默认粗体
        p.setTextAlign(Paint.Align.CENTER);
        p.setAntiAlias(true); // 消除锯齿

        //文字度量，用于垂直居中
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Horizontal centring comes from Paint.Align.CENTER anchoring the text at x, so x is
        // simply the bitmap's midpoint.
        float x = bw / 2.0f;
        // Baseline is shifted from the middle by half of (top + bottom) so the glyph box sits
        // centred vertically. With bh 60, top -20 and bottom 5: 30 + 10 - 2.5 = 37.5, truncated to
        // 37.
        int y = (int) (bh / 2.0 - fontMetrics.top / 2.0 - fontMetrics.bottom / 2.0);
        canvas.drawText(text, x, y, p);
        // The save/restore pair wraps no drawing, so it leaves the canvas state as it was.
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Maps a single decimal digit to its number drawable; any value outside 0 to 9 returns -1,
     * which is not a valid resource id.
     */
    public static int getNumberIconResource(int number) {
        switch (number) {
            case 0:
                return R.drawable.navix_icon_number_0;
            case 1:
                return R.drawable.navix_icon_number_1;
            case 2:
                return R.drawable.navix_icon_number_2;
            case 3:
                return R.drawable.navix_icon_number_3;
            case 4:
                return R.drawable.navix_icon_number_4;
            case 5:
                return R.drawable.navix_icon_number_5;
            case 6:
                return R.drawable.navix_icon_number_6;
            case 7:
                return R.drawable.navix_icon_number_7;
            case 8:
                return R.drawable.navix_icon_number_8;
            case 9:
                return R.drawable.navix_icon_number_9;
        }
        return -1;
    }

    /**
     * Renders any detached view to a bitmap at its unconstrained natural size. Measuring with
     * UNSPECIFIED lets the view take the size its content wants, and layout then places it at the
     * origin with that size.
     */
    public static Bitmap createBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //确定View大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap target;
        // From Android P a fresh ARGB_8888 bitmap is created and the view is drawn into it, so the
        // caller gets a bitmap of its own. The measured size must be non-zero here, or
        // Bitmap.createBitmap fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            target = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(target);
            view.draw(c);
        } else {
            // Before P the view's drawing cache is built and returned directly. That bitmap
            // belongs to the view's cache rather than being a separate copy.
            view.setDrawingCacheEnabled(true);
            //获取视图截图
            view.buildDrawingCache();
            target = view.getDrawingCache();
        }
        return target;
    }

}
