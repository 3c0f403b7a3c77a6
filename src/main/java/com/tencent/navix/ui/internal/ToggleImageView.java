package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView with flag-gated visibility: when disabled it is forced to GONE, and
 * super.setVisibility() is only called when the value changes.
 */
public class ToggleImageView extends ImageView implements ToggleableView {

  /**
   * False forces GONE on every visibility request.
   */
  private boolean enabled = true;
  /**
   * Only updated through setViewVisibility; enable() reapplies it.
   */
  private int requestedVisibility = View.VISIBLE;

  public ToggleImageView(Context context) {
    super(context);
  }

  @Override
  public void enable(boolean enable) {
    this.enabled = enable;
    // Turning the flag back on shows the view again with its last requested visibility.
    setViewVisibility(requestedVisibility);
  }

  /**
   * Forward requested visibility to setVisibility.
   */
  @Override
  public void setViewVisibility(int visibility) {
    requestedVisibility = visibility;
    // Storing first matters, because setVisibility may replace the value with GONE while the
    // request is kept.
    setVisibility(visibility);
  }

  /**
   * Forces GONE when not enabled; only calls super when the value changed.
   */
  @Override
  public void setVisibility(int visibility) {
    int currentVisibility = getVisibility(); // 当前可见性
    if (!enabled) {
      visibility = View.GONE; // 如果禁用则强制隐藏
    }
    // Equal values are skipped to avoid redundant layout and invalidation.
    if (currentVisibility != visibility) {
      super.setVisibility(visibility); // 调用父类方法设置可见性
    }
  }

  public ToggleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ToggleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ToggleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
