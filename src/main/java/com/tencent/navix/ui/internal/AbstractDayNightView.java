/*
 * Keeps the most recent day/night status in a public field so subclasses can read it when they
 * redraw. It adds this to the toggle-gated image view it extends. Subclasses that override the
 * callback must call super, or the field stays stale.
 */
package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.navix.api.model.NavDayNightStatus;

/**
 * Base image view that remembers the latest day/night status.
 */
public abstract class AbstractDayNightView extends ToggleImageView implements DayNightListener{

    /**
     * Holds null until the first status change arrives, because no constructor sets it.
     */
    public NavDayNightStatus dayNightStatus;

    public AbstractDayNightView(Context context) {
        super(context);
    }

    @Override
    public void onDayNightStatusChange(NavDayNightStatus dayNightStatus) {
        // Only stores the value. Nothing is redrawn here, so a subclass that wants to react must
        // override this method and call super.
        this.dayNightStatus = dayNightStatus;
    }

    public AbstractDayNightView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractDayNightView(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
