/*
 * A TextView that can paint a thin line along its bottom edge and that tells one listener whenever
 * its visibility really changes. The divider flag triggers a redraw only when it flips. onDraw
 * paints the divider after the text, so it sits on top.
 */
package com.tencent.navix.ui.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A labelled button of a LabelButtonContainer: draws a divider under itself when asked and reports
 * its visibility changes.
 */
public class LabelButton extends TextView {
    private final Paint dividerPaint = new Paint();
    private boolean dividerVisible;
    private VisibilityChangeListener visibilityChangeListener;

    public interface VisibilityChangeListener {
        void onButtonVisibilityChanged(LabelButton button, int visibility);
    }

    public LabelButton(Context context) {
        this(context, null);
    }

    public LabelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setColor(0x1F000000);
    }

    public void setVisibilityChangeListener(VisibilityChangeListener listener) {
        this.visibilityChangeListener = listener;
    }

    public boolean isDividerViewVisible() {
        return dividerVisible;
    }

    public void setDividerViewVisible(boolean visible) {
        if (dividerVisible != visible) {
            dividerVisible = visible;
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Compared before calling super, so the listener fires only on a real change: setting
        // VISIBLE twice notifies once.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && visibilityChangeListener != null) {
            visibilityChangeListener.onButtonVisibilityChanged(this, visibility);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerVisible) {
            // Spans from 20% to 80% of the width in the bottom pixel row, so a width of 200 gives
            // x 40 to 160.
            canvas.drawRect(getWidth() * 0.2f, getHeight() - 1, getWidth() * 0.8f, getHeight(), dividerPaint);
        }
    }
}
