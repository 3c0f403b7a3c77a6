/*
 * A non-focusable popup that displays one toast message, styled by ToastStyleFactory for a type
 * and day/night status, spanning the full width at content height. It dismisses itself three
 * seconds after show, or sooner when the back layout is tapped. The showing flag tracks whether it
 * is on screen. Show sets the flag, and the tap handler, the timer and onDismiss clear it, so a
 * second show call while it is visible is ignored.
 */
package com.tencent.navix.ui.internal.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.core.util.DensityUtil;
import com.tencent.navix.publish.R;

public class ToastWindow extends PopupWindow implements PopupWindow.OnDismissListener {
   private boolean animated;
   private Context context;
   private View contentView;
   private String text;
   /**
    * True from a successful show until any dismissal. It gates show, the tap handler and the
    * timer.
    */
   private boolean showing;
   private int styleType;

   /**
    * Creates a non-animated toast in day style.
    */
   public ToastWindow(Context context, String text, int styleType) {
      this(context, text, styleType, false, NavDayNightStatus.DAY);
   }

   /**
    * The content view is inflated and styled here, so the window is ready to show as soon as
    * construction returns.
    */
   public ToastWindow(Context context, String text, int styleType, boolean animated, NavDayNightStatus status) {
      this.context = context;
      this.text = text;
      this.animated = animated;
      this.styleType = styleType;
      this.initContent(status);
   }

   private void initContent(NavDayNightStatus status) {
      // Inflated with a null parent, so the root's layout params from XML are dropped. The popup's
      // width and height set below decide the size instead.
      this.contentView = LayoutInflater.from(this.context).inflate(R.layout.navix_ui_toast_window_layout, null);
      // The text travels inside the style object, so the tips view receives text, colour, padding
      // and icon settings together.
      ToastStyle style = ToastStyleFactory.createStyle(this.context, this.styleType, status).setText(this.text);
      this.contentView.findViewById(R.id.request_view_layout).setBackgroundResource(style.getBackgroundResId());
      NavIconWithTextView tipsTextView = this.contentView.findViewById(R.id.tips_view);
      tipsTextView.setUiStyle(style);
      // Tapping the back layout dismisses the toast early. The showing check stops a second
      // dismiss once the toast is already gone.
      this.contentView.findViewById(R.id.result_window_back_layout).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (ToastWindow.this.showing) {
               ToastWindow.this.showing = false;
               ToastWindow.this.dismiss();
            }

         }
      });
      this.setContentView(this.contentView);
      this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      // Neither focusable nor outside-touchable, so the toast never takes input focus and touches
      // outside it reach the views beneath.
      this.setOutsideTouchable(false);
      this.setFocusable(false);
      // Registered on itself, so every dismissal, including one not started here, resets showing.
      this.setOnDismissListener(this);
      if (this.animated) {
         // The popup animation applies only when animated was requested at construction.
         this.setAnimationStyle(R.style.navi_report_popup_window_anim);
      }

   }

   /**
    * Same as show(null): with no anchor, the popup is placed at the bottom with no offset.
    */
   public void show() {
      this.show(null);
   }

   /**
    * Ignored while already showing. With an anchor, the popup is moved up by the anchor height
    * plus 65dp, with Gravity.BOTTOM. For example, a 100px anchor at density 2 gives a
    * y offset of -(100 + 120 + 10) = -230px.
    */
   public void show(View anchorView) {
      if (!this.showing) {
         if (anchorView != null) {
            int topMargin = anchorView.getHeight() + (int) DensityUtil.dpToPx(this.context, 60.0F);
            int bottomMargin = (int) DensityUtil.dpToPx(this.context, 5.0F);
            this.showAsDropDown(anchorView, 0, -(topMargin + bottomMargin), Gravity.BOTTOM);
         } else {
            this.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0);
         }

         this.showing = true;
         // Auto-dismiss after three seconds.
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               if (ToastWindow.this.showing) {
                  ToastWindow.this.showing = false;
                  ToastWindow.this.dismiss();
               }

            }
         }, 3000L);
      }
   }

   @Override
   public void onDismiss() {
      this.showing = false;
   }

   /**
    * Mutable style holder whose setters return this, so ToastStyleFactory can chain them. All
    * values are pixels or resource IDs. Type 0 sets iconResId to -1, while the fallthrough style
    * leaves every int at 0 and the text null.
    */
   public static class ToastStyle {
      public String text;
      public int backgroundResId;
      public int iconResId;
      public int textColor;
      public int iconWidth;
      public int iconHeight;
      public int horizontalPadding;
      public int verticalPadding;
      public int topMargin;

      public int getIconHeight() {
         return this.iconHeight;
      }

      public int getIconWidth() {
         return this.iconWidth;
      }

      public int getIconResId() {
         return this.iconResId;
      }

      public int getBackgroundResId() {
         return this.backgroundResId;
      }

      public int getTextColor() {
         return this.textColor;
      }

      public int getHorizontalPadding() {
         return this.horizontalPadding;
      }

      public int getVerticalPadding() {
         return this.verticalPadding;
      }

      public ToastStyle setTopMargin(int value) {
         this.topMargin = value;
         return this;
      }

      public int getTopMargin() {
         return this.topMargin;
      }

      public ToastStyle setIconHeight(int iconHeight) {
         this.iconHeight = iconHeight;
         return this;
      }

      public ToastStyle setIconWidth(int iconWidth) {
         this.iconWidth = iconWidth;
         return this;
      }

      public ToastStyle setIconResId(int iconResId) {
         this.iconResId = iconResId;
         return this;
      }

      public ToastStyle setBackgroundResId(int backgroundResId) {
         this.backgroundResId = backgroundResId;
         return this;
      }

      public ToastStyle setTextColor(int textColor) {
         this.textColor = textColor;
         return this;
      }

      public ToastStyle setHorizontalPadding(int horizontalPadding) {
         this.horizontalPadding = horizontalPadding;
         return this;
      }

      public ToastStyle setVerticalPadding(int verticalPadding) {
         this.verticalPadding = verticalPadding;
         return this;
      }

      public String getText() {
         return this.text;
      }

      public ToastStyle setText(String text) {
         this.text = text;
         return this;
      }
   }
}
