/*
 * Wraps ConstraintLayout so that visibility is gated by an enable flag. setViewVisibility
 * remembers the requested value, and enable re-applies it. setVisibility forces GONE while
 * disabled and skips the call to super when nothing changes.
 */
package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout with flag-gated visibility: when disabled it is forced to GONE, and
 * super.setVisibility() is only called when the value changes.
 */
public class ToggleConstraintLayout extends ConstraintLayout implements ToggleableView {

    /**
     * While false, every visibility request resolves to GONE.
     */
    private boolean enabled = true;
    /**
     * Remembers the last request, so re-enabling restores it instead of leaving the layout GONE.
     */
    private int requestedVisibility = View.VISIBLE;

    public ToggleConstraintLayout(Context context) {
        super(context);
    }

    @Override
    public void enable(boolean enable) {
        // Setting the flag first makes the re-applied request see the new state.
        this.enabled = enable;
        setViewVisibility(this.requestedVisibility);
    }

    @Override
    public void setViewVisibility(int visibility) {
        // Only this path updates requestedVisibility. Direct setVisibility calls are gated but are
        // not remembered.
        this.requestedVisibility = visibility;
        setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        int currentVisibility = getVisibility();
        if (!this.enabled) {
            visibility = View.GONE;
        }
        // Skipping identical values avoids redundant calls to the base implementation.
        if (currentVisibility != visibility) {
            super.setVisibility(visibility);
        }
    }

    public ToggleConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToggleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
