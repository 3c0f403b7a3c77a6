package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView with flag-gated visibility: when disabled it is forced to GONE, and
 * super.setVisibility() is only called when the value changes.
 */
public class ToggleTextView extends TextView implements ToggleableView {

  /**
   * False forces GONE for every request, including NavModeTextView's mode updates.
   */
  private boolean enabled = true;
  /**
   * The request last made through setViewVisibility, reapplied by enable().
   */
  private int requestedVisibility = View.VISIBLE;

  public ToggleTextView(Context context) {
    super(context);
  }

  @Override
  public void enable(boolean enable) {
    this.enabled = enable;
    // Switching the flag back on restores the stored request rather than leaving the text hidden.
    setViewVisibility(requestedVisibility);
  }

  /**
   * Stores the requested visibility and applies it.
   */
  @Override
  public void setViewVisibility(int visibility) {
    requestedVisibility = visibility;
    // Kept before applying, because setVisibility may override it with GONE while disabled.
    setVisibility(visibility);
  }

  /**
   * Apply visibility only if changed. Forces GONE if not enabled.
   */
  @Override
  public void setVisibility(int visibility) {
    int currentVisibility = getVisibility();  // 当前可见性
    if (!enabled) {
      visibility = View.GONE; // 如果禁用则强制隐藏
    }
    // Unchanged values skip the super call.
    if (currentVisibility != visibility) {
      super.setVisibility(visibility); // 调用父类方法设置可见性
    }
  }

  public ToggleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ToggleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ToggleTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
