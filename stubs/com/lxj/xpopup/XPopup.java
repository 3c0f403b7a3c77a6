// Stands in for XPopup (com.github.li-xiaojun:XPopup, not served): a popup view laid over the content of
// the activity it is built for; shown until dismiss(). Animation, shadow and drag settings are kept only.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {
    public static class Builder {
        private final Context context;
        public boolean dismissOnTouchOutside = true, hasShadowBg = true, enableDrag = true, destroyOnDismiss, centerHorizontal;
        public PopupAnimation animation;

        public Builder(Context context) { this.context = context; }
        public Builder dismissOnTouchOutside(boolean v) { dismissOnTouchOutside = v; return this; }
        public Builder hasShadowBg(boolean v) { hasShadowBg = v; return this; }
        public Builder enableDrag(boolean v) { enableDrag = v; return this; }
        public Builder isDestroyOnDismiss(boolean v) { destroyOnDismiss = v; return this; }
        public Builder isCenterHorizontal(boolean v) { centerHorizontal = v; return this; }
        public Builder popupAnimation(PopupAnimation a) { animation = a; return this; }

        public BasePopupView asCustom(BasePopupView view) {
            view.dismissOnTouchOutside = dismissOnTouchOutside;
            return view;
        }
    }
}
