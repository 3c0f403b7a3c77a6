/*
 * Builds the visual style for a toast from an integer type and the day/night status. Type 0 is
 * blue with no icon and no top margin. Types 1, 2, 3 and 7 are red with a failure icon. Types 4, 5
 * and 6 are green with a success icon. Any other type falls through and returns a style whose
 * numeric fields are all zero.
 */
package com.tencent.navix.ui.internal.toast;

import android.content.Context;
import android.graphics.Color;

import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.core.util.DensityUtil;
import com.tencent.navix.publish.R;

public class ToastStyleFactory {
   /**
    * Sizes come from DensityUtil.dpToPxInt. The night drawable is chosen only when status is
    * NIGHT, and any other value, null included, gets the day drawable. The caller adds the text
    * afterwards with setText.
    */
   public static ToastWindow.ToastStyle createStyle(Context context, int type, NavDayNightStatus status) {
      ToastWindow.ToastStyle style = new ToastWindow.ToastStyle();
      switch (type) {
         case 0:
            // White text. Padding is 16dp on each axis, and icon
            // width and height stay 0.
            style.setTopMargin(0).setIconResId(-1).setHorizontalPadding(DensityUtil.dpToPxInt(16.0F)).setTextColor(Color.WHITE).setVerticalPadding(DensityUtil.dpToPxInt(16.0F)).setBackgroundResId(status ==
                  NavDayNightStatus.NIGHT ? R.drawable.navix_toast_window_bg_bule_night : R.drawable.navix_toast_window_bg_bule);
            break;
         case 1:
         case 2:
         case 3:
         case 7:
            // Icons are 18dp square with an 8dp top margin. Padding and text colour match type 0,
            // and only the icon and background colour differ between the failure and success
            // groups.
            style.setTopMargin(DensityUtil.dpToPxInt(8.0F)).setIconResId(R.drawable.navix_svg_icon_toast_fail).setIconWidth(DensityUtil.dpToPxInt(18.0F)).setIconHeight(DensityUtil
                  .dpToPxInt(18.0F)).setHorizontalPadding(DensityUtil.dpToPxInt(16.0F)).setTextColor(Color.WHITE).setVerticalPadding(DensityUtil.dpToPxInt(16.0F)).setBackgroundResId(status ==
                  NavDayNightStatus.NIGHT ? R.drawable.navix_toast_window_bg_red_night : R.drawable.navix_toast_window_bg_red);
            break;
         case 4:
         case 5:
         case 6:
            style.setTopMargin(DensityUtil.dpToPxInt(8.0F)).setIconResId(R.drawable.navix_svg_icon_toast_suc).setIconWidth(DensityUtil.dpToPxInt(18.0F)).setIconHeight(DensityUtil
                  .dpToPxInt(18.0F)).setHorizontalPadding(DensityUtil.dpToPxInt(16.0F)).setTextColor(Color.WHITE).setVerticalPadding(DensityUtil.dpToPxInt(16.0F)).setBackgroundResId(status ==
                  NavDayNightStatus.NIGHT ? R.drawable.navix_toast_window_bg_green_night : R.drawable.navix_toast_window_bg_green);
      }

      return style;
   }
}
