package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout with flag-gated visibility: when disabled it is forced to GONE, and
 * super.setVisibility() is only called when the value changes.
 */
public class ToggleLinearLayout extends LinearLayout implements ToggleableView {

    /**
     * Public. Writing it directly does not reapply visibility; only enable() or the next
     * setVisibility call does.
     */
    public boolean enabled = true;
    /**
     * Last value from setViewVisibility, used by enable() to restore the view.
     */
    private int requestedVisibility = View.VISIBLE;

    public ToggleLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void enable(boolean enable) {
        this.enabled = enable;
        // Reapplies the stored request so a re-enabled layout returns to what was last asked for.
        setViewVisibility(this.requestedVisibility);
    }

    @Override
    public void setViewVisibility(int visibility) {
        this.requestedVisibility = visibility;
        // Storing before applying keeps the request even when the flag turns it into GONE.
        setVisibility(visibility);
    }

    /**
     * Apply visibility only if changed.
     * Forces GONE if not enabled.
     */
    @Override
    public void setVisibility(int visibility) {
        int currentVisibility = getVisibility();
        if (!this.enabled) {
            visibility = View.GONE; // 如果禁用则强制隐藏
        }
        // No super call when nothing changes.
        if (currentVisibility != visibility) {
            super.setVisibility(visibility);
        }
    }

    public ToggleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToggleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
