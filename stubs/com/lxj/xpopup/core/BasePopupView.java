// Part of the XPopup stand-in (see ../XPopup.java): the popup is a FrameLayout added over the activity's
// content; its layout (getImplLayoutId) is inflated into it on the first show, then onCreate runs.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public View popupImplView;
    public boolean dismissOnTouchOutside = true;
    private boolean showing;

    public BasePopupView(Context context) { super(context); }

    protected abstract int getImplLayoutId();

    protected void onCreate() {}

    public boolean isShow() { return showing; }

    public BasePopupView show() {
        if (showing) return this;
        Context c = getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity)) return this;
        if (popupImplView == null) {
            popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            addView(popupImplView);
            onCreate();
        }
        ViewGroup content = ((Activity) c).findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showing = true;
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        ((ViewGroup) getParent()).removeView(this);
        showing = false;
    }
}
