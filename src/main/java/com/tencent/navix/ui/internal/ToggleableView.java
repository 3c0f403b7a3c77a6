package com.tencent.navix.ui.internal;

/**
 * Views whose visibility can be gated by an enable flag.
 */
public interface ToggleableView {

  /**
   * Enable or disable this view.
   *
   * @param enable true to enable, false to disable
   */
  void enable(boolean enable);

  /**
   * Set the visibility of this view via the interface.
   *
   * @param visibility View.VISIBLE, View.GONE, or View.INVISIBLE
   */
  void setViewVisibility(int visibility);
}
