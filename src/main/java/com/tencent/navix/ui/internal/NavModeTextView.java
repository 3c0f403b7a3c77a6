package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.navix.api.model.NavMode;

/**
 * Text view that shows or hides itself on navigation mode changes.
 */
public class NavModeTextView extends ToggleTextView implements NavModeListener {

    public NavModeTextView(Context context) {
        super(context);
    }

    /**
     * GONE when the hide flag is set, VISIBLE otherwise; the mode itself is not inspected.
     */
    @Override
    public void onNavModeChange(NavMode navMode, boolean hideSpeedInfo) {
        if (hideSpeedInfo) {
            setViewVisibility(View.GONE);
        } else {
            setViewVisibility(View.VISIBLE);
        }
    }

    public NavModeTextView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public NavModeTextView(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
