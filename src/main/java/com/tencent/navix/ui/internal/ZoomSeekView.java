/*
 * Turns vertical drags into zoom deltas. ACTION_DOWN near the vertical center starts a drag. Each
 * ACTION_MOVE clamps the finger to the track, lays out the button at that point, and reports the
 * change from the previous zoom. ACTION_UP or ACTION_CANCEL resets it. The layout intercepts every
 * touch, so children never receive them. zoomValue carries the last reported zoom between events.
 */
package com.tencent.navix.ui.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.core.util.DensityUtil;
import com.tencent.navix.core.util.DrawableUtil;
import com.tencent.navix.publish.R;

/**
 * Vertical seek control for map zoom: dragging the button reports zoom deltas to the listener.
 */
public class ZoomSeekView extends ToggleRelativeLayout implements DayNightListener {

    /**
     * Tag for the debug log written on every move.
     */
    private static String TAG = "SeekZoomController";
    /** Padding subtracted from both ends of the zoom button's height. */
    private static int touchPadding;
    /**
     * Recomputed from the view and button heights at the start of every touch event.
     */
    private int zoomStep;
    private int lastY;
    private int pressedY;
    /**
     * Absolute zoom last reported. Move events send only the difference from it, so the deltas of
     * one drag add up to the current zoom.
     */
    private float zoomValue = 0.0f;

    private ZoomChangeListener zoomListener;
    private ImageView zoomButton;
    private View controlLine;
    /**
     * Stored for the inflate call, which runs before any other setup.
     */
    private Context context;

    public ZoomSeekView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.navix_ui_zoom_layout, this);
        controlLine = findViewById(R.id.zoom_controllor_line);
        zoomButton = findViewById(R.id.zoom_button);
        // Static, so each new instance reassigns it to the same 5dp value in pixels.
        touchPadding = DensityUtil.dpToPx(5.0f);
    }

    public void updateTheme() {
        // The icon id is resolved through DrawableUtil on each call. The line color is fixed and
        // does not depend on the status.
        zoomButton.setImageResource(DrawableUtil.resolveThemedId(getContext(), R.drawable.navix_ui_icon_zoom));
        controlLine.setBackgroundColor(Color.parseColor("#111111"));
    }

    @Override
    public void onDayNightStatusChange(NavDayNightStatus navDayNightStatus) {
        // The status argument is ignored, and the theme is reapplied on every change.
        updateTheme();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Tracks the drag position, converts it to a zoom level and notifies the listener of the change.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        int height = getHeight();
        int buttonHeight = this.zoomButton.getHeight();
        int usefulH = buttonHeight - (touchPadding * 2);
        // Integer division. Height 600 and usefulH 40 give 560 / 200 = 2. Below 200 px of slack it
        // is 0, zoom stays 0 and nothing is reported.
        this.zoomStep = (height - usefulH) / 200;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int mid = height / 2;
                // A press counts only within usefulH of the vertical center. For height 600 and
                // usefulH 40, y must lie in [260, 340]. Returning false declines the gesture, so
                // its later events do not reach this view.
                if (y < mid - usefulH || y > mid + usefulH) {
                    return false;
                }
                this.pressedY = y;
                this.controlLine.setVisibility(View.VISIBLE);
                this.zoomButton.setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // buttonY ends up as y clamped to [usefulH / 2, height - usefulH / 2] and becomes
                // the button's center.
                int buttonY = usefulH / 2;
                int maxButtonY = height - buttonY;
                if (y > maxButtonY) {
                    y = maxButtonY;
                }
                if (y >= buttonY) {
                    buttonY = y;
                }
                // The offset is positive when the button is above center, which gives a positive
                // zoom.
                float offset = (height / 2) - buttonY;
                float zoom = 0.0f;
                if (this.zoomStep != 0) {
                    // For example, offset 100 and zoomStep 2 give 100 / 2 / 20 = 2.5.
                    zoom = offset / this.zoomStep;
                    zoom = zoom / 20.0f;
                }
                // No call is made without a listener or when the zoom is unchanged.
                if (!(this.zoomListener == null || zoom == this.zoomValue)) {
                    this.zoomListener.onZoomChange(zoom - this.zoomValue);
                }
                Log.d(TAG, "zoom : " + zoom + " zoomBy : " + (zoom - this.zoomValue));
                this.zoomValue = zoom;
                // Places the button by hand as a square of buttonHeight at the left edge, centered
                // on buttonY.
                this.zoomButton.layout(0, buttonY - (buttonHeight / 2), buttonHeight, buttonY + (buttonHeight / 2));
                this.lastY = buttonY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets so the next drag starts counting from zero. Zoom already applied is not
                // undone.
                this.zoomValue = 0.0f;
                this.controlLine.setVisibility(View.GONE);
                this.zoomButton.setPressed(false);
                break;
        }
        // Consumes every event after an accepted press, including moves outside the view.
        return true;
    }

    public void setOnZoomChangeListener(ZoomChangeListener listener) {
        this.zoomListener = listener;
    }

    /**
     * Receives the change from the previous move, not an absolute zoom level.
     */
    public interface ZoomChangeListener {
        void onZoomChange(float delta);
    }

    public ZoomSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ZoomSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so touches go to onTouchEvent here and never to the button or the
        // line.
        return true;
    }
}
