package com.tencent.navix.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View with flag-gated visibility: when disabled it is forced to GONE, and
 * super.setVisibility() is only called when the value changes. Base for custom-drawn views.
 */
public class ToggleView extends View implements ToggleableView {

  /**
   * False forces GONE. Subclasses also check it through isEnable to skip drawing and data
   * handling.
   */
  private boolean enabled = true;
  /**
   * Last request made through setViewVisibility, restored by enable().
   */
  private int requestedVisibility = View.VISIBLE;

  public ToggleView(Context context) {
    super(context);
  }

  @Override
  public void enable(boolean enable) {
    this.enabled = enable;
    // Reapplies the stored request so re-enabling shows the view again as last requested.
    setViewVisibility(requestedVisibility);
  }

  public boolean isEnable() {
    return enabled;
  }

  @Override
  public void setViewVisibility(int visibility) {
    requestedVisibility = visibility;
    // Direct setVisibility calls are not stored, so enable() restores only this value.
    setVisibility(visibility);
  }

  @Override
  public void setVisibility(int visibility) {
    int currentVisibility = getVisibility();
    if (!enabled) {
      visibility = View.GONE; // 如果禁用则强制隐藏
    }
    // Equal values are not passed on.
    if (currentVisibility != visibility) {
      super.setVisibility(visibility); // 调用父类方法设置可见性
    }
  }

  public ToggleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ToggleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
