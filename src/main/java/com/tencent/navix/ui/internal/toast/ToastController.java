/*
 * Shows at most one toast popup at a time. Each show call dismisses the previous window and builds
 * a new one from the style type, text and day/night status. The short show overload uses the
 * anchor view stored by setAnchorView. The enabled flag blocks new toasts, and turning it off also
 * dismisses the current one.
 */
package com.tencent.navix.ui.internal.toast;

import android.content.Context;
import android.view.View;

import com.tencent.navix.api.model.NavDayNightStatus;

public class ToastController {
   private static final String TAG = "[navTips]";
   private ToastWindow window;
   private View anchorView;
   private boolean enabled = true;

   public ToastController() {
   }

   public void show(Context context, int styleType, String text, NavDayNightStatus status) {
      this.show(context, this.anchorView, styleType, text, false, status);
   }

   public void show(Context context, View anchorView, int styleType, String text, NavDayNightStatus status) {
      this.show(context, anchorView, styleType, text, false, status);
   }

   public void dismiss() {
      if (this.window != null && this.window.isShowing()) {
         this.window.dismiss();
      }

   }

   public ToastController setEnabled(boolean enabled) {
      this.enabled = enabled;
      if (!enabled) {
         this.dismiss();
      }

      return this;
   }

   /**
    * Both public overloads pass animated as false. A failure while building or showing the window
    * is swallowed, so a bad context or window state just means no toast appears, and window may
    * then point at a popup that never showed.
    */
   private void show(Context context, View anchorView, int styleType, String text, boolean animated, NavDayNightStatus status) {
      if (this.enabled) {
         if (this.window != null) {
            this.window.dismiss();
         }

         try {
            this.window = new ToastWindow(context, text, styleType, animated, status);
            this.window.show(anchorView);
         } catch (Exception ignored) {
         }

      }
   }

   public void setAnchorView(View anchorView) {
      this.anchorView = anchorView;
   }
}
