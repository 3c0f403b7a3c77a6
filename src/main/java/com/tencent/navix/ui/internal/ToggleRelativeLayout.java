package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout with flag-gated visibility: when disabled it is forced to GONE, and
 * super.setVisibility() is only called when the value changes.
 */
public class ToggleRelativeLayout extends RelativeLayout implements ToggleableView {

  /**
   * False forces GONE on every visibility request, including those from subclasses such as
   * ZoomSeekView.
   */
  private boolean enabled = true;
  /**
   * Last request made through setViewVisibility, restored by enable().
   */
  private int requestedVisibility = View.VISIBLE;

  public ToggleRelativeLayout(Context context) {
    super(context);
  }

  @Override
  public void enable(boolean enable) {
    this.enabled = enable;
    // Reapplies the stored request under the new flag, so enabling does not leave the layout stuck
    // at GONE.
    setViewVisibility(requestedVisibility);
  }

  /**
   * Forwards to {@link #setVisibility(int)}.
   */
  @Override
  public void setViewVisibility(int visibility) {
    requestedVisibility = visibility;
    // Direct setVisibility calls are not remembered, so enable() can only restore this value.
    setVisibility(visibility);
  }

  /**
   * Forces GONE when not enabled; only calls super when the value changed.
   *
   * @param visibility desired visibility
   */
  @Override
  public void setVisibility(int visibility) {
    int currentVisibility = getVisibility();
    if (!enabled) {
      visibility = View.GONE;
    }
    // Equal values skip the super call and its layout request.
    if (currentVisibility != visibility) {
      super.setVisibility(visibility);
    }
  }

  public ToggleRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ToggleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ToggleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
