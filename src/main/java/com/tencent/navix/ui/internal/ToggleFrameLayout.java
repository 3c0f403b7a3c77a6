/*
 * Puts the same enable-flag gate on FrameLayout. A disabled view is forced GONE, the last
 * requested visibility is restored when enabled again, and super.setVisibility runs only on a real
 * change.
 */
package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout with flag-gated visibility: when disabled it is forced to GONE, and
 * super.setVisibility() is only called when the value changes.
 */
public class ToggleFrameLayout extends FrameLayout implements ToggleableView {

    /**
     * Starts enabled, so requests pass through unchanged until enable(false) is called.
     */
    private boolean enabled = true;
    /**
     * Defaults to VISIBLE, the value that enable re-applies if no request was ever made.
     */
    private int requestedVisibility = View.VISIBLE;

    public ToggleFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void enable(boolean enable) {
        this.enabled = enable;
        // Re-applies the remembered request. Disabling gives GONE, and enabling brings the earlier
        // value back.
        setViewVisibility(this.requestedVisibility);
    }

    @Override
    public void setViewVisibility(int visibility) {
        this.requestedVisibility = visibility;
        // Records the request before applying it. A request made while disabled is therefore kept
        // for later.
        setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before the override, so the comparison below is against the value actually shown.
        int currentVisibility = getVisibility();
        if (!this.enabled) {
            visibility = View.GONE;
        }
        if (currentVisibility != visibility) {
            super.setVisibility(visibility);
        }
    }

    public ToggleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToggleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
